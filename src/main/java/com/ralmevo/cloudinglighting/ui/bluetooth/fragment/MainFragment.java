/*
 * Hosts the main screen: one tab per remembered Bluetooth device, plus a child container that
 * shows a ContentFragment for the selected device, or NoDeviceFragment when none is stored.
 * onCreate starts and binds BluetoothLeService. When onServiceConnected fires, it builds the scan
 * dialog and calls initData, which reads BluetoothRepository, rebuilds the tabs and installs the
 * content fragment. The selected position lives both in the field index and in shared preferences
 * under PAGE_ID and "index". The tab listener, onResume, refresh_connection and onPause all read
 * or write it. mBluetoothLeService is null until the service connects, and again after a
 * disconnect or onDestroy.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.MyBluetoothDevice;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.ui.bluetooth.dataBase.BluetoothRepository;
import com.ralmevo.cloudinglighting.ui.bluetooth.dialog.ScanBluetoothDialog;
import com.ralmevo.cloudinglighting.ui.setting.SettingActivity;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

/***
 *@function: 主界面
 ***/
public class MainFragment extends Fragment {

    /**
     * Holds the inflated root, so that a later onCreateView call reuses it instead of inflating
     * again.
     */
    private View view;
    /**
     * Name of the shared-preferences file. The selected tab position is stored in it under the key
     * "index".
     */
    public static final String PAGE_ID = "selecid";
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.main_top_bar)
    TopBar mTopBar;

    /**
     * Request code passed with the SettingActivity launch from the left top-bar button.
     */
    public static final int SETTING_ACTIVITY_CODE = 11;
    public static final int BLUETOOTH_ACTIVITY_CODE = 12;
    private List<ContentFragment> mFragmentList = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Request code for the system enable-Bluetooth prompt that reConnect starts.
     */
    public static final int REQUEST_ENABLE_BT = 13;

    RelativeLayout mFragmentContainer;

    /**
     * Devices as last loaded by initData, in tab order. After initData this is the repository's
     * reused list, so any later query on the same repository refills it in place.
     */
    private List<MyBluetoothDevice> mList = new ArrayList<>();
    /**
     * The ContentFragment created by initData. If initData has never found a device, this stays
     * null.
     */
    private ContentFragment mFragment;

    /**
     * Selected tab position. -1 means no device is stored. After a device is removed the value can
     * be at or past the list size, so readers bound-check it first.
     */
    private int index = -1;

    /**
     * Created in onServiceConnected, so it is null until the service binds. NoDeviceFragment reads
     * it through getScanDialog.
     */
    private ScanBluetoothDialog scanDialog;
    public ScanBluetoothDialog getScanDialog() {
        return scanDialog;

    }

    private BluetoothRepository bluetoothRepository;

    /**
     * Filled by onResume and read by initTab. It is the same object the repository returns, so it
     * also tracks later queries.
     */
    private List<MyBluetoothDevice> queryList;//查询到的所有的已连接的设备的列表

    private String mDeviceName;
    private String mDeviceAddress;

    public static final String EXTRAS_DEVICE_NAME = "device_name";
    public static final String EXTRAS_DEVICE_ADDRESS = "device_address";

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected and in onDestroy. Every use
     * checks it for null.
     */
    private BluetoothLeService mBluetoothLeService;

    public BluetoothLeService getmBluetoothLeService() {
        return mBluetoothLeService;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout, binds views and sets up Bluetooth. Later calls
        // reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment, container, false);
            ButterKnife.bind(this, view);
            bluetoothRepository = new BluetoothRepository(getActivity());//获取存储的数据库

            // 手机不支持低功耗的蓝牙时提示
            if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // Only shows a toast. Setup goes on even when the device has no BLE support.
                Toast.makeText(getActivity(), getString(R.string.not_support_ble), Toast.LENGTH_SHORT).show();
            }


            //android 6.0以上系统获取蓝牙权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // On API 23 and above, BLE scanning needs a location permission, so coarse
                    // location is requested here when it has not been granted.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 10);
                }
            }

            final BluetoothManager bluetoothManager = (BluetoothManager)getActivity(). getSystemService(Context.BLUETOOTH_SERVICE);
            // getAdapter returns null when the hardware has no Bluetooth adapter, which the next
            // check handles.
            mBluetoothAdapter = bluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                Toast.makeText(getActivity(), getString(R.string.not_found_Ble), Toast.LENGTH_SHORT).show();
            } else {
                // enable() turns Bluetooth on without asking the user and returns before the
                // adapter is on. isEnabled can still be false right after this call.
                mBluetoothAdapter.enable();//自动打开蓝牙
            }

            initTopBar();//顶部topbar的操作

        } else {
            // A View can have only one parent. The cached view is detached from its old container,
            // because adding it to the new one would otherwise throw.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startService before bindService keeps the service alive apart from the binding.
        // onDestroy unbinds and then stops it.
        Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
        getActivity().startService(gattServiceIntent);
        getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);//绑定服务

        // Stores position 0 on every creation, so the first initData of a new fragment starts at
        // the first stored device.
        SharePreferenceUtil.putSpIntValue(getActivity(), PAGE_ID, "index", 0);//保存item选择分栏位置

        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When no device is stored, the only tab is the "no device" tab and mList is
                // empty, so selecting it does nothing.
                if (mList.size() >= 1) {
                    // Tabs are added in list order, so the tab position is also the index into
                    // mList. For example, tab 1 maps to mList.get(1).
                    index = tab.getPosition();

                    SharePreferenceUtil.putSpIntValue(getActivity(), PAGE_ID, "index", index);//保存item选择分栏位置

                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // The field mFragment still refers to the fragment created by initData.
                    ContentFragment contentFragment = new ContentFragment(MainFragment.this);
                    Bundle bundle = new Bundle();
                    MyBluetoothDevice myBd = new MyBluetoothDevice();

                    if (!mList.isEmpty()) {

                        mDeviceAddress = mList.get(index).getAddress();
                        mDeviceName = mList.get(index).getName();
                        myBd.setAddress(mDeviceAddress);
                        myBd.setName(mDeviceName);
                        bundle.putSerializable("myDevice", myBd);

                        if (mBluetoothLeService != null){
                            contentFragment.setBluetoothLeService(mBluetoothLeService);
                        }

                        contentFragment.setArguments(bundle);
                        transaction.replace(R.id.id_fragment_container, contentFragment);
                        // commitAllowingStateLoss lets the replace run even after the state has
                        // been saved. The cost is that this change is not part of the saved state.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder works only for a service bound in the same process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            Log.e("MainFragment","服务绑定成");
            if (!mBluetoothLeService.initialize()) {
            }

            scanDialog = new ScanBluetoothDialog(MainFragment.this);

            // initData runs here because it needs both the bound service, to hand to the content
            // fragment, and the scan dialog created just above for NoDeviceFragment.
            initData();

            // A connection starts only if a ContentFragment exists and Bluetooth is on. Otherwise
            // the user gets a toast asking to turn Bluetooth on.
            if (mBluetoothLeService != null && mFragment != null) {
                mFragment.setBluetoothLeService(mBluetoothLeService);
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
                    ToastUtils.showToast(getActivity(),getString(R.string.open_bluetooth));
                }else {
                    mFragment.startConnect();
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this only when the service ends unexpectedly, not after
            // unbindService.
            mBluetoothLeService = null;
            Toast.makeText(getActivity(), getString(R.string.disconnected), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * initData
     */
    private void initData() {

        // The listener is detached before tabs are rebuilt. Without this, addTab(tab, true) would
        // fire onTabSelected and replace the fragment partway through the rebuild.
        mTabs.removeAllTabs();//先全部删除
        mTabs.removeOnTabSelectedListener(mTabSelectedListener);

        // The repository returns its shared list, so mList becomes that object.
        mList = bluetoothRepository.query();

        //添加fragment
        FragmentManager fm = getChildFragmentManager();
        if (mList.size() == 0) {//没添加过设备

            // -1 marks "no device" in both the field and preferences. The next load with devices
            // still reads it, falls into the index >= 0 check at the bounds branch, and stays in
            // range because -1 < size. That means get(-1) would be attempted, so the list must be
            // non-empty here only when index was rewritten first.
            index = -1 ;
            SharePreferenceUtil.putSpIntValue(getActivity(),  PAGE_ID,  "index", index); //保存item选择分栏位置

            mDeviceAddress = null;
            mDeviceName = null;
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.no_device)));
            FragmentTransaction transaction = fm.beginTransaction();
            NoDeviceFragment mNoDeviceFragment = new NoDeviceFragment(this);
            transaction.replace(R.id.id_fragment_container, mNoDeviceFragment);
            transaction.commitAllowingStateLoss();
            mTopBar.setLeftImage(R.mipmap.no_device_setting);

            // Disconnects from the service's devices once the last stored device is gone.
            if(mBluetoothLeService !=null) {//当之前添加设备时，断开连接逻辑
                mBluetoothLeService.close();
            }
        } else {//已经添加

            mTopBar.setLeftImage(R.mipmap.setting);


            // The stored index can be stale. With three devices and index 2, deleting one leaves
            // size 2: no tab matches, TabLayout selects the first tab added, and the else branch
            // below picks device 0.
            index = SharePreferenceUtil.getSpIntValue(getActivity(), PAGE_ID, "index", 0);//获取上次选择的进行连接

            Log.e("MainActivity","index:" + index);

            for (int i = 0; i < mList.size(); i++) {
                MyBluetoothDevice mybd = mList.get(i);

                if (index == i) {//选择的Tab
                    mTabs.addTab(mTabs.newTab().setText(mybd.getName()),true);
                } else {
                    mTabs.addTab(mTabs.newTab().setText(mybd.getName()));
                }

            }

            // Four or more tabs scroll horizontally. One to three tabs share the width.
            if (mList.size() > 3) {
                mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                mTabs.setTabMode(TabLayout.MODE_FIXED);
            }

            mTabs.addOnTabSelectedListener(mTabSelectedListener);

            // setSelected sets the View's selected state. It does not choose a tab.
            mTabs.setSelected(true);

            FragmentTransaction transaction = fm.beginTransaction();

            // A new ContentFragment is built on every call, and this field is pointed at it.
            mFragment = new ContentFragment(this);
            Bundle bundle = new Bundle();
            MyBluetoothDevice myBd = new MyBluetoothDevice();

            //初始化地址用，进入查找

            if (index < mList.size()) {
                mDeviceAddress = mList.get(index).getAddress();
                mDeviceName = mList.get(index).getName();
            } else {
                mDeviceAddress = mList.get(0).getAddress();
                mDeviceName = mList.get(0).getName();
            }


            myBd.setAddress(mDeviceAddress);
            myBd.setName(mDeviceName);
            bundle.putSerializable("myDevice", myBd);

            // The fragment still gets its device arguments when the service is not bound yet.
            if (mBluetoothLeService != null){
                mFragment.setBluetoothLeService(mBluetoothLeService);
            }
            mFragment.setArguments(bundle);
            transaction.replace(R.id.id_fragment_container, mFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Address of the device last chosen by initData, the tab listener, onClickLeft or
     * refresh_connection. It is null when no device is stored.
     */
    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * Name of that same device. It is null when no device is stored.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public void onResume() {
        // Nothing is rebuilt until the service has bound. With no stored devices, or when the
        // service reports no connected device, initData rebuilds everything. Otherwise only the
        // tabs are redrawn around the current index.
        super.onResume();

        //判断连接的蓝牙设备的数量
        mFragmentContainer = (RelativeLayout) view.findViewById(R.id.id_fragment_container);

        //根据设备列表的变化对TAB进行重新布置
        queryList = bluetoothRepository.query();

        int size = queryList.size();

        SharePreferenceUtil.getSpIntValue(getActivity(), PAGE_ID, "index", 0);

        if(mBluetoothLeService != null){

            if (size ==0 || !mBluetoothLeService.isConnectDevice()) {//设备断开，需要重新连接
                initData();//生成新的Tab
            }else {

                initTab();//重新获取TAB列表重新布置Tab并重新选择
            }

        }

    }

    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    /**
     * Redraws the tabs from queryList and keeps index. It does not touch the content fragment or
     * the stored preference. If index is out of range, TabLayout selects the first tab added.
     */
    private void initTab() {

        mTabs.removeAllTabs();//先全部删除
        mTabs.removeOnTabSelectedListener(mTabSelectedListener);

        for (int i = 0; i < queryList.size(); i++) {
            MyBluetoothDevice mybd = queryList.get(i);

            if (index == i) {//选择的Tab
                mTabs.addTab(mTabs.newTab().setText(mybd.getName()),true);
            } else {
                mTabs.addTab(mTabs.newTab().setText(mybd.getName()));
            }

        }

        if (queryList.size() > 3) {
            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabs.setTabMode(TabLayout.MODE_FIXED);
        }

        mTabs.addOnTabSelectedListener(mTabSelectedListener);

        mTabs.setSelected(true);

    }


    /**
     * Takes a device that has just connected. It looks the device up by address, stores it if it
     * is new, records its position, and then always rebuilds through initData.
     */
    public void refresh_connection(String DeviceName,String DeviceAddress) {


        // When either string is invalid, the device is not saved, but the rebuild below still
        // runs.
        if (StringUtil.checkStringIsValid(DeviceName) && StringUtil.checkStringIsValid(DeviceAddress)) {//连接设备成功 更新设备信息列表

                mDeviceAddress = DeviceAddress;
                mDeviceName = DeviceName;
                MyBluetoothDevice mybd = new MyBluetoothDevice(mDeviceName,mDeviceAddress);

                if(mybd!=null) {

                    Toast.makeText(getActivity(),getString(R.string.connection_attempt),Toast.LENGTH_SHORT).show();

                    List<MyBluetoothDevice> queryList = bluetoothRepository.query();

                    //更新并保存
                    boolean isFind = false;
                    for (int i = 0; i < queryList.size(); i ++) {
                        // The match is by address only. A known device keeps its stored name and
                        // its position, so with devices A, B and C, reconnecting B gives index 1.
                        if (queryList.get(i).getAddress().equals(mDeviceAddress)) {
                            isFind = true;
                            index = i;
                            SharePreferenceUtil.putSpIntValue(getActivity(),  PAGE_ID,  "index", index); //保存item选择分栏位置
                            break;
                        }
                    }

                    for (MyBluetoothDevice item : queryList) {
                    }

                    if (!isFind) {//没找到该设备，保存
                        // A new device is appended. With two stored devices, index becomes 2,
                        // which is where the new row is expected after the rebuild.
                        index = queryList.size();
                        bluetoothRepository.saveBluetoothDevice(mybd);
                        SharePreferenceUtil.putSpIntValue(getActivity(),  PAGE_ID,  "index", index); //保存item选择分栏位置
                    }

                }
        }

        //判断连接的蓝牙设备的数量
        mFragmentContainer = (RelativeLayout) view.findViewById(R.id.id_fragment_container);

        //根据设备列表的变化对TAB进行重新布置
        List<MyBluetoothDevice> queryList = bluetoothRepository.query();

        int size = queryList.size();

        SharePreferenceUtil.getSpIntValue(getActivity(), PAGE_ID, "index", 0);

        // initData rereads preferences, so the index stored above decides which tab is selected
        // and which device the new ContentFragment gets.
        initData();//生成新的Tab


    }


    /**
     * initTopBar
     */
    private void initTopBar() {
        // Sets up the top bar: the left button opens settings for the selected device and the
        // right button opens the scan dialog.
        mTopBar.setMiddleTitle(getString(R.string.light_title));
        mTopBar.setLeftImage(R.mipmap.setting);
        mTopBar.setRightImage(R.mipmap.add_device);
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                if (mList.size() >= 1) {//有选择过Tab
                    // Resets a stale index to 0. For example, index 2 with two devices opens
                    // settings for device 0.
                    if(index >= mList.size()) {
                        index = 0;
                    }

                    mDeviceAddress = mList.get(index).getAddress();
                    mDeviceName = mList.get(index).getName();

                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    intent.putExtra("device_name_tag", mDeviceName);
                    intent.putExtra("device_addresse_tag", mDeviceAddress);
                    // SettingActivity receives the device under the extra keys "device_name_tag"
                    // and "device_addresse_tag".
                    startActivityForResult(intent, SETTING_ACTIVITY_CODE);

                }
            }
        });
        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                //判断蓝牙开关有没有打开，没打开将弹出相应的提示
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
                    ToastUtils.showToast(getActivity(),getString(R.string.open_bluetooth));
                }else {//蓝牙开关是打开的才进行连接
                    // scanDialog is null until the service connects, so a tap before then does
                    // nothing.
                    if (scanDialog != null)
                        scanDialog.show();
                }
            }
        });
    }



    @Override
    public void onPause() {
        super.onPause();
        // Saves the current index, which is -1 when no device is stored.
        SharePreferenceUtil.putSpIntValue(getActivity(),  PAGE_ID,  "index", index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the fields bound by MainFragment$$ViewBinder.
        ButterKnife.unbind(this);
        // Disconnects before unbinding and stopping the service. The service is null before it
        // binds and after the connection to it was lost.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }

        //反注册服务
        getActivity().unbindService(mServiceConnection);

        //多蓝牙连接定义的服务
        Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
        // The service was both started and bound. It ends only after this stop, because the unbind
        // above removed the binding.
        getActivity().stopService(gattServiceIntent);
        //恢复空的
        mBluetoothLeService = null;
        Log.e("MainFragment","onDestroy");
    }


    /**
     * 请求打开蓝牙
     */
    public void reConnect() {

        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (mBluetoothAdapter == null) {
            Toast.makeText(getActivity(), "Bluetooth not supported.",Toast.LENGTH_SHORT).show();
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//启动请求打开
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }




}
