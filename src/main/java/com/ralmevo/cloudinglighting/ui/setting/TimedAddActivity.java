/*
 * Edits one timer entry: name, hour:minute from a wheel picker, and a repeat-day set, then returns
 * it to the caller as a TimeBean under "timebean" with RESULT_OK. With no "edttimebean" extra it
 * builds a new bean with its switch flag on; with one, initedt loads that bean into the widgets
 * and the right top-bar button updates the same bean instead. The name comes from
 * ChangeDeviceNameActivity and the repeat days from TimedWhileActivity, both through
 * onActivityResult. setWeekDays converts the eight-slot weekData array into the label shown and
 * returned.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.TimeBean;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.ConfirmDialog;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.timer.view.WheelTime;

import java.util.Calendar;

/*添加定时*/
public class TimedAddActivity extends BaseActivity implements View.OnClickListener {
    /*top*/
    private TopBar mTopBar;
    /*top*/
    private WheelTime wheelTime;
    /**
     * Created again each time the cancel button is pressed.
     */
    private ConfirmDialog confirmDialog;
    /*timed_name*/
    private RelativeLayout mName;
    private String mLampName = "";
    /*timed_name*/

    /*time_data*/
    private String mTime;
    /*time_data*/
    private TextView mEdit_name;
    /**
     * Request code for the name editor; the repeat picker uses the literal request code 1.
     */
    private final static int CHANGE_NAME = 10;//名字id
    /*时间bean类*/
    private TimeBean mTimeBean;
    /*时间bean 类*/

    /*day_time*/
    public TextView week_Edit;

    /*时间数据*/
    private TimeBean edttimebean;
    private String weekString;
    /**
     * Slot 0 means "once only" and slots 1-7 are Monday to Sunday, with 1 meaning selected; the
     * default picks only "once only".
     */
    private int[] weekData = {1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Labels in the same order as weekData, filled in initData because getString needs the
     * activity.
     */
    private String[] weekDays = null;

    private RelativeLayout mWhile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        // initData must run before setWeekDays can index weekDays, and initedt runs last so an
        // edited bean's values overwrite the defaults set by initView and initTopBar.
        initData();
        initView();
        initListener();
        initTopBar();
        initedt();

    }

    private void initData() {
        weekString = getString(R.string.once_only);
        weekDays = new String[]{getString(R.string.once_only), getString(R.string.monday),
                getString(R.string.tuesday), getString(R.string.wednesday),
                getString(R.string.thursday), getString(R.string.friday),
                getString(R.string.saturday), getString(R.string.sunday)};
    }

