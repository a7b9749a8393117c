/*
 * Drives the lamp tab of MainActivity under Robolectric against lamps kept by LampStandIn. Each
 * test stores or adds lamps, opens the tab with showLampTab, then runs the main looper for set
 * spans with idleFor so that scanning, connecting and replies take place. It then checks the views
 * and what each Lamp recorded through count, lastData and query. The helpers build shared states:
 * recreatedUnbound gives a tab recreated with its service unbindable, litLamp a connected lamp
 * with code 02 set to 1, drag a finger drag sent through the window, and assertReleased the checks
 * that follow a drag. Thread.sleep lets wall-clock time pass, which idleFor does not advance.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BluetoothRepository;
import com.ralmevo.cloudinglighting.ui.bluetooth.fragment.MainFragment;
import com.ralmevo.cloudinglighting.ui.setting.SettingActivity;
import com.ralmevo.cloudinglighting.ui.shopping.ShopTestSupport;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import lampdevice.Lamp;
import lampdevice.LampStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lamp tab: MainFragment and ContentFragment against stand-in lamps.
 */
@RunWith(RobolectricTestRunner.class)
public class LampTabTest extends LampTestSupport {

    @Test
    public void addsALampFoundByAScan() {
        // This lamp is kept so the test can later count its 01 messages; the second lamp makes the
        // scan list hold two rows.
        Lamp lamp = lamps.addLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        lamps.addLamp("客厅灯", "AA:BB:CC:DD:EE:02");
        MainFragmentHost tab = showLampTab();
        // With no lamp stored, the tab bar holds the no_device text.
        assertEquals(app.getString(R.string.no_device), tab.tabs().getTabAt(0).getText());

        tab.view(R.id.connectDeviceButton).performClick();
        // One advertise interval of looper time lets both lamps be found before the dialog's list
        // is read.
        idleFor(LampStandIn.ADVERTISE_INTERVAL_MS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.scan_list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("云朵灯", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());

        // Tapping the first row must close the dialog within 2000 ms, store that lamp as the first
        // repository row, and give one tab named after it.
        list.performItemClick(first, 0, 0);
        idleFor(2000);
        assertTrue(!dialog.isShowing());
        assertEquals("AA:BB:CC:DD:EE:01", new BluetoothRepository(app).query().get(0).getAddress());
        assertEquals(1, tab.tabs().getTabCount());
        assertEquals("云朵灯", tab.tabs().getTabAt(0).getText());
        assertEquals(View.VISIBLE, tab.view(R.id.show_light_view).getVisibility());
        // The chosen lamp got code 01 exactly once, so the connect did not repeat it.
        assertEquals(1, lamp.count("01"));
    }

    /** The lamp tab as the system restores it when it recreates the main screen, before its service binds again. */
    private MainFragment recreatedUnbound(MainFragmentHost tab) {
        // Robolectric's bindService returns false for a component declared unbindable, so the
        // recreated activity's fragments run without a connected service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BluetoothLeService.class));
        // recreate builds a new activity whose fragments the fragment manager restores, so
        // host.fragment still points at the old instance and the new MainFragment is searched for
        // instead.
        tab.controller.recreate();
        for (Fragment page : tab.controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MainFragment) {
                return (MainFragment) page;
            }
        }
        // Reaching here means no restored fragment is a MainFragment.
        throw new AssertionError("no lamp tab");
    }

