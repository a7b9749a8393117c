/*
 * Walks each lamp settings screen the way SettingActivity reaches it, with a Lamp object from the
 * test support class answering the app's commands. Tests seed the lamp's answers with query, open
 * screens through click and follow, and carry results back with returnResult. They then check both
 * the screens' text and the arrays the lamp reports through lastData for each command code.
 * Renaming and removal are also checked against the stored lamp list in BluetoothRepository, and
 * reminders against the lamp's own lists under "0A" and "0B".
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.bluetooth.LampTestSupport;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BluetoothRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lampdevice.Lamp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lamp settings screens, each opened as SettingActivity opens it, against a stand-in lamp.
 */
@RunWith(RobolectricTestRunner.class)
public class LampSettingsTest extends LampTestSupport {
    /**
     * Address of the lamp under test; the second stored lamp in the first test uses a different
     * one, so the removal can be told apart.
     */
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every screen here submits through the right-hand button of its title bar.
     */
    private static void submit(Activity activity) {
        click(activity, R.id.vtb_layout_right);
    }

    /**
     * Sets the hour and minute pickers directly; the screens read them when they are submitted.
     */
    private static void pick(Activity activity, int hour, int minute) {
        ((NumberPicker) activity.findViewById(R.id.hour)).setValue(hour);
        ((NumberPicker) activity.findViewById(R.id.min)).setValue(minute);
    }

    /**
     * Connects first so the screen opens on a connected lamp, and passes the lamp's name and
     * address in SettingActivity's two extras.
     */
    private SettingActivity settingsOf(Lamp lamp) {
        connect(lamp);
        return start(SettingActivity.class, new Intent(app, SettingActivity.class)
                .putExtra(SettingActivity.DEVICE_NAME_TAG, lamp.getName())
                .putExtra(SettingActivity.DEVICE_ADDRESSE_TAG, lamp.getAddress()));
    }

    @Test
    public void showsRenamesAndRemovesTheLamp() {
        Lamp lamp = storedLamp("灯1", ADDRESS);
        storedLamp("灯2", "AA:BB:CC:DD:EE:02");
        // Seeds the lamp's answer under "09"; the settings screen later shows it as "22:00-06:30",
        // so 22, 0 give the start and 6, 30 the end.
        lamp.query("09", null, 1, 22, 0, 6, 30);
        MainFragmentHost tab = showLampTab();
        idleFor(2000);
        // The left title-bar image on the lamp tab opens SettingActivity for the lamp shown there,
        // 灯1.
        tab.view(R.id.vtb_img_left).performClick();
        SettingActivity settings = follow(tab.activity, SettingActivity.class);
        assertEquals("灯1", text(settings, R.id.device_name));
        assertEquals("22:00-06:30", text(settings, R.id.night_text));

        click(settings, R.id.change_device_name);
        ChangeDeviceNameActivity rename = follow(settings, ChangeDeviceNameActivity.class);
        EditText name = (EditText) rename.findViewById(R.id.edit_rename);
        assertEquals("灯1", name.getText().toString());
        // A name made of one space is refused with noname_null, and an eight-character name with
        // name_seven; only the three-character 卧室灯 is accepted.
        name.setText(" ");
        submit(rename);
        assertEquals(app.getString(R.string.noname_null), ShadowToast.getTextOfLatestToast());
        name.setText("客厅里的大台灯啊");
        submit(rename);
        assertEquals(app.getString(R.string.name_seven), ShadowToast.getTextOfLatestToast());
        name.setText("卧室灯");
        submit(rename);
        // The accepted name comes back to the settings screen and is also saved, so the first
        // repository row now reads 卧室灯.
        returnResult(settings, rename);
        assertEquals("卧室灯", text(settings, R.id.device_name));
        assertEquals("卧室灯", new BluetoothRepository(app).query().get(0).getName());

        click(settings, R.id.remove_device);
        // Confirming the dialog finishes the settings screen, drops the connection and deletes the
        // lamp from the repository, leaving only 灯2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
        assertFalse(service.isConnect());
        assertEquals(1, new BluetoothRepository(app).query().size());
        BluetoothDevice removed = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // Counts the GATT links made to the removed address so far; pausing and resuming the tab
        // must not add another.
        int links = shadowOf(removed).getBluetoothGatts().size();
        tab.controller.pause().resume();
        idle();
        // The removed lamp's page, replaced now, does not connect to it again.
        assertEquals(links, shadowOf(removed).getBluetoothGatts().size());
        // The tab bar now holds the one remaining stored lamp.
        assertEquals(1, tab.tabs().getTabCount());
        assertEquals("灯2", tab.tabs().getTabAt(0).getText());
    }

