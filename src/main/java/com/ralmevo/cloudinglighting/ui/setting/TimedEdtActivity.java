/*
 * Lets the user edit or delete the reminders passed in under "list", and hands the result back to
 * the caller. EdtAdapter shows the list. Tapping a row opens TimedAddActivity with that bean; the
 * edited bean that comes back replaces the row and is written to the device as a "0C" package. The
 * right-hand button sends a "0E" package for each bean in the adapter's getRemoList, puts the
 * adapter's list under "listresult" and finishes with RESULT_OK. The left-hand button finishes
 * only after the exit dialog is confirmed. Device writes go through the bound BluetoothLeService,
 * which stays null until onServiceConnected runs.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.TimeBean;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.ui.setting.adapter.EdtAdapter;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.widget.ConfirmDialog;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TimedEdtActivity extends BaseActivity
{

    @Bind(R.id.activity_edt_listview)
    ListView mActivityEdtListview;
    private TopBar mTopBar;

    List<TimeBean> medtList;
    private EdtAdapter mEdtAdapter;
    /**
     * Row index saved by the item click and read back in onActivityResult, so the edited bean goes
     * back into the same place in medtList.
     */
    int localPosition;
    private ConfirmDialog confirmDialog;


    //bluetooth
    private BluetoothLeService mBluetoothLeService;
    //bluetooth
    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            // Binding is asynchronous, so the service reference only becomes available here, some
            // time after onCreate.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the service cannot initialise Bluetooth, the screen closes instead of staying
            // open with no device to write to.
            if (!mBluetoothLeService.initialize())
            {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            mBluetoothLeService = null;
        }
    };
    //回调
    public BleGattCallback bleGattCallback = new BleGattCallback()
    {
        @Override
        public void onConnectStateChange(boolean isConnect)
        {

        }

        @Override
        public void writeResults(String writeResults)
        {
            // Each reply is split into a map: "fun_Code" picks the case, and the first element of
            // "int_Array" is read as the reply's status.
            Map<String, Object> map = DataUtils.resolvePackage(writeResults);
            String fun_code = (String) map.get("fun_Code");
            int[] time = (int[]) map.get("int_Array");
            switch (fun_code)
            {
                case "0C":
                    if (time[0] == 1)
                    {

                    }
                    break;
                case "0E":
                    if (time[0] == 1)
                    {

                    }
                    break;
            }
        }

        @Override
        public void readResults(String readResults)
        {
        }
    };

    /**
     * 界面创建时调用
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeedt);
        // Binding the views has to come before initView and initData, because initListview sets
        // the adapter on mActivityEdtListview.
        ButterKnife.bind(this);

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        initView();
        initData();
        initListener();
    }
    /**
     * 加载
     */
    private void initView()
    {
        /** 最上边的title */
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);

    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        /** 左边图标 */
        mTopBar.setLeftImage(R.mipmap.back);
        /** 中间标题 */
        mTopBar.setMiddleTitle(getString(R.string.timed_reminder));
        /** 右边文本 */
        mTopBar.setRightText(getString(R.string.complete));

        // This is the list TimedReminderActivity put under "list" from its adapter; the cast to
        // List<TimeBean> is unchecked.
        medtList = (List<TimeBean>) getIntent().getSerializableExtra("list");

        initListview();
    }

    /**
     * adapter添加数据
     */
    private void initListview()
    {
        mEdtAdapter = new EdtAdapter(this, medtList);
        mActivityEdtListview.setAdapter(mEdtAdapter);
    }

    private void initListener()
    {
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener()
        {
            @Override
            public void onClickLeft()
            {
                // A tap on back asks for confirmation rather than leaving at once.
                InitDailog();
            }
        });

        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener()
        {
            @Override
            public void onClickRight()
            {
                // The launching intent is reused as the result intent that carries "listresult".
                Intent intent = getIntent();
                intent.putExtra("listresult", (Serializable) mEdtAdapter.getList());

                // One "0E" package is sent for every bean from getRemoList, carrying only that
                // bean's serialNumber value.
                List<TimeBean> timebeans = mEdtAdapter.getRemoList();
                for (int i = 0; i < timebeans.size(); i++)
                {
                    TimeBean timebean = timebeans.get(i);
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0E", new int[]{timebean.getSerialNumber()}, null), bleGattCallback);


                }
                // The caller only applies "listresult" when the result is RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mActivityEdtListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(TimedEdtActivity.this, TimedAddActivity.class);
                // The clicked position indexes medtList directly, the same list the adapter was
                // built from.
                TimeBean timeBean = medtList.get(position);
                intent.putExtra("edttimebean", timeBean);
                localPosition = position;
                // Request code 100 is the only one onActivityResult handles.
                startActivityForResult(intent, 100);

            }
        });
    }


    private void InitDailog()
    {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(getString(R.string.confirm_exit));
        confirmDialog.show();
        confirmDialog.yesClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (confirmDialog != null)
                {
                    confirmDialog.dismiss();
                    // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                    // caller keeps its list unchanged.
                    finish();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            TimeBean timebean = (TimeBean) data.getSerializableExtra("timebean");
            // The time text is split at the colon into hour and minute; for example "07:30" gives
            // "07" and "30", which Integer.valueOf reads as 7 and 30.
            String[] times = timebean.getTime().split(":");
            // The "0C" payload order is switch flag (1 or 0), serialNumber, hour, minute, repeat mask as
            // a decimal number, and pattern, plus the name. For example, "07:30" sends 7 and 30.
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0C", new int[]{timebean.isSwitchFlag()?1:0,
                            timebean.getSerialNumber(), Integer.valueOf(times[0]), Integer.valueOf(times[1]),
                            DataUtils.binaryArrToDecimal(timebean.getWhileCount()), timebean.getPatternint()},
                    timebean.getName()), bleGattCallback);
            // The edited bean replaces the row at localPosition before the list view is refreshed.
            medtList.set(localPosition, timebean);
            refreshData();
        }
    }


    /**
     * Builds the adapter if it is missing; otherwise it only notifies the existing adapter, so the
     * row changed in medtList is redrawn.
     */
    public void refreshData()
    {
        if (mEdtAdapter == null)
        {
            mEdtAdapter = new EdtAdapter(this, medtList);
            mActivityEdtListview.setAdapter(mEdtAdapter);
        } else
        {
            mEdtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinding here matches the bindService call in onCreate.
        unbindService(mServiceConnection);


    }
}