    @Test
    public void aRecreatedTabTakesTapsAndClosesBeforeItsServiceBinds() {
        // Tapping connect before the service binds must not throw, and closing must still release
        // one more service connection than before.
        MainFragment tab = recreatedUnbound(showLampTab());
        tab.getView().findViewById(R.id.connectDeviceButton).performClick();
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        ShopTestSupport.closeActivities();
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void aRecreatedLampPageTakesATapBeforeItsServiceBinds() {
        storedLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        MainFragmentHost host = showLampTab();
        // 2000 ms lets the stored lamp connect before the screen is recreated.
        idleFor(2000);
        MainFragment tab = recreatedUnbound(host);
        tab.getView().findViewById(R.id.connect_Light).performClick();
        idle();
        // The tap must not leave page_loading_view showing while there is no service to answer it.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.page_loading_view).getVisibility());
    }

    @Test
    public void connectsShowsTheLampStateAndRetriesAnUnreachableLamp() {
        Lamp lamp = storedLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        // Code 02 at 1 makes the tab show light_model and the off label once connected, the same
        // view state switchesTheLampOnAndOff reaches after sending 1 under 02.
        lamp.query("02", null, 1);
        lamp.setBattery(45, true);
        lamp.setReachable(false);
        MainFragmentHost tab = showLampTab();
        // Past the connect timeout the unreachable lamp shows NoBluetoothConnectedView, hides the
        // loading view, and never receives 01.
        idleFor(LampStandIn.CONNECT_TIMEOUT_MS + 1000);
        assertEquals(View.VISIBLE, tab.view(R.id.NoBluetoothConnectedView).getVisibility());
        assertEquals(View.GONE, tab.view(R.id.page_loading_view).getVisibility());
        assertEquals(0, lamp.count("01"));

        lamp.setReachable(true);
        // The retry is a tap on connect_Light once the lamp answers again.
        tab.view(R.id.connect_Light).performClick();
        idleFor(4000);
        assertEquals(View.GONE, tab.view(R.id.NoBluetoothConnectedView).getVisibility());
        assertEquals(1, lamp.count("01"));
        assertEquals(View.VISIBLE, tab.view(R.id.light_model).getVisibility());
        assertEquals(app.getString(R.string.off), ((TextView) tab.view(R.id.light_text)).getText().toString());
        assertTrue(tab.view(R.id.colouration).isSelected());
        // Codes 13 and 03 are asked at least once after the connect; their exact counts are not
        // fixed.
        assertTrue(lamp.count("13") >= 1);
        assertTrue(lamp.count("03") >= 1);
        // Battery 45 while charging selects the charging40 drawable.
        assertEquals(R.mipmap.charging40, shadowOf(tab.view(R.id.light_img).getBackground()).getCreatedFromResId());
        // The data sent under 12 holds four values: the current hour first and the weekday last;
        // DAY_OF_WEEK is 1 on Sunday, so index 0 gives 7, and Monday's 2 gives 1.
        int[] time = lamp.lastData("12");
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), time[0]);
        assertEquals(4, time.length);
        // Sunday is 7 to the lamp, Monday 1.
        assertEquals(new int[]{7, 1, 2, 3, 4, 5, 6}[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], time[3]);
    }

    @Test
    public void switchesTheLampOnAndOff() {
        Lamp lamp = storedLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        MainFragmentHost tab = showLampTab();
        idleFor(2000);
        // A connected lamp with default state leaves the mode row hidden.
        assertEquals(View.GONE, tab.view(R.id.light_model).getVisibility());

        // The tap sends 1 under 02 at once, before any looper time passes; light_model appears
        // only after the reply.
        tab.view(R.id.light_img).performClick();
        assertArrayEquals(new int[]{1}, lamp.lastData("02"));
        idleFor(1000);
        assertEquals(View.VISIBLE, tab.view(R.id.light_model).getVisibility());
        assertArrayEquals(new int[]{1}, lamp.query("01", null));

        tab.view(R.id.light_img).performClick();
        idleFor(1000);
        assertArrayEquals(new int[]{0}, lamp.lastData("02"));
        assertEquals(View.GONE, tab.view(R.id.light_model).getVisibility());
        // With the lamp off, light_text offers the on string.
        assertEquals(app.getString(R.string.on), ((TextView) tab.view(R.id.light_text)).getText().toString());
    }

    /**
     * Sets code 02 to 1 before the tab connects, then gives 4000 ms for connecting and reading
     * state, so mode and colour views are live.
     */
    private MainFragmentHost litLamp(Lamp lamp) {
        lamp.query("02", null, 1);
        MainFragmentHost tab = showLampTab();
        idleFor(4000);
        return tab;
    }

    @Test
    public void choosesModesAndPresetColours() throws Exception {
        Lamp lamp = storedLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        MainFragmentHost tab = litLamp(lamp);
        // The 13 count before the taps, so exactly one more can be checked after the sunshine
        // preset.
        int asked = lamp.count("13");

        // The sunshine preset sends its five values under 05 at once and hides the colour row.
        tab.view(R.id.sunshine).performClick();
        assertArrayEquals(new int[]{2, 255, 230, 200, 100}, lamp.lastData("05"));
        assertEquals(View.GONE, tab.view(R.id.color_type).getVisibility());
        // 400 ms of real time, not looper time, passes before the one extra 13 is counted.
        Thread.sleep(400);
        assertEquals(asked + 1, lamp.count("13"));

        tab.view(R.id.colouration).performClick();
        assertEquals(View.VISIBLE, tab.view(R.id.color_type).getVisibility());
        // Only in colouration mode is color_type visible; the sea-blue preset sends its values and
        // selects only its own image.
        tab.view(R.id.sea_blue_rl).performClick();
        assertArrayEquals(new int[]{1, 0, 62, 255, 80}, lamp.lastData("05"));
        assertTrue(tab.view(R.id.sea_blue_img).isSelected());
        assertTrue(!tab.view(R.id.rose_color_img).isSelected());

        // breathe and colorful send their own values, with 3 and 4 first; afterwards the lamp's 13
        // state reads 4, matching colorful's first value.
        tab.view(R.id.breathe).performClick();
        assertArrayEquals(new int[]{3, 60, 25, 0, 0}, lamp.lastData("05"));
        tab.view(R.id.colorful).performClick();
        assertArrayEquals(new int[]{4, 80, 25, 0, 0}, lamp.lastData("05"));
        assertEquals(4, lamp.query("13", null)[0]);
    }

    /** A drag on view as a finger gives it: through the window, so the pages' parents see it first. */
    private static void drag(MainFragmentHost tab, View view, float x0, float y0, float dx, float dy) {
        // getLocationInWindow turns the view-relative start point into window coordinates, since
        // the events go to the decor view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x0 += at[0];
        y0 += at[1];
        View window = tab.activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // One DOWN, four MOVE events each a quarter of the offset 20 ms apart, then UP at the full
        // offset at t+100; dx 60 moves x by 15, 30, 45 and 60.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + dx * i / 4, y0 + dy * i / 4, 0));
            idleFor(20); // a frame: the selector shown by the first move is laid out
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
    }

    /** After release the main screen is still on the lamp tab and the mode row comes back. */
    private static void assertReleased(MainFragmentHost tab) {
        // Page 0 still current shows the ViewPager did not take the drag as a page swipe.
        assertEquals(0, ((ViewPager) tab.activity.findViewById(R.id.mainhome_viewpager)).getCurrentItem());
        idleFor(1000);
        assertEquals(View.VISIBLE, tab.view(R.id.light_model).getVisibility());
    }

    @Test
    public void dragsSetColourWarmthSpeedAndBrightness() throws Exception {
        Lamp lamp = storedLamp("云朵灯", "AA:BB:CC:DD:EE:01");
        MainFragmentHost tab = litLamp(lamp);
        // The child fragment in id_fragment_container is the drag surface; every drag starts at
        // 40,150 within it.
        View content = tab.fragment.getChildFragmentManager().findFragmentById(R.id.id_fragment_container).getView();

        // A mostly horizontal drag in colouration mode sends 05 with first value 1 and shows
        // color_select while the finger is down.
        drag(tab, content, 40, 150, 60, 2);
        int[] colour = lamp.lastData("05");
        assertEquals(1, colour[0]);
        // A pixel of the hue strip: one channel full, one empty.
        int[] rgb = Arrays.copyOfRange(colour, 1, 4);
        // Sorting puts the lowest and highest channel at the ends whatever order the hue gives
        // them.
        Arrays.sort(rgb);
        assertEquals(255, rgb[2]);
        assertEquals(0, rgb[0]);
        assertEquals(View.VISIBLE, tab.view(R.id.color_select).getVisibility());
        assertReleased(tab);
        assertEquals(View.GONE, tab.view(R.id.color_select).getVisibility());

        Thread.sleep(200);
        // A mostly vertical drag keeps first value 1 but changes the fifth value from the colour
        // drag's.
        drag(tab, content, 40, 150, 2, -60);
        int[] bright = lamp.lastData("05");
        assertEquals(1, bright[0]);
        assertTrue(bright[4] != colour[4]);
        assertReleased(tab);

        // After the sunshine preset, a horizontal drag sends 05 with first value 2 and values
        // unlike the preset's.
        tab.view(R.id.sunshine).performClick();
        int[] preset = lamp.lastData("05");
        Thread.sleep(200);
        drag(tab, content, 40, 150, 60, 2);
        int[] warmth = lamp.lastData("05");
        assertEquals(2, warmth[0]);
        assertTrue(!Arrays.equals(preset, warmth));
        assertReleased(tab);

        // After colorful, a horizontal drag changes the third value away from the 25 that colorful
        // sent.
        tab.view(R.id.colorful).performClick();
        Thread.sleep(200);
        drag(tab, content, 40, 150, 60, 2);
        int[] speed = lamp.lastData("05");
        assertEquals(4, speed[0]);
        assertTrue(speed[2] != 25);
        assertReleased(tab);
    }

    @Test
    public void showsOneTabPerLampAndOpensTheSettingsOfTheChosenOne() {
        for (int i = 1; i <= 4; i++) {
            // Four lamps, 灯1 to 灯4, with addresses ending 01 to 04.
            storedLamp("灯" + i, "AA:BB:CC:DD:EE:0" + i);
        }
        MainFragmentHost tab = showLampTab();
        idleFor(2000);
        assertEquals(4, tab.tabs().getTabCount());
        // Four tabs put the TabLayout in scrollable mode.
        assertEquals(TabLayout.MODE_SCROLLABLE, tab.tabs().getTabMode());

        // Selecting index 2 must connect the service to the third lamp's address.
        tab.tabs().getTabAt(2).select();
        idleFor(2000);
        assertEquals("AA:BB:CC:DD:EE:03", service.getDeviceMac());
        assertTrue(service.isConnect());
        // After pause and resume the selection stays at 2, read back from the index preference
        // under MainFragment.PAGE_ID.
        tab.controller.pause().resume();
        idle();
        assertEquals(2, tab.tabs().getSelectedTabPosition());
        assertEquals(2, SharePreferenceUtil.getSpIntValue(app, MainFragment.PAGE_ID, "index", -1));

        // vtb_img_left opens SettingActivity with the name and address of the selected lamp, not
        // of the first.
        tab.view(R.id.vtb_img_left).performClick();
        Intent settings = shadowOf(tab.activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("灯3", settings.getStringExtra(SettingActivity.DEVICE_NAME_TAG));
        assertEquals("AA:BB:CC:DD:EE:03", settings.getStringExtra(SettingActivity.DEVICE_ADDRESSE_TAG));
    }
}
