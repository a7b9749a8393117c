/*
 * Shows an hours/minutes wheel for choosing one time of day. onCreate reads the starting time from
 * the HOUS_MIN extra and uses "0:00" when it is missing or fails StringUtil's check. initView
 * builds the WheelTime over the layout's picker view, seeding it with the current clock and then
 * applying the passed time. Confirming returns wheelTime.getTime() under the same HOUS_MIN key
 * with RESULT_OK; cancelling finishes with no result.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.timer.view.WheelTime;

import java.util.Calendar;

public class SelectTimeActivity extends BaseActivity {

    private TopBar topbar;
    /**
     * Used as the key for both the incoming starting time and the returned selection.
     */
    public final static String HOUS_MIN = "house_min";
    private WheelTime wheelTime;
    private String hous_min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        hous_min = getIntent().getStringExtra(HOUS_MIN);
        if (!StringUtil.checkStringIsValid(hous_min)) {
            // The fallback keeps setTime in initView from receiving a missing or invalid string.
            hous_min = "0:00";
        }
        initView();
        initEvent();
    }

    private void initEvent() {

        topbar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                finish();
            }
        });
        topbar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                Intent intent = new Intent();
                wheelTime.getTime();
                // The value returned is the wheel's current formatted time, which the caller reads
                // back with the HOUS_MIN key.
                intent.putExtra(HOUS_MIN, wheelTime.getTime());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {

        topbar = (TopBar) findViewById(R.id.top_bar);
        topbar.setLeftImageGone();
        topbar.setleftText(getString(R.string.pickerview_cancel));
        topbar.setRightText(getString(R.string.pickerview_submit));
        View timepickerview = findViewById(R.id.select_picker);
        // The wheel runs in hours-and-minutes mode, so only the hour and minute wheels matter to
        // the returned string.
        wheelTime = new WheelTime(timepickerview, WheelTime.Type.HOURS_MINS);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int houe = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Seeds the wheels from the current date and time; the passed string is applied afterward
        // with setTime, so it is written last.
        wheelTime.setPicker(year, month, day, houe, minute);
        wheelTime.setTime(hous_min);
    }
}
