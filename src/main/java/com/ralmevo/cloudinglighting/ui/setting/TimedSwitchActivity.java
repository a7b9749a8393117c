/*
 * Edits the on and off schedule of a connected device through BluetoothLeService. onCreate binds
 * the service, and once it is connected the activity sends command "06" to read the current
 * schedule. The reply arrives through bleGattCallback, and parseData unpacks it into the fields
 * and redraws them on the UI thread. Each row opens a picker activity under its own request code,
 * and onActivityResult writes the choice back into the same fields. The top bar's right action
 * packs those fields into nine integers, sends them as command "07" and closes the screen.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.util.Map;

/**
 * 功能：  定时开关机
 */
public class TimedSwitchActivity extends BaseActivity {
    private TopBar topbar;
    private ImageView switch_on;
    private ImageView switch_off;
    private RelativeLayout open_time;
    private RelativeLayout open_week;
    private RelativeLayout breathe_result;
    private RelativeLayout close_time;
    private RelativeLayout close_week;
    private TextView start_time;
    private TextView end_time;
    private TextView start_day;
    private TextView end_day;
    private TextView mode_result;
    /**
     * One request code per picker launch, so onActivityResult can tell which row a result belongs
     * to.
     */
    private final int START_TIME_CODE = 0x000b;
    private final int END_TIME_CODE = 0x000c;
    private final int MODE_RESULT_CODE = 0x000d;
    private final int START_WEEK_CODE = 0x000e;
    private final int END_WEEK_CODE = 0x000f;
    /**
     * Whether the on timer and the off timer are enabled; they are sent as 1 or 0 in the first and
     * sixth slots.
     */
    private boolean start_flag;
    private boolean end_flag;
    private int mode_data;
    private int start_hour;
    private int start_min;
    private int end_hour;
    private int end_min;
    /**
     * Eight weekday slots that match the eight weekDays labels, with slot 0 meaning once only.
     */
    private int[] start_sum = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] end_sum = {0, 0, 0, 0, 0, 0, 0, 0};
    private String hous_min;
    private int modeSelect;
    /**
     * These hold the opposite of what the switch shows: true while the off image is shown, meaning
     * the next tap turns it on.
     */
    private boolean switch_on_flag = true;
    private boolean switch_off_flag = true;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected.
     */
    private BluetoothLeService mBluetoothLeService;
    private String[] effects = null;
    private String[] weekDays = null;
    /**
     * Only writeResults does any work; read results and connection changes are ignored here.
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void writeResults(String writeResults) {
            // Replies with function code "06", the answer to the read sent on connection, are
            // parsed; other codes are ignored.
            String fun_code = (String) DataUtils.resolvePackage(writeResults).get("fun_Code");
            switch (fun_code) {

                case "06":
                    parseData(writeResults);
                    break;


            }
        }

        @Override
        public void readResults(String readResults) {

        }

        @Override
        public void onConnectStateChange(boolean isConnect) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_switch);

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed. The schedule read is sent from
        // onServiceConnected, not from here.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        // initData runs first because selectMode and the weekday labels read effects and weekDays.
        initData();
        initView();
        initEvent();

    }

    /**
     * @param data 传递的参数
     *             功能点：解析从设备读取到的数据
     */
    private void parseData(String data) {
        Map map = DataUtils.resolvePackage(data);
        // Slot layout, mirrored by the write in initEvent: 0 is the on flag, 1 the hour, 2 the
        // minute, 3 the packed weekdays and 4 the mode; slots 5 to 8 hold the same fields for the
        // off timer.
        int[] time = (int[]) map.get("int_Array");

        /**
         * 读取到的数据进行解析显示
         */
        modeSelect = time[4];
        mode_data = modeSelect;
        start_flag = time[0] == 1;
        end_flag = time[5] == 1;
        // The toggle flags are set from the device flags before setSwitch runs, so setSwitch draws
        // each switch in the device's state and leaves the flag inverted, as the tap handlers
        // expect.
        switch_on_flag = start_flag;
        switch_off_flag = end_flag;
        // Expands each packed weekday value into the array form that startWeekDays labels.
        start_sum = DataUtils.decimalToBinaryArr(time[3]);
        end_sum = DataUtils.decimalToBinaryArr(time[8]);
        start_hour = time[1];
        start_min = time[2];
        end_hour = time[6];
        end_min = time[7];
        // The callback may not run on the main thread, so the view changes are posted to
        // start_time and run on the thread that owns the views.
        start_time.post(new Runnable() {
            @Override
            public void run() {
                setSwitch();
                // Hour and minute are joined without padding, such as "7:5", and passed to
                // StringUtil.formatTime for display.
                start_time.setText(StringUtil.formatTime(start_hour + ":" + start_min));
                end_time.setText(StringUtil.formatTime(end_hour + ":" + end_min));
                startWeekDays(start_sum);
                endWeekDays(end_sum);
                selectMode();
            }
        });

    }


    private void selectMode() {
        // Modes are 1-based and 0 means none, which leaves the label unchanged. For example, mode
        // 2 shows effects[1].
        if (modeSelect >= 1)
            mode_result.setText(effects[modeSelect - 1]);
    }

    private void initData() {
        effects = new String[]{getString(R.string.color), getString(R.string.sunlight), getString(R.string.breathe), getString(R.string.stardrone)};
        // Slot 0 is once only, followed by Monday through Sunday, and the weekday arrays index
        // into this list.
        weekDays = new String[]{getString(R.string.once_only), getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday), getString(R.string.saturday), getString(R.string.sunday)};

    }

    private void setSwitch() {
        // Draws each switch from its flag and then flips the flag, so after this call a flag is
        // true exactly when its switch shows off.
        if (switch_on_flag) {
            switch_on.setImageResource(R.mipmap.s_switch_on);
            switch_on_flag = false;
        } else {
            switch_on.setImageResource(R.mipmap.s_switch_off);
            switch_on_flag = true;
        }

        if (switch_off_flag) {
            switch_off.setImageResource(R.mipmap.s_switch_on);
            switch_off_flag = false;
        } else {
            switch_off.setImageResource(R.mipmap.s_switch_off);
            switch_off_flag = true;
        }
    }


    private void initView() {
        topbar = (TopBar) findViewById(R.id.setting_top_bar);
        topbar.setLeftImage(R.mipmap.back);
        topbar.setMiddleTitle(getString(R.string.timed_switch));
        topbar.setRightText(getString(R.string.pickerview_submit));

        switch_on = (ImageView) findViewById(R.id.SwitchButton_on);
        // Both switches start drawn as off, which matches switch_on_flag and switch_off_flag
        // starting as true.
        switch_on.setImageResource(R.mipmap.s_switch_off);
        switch_off = (ImageView) findViewById(R.id.SwitchButton_off);
        switch_off.setImageResource(R.mipmap.s_switch_off);
        open_time = (RelativeLayout) findViewById(R.id.open_time);
        open_week = (RelativeLayout) findViewById(R.id.open_week);
        breathe_result = (RelativeLayout) findViewById(R.id.breathe_result);
        close_time = (RelativeLayout) findViewById(R.id.close_time);
        close_week = (RelativeLayout) findViewById(R.id.close_week);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        start_day = (TextView) findViewById(R.id.start_day);
        end_day = (TextView) findViewById(R.id.end_day);
        mode_result = (TextView) findViewById(R.id.mode_result);
    }

    private void initEvent() {

        topbar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                /**
                 * 点击完成向设备传递数据，开关机的开启退出和设置的参数
                 */
                int[] tiem = {start_flag ? 1 : 0,
                        start_hour,
                        start_min,
                        DataUtils.binaryArrToDecimal(start_sum),
                        mode_data,
                        end_flag ? 1 : 0,
                        end_hour,
                        end_min,
                        DataUtils.binaryArrToDecimal(end_sum),
                };
                // Packs the fields in the same slot order that parseData reads and turns the
                // weekday arrays back into single numbers before sending command "07". The screen
                // closes at once without waiting for a reply.
                mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("07", tiem, null), bleGattCallback);

                finish();
            }
        });


        switch_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the state being switched to: a tap while the switch shows off sets
                // start_flag to true and draws on, and the next tap sets it to false and draws
                // off.
                if (switch_on_flag) {
                    start_flag = switch_on_flag;
                    switch_on_flag = false;
                    switch_on.setImageResource(R.mipmap.s_switch_on);

                } else {
                    start_flag = switch_on_flag;
                    switch_on_flag = true;
                    switch_on.setImageResource(R.mipmap.s_switch_off);

                }
            }
        });
        switch_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle for the off timer, driving end_flag.
                if (switch_off_flag) {
                    end_flag = switch_off_flag;
                    switch_off_flag = false;
                    switch_off.setImageResource(R.mipmap.s_switch_on);

                } else {
                    end_flag = switch_off_flag;
                    switch_off_flag = true;
                    switch_off.setImageResource(R.mipmap.s_switch_off);

                }
            }
        });
        open_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimedSwitchActivity.this, SelectTimeActivity.class);
                // Sends the displayed time so the picker can start from it; the chosen time comes
                // back under the same "house_min" key.
                hous_min = start_time.getText().toString().trim();
                intent.putExtra("house_min", hous_min);
                startActivityForResult(intent, START_TIME_CODE);
            }
        });
        open_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimedSwitchActivity.this, TimedWhileActivity.class);
                // Hands over start_sum, and the edited array comes back under the same
                // "whilecount" key.
                intent.putExtra("whilecount", start_sum);
                startActivityForResult(intent, START_WEEK_CODE);
            }
        });
        breathe_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimedSwitchActivity.this, TimedResultActivity.class);
                String result = mode_result.getText().toString().trim();
                // Sends the displayed effect label so TimedResultActivity can preselect that row;
                // the key matches its RESULT_CODE.
                intent.putExtra("result_code", result);
                startActivityForResult(intent, MODE_RESULT_CODE);
            }
        });
        close_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimedSwitchActivity.this, SelectTimeActivity.class);
                hous_min = end_time.getText().toString().trim();
                intent.putExtra("house_min", hous_min);
                startActivityForResult(intent, END_TIME_CODE);
            }
        });
        close_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimedSwitchActivity.this, TimedWhileActivity.class);
                intent.putExtra("whilecount", end_sum);
                startActivityForResult(intent, END_WEEK_CODE);
            }
        });
    }

    //开机星期

    /**
     * @param weekCount 二进制数组表示星期
     *                  功能点：显示开机时间的方式
     */

    private void startWeekDays(int[] weekCount) {
        // bits is the same array as weekCount, so clearing slot 0 and the once-only fallback also
        // change the caller's array.
        int bits[] = weekCount;
        StringBuffer sb = new StringBuffer();
        bits[0] = 0;
        String days = null;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] == 1) {
                sb.append("," + weekDays[i]);
            }
        }
        // Joins the labels of the set slots with commas and strips the leading comma. For example,
        // with slots 1 and 3 set, the Monday and Wednesday labels are joined by a comma.
        days = sb.toString().replaceFirst(",", "");// 去掉多余的逗号
        // A result equal to the workday_time or week resource text is replaced by the shorter
        // workday or everyday label.
        if (days.equals(getString(R.string.workday_time))) {
            days = getString(R.string.workday);
        }
        if (days.equals(getString(R.string.week))) {
            days = getString(R.string.everyday);
        }
        // When no day is chosen, slot 0 is set back to 1, so once only is both shown and sent.
        if (days.equals("")) {
            bits[0] = 1;
            days = getString(R.string.once_only);
        }
        start_sum = bits;
        start_day.setText(days);

    }

    //关机星期

    /**
     * @param weekCount 二进制数组表示星期
     *                  功能点：显示关机时间的方式
     */
    private void endWeekDays(int[] weekCount) {
        int bits[] = weekCount;
        // Follows startWeekDays step for step but writes end_sum and end_day, and it too changes
        // the array it is given.
        bits[0] = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] == 1) {
                sb.append("," + weekDays[i]);
            }
        }
        String days = sb.toString().replaceFirst(",", "");// 去掉多余的逗号
        if (days.equals(getString(R.string.workday_time))) {
            days = getString(R.string.workday);
        }
        if (days.equals(getString(R.string.week))) {
            days = getString(R.string.everyday);
        }
        if (days.equals("")) {
            bits[0] = 1;
            days = getString(R.string.once_only);
        }
        end_sum = bits;
        end_day.setText(days);

    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     *                    功能点：接收选中的项目，并整合条目数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a picker closed with back, leave every field as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_TIME_CODE:
                    String open_time = data.getStringExtra("house_min");
                    // Expects "H:M" text; for example, "07:30" gives hour 7 and minute 30.
                    String open_times[] = open_time.split(":");
                    start_hour = Integer.valueOf(open_times[0]);
                    start_min = Integer.valueOf(open_times[1]);
                    start_time.setText(open_time);
                    break;
                case END_TIME_CODE:
                    String close_time = data.getStringExtra("house_min");
                    String close_times[] = close_time.split(":");
                    end_hour = Integer.valueOf(close_times[0]);
                    end_min = Integer.valueOf(close_times[1]);
                    end_time.setText(close_time);
                    break;
                case MODE_RESULT_CODE:
                    String result_code = data.getStringExtra("result_code");
                    // The mode is 0 if the extra is absent.
                    mode_data = data.getIntExtra("mode_data_tag", 0);
                    mode_result.setText(result_code);
                    break;
                case START_WEEK_CODE:
                    // The returned array replaces start_sum and is then relabeled, which sets slot
                    // 0 when no day is chosen.
                    start_sum = data.getIntArrayExtra("whilecount");
                    startWeekDays(start_sum);
                    break;
                case END_WEEK_CODE:
                    end_sum = data.getIntArrayExtra("whilecount");
                    endWeekDays(end_sum);
                    break;
            }
        }

    }

    /**
     * 功能点：向设备连接服务
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            //判断是否正确连接
            if (!mBluetoothLeService.initialize()) {
                finish();
                return;
            }

            //向设备发送命令获取当前定时设置
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("06", null, null), bleGattCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            mBluetoothLeService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mServiceConnection);
    }
}