    @Test
    public void setsNightModeWithBothTimes() {
        Lamp lamp = lamps.addLamp("灯1", ADDRESS);
        SettingActivity settings = settingsOf(lamp);
        // Opening the settings is expected to have used "08" exactly once already.
        assertEquals(1, lamp.count("08"));
        click(settings, R.id.night_model);
        NightModelActivity night = follow(settings, NightModelActivity.class);

        // Only the start time, 22:30, is picked first; submitting without an end time is refused
        // with end_time_set, and nothing reaches the lamp under "09".
        click(night, R.id.start_time_text);
        pick(night, 22, 30);
        click(night, R.id.btnSubmit);
        assertEquals("22:30", text(night, R.id.start_time_text));
        submit(night);
        assertEquals(app.getString(R.string.end_time_set), ShadowToast.getTextOfLatestToast());
        assertNull(lamp.lastData("09"));

        click(night, R.id.end_time_text);
        pick(night, 6, 5);
        click(night, R.id.btnSubmit);
        // With the end set to 06:05 and the switch tapped, the submit sends the start pick 22, 30
        // and the end pick 6, 5 after a leading 1.
        click(night, R.id.SwitchButton_on);
        submit(night);
        assertArrayEquals(new int[]{1, 22, 30, 6, 5}, lamp.lastData("09"));
        returnResult(settings, night);
        // Hours and minutes below ten are zero-padded, so 6 and 5 show as 06:05.
        assertEquals("22:30-06:05", text(settings, R.id.night_text));
        // Afterwards the lamp answers "08" with the same five values it was sent under "09".
        assertArrayEquals(new int[]{1, 22, 30, 6, 5}, lamp.query("08", null));
    }

    @Test
    public void readsAndSetsTheTimedSwitch() {
        Lamp lamp = lamps.addLamp("灯1", ADDRESS);
        // Seeds the timer the screen reads: 7, 30 shows as 07:30, 62 as workday, 2 as sunlight and
        // 22, 0 as 22:00, with the end day shown as once_only.
        lamp.query("07", null, 1, 7, 30, 62, 2, 1, 22, 0, 1);
        SettingActivity settings = settingsOf(lamp);
        click(settings, R.id.timed_switch);
        TimedSwitchActivity timed = follow(settings, TimedSwitchActivity.class);
        assertEquals("07:30", text(timed, R.id.start_time));
        assertEquals(app.getString(R.string.workday), text(timed, R.id.start_day));
        assertEquals(app.getString(R.string.sunlight), text(timed, R.id.mode_result));
        assertEquals("22:00", text(timed, R.id.end_time));
        assertEquals(app.getString(R.string.once_only), text(timed, R.id.end_day));

        click(timed, R.id.open_time);
        SelectTimeActivity time = follow(timed, SelectTimeActivity.class);
        // The time picker opens on the stored hour, 7.
        assertEquals(7, ((NumberPicker) time.findViewById(R.id.hour)).getValue());
        pick(time, 6, 45);
        submit(time);
        returnResult(timed, time);
        assertEquals("06:45", text(timed, R.id.start_time));

        click(timed, R.id.open_week);
        TimedWhileActivity week = follow(timed, TimedWhileActivity.class);
        // Tapping the cells at grid positions 5 and 6 turns the workday choice into everyday. The
        // second tap goes through a view reused from position 0, which must still act on day 6.
        GridView days = (GridView) week.findViewById(R.id.week_grid_view);
        ((ViewGroup) days.getChildAt(5)).getChildAt(0).performClick();
        // A day's view that the grid hands on to another day, as a scrolled grid does, serves that day.
        ((ViewGroup) days.getAdapter().getView(6, days.getChildAt(0), days)).getChildAt(0).performClick();
        submit(week);
        returnResult(timed, week);
        assertEquals(app.getString(R.string.everyday), text(timed, R.id.start_day));

        click(timed, R.id.breathe_result);
        TimedResultActivity effect = follow(timed, TimedResultActivity.class);
        // The third effect option replaces sunlight with breathe.
        click(effect, R.id.timed_three);
        submit(effect);
        returnResult(timed, effect);
        assertEquals(app.getString(R.string.breathe), text(timed, R.id.mode_result));

        submit(timed);
        // Compared with the seed, the sent array has 6, 45 for the new time, 254 for every day in
        // place of 62, and 3 for breathe in place of 2; the end part 1, 22, 0, 1 is unchanged.
        assertArrayEquals(new int[]{1, 6, 45, 254, 3, 1, 22, 0, 1}, lamp.lastData("07"));
    }

