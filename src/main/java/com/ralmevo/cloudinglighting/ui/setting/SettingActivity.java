/*
 * Shows the settings screen for one paired lighting device, whose name and address arrive as
 * intent extras, and binds to BluetoothLeService for the life of the screen. Once the service
 * connects, it registers bleGattCallback and sends a "08" request; the device's reply comes back
 * through writeResults into initData, which fills the night-mode start/end times and switch flag.
 * The same three fields are also updated from NightModelActivity's result and passed back to it
 * when it is reopened. Renames and removals are written to BluetoothRepository by address, and a
 * removal also disconnects the service and reports RESULT_OK to the caller.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BluetoothRepository;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys the launching screen must fill; devices_addresse is the key used for every
     * repository update and delete.
     */
    public final static String DEVICE_NAME_TAG = "device_name_tag";
    public final static String DEVICE_ADDRESSE_TAG = "device_addresse_tag";
    private TopBar mTopBar;
    /*change_device_name*/
    private RelativeLayout mChangeDeviceName;
    /*change_device_name*/
    /*remove_device*/
    private RelativeLayout mRemoveDevice;
    /*remove_device*/
    private TextView device_name_text;
    /**
     * Request codes that onActivityResult uses to tell the rename result from the night-mode
     * result.
     */
    private final int CHANG_DEVICE_NAME = 10;
    private final int NIGHT_MODE_TAG = 11;
    private String devices_name;
    private String devices_addresse;
    private BluetoothRepository bluetoothRepository;
    private BluetoothLeService mBluetoothLeService;
    private TextView time_switch_text;//定时开关
    private RelativeLayout mTimedSwitch;

    private RelativeLayout mNightModel;
    private TextView night_model_text;
    private RelativeLayout mTimedReminder;
    private TextView reminded_text;
    private TextView night_text;
    /**
     * Night-mode state shared by the device reply (initData), the NightModelActivity result and
     * the extras sent when that screen is opened again; all three stay null/false until one of the
     * first two sets them.
     */
    private String start_time_string;
    private String end_time_string;
    private boolean switch_flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        final Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // The connection callback runs later, asynchronously, so mBluetoothLeService is null until
        // onServiceConnected has fired.
        bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        devices_name = getIntent().getStringExtra(DEVICE_NAME_TAG);
        devices_addresse = getIntent().getStringExtra(DEVICE_ADDRESSE_TAG);
        bluetoothRepository = new BluetoothRepository(this);
        initView();
    }

    /**
     * Decodes a reply packet with DataUtils.resolvePackage and reads its "fun_Code" and
     * "int_Array" entries; replies with fewer than five ints are ignored.
     */
    private void initData(String pack) {
        Map<String, Object> resultMap = DataUtils.resolvePackage(pack);
        int[] data= (int[]) resultMap.get("int_Array");
        String fun_Code= (String) resultMap.get("fun_Code");
        if (data==null||data.length<5){
            return;
        }
        switch (fun_Code){
            case "08":
                // For a "08" reply the layout is [switch, startHour, startMin, endHour, endMin];
                // e.g. {1,22,0,6,30} sets switch_flag true and formats "22:0" and "6:30" as the
                // start and end times.
                switch_flag = (data[0] != 0);
                start_time_string = StringUtil.formatTime(data[1] + ":" + data[2]);
                end_time_string = StringUtil.formatTime(data[3] + ":" + data[4]);
                setNightTime();
                break;
        }

    }

    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);
        mTopBar.setMiddleTitle(getString(R.string.titlesetting));
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setRightGone();

        night_text = (TextView) findViewById(R.id.night_text);

        mChangeDeviceName = (RelativeLayout) findViewById(R.id.change_device_name);
        mRemoveDevice = (RelativeLayout) findViewById(R.id.remove_device);
        mTimedSwitch = (RelativeLayout) findViewById(R.id.timed_switch);
        mNightModel = (RelativeLayout) findViewById(R.id.night_model);
        mTimedReminder = (RelativeLayout) findViewById(R.id.timed_reminder);
        time_switch_text = (TextView) findViewById(R.id.time_switch_text);
        reminded_text = (TextView) findViewById(R.id.reminded_text);
        night_model_text = (TextView) findViewById(R.id.night_model_text);
        device_name_text = (TextView) findViewById(R.id.device_name);
        device_name_text.setText(devices_name);
        mChangeDeviceName.setOnClickListener(this);
        mRemoveDevice.setOnClickListener(this);
        mTimedSwitch.setOnClickListener(this);
        mNightModel.setOnClickListener(this);
        mTimedReminder.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens change nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHANG_DEVICE_NAME:
                    // ChangeDeviceNameActivity hands the edited name back under the same
                    // "rename_tag" key it was given.
                    String name = data.getStringExtra("rename_tag");
                    // The name is saved in the database first and then shown, so the label always
                    // matches the stored record.
                    bluetoothRepository.updateBluetoothDevice(devices_addresse, name);
                    device_name_text.setText(name);
                    break;
                case NIGHT_MODE_TAG:
                    start_time_string = data.getStringExtra("start_time_tag");
                    end_time_string = data.getStringExtra("end_time_tag");
                    // If the child omits "switch_tag", the flag falls back to off.
                    switch_flag = data.getBooleanExtra("switch_tag", false);
                    setNightTime();
                    break;
            }
        }
    }

    /**
     * Joins start and end as "start-end" and posts the text through night_text, so it reaches the
     * view's thread even when initData is called from the Bluetooth callback.
     */
    private void setNightTime() {
        final String start_end_time = start_time_string + "-" + end_time_string;
        night_text.post(new Runnable() {
            @Override
            public void run() {
                night_text.setText(start_end_time);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.change_device_name:
                Intent intent = new Intent(this, ChangeDeviceNameActivity.class);
                // Takes the name currently on screen rather than the original extra, so a second
                // rename starts from the result of the first.
                devices_name = device_name_text.getText().toString().trim();
                intent.putExtra("rename_tag", devices_name);
                intent.putExtra("top_title_tag", getString(R.string.rename_device_title));
                startActivityForResult(intent, CHANG_DEVICE_NAME);
                break;
            case R.id.remove_device:
                dialog();
                break;
            case R.id.timed_switch:
                Intent intent_timer = new Intent(this, TimedSwitchActivity.class);
                startActivity(intent_timer);
                break;
            case R.id.night_model:
                Intent intent_night = new Intent(this, NightModelActivity.class);
                // Sends the current night-mode values so the child can show them; they are null
                // until the device reply or an earlier result has set them.
                intent_night.putExtra("start_time_tag", start_time_string);
                intent_night.putExtra("end_time_tag", end_time_string);
                intent_night.putExtra("switch_tag", switch_flag);
                startActivityForResult(intent_night, NIGHT_MODE_TAG);
                break;
            case R.id.timed_reminder:
                Intent intent_reminder = new Intent(this, TimedReminderActivity.class);
                startActivity(intent_reminder);
                break;
        }
    }

    /**
     * Asks for confirmation before removing the device; cancelling only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.move_device_text));
        builder.setTitle(getString(R.string.dialog_hint));
        builder.setPositiveButton(getString(R.string.confirm_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The saved selection index goes back to 0 because the selected device is
                        // being removed. setResult(RESULT_OK) reports the removal to the caller.
                        SharePreferenceUtil.putSpIntValue(SettingActivity.this, "selecid", "index", 0);
                        // The result is set before finish() so the caller receives RESULT_OK.
                        setResult(RESULT_OK);

                        // The record is deleted by address before the link is dropped, then the
                        // screen closes.
                        bluetoothRepository.deleteBluetoothDevice(devices_addresse);
                        mBluetoothLeService.disconnect();
                        dialog.dismiss();
                        finish();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        builder.create().show();
    }

    /**
     * Only write results are handled; each one is passed to initData, which acts only on function
     * code "08".
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onConnectStateChange(boolean connectState) {
        }

        @Override
        public void readResults(String results) {
        }

        @Override
        public void writeResults(String writeResults) {
            initData(writeResults);
        }
    };
    /*管理蓝牙GATT服务的生命周期*/
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // The callback is registered before the request below is sent, so the device's reply
            // is delivered to this screen.
            mBluetoothLeService.setBleGattCallback(bleGattCallback);
            // If the service cannot initialise, the screen closes at once and no request is sent.
            if (!mBluetoothLeService.initialize()) {
                finish();
                return;
            }
            // When no device is connected, the timer, night-mode and reminder rows are greyed out
            // and disabled; rename and remove stay available.
            if (!mBluetoothLeService.isConnect()) {
                time_switch_text.setTextColor(getResources().getColor(R.color.setting_color));
                mTimedSwitch.setEnabled(false);
                mNightModel.setEnabled(false);
                night_model_text.setTextColor(getResources().getColor(R.color.setting_color));
                mTimedReminder.setEnabled(false);
                reminded_text.setTextColor(getResources().getColor(R.color.setting_color));
            }
            /*进入的时候请求数据*/
            byte[] bts = DataUtils.buildPackage("08", null, null);
            mBluetoothLeService.writeDataToDevice(bts);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds in onDestroy to pair the bind made in onCreate.
        unbindService(mServiceConnection);
    }
}