    /**
     * Edit mode: shows the bean's days, name and time, then sets a right-button handler of its own
     * after the one from initListener.
     */
    private void initedt() {
        edttimebean = (TimeBean) getIntent().getSerializableExtra("edttimebean");

        if (edttimebean!=null){
            // weekData now points at the bean's own array, and setWeekDays writes into it in
            // place.
            weekData=edttimebean.getWhileCount();
            setWeekDays(weekData);
            mEdit_name.setText(edttimebean.getName());
            String timeString = edttimebean.getTime();
            wheelTime.setTime(timeString);
            mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
                @Override
                public void onClickRight() {
                    String newName=mEdit_name.getText().toString().trim();
                    int[] newCount=weekData;
                    if (TextUtils.isEmpty(newName)){
                        ToastUtils.showToast(TimedAddActivity.this,getString(R.string.name_setting_not_empty));
                        return;
                    }
                    // The existing bean is updated rather than replaced, so fields set nowhere on
                    // this screen, such as the switch flag, are kept.
                    edttimebean.setWhileCount(newCount);
                    edttimebean.setName(newName);
                    mTime=wheelTime.getTime();
                    edttimebean.setTime(mTime);
                    edttimebean.setWeekString(weekString);
                    ReadyGo(edttimebean);
                }
            });
        }
    }

    /**
     * Returns true when the array is null or no element equals 1, e.g. {0,0,0,0,0,0,0,0} gives
     * true.
     */
    private boolean isIntEmpty(int[] ints) {
        boolean empty = true;
        if (ints != null) {
            for (int i = 0; i < ints.length; i++) {
                if (ints[i] == 1) {
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }

    private void initListener() {
        mName.setOnClickListener(this);
        mWhile.setOnClickListener(this);
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                InitDailog();

            }
        });
        // New-timer save: a blank or whitespace-only name shows a toast and nothing is returned.
        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                String newName=mEdit_name.getText().toString().trim();
                if (TextUtils.isEmpty(newName)){
                    ToastUtils.showToast(TimedAddActivity.this,getString(R.string.name_setting_not_empty));
                    return;
                }
                mTimeBean=new TimeBean();
                mTimeBean.setWhileCount(weekData);
                mTimeBean.setName(newName);
                mTime=wheelTime.getTime();
                mTimeBean.setTime(mTime);
                mTimeBean.setWeekString(weekString);
                // New timers always start switched on.
                mTimeBean.setSwitchFlag(true);
                ReadyGo(mTimeBean);
            }
        });
    }

    /**
     * The cancel button only closes the screen after the user confirms in the dialog.
     */
    private void InitDailog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.confirm_exit));
        confirmDialog.show();

        confirmDialog.yesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * Reuses the launching intent as the result, so the extras it came with go back along with
     * "timebean".
     */
    private void ReadyGo(TimeBean timeBean ) {
        Intent intent = getIntent();
        intent.putExtra("timebean",timeBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);
        mName = (RelativeLayout) findViewById(R.id.timed_name);
        mWhile = (RelativeLayout) findViewById(R.id.timed_while);
        week_Edit = (TextView) findViewById(R.id.week_edit);
        mEdit_name = (TextView) findViewById(R.id.activity_edit_name);
        initTimer();
    }

    private void initTopBar() {
        mTopBar.imgLeft.setVisibility(View.GONE);
        mTopBar.setleftText(getString(R.string.pickerview_cancel));
        mTopBar.setMiddleTitle(getString(R.string.add_remind));
        mTopBar.setRightText(getString(R.string.complete));
        week_Edit.setText(getString(R.string.once_only));

    }

    private void initTimer() {
        View timepickerview = findViewById(R.id.timepicker);
        // The picker shows only hours and minutes; the current date and time are still passed to
        // setPicker.
        wheelTime = new WheelTime(timepickerview, WheelTime.Type.HOURS_MINS);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);


        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclic(true);
        // Applied after setPicker, so a new timer's picker is given "0:0" instead of the current
        // time; initedt later applies the stored time when editing.
        wheelTime.setTime("0:0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timed_name:
                Intent intent = new Intent(this, ChangeDeviceNameActivity.class);
                mLampName = mEdit_name.getText().toString().trim();
                intent.putExtra("rename_tag", mLampName);
                intent.putExtra("top_title_tag", getString(R.string.named));
                startActivityForResult(intent, CHANGE_NAME);
                break;
            case R.id.timed_while:
                Intent whileIntent = new Intent(this, TimedWhileActivity.class);
                // Passes the current selection so TimedWhileActivity can show it, and reads the
                // result back under the same key.
                whileIntent.putExtra("whilecount", weekData);
                startActivityForResult(whileIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://选择定时重复
                    // The returned array replaces weekData and is then normalised by setWeekDays.
                    weekData = data.getIntArrayExtra("whilecount");
                    setWeekDays(weekData);
                    break;
                case CHANGE_NAME://修改定时名称
                    mLampName = data.getStringExtra("rename_tag");
                    mEdit_name.setText(mLampName);
                    break;
            }
        }

    }


    /**
     * Builds the repeat label by joining the names of selected weekdays with commas, then swaps
     * whole-list matches for shorter labels. For example {0,1,1,1,1,1,0,0} joins Monday through
     * Friday; if that text equals R.string.workday_time, the label becomes R.string.workday.
     */
    private void setWeekDays(int[] weekCount) {
        if (weekCount != null) {
            int[] days = weekCount;
            StringBuffer sb = new StringBuffer();
            // Slot 0 is cleared first so "once only" is never listed next to real weekdays; this
            // also changes the caller's array, since days is the same object.
            days[0] = 0;
            for (int i = 0; i < days.length; i++) {
                if (days[i] == 1) {
                    sb.append("," + weekDays[i]);
                }
            }
            // Removes only the leading comma added before the first name.
            String week = sb.toString().replaceFirst(",", "");
            if (week.equals(getString(R.string.workday_time))) {
                week=getString(R.string.workday);

            }
            // If the joined list equals the text of R.string.week, it is shown as
            // R.string.everyday.
            if (week.equals(getString(R.string.week))) {
                week=getString(R.string.everyday);
            }
            // If no weekday is selected, slot 0 is set again so the timer counts as once only,
            // keeping at least one slot selected.
            if (week.equals("")) {
                days[0] = 1;
                week = getString(R.string.once_only);
            }

            // The normalised array and label become the state that is saved to the bean on
            // completion.
            weekData = days;
            weekString = week;
            week_Edit.setText(week);
        }

    }

}