    /**
     * Polls up to 40 times at 50 ms each, about two seconds, idling the main looper each time and
     * stopping once the adapter has at least rows entries. The assert then needs exactly rows, so
     * too many rows fail as well as too few.
     */
    private static ListView waitForRows(Activity activity, int id, int rows) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(id);
        for (int i = 0; i < 40 && list.getAdapter().getCount() < rows; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void listsAddsSwitchesEditsAndDeletesReminders() throws Exception {
        Lamp lamp = lamps.addLamp("灯1", ADDRESS);
        // Seeds one reminder, 起床 at 07:00 on workdays, whose second value, 1, is the serial that
        // the toggle and the delete later send.
        lamp.query("0C", "起床", 1, 1, 7, 0, 62, 1);
        SettingActivity settings = settingsOf(lamp);
        click(settings, R.id.timed_reminder);
        TimedReminderActivity reminders = follow(settings, TimedReminderActivity.class);
        ListView list = waitForRows(reminders, R.id.timercall_listview, 1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("起床", ((TextView) row.findViewById(R.id.alert_name)).getText().toString());
        assertEquals("07:00", ((TextView) row.findViewById(R.id.item_time)).getText().toString());
        assertEquals(app.getString(R.string.workday), ((TextView) row.findViewById(R.id.week_name)).getText().toString());

        // Toggling this reminder off sends its serial and 0 under "0D", and the lamp's "0B" record
        // for serial 1 then starts with 0.
        row.findViewById(R.id.timeactivity_item_toggle).performClick();
        assertArrayEquals(new int[]{1, 0}, lamp.lastData("0D"));
        assertEquals(0, lamp.query("0B", null, 1)[0]);

        click(reminders, R.id.timercall_add);
        TimedAddActivity add = follow(reminders, TimedAddActivity.class);
        // Submitting an unnamed reminder is refused; the name comes from ChangeDeviceNameActivity,
        // reused here as a text input.
        submit(add);
        assertEquals(app.getString(R.string.name_setting_not_empty), ShadowToast.getTextOfLatestToast());
        click(add, R.id.timed_name);
        ChangeDeviceNameActivity naming = follow(add, ChangeDeviceNameActivity.class);
        ((EditText) naming.findViewById(R.id.edit_rename)).setText("喝水");
        submit(naming);
        returnResult(add, naming);
        pick(add, 20, 0);
        submit(add);
        returnResult(reminders, add);
        // The new reminder gets the next free serial, 2, and 20, 0 from the picker.
        assertArrayEquals(new int[]{1, 2, 20, 0, 1, 1}, lamp.lastData("0C"));
        assertEquals("喝水", lamp.lastName("0C"));
        assertEquals(2, list.getAdapter().getCount());

        // Each switch follows its own row: the first is off, the new one on.
        ViewGroup[] rows = {row, (ViewGroup) list.getAdapter().getView(1, null, list)};
        assertEquals("20:00", ((TextView) rows[1].findViewById(R.id.item_time)).getText().toString());
        // Each entry is {row, expected serial, expected state}. Row 1 (serial 2, on) goes off, and
        // row 0 (serial 1, off since the first toggle) goes on. Then each goes back, and the
        // switch image must match the state sent.
        int[][] taps = {{1, 2, 0}, {0, 1, 1}, {1, 2, 1}, {0, 1, 0}};
        for (int[] tap : taps) {
            ImageView toggle = (ImageView) rows[tap[0]].findViewById(R.id.timeactivity_item_toggle);
            toggle.performClick();
            assertArrayEquals(new int[]{tap[1], tap[2]}, lamp.lastData("0D"));
            assertEquals(tap[2] == 1 ? R.mipmap.s_switch_on : R.mipmap.s_switch_off,
                    shadowOf(toggle.getDrawable()).getCreatedFromResId());
        }

        // On the reminder list, the right title-bar button opens the edit list instead of
        // submitting.
        submit(reminders);
        TimedEdtActivity edit = follow(reminders, TimedEdtActivity.class);
        ListView edits = (ListView) edit.findViewById(R.id.activity_edt_listview);
        // Picking the second entry reopens TimedAddActivity on serial 2, so the change to 08:15 is
        // sent under "0C" with the same serial.
        edits.performItemClick(null, 1, 1);
        TimedAddActivity change = follow(edit, TimedAddActivity.class);
        pick(change, 8, 15);
        submit(change);
        returnResult(edit, change);
        assertArrayEquals(new int[]{1, 2, 8, 15, 1, 1}, lamp.lastData("0C"));
        // Deleting the first entry and submitting the edit list removes serial 1, sent as {1}
        // under "0E".
        edits.getAdapter().getView(0, null, edits).findViewById(R.id.item_delete).performClick();
        submit(edit);
        assertArrayEquals(new int[]{1}, lamp.lastData("0E"));
        returnResult(reminders, edit);
        assertEquals(1, list.getAdapter().getCount());
        // The lamp's "0A" list now holds only serial 2, with 0 in the four other places.
        assertArrayEquals(new int[]{2, 0, 0, 0, 0}, lamp.query("0A", null));
    }

    @Test
    public void refusesASixthReminder() throws Exception {
        Lamp lamp = lamps.addLamp("灯1", ADDRESS);
        for (int serial = 1; serial <= 5; serial++) {
            // Fills all five places, serials 1 to 5.
            lamp.query("0C", "提醒" + serial, 1, serial, 9, 0, 1, 1);
        }
        connect(lamp);
        TimedReminderActivity reminders = start(TimedReminderActivity.class, new Intent(app, TimedReminderActivity.class));
        waitForRows(reminders, R.id.timercall_listview, 5);
        click(reminders, R.id.timercall_add);
        // A sixth add shows reminder_count and starts no screen.
        assertEquals(app.getString(R.string.reminder_count), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reminders).getNextStartedActivity());

        // With one deleted, the next reminder takes its serial.
        submit(reminders);
        TimedEdtActivity edit = follow(reminders, TimedEdtActivity.class);
        ListView edits = (ListView) edit.findViewById(R.id.activity_edt_listview);
        // Deletes the first row, then adds a reminder named 喝水 with the default time.
        edits.getAdapter().getView(0, null, edits).findViewById(R.id.item_delete).performClick();
        submit(edit);
        returnResult(reminders, edit);
        click(reminders, R.id.timercall_add);
        TimedAddActivity add = follow(reminders, TimedAddActivity.class);
        click(add, R.id.timed_name);
        ChangeDeviceNameActivity naming = follow(add, ChangeDeviceNameActivity.class);
        ((EditText) naming.findViewById(R.id.edit_rename)).setText("喝水");
        submit(naming);
        returnResult(add, naming);
        submit(add);
        returnResult(reminders, add);
        // The new reminder takes the deleted serial, so "0A" again lists all five serials.
        assertEquals(lamp.lastData("0E")[0], lamp.lastData("0C")[1]);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5}, lamp.query("0A", null));
    }

    @Test
    public void opensTheFunctionIntroduction() {
        // No extras are needed here; the introduction opens from SettingActivity through its
        // static actionStart.
        Activity from = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        FunctionIntroductionActivity.actionStart(from);
        FunctionIntroductionActivity intro = follow(from, FunctionIntroductionActivity.class);
        assertEquals(app.getString(R.string.function_text), text(intro, R.id.function_text));
        assertEquals("功能介绍", text(intro, R.id.vtb_tv_left));
    }
}
