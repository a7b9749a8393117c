/*
 * Edits a timed on/off schedule and sends it to a Bluetooth device. onCreate binds
 * BluetoothLeService, reads the start time, end time and switch state from intent extras, and
 * wires up the top bar, the switch image and the time labels. Tapping a label opens a shared
 * hours/minutes picker whose selection is written back to whichever label was tapped. Submit
 * splits both "HH:mm" strings, writes a function-code "09" package through the service and returns
 * the three values to the caller. The service connection registers a GATT callback; the service
 * reference stays null until onServiceConnected runs, and onDestroy unbinds.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.timer.view.TimePickerView;
import com.ralmevo.cloudinglighting.widget.timer.view.WheelTime;

import java.util.Date;
import java.util.Map;

public class NightModelActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.SwitchButton_on)
    ImageView SwitchButtonOn;
    @Bind(R.id.start_time_text)
    TextView startTimeText;
    @Bind(R.id.end_time_text)
    TextView endTimeText;
    /**
     * These two values go into selec_tag so the single picker listener knows which label to
     * update.
     */
    private final int start_click = 1;
    private final int end_click = 2;
    private int selec_tag;
    private String start_time_string = "";
    private String end_time_string = "";
    /**
     * After initView this flag is inverted: true means the switch image shows OFF and false means
     * it shows ON.
     */
    private boolean switch_flag = false;
    public static final String START_TIME_TAG = "start_time_tag";
    public static final String END_TIME_TAG = "end_time_tag";
    public static final String SWITCH_TAG = "switch_tag";
    TimePickerView pvTime;
    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_model);
        ButterKnife.bind(this);
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous, so mBluetoothLeService is set only later, in
        // onServiceConnected.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        start_time_string = getIntent().getStringExtra(START_TIME_TAG);
        end_time_string = getIntent().getStringExtra(END_TIME_TAG);
        switch_flag = getIntent().getBooleanExtra(SWITCH_TAG, false);
        initView();
        initTimer();
        initEvent();
    }

    private void initView() {

        topBar.setleftText(getString(R.string.pickerview_cancel));
        topBar.setMiddleTitle(getString(R.string.nightMode));
        topBar.setRightText(getString(R.string.pickerview_submit));
        topBar.setLeftImageGone();
        startTimeText.setText(start_time_string);
        endTimeText.setText(end_time_string);
        // Converts the incoming meaning (true = on) into the inverted field meaning. For example,
        // SWITCH_TAG true shows the on image and stores false.
        if (switch_flag) {

            SwitchButtonOn.setImageResource(R.mipmap.s_switch_on);
            switch_flag = false;
        } else {
            SwitchButtonOn.setImageResource(R.mipmap.s_switch_off);
            switch_flag = true;
        }
    }

    private void initEvent() {

        topBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {

                finish();
            }
        });
        topBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                String start_time = startTimeText.getText().toString().trim();
                String end_time = endTimeText.getText().toString().trim();
                if (!StringUtil.checkStringIsValid(start_time)) {
                    Toast.makeText(NightModelActivity.this, getString(R.string.start_time_set), Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.checkStringIsValid(end_time)) {
                    Toast.makeText(NightModelActivity.this, getString(R.string.end_time_set), Toast.LENGTH_SHORT).show();
                } else {

                    // Expects "H:mm"-style text from the picker; for example, "22:30" splits into
                    // ["22","30"] and becomes 22 and 30.
                    String[] starttimes = start_time.split(":");
                    String[] endtime = end_time.split(":");
                    Intent intent = new Intent();
                    /**
                     * 配置定时开关信息
                     */
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("09",
                            new int[]{(switch_flag ? 0 : 1), Integer.valueOf(starttimes[0]), Integer.valueOf(starttimes[1]),
                                    Integer.valueOf(endtime[0]), Integer.valueOf(endtime[1])}, null));

                    intent.putExtra(START_TIME_TAG, start_time);
                    intent.putExtra(END_TIME_TAG, end_time);
                    // True when the switch shows ON. This matches the SWITCH_TAG meaning read in
                    // onCreate.
                    intent.putExtra(SWITCH_TAG, !switch_flag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        SwitchButtonOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag and the image together, keeping the inverted meaning:
                // the flag becomes false exactly when the on image is shown.
                if (switch_flag) {
                    switch_flag = false;
                    SwitchButtonOn.setImageResource(R.mipmap.s_switch_on);

                } else {
                    switch_flag = true;
                    SwitchButtonOn.setImageResource(R.mipmap.s_switch_off);
                }
            }
        });
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preloads the picker with the label's current text and records which label opened
                // it, so the selection listener writes back to that label.
                pvTime.show();
                pvTime.setTime(startTimeText.getText().toString());
                selec_tag = start_click;
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pvTime.show();
                pvTime.setTime(endTimeText.getText().toString());
                selec_tag = end_click;
            }
        });
    }

    private void initTimer() {

        // One picker is shared by both labels; it is set up in hours-and-minutes mode, seeded with
        // the current date and made cyclic so the wheels wrap around.
        pvTime = new TimePickerView(this, WheelTime.Type.HOURS_MINS);
        pvTime.setPicker(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {

                // Any tag other than start_click updates the end label, so the end label is the
                // default target.
                if (selec_tag == start_click) {

                    startTimeText.setText(date);
                } else {

                    endTimeText.setText(date);
                }
            }
        });
    }

    /**
     * Registered on the service once it connects. writeResults decodes the reply with
     * DataUtils.resolvePackage and reads the "fun_Code" and "int_Array" entries; replies with
     * codes "09" and "08" lead to no further action here, and the other two callbacks are empty.
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onConnectStateChange(boolean isConnect) {
        }

        @Override
        public void writeResults(String writeResults) {
            Map<String, Object> map = DataUtils.resolvePackage(writeResults);
            String fun_code = (String) map.get("fun_Code");
            int[] time = (int[]) map.get("int_Array");
            switch (fun_code) {

                case "09":
                    if (time[0] == 1) {
                    }
                    break;

                case "08":
                    break;
            }
        }

        @Override
        public void readResults(String readResults) {
        }

    };


    //与蓝牙服务的连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is the service's LocalBinder; the callback is registered before
            // initialize, and the screen closes if initialize returns false.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.setBleGattCallback(bleGattCallback);
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called only when the service connection is lost unexpectedly; clearing the reference
            // drops the old service object.
            mBluetoothLeService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate so the connection does not outlive the
        // activity.
        unbindService(mServiceConnection);
    }
}
