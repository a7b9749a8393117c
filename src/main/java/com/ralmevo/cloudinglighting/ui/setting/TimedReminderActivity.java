/*
 * Shows up to five timed reminders stored on a Bluetooth device and keeps them in step with it.
 * Once the service connects, a "0A" request asks for the device's serials. Its reply starts a
 * background thread that repeats "0B" queries until each queried serial has been answered through
 * parseData or the activity stops. Adding goes through TimedAddActivity and writes a "0C" package
 * under a free serial. Editing goes through TimedEdtActivity, whose returned list replaces mList
 * and frees the serials of removed rows. serial_number and queryArray are shared by the callback
 * thread, the query thread and the UI thread.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.bean.TimeBean;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.ui.setting.adapter.TimerAddAdapter;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimedReminderActivity extends BaseActivity implements View.OnClickListener
{

    private TopBar mTopBar;
    @Bind(R.id.timercall_listview)
    ListView mTimercallListview;
    @Bind(R.id.timercall_add)
    RelativeLayout mTimercallAdd;
    //list
    private List<TimeBean> mList = new ArrayList<>();
    private TimerAddAdapter mTimerAddAdapter;
    /**
     * Holds the device's last "0F" reply, true when its first value is 1; isTimercall flips it.
     */
    private boolean toggletag = true;
    //bluetooth
    private BluetoothLeService mBluetoothLeService;
    /**
     * The two request codes let onActivityResult tell a new reminder apart from an edited list.
     */
    private static final int new_time_code = 1;
    private static final int edit_time_code = 2;
    private Thread queryThread;

    /**
     * These are the serials reported by the "0A" reply, five slots, all free until it arrives. A 0
     * entry marks a free slot for getSerial_number; deleting a reminder frees its slot.
     */
    private int[] serial_number = new int[5];
    /**
     * Serials still waiting for a "0B" reply; parseData zeroes an entry when its reply arrives,
     * and the query thread stops once every entry is 0.
     */
    private int[] queryArray = new int[5];
    /**
     * Volatile so that the query thread sees the false written by onStop on the UI thread.
     */
    private volatile boolean runningSign = true;

    //bluetooth
    private final ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service)
        {
            // Binding is asynchronous, so the service reference is null until this point.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize())
            {
                finish();
                return;
            }
            // The callback is set before the "0A" request below is written, so the reply to that
            // request reaches bleGattCallback.
            mBluetoothLeService.setBleGattCallback(bleGattCallback);
            // initView built the adapter while the service was still null, so the adapter is
            // handed the service now.
            if (mTimerAddAdapter != null)
            {
                mTimerAddAdapter.setmBluetoothLeService(mBluetoothLeService);
            }


            //查询流水号
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0A", null, null));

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
        public synchronized void writeResults(String writeResults)
        {
            Map<String, Object> map = DataUtils.resolvePackage(writeResults);
            String funcode = (String) map.get("fun_Code");
            String name = (String) map.get("remind_Name");
            int[] data = (int[]) map.get("int_Array");
            switch (funcode)
            {
                case "0A":
                    if (data != null)
                    {
                        // The reply array becomes the slot table that getSerial_number fills, and
                        // it also seeds the query thread.
                        serial_number = data;
                        queryItem(serial_number);
                    }
                    break;

                case "0B":
                    // A "0B" reply carries one reminder's values plus its name, which parseData
                    // turns into a row.
                    parseData(data, name);
                    break;
                case "0C":
                    int[] time = (int[]) map.get("int_Array");
                    if (time[0] == 1)
                    {

                    }
                    break;

                case "0D":
                    int[] toggleResult = (int[]) map.get("int_Array");
                    if (toggleResult[0] == 1)
                    {

                    }
                    break;
                case "0F":
                    toggletag = (data[0] == 1);

                    break;
                case "10":

                    if (data[0] == 1)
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

    private String[] weekDays = null;

    /**
     * Starts a thread that keeps asking the device for every serial in the given array until each
     * one has been answered.
     */
    private void queryItem(final int[] serial_number)
    {

        queryThread = new Thread(new Runnable()
        {
            boolean isEmpty = false;

            @Override
            public void run()
            {
                // The serials are copied so that clearing answered entries in queryArray leaves
                // serial_number, the table of used slots, unchanged.
                System.arraycopy(serial_number, 0, queryArray, 0, serial_number.length);
                while (!isEmpty)
                {
                    if (!runningSign)
                    {
                        break;
                    }
                    try
                    {
                        // Each round waits 250 ms and then re-sends "0B" for every serial not yet
                        // answered, so a lost reply is asked for again.
                        Thread.sleep(250);

                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    // For example, queryArray {2,4,0,0,0} sends queries for 2 and 4; once the
                    // replies for both have zeroed their entries, no entry is nonzero, isEmpty
                    // stays true and the loop ends.
                    isEmpty = true;
                    for (int i = 0; i < queryArray.length; i++)
                    {
                        if (queryArray[i] != 0)
                        {
                            isEmpty = false;
                            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0B", new int[]{queryArray[i]}, null));
                        }
                    }
                }

            }
        });
        queryThread.start();

    }


    /**
     * Takes the lowest serial from 1 to 5 that is not in serial_number, stores it in the first 0
     * slot and returns it. For example, {1,3,0,0,0} leaves candidates {0,2,0,4,5}, so 2 is written
     * to index 2 and returned.
     */
    private int getSerial_number()
    {
        int[] freeSerials = new int[]{1, 2, 3, 4, 5};

        //去重
        for (int i = 0; i < serial_number.length; i++)
        {
            for (int j = 0; j < freeSerials.length; j++)
            {

                if (serial_number[i] == freeSerials[j])
                {
                    freeSerials[j] = 0;
                    break;
                }
            }
        }

        //获取空闲流水号
        for (int i = 0; i < freeSerials.length; i++)
        {
            if (freeSerials[i] != 0)
            {
                for (int j = 0; j < serial_number.length; j++)
                {
                    if (serial_number[j] == 0)
                    {
                        serial_number[j] = freeSerials[i];
                        return freeSerials[i];
                    }
                }

            }
        }

        // Returns 0 when every candidate is already in use, or when the table has no 0 slot left
        // to record a new serial.
        return 0;
    }

    //解析添加数组
    private void parseData(int[] data, String name)
    {
        TimeBean timebean = new TimeBean();
        // The data layout is switch flag, serial, hour, minute and repeat mask; a serial of 0 is
        // not made into a row, and nothing is added once five rows exist.
        if (data[1] != 0 && mList.size() < 5)
        {
            for (int i = 0; i < queryArray.length; i++)
            {
                // The answered serial is removed from the pending set, so the query thread stops
                // asking for it.
                if (queryArray[i] == data[1])
                {
                    queryArray[i] = 0;
                    break;
                }
            }

            timebean.setSwitchFlag(data[0] == 1);
            timebean.setSerialNumber(data[1]);
            // Hour and minute are joined as "h:m" and passed to StringUtil.formatTime.
            timebean.setTime(StringUtil.formatTime(data[2] + ":" + data[3]));
            timebean.setWhileCount(DataUtils.decimalToBinaryArr(data[4]));
            // The decimal repeat mask is expanded into a bit array, which setWeekDays turns into
            // day names.
            timebean.setWeekString(setWeekDays(DataUtils.decimalToBinaryArr(data[4])));
            // The pattern is always set to 1 here, whatever the reply contains.
            timebean.setPatternint(1);
            timebean.setName(name);
            // parseData runs on the Bluetooth callback thread, so the list is changed and redrawn
            // on the view's thread. Dropping a duplicate reply depends on TimeBean.equals.
            mTimercallListview.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!mList.contains(timebean))
                    {
                        mList.add(timebean);
                    }
                    refreshData();
                }
            });
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder);
        // Binding the views has to come before initView, because initView sets the adapter on
        // mTimercallListview.
        ButterKnife.bind(this);

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);


        initView();
        initData();
        initListener();
    }


    private void initView()
    {
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);
        // The service is still null here; onServiceConnected passes it to the adapter later.
        mTimerAddAdapter = new TimerAddAdapter(mList, this, mBluetoothLeService);
        mTimercallListview.setAdapter(mTimerAddAdapter);

    }

    private void initData()
    {
        // The index order matches the bit positions setWeekDays reads: 0 is once only, 1 is
        // Monday, and so on through 7, Sunday.
        weekDays = new String[]{getString(R.string.once_only), getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday),
                getString(R.string.thursday), getString(R.string.friday), getString(R.string.saturday), getString(R.string.sunday)};
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setMiddleTitle(getString(R.string.time_name));
        mTopBar.setRightText(getString(R.string.my_address_edit));
        refreshData();
    }

    private void refreshData()
    {
        mTimerAddAdapter.setList(mList);
        mTimerAddAdapter.notifyDataSetChanged();
    }


    private void initListener()
    {
        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener()
        {
            @Override
            public void onClickRight()
            {
                Intent intent = new Intent(TimedReminderActivity.this, TimedEdtActivity.class);
                if (mTimerAddAdapter != null)
                {
                    // The adapter's current list goes to TimedEdtActivity, which returns the
                    // edited version under "listresult".
                    intent.putExtra("list", ((Serializable) mTimerAddAdapter.getmList()));
                }

                startActivityForResult(intent, edit_time_code);

            }
        });

        mTimercallAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.timercall_add:
                // At most five reminders are allowed, the same as the five serial slots.
                if (mList.size() < 5)
                {
                    Intent intent = new Intent(TimedReminderActivity.this, TimedAddActivity.class);
                    startActivityForResult(intent, new_time_code);
                } else
                {
                    ToastUtils.showToast(this, getString(R.string.reminder_count));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Flips toggletag between true and false.
     */
    private void isTimercall()
    {
        if (toggletag)
        {
            toggletag = false;
        } else
        {
            toggletag = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == new_time_code && resultCode == RESULT_OK)
        {
            TimeBean timebean = (TimeBean) data.getSerializableExtra("timebean");
            if (mList.size() < 5)
            {
                String[] times = timebean.getTime().split(":");
                // getSerial_number also reserves the slot in serial_number, so the next reminder
                // added gets a different serial.
                timebean.setSerialNumber(getSerial_number());
                timebean.setPatternint(1);
                //存储数据
                mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("0C", new int[]{1, timebean.getSerialNumber(), Integer.valueOf(times[0]),
                        Integer.valueOf(times[1]), DataUtils.binaryArrToDecimal(timebean.getWhileCount()), 1}, timebean.getName()), bleGattCallback);

                mList.add(timebean);
                refreshData();
            } else
            {
                ToastUtils.showToast(this, getString(R.string.reminder_count));
            }
        }

        if (requestCode == edit_time_code && resultCode == RESULT_OK)
        {
            // This list comes from TimedEdtActivity's right-hand button and holds the rows the
            // user kept, including any edited there.
            List<TimeBean> list = (List<TimeBean>) data.getSerializableExtra("listresult");
            // The serials of the reminders deleted there are free again.
            for (TimeBean old : mList)
            {
                boolean kept = false;
                for (TimeBean bean : list)
                {
                    // An old row counts as kept if any returned bean has the same serial.
                    kept = kept || bean.getSerialNumber() == old.getSerialNumber();
                }
                for (int i = 0; i < serial_number.length; i++)
                {
                    if (!kept && serial_number[i] == old.getSerialNumber())
                    {
                        serial_number[i] = 0;
                    }
                }
            }
            // The returned list fully replaces mList; rows are matched by position, not merged.
            mList.clear();
            mList.addAll(list);


            refreshData();
        }


    }

    /**
     * 星期转换
     *
     * @param weekCount
     * @return
     */
    private String setWeekDays(int[] weekCount)
    {
        int[] bits = weekCount;
        StringBuffer sb = new StringBuffer();
        // bits is the same array as weekCount, so clearing index 0 also changes the caller's
        // array; this keeps "once only" out of the day list.
        bits[0] = 0;
        for (int i = 0; i < bits.length; i++)
        {
            if (bits[i] == 1)
            {
                sb.append("," + weekDays[i]);
            }
        }

        // Each name is appended with a leading comma, so only the first comma is removed.
        String week = sb.toString().replaceFirst(",", "");

        if (week.equals(getString(R.string.workday_time)))
        {
            week = getString(R.string.workday);
        }
        if (week.equals(getString(R.string.week)))
        {
            week = getString(R.string.everyday);
        }
        if (week.equals(""))
        {
            // With no day set, index 0 is set back to 1, marking the reminder as once only in the
            // caller's array.
            bits[0] = 1;
            week = getString(R.string.once_only);
        }
        return week;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The query thread notices the flag at the start of its next round and stops sending.
        runningSign = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinding here matches the bindService call in onCreate.
        unbindService(mServiceConnection);

    }
}
