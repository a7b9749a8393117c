/*
 * Connects to one Bluetooth LE lamp through a BluetoothLeService and shows its state. Touch
 * gestures are turned into control commands: each request is a package built by DataUtils with a
 * function code ("01" switch query, "02" switch set, "03" battery, "05" mode settings, "12" time
 * sync, "13" settings query). Replies reach bleGattCallback, which unpacks them into array fields
 * and posts a message code to handler, so the matching init method does the view work there.
 * lightMode picks one of four modes: 1 colouration, 2 sunshine, 3 breathe, 4 colorful. Dragging on
 * the root view moves a colour, sunshine or speed indicator if the drag starts horizontal, or the
 * brightness indicator if it starts vertical, and each change is sent to the lamp at most once per
 * 150 ms. A shared Timer and three helper threads poll the battery and sync the clock;
 * onDestroyView clears their loop flags, cancels the timer and disconnects.
 */
package com.ralmevo.cloudinglighting.ui.bluetooth.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.BreathBean;
import com.ralmevo.cloudinglighting.bean.ColorBean;
import com.ralmevo.cloudinglighting.bean.ColourfulBean;
import com.ralmevo.cloudinglighting.bean.MyBluetoothDevice;
import com.ralmevo.cloudinglighting.ui.bluetooth.BleGattCallback;
import com.ralmevo.cloudinglighting.ui.bluetooth.BluetoothLeService;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.DataUtils;
import com.ralmevo.cloudinglighting.utils.DensityUtil;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.widget.PageLoadingLayout;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功 能: 内容碎片
 */

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment implements View.OnClickListener, GestureDetector.OnGestureListener {
    /**
     * Inflated root view. onCreateView keeps it and reuses it on later calls, so all view fields
     * below stay bound to the first inflation.
     */
    private View view;
    private RelativeLayout mShowLightView;
    private TextView mLightText;
    private LinearLayout mLightSwitch;
    /**
     * Undimmed colour last picked or loaded for the current mode; mHsvColor below is this colour
     * with scale applied as HSV value, and it is what mShowLightView displays.
     */
    private int mColor;
    private int mHsvColor;
    /**
     * Horizontal bounds of whichever bar the last drag used; setColorFromBitmap and
     * setSpeedSelectorLayout reload them on every scroll event.
     */
    private int colorBarLeft;
    private int colorBarRight;
    /**
     * Current mode: 1 colouration, 2 sunshine, 3 breathe, 4 colorful. It stays 0 until a mode is
     * clicked or replayed. It chooses the panel a horizontal drag shows, the bar it moves, and the
     * first value of each "05" package.
     */
    private int lightMode;
    private LinearLayout mLightModel;
    private LinearLayout mColorType;
    private RelativeLayout mMapleLeafOrangeRl;
    private RelativeLayout mRapeYellowRl;
    private RelativeLayout mGreenGrasslandRl;
    private RelativeLayout mSeaBlueRl;
    private RelativeLayout mLavenderPurpleRl;
    private ImageView mIndicator;
    private ImageView mColorBar;
    private RelativeLayout mRoseColorRl;
    private GestureDetector mGestureDetector;
    /**
     * Indicator position worked out during a drag, as a left/top margin in its parent; it starts
     * each event from the indicator's current left and top.
     */
    private int CurrPositionX;
    private int CurrPositionY;
    /**
     * Raw screen coordinates of the previous scroll event (or of the down event on the first
     * scroll); drag distances are measured from them.
     */
    private int mLastX;
    private int mLastY;
    private ImageView mMapleLeafOrange;
    private ImageView mRapeYellow;
    private ImageView mGreenGrassland;
    private ImageView mSeaBlue;
    private ImageView mLavenderPurple;
    private ImageView mRoseColor;
    private RelativeLayout mColorSelect;
    private RelativeLayout mColouration;
    private RelativeLayout mSunshine;
    private RelativeLayout mBreathe;
    private RelativeLayout mColorful;
    private ImageView mSunshineBar;
    private ImageView mSunshineIndicator;
    private RelativeLayout mSunshineSelector;
    private RelativeLayout mBrightness;
    private RelativeLayout mBrightnessSelect;
    private ImageView mBrightnessIndicator;
    private ImageView mBrightnessBar;
    /**
     * Brightness from 0 to 1, used as the HSV value in setColorBrightness and sent to the lamp as
     * scale * 100. The breathe tick also moves it between about 0.1 and 0.9.
     */
    private float scale;
    /**
     * True from onDown until the first onScroll, so firstScrollView picks the drag axis only once
     * per gesture.
     */
    private boolean firstScroll = false;
    /**
     * 0 until the first scroll of any gesture, then GESTURE_ADJUST_COLORS for a mostly horizontal
     * start or GESTURE_ADJUST_BRIGHT for a mostly vertical one.
     */
    private int gestureFlag = 0;
    private static final int GESTURE_ADJUST_COLORS = 1;
    private static final int GESTURE_ADJUST_BRIGHT = 2;
    /**
     * Set only by the one-argument constructor. onResume reads the selected device's address and
     * name from it, and the connect button calls reConnect on it.
     */
    MainFragment mainFragment;
    private RelativeLayout mConnectLight;
    /**
     * Switch state the lamp reported in its last "01" reply; 0 in switchStateData[0] makes it
     * false.
     */
    private boolean isLighting;
    /**
     * Loop flags for the breathe and colorful animation threads; clearing them ends those loops,
     * and the matching runnables are also removed from handler wherever animation stops.
     */
    private boolean showBreatheFlag = false;
    private boolean showColorfulFlag = false;
    /**
     * Amount added to or taken from scale per breathe tick; at 0.005 a full climb from 0.1 to 0.9
     * takes 160 ticks.
     */
    private float addBrightness = 0.005f;
    /**
     * Whether the app shows the lamp as on. It gates all touch handling and chooses between the on
     * and off branches of the click, switch and state handlers.
     */
    private boolean AppIsLighting;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Divisor that turns a drag in dp into indicator movement: a 4 dp drag gives 4 / 0.2 = 20
     * units of movement.
     */
    private static final float STEP_COLORS = 0.2f;
    private RelativeLayout mNoBluetoothConnectedView;
    private ImageView mlightImg;
    private Resources resources;
    private boolean isSetting;
    private ImageView mBackgroundImg;
    /**
     * Last "13" reply, read by initLightStateData: index 0 is the active mode, then colouration,
     * sunshine, breathe and colorful settings in fixed slots up to index 12.
     */
    private int[] lightStateData;//灯少爷数据
    private int[] lightSetUpData;
    /**
     * Read from the "myDevice" fragment argument on every onResume; its address is the one this
     * fragment connects to.
     */
    private MyBluetoothDevice device;
    /**
     * Shared timer for delayed "13" queries and the battery tasks. It is created in initData and
     * cancelled and set to null in onDestroyView; initSwitchData makes a new one if it is null.
     */
    private Timer timer;
    private BluetoothAdapter mBluetoothAdapter;
    private PageLoadingLayout pageLoading;
    /**
     * Hue in degrees (0 to 360) of the colouration colour; the colour indicator's x is the bar
     * width times (1 - hue / 360).
     */
    private float colourationHue;
    /**
     * Settings for each mode. They start as default beans in initData and are replaced wholesale
     * whenever a "13" reply is parsed.
     */
    private ColorBean colourationColorBean ;
    private ColorBean sunshineColorBean ;
    private BreathBean breathBean;
    private ColourfulBean colourfulBean ;
    /**
     * Brightness percent of the active mode from the latest reply; dividing it by 100 gives scale.
     */
    private int mBright;
    /**
     * Sign of the breathe step: +1 while brightening, -1 while dimming, flipped at the 0.1 and 0.9
     * bounds.
     */
    private int changeFlag = 1;//自动变化颜色的进出标记
    /**
     * Colorful speed. setSpeedSelectorLayout maps the indicator from 50 at x = 0 down to 5 at x =
     * 832. A smaller value makes the hue advance faster per tick.
     */
    private int mSpeed = 25;//速度
    private LinearLayout mSpeedView;
    private RelativeLayout mSpeedSelector;
    private ImageView mSpeedBar;
    private ImageView mSpeedIndicator;
    /**
     * Shared HSV scratch array. setColorBrightness overwrites it on every call; getHueFromColor
     * and getSaturationFromColor read their result from it, and the colorful tick keeps its
     * running hue in slot 0.
     */
    private float[] hsv = new float[3];//HSV
    /**
     * Most recently scheduled TimerTask; initSwitchData and each mode setter replace it.
     */
    private TimerTask task;
    private boolean skipIndicatorMove = true;
    /**
     * Used by setSpeedSelectorLayout as the full travel of the speed indicator in pixels when
     * turning position into speed.
     */
    private final Float SPEEDBAR_WIDTH = 832F;//速度条的长度
    private ElecThread elecThread = null;
    private SwitchThread switchThread = null;
    private FirstElecTheead firstElecTheead = null;
    /**
     * Connection state from the last initLightState call (or the result of connect);
     * FirstElecTheead keeps polling only while it is true.
     */
    private boolean isConnected;
    /**
     * Keeps ElecThread looping. It is set on connect and cleared on disconnect and in
     * onDestroyView.
     */
    private boolean electricFlag;
    /**
     * Set once the first battery reply has been handled, which ends FirstElecTheead's polling
     * loop.
     */
    private boolean elecFlag;
    /**
     * True from onDown until the next ACTION_UP; afterScroll restores the panels only if no new
     * touch has started in between.
     */
    private boolean scrollFlag;
    /**
     * Receives the service's GATT events. It only stores unpacked data and posts message codes, so
     * all view changes happen in handler, which is bound to the looper of the thread that builds
     * the fragment.
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onConnectStateChange(boolean isConnect) {
            // Connection changes reach initLightState one second later, as message 0 (connected)
            // or 1 (disconnected).
            if (isConnect) {
                handler.sendEmptyMessageDelayed(0 , 1000);
            } else {
                handler.sendEmptyMessageDelayed(1 , 1000);
            }
        }

        @Override
        public void readResults(String str) {
        }

        // Handles every reply. resolvePackage gives a map whose "fun_Code" string picks the case
        // and whose "int_Array" holds the payload. Codes without a case are logged and dropped.
        @Override
        public void writeResults(String str) {
            Log.e("ContentFragment", "writeResults" + str);
            Map<String, Object> map = DataUtils.resolvePackage(str);
            //获取解包数据
            String fun_Code = (String) map.get("fun_Code");
            switch (fun_Code) {
                case "01":
                    //开关少爷查询
                    switchStateData = (int[]) map.get("int_Array");
                    handler.sendEmptyMessage(2);
                    break;
                case "02":
                    //开关少爷设置
                    switchSetUpData = (int[]) map.get("int_Array");

                    break;
                case "13":
                    //查询少爷
                    lightStateData = (int[]) map.get("int_Array");
                    handler.sendEmptyMessage(3);
                    break;
                case "05":
                    //少爷设置
                    lightSetUpData = (int[]) map.get("int_Array");
                    break;
                case "03":
                    //电量查询配置
                    electricStateData = (int[]) map.get("int_Array");
                    handler.sendEmptyMessage(4);
                    break;
                case "12":
                    //校对时间
                    upDateTimeFlag = ((int[]) map.get("int_Array"))[0];
                    Log.e("writeResults", "时间测试结果：" + upDateTimeFlag);
                    break;
            }
        }
    };// 蓝牙通信回调
    /**
     * Message codes: 0 and 1 report connection changes, 2 to 4 handle "01", "13" and "03" replies,
     * 5 turns the lamp off, 6 queries the battery and 7 syncs the clock.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initLightState(true);
                    break;
                case 1:
                    initLightState(false);
                    break;
                case 2:
                    //初始化开关数据
                    initSwitchData();
                    break;
                case 3:
                    //初始化灯少爷数据
                    initLightStateData();
                    break;
                case 4:
                    //电量初始化
                    initElectric();
                    break;
                // Sent with a 500 ms delay when the switch is tapped while on. It sends "02" with
                // payload {0}, resets the view to the off colour and stops both animations before
                // playing the off animation.
                case 5:
                    //关闭灯少爷
                    AppIsLighting = false;
                    byte[] TurnOffData = DataUtils.buildPackage("02", new int[]{0}, null);
                    mBluetoothLeService.writeDataToDevice(TurnOffData);
                    mColorType.setVisibility(View.GONE);
                    mLightModel.setVisibility(View.GONE);
                    mColor = resources.getColor(R.color.light_background);
                    mShowLightView.setBackgroundColor(mColor);
                    showColorfulFlag = false;
                    showBreatheFlag = false;
                    // Removing the posted runnables drops ticks already queued, while the cleared
                    // flags end the threads that keep posting them.
                    handler.removeCallbacks(afterScroll);
                    handler.removeCallbacks(autoChangeColorfulColorSlowly);
                    handler.removeCallbacks(autoChangeBreatheColorSlowly);
                    showTurnOffAnimation();
                    break;
                case 6:
                    //查询电量
                    mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("03", null, null));
                    break;
                case 7:
                    //同步时间
                    int[] time = DataUtils.getSyncTime();
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("12", new
                            int[]{time[0], time[1], time[2], time[3]}, ""));
                    break;
            }
            // Returning false means Handler also runs its own handleMessage, which this handler
            // does not override.
            return false;
        }
    });
    /**
     * Posted one second after each ACTION_UP. If a new touch has set scrollFlag again by then, the
     * drag panels stay up.
     */
    private Runnable afterScroll = new Runnable() {
        @Override
        public void run() {
            // Several ACTION_UP events can queue this runnable more than once; removing all
            // pending copies first means the panels are restored only once.
            handler.removeCallbacks(afterScroll);
            if (!scrollFlag) {
                showAfterScrollView();
            }
        }
    };
    /**
     * Result of the last "12" time sync reply, 0 until one arrives.
     */
    private int upDateTimeFlag = 0;
    private int timingSwitchData;
    private int electricStateData[];
    private TimerTask electask;
    /**
     * One breathe frame: bounce the direction at the bounds, step scale by 0.005, and show the
     * colouration colour at that brightness. For example, at scale 0.9 the direction turns to -1
     * and scale becomes 0.895.
     */
    private Runnable autoChangeBreatheColorSlowly = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoChangeBreatheColorSlowly);
            //呼吸灯算法
            if (scale <= 0.1) {
                changeFlag = 1;
            } else if (scale >= 0.9) {
                changeFlag = -1;
            }
            scale = scale + addBrightness * changeFlag;
            if (null != colourationColorBean) {
                // Breathe always shows the colouration bean's colour; breathBean holds only
                // brightness and speed.
                mColor = Color.rgb(colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue());
            }
            mHsvColor = setColorBrightness(mColor, scale);
            mShowLightView.setBackgroundColor(mHsvColor);
        }
    };
    /**
     * One colorful frame: advance the hue and show it at full saturation and value. Because
     * setColorBrightness also writes hsv, any call that touches hsv between frames changes where
     * the hue continues from.
     */
    private Runnable autoChangeColorfulColorSlowly = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(autoChangeColorfulColorSlowly);
            //彩虹灯算法
            if (hsv[0] >= 360) {
                hsv[0] = 0;
            }
            // The step is (55 - speed) * 0.08 degrees with a floor of 1. Speed 25 gives 2.4
            // degrees per frame, while speed 45 gives 0.8, which is raised to 1.
            hsv[0] += ((55 - mSpeed) * 0.08f > 1 ? (55 - mSpeed) * 0.08f : 1);//颜色变化进度
            mColorfulColor = Color.HSVToColor(hsv);
            if (null != colourfulBean) {
                //亮度调节
                setColorBrightness(mColorfulColor, colourfulBean.getBrightness() / 100f);
            }
            mShowLightView.setBackgroundColor(mColorfulColor);
        }
    };
    private int mColorfulColor;
    /**
     * lasttime and timepit throttle writes during drags: a "05" package goes out only when more
     * than 150 ms have passed since the last one, so fast scrolls send at most about 6 per second.
     */
    private long lasttime = 0;
    private long timepit = 150;
    /**
     * Mode from the last "13" reply, reset to -1 on every connection change.
     */
    private int lastState = -1;
    private int[] switchStateData;
    private int[] switchSetUpData;
    private int[] proofreadTimeData;
    private boolean deleteDevice;

    /**
     * Without a MainFragment, onResume skips all connection work, so this instance waits for
     * startConnect or the connect button.
     */
    public ContentFragment() {
    }

    @SuppressLint("ValidFragment")
    public ContentFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    /**
     * Registers bleGattCallback on the service so replies reach this fragment. A null service is
     * stored but nothing is registered.
     */
    public void setBluetoothLeService(BluetoothLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
        if (mBluetoothLeService != null)
            mBluetoothLeService.setBleGattCallback(bleGattCallback);
    }
    /**
     * Shows the loading overlay and connects to the argument device's address; the result comes
     * back through onConnectStateChange. It does nothing without a service, and connects only if
     * device has been read.
     */
    public void startConnect() {
        Log.e("ContentFragment", "服务连接上了，显示未连接界面,连接蓝牙");
        if (mBluetoothLeService != null) {
            if (pageLoading != null)
                pageLoading.showLoading();
            if (device != null)
                mBluetoothLeService.connect(device.getAddress());
        }
    }
    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }
    //滑动结束后恢复视图
    public void showAfterScrollView() {
        switch (lightMode) {
            case 1:
                mColorSelect.setVisibility(View.GONE);
                mColorType.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSunshineSelector.setVisibility(View.GONE);
                break;
            case 4:
                mSpeedView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mBrightnessSelect.setVisibility(View.GONE);
        mLightModel.setVisibility(View.VISIBLE);
        mLightSwitch.setVisibility(View.VISIBLE);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 避免每次切换的时候都重新创建视图
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_content, container, false);
            Log.e("ContentFragment", "onCreateView");
            findViews();
            initData();
            initColor();
            mGestureDetector = new GestureDetector(getActivity(), this);
            mGestureDetector.setIsLongpressEnabled(true);
            // Touches are ignored while the app shows the lamp off. Otherwise events go to the
            // gesture detector, whose onDown returns true, so the rest of the gesture keeps
            // arriving.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;
                    if (AppIsLighting) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scrollFlag = false;
                            // The afterScroll restore is queued before the up event is passed on;
                            // onDown of the next gesture sets scrollFlag again to cancel its
                            // effect.
                            handler.postDelayed(afterScroll, 1000);
                        }
                        result = mGestureDetector.onTouchEvent(event);
                    }
                    return result;
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
    /**
     * Binds every view field from the inflated layout; initData and initView use these fields, so
     * it must run first.
     */
    private void findViews() {
        mNoBluetoothConnectedView = (RelativeLayout) view
                .findViewById(R.id.NoBluetoothConnectedView);// 没有连接蓝牙设备时的视图
        mShowLightView = (RelativeLayout) view
                .findViewById(R.id.show_light_view);
        mLightText = (TextView) view
                .findViewById(R.id.light_text);
        mLightSwitch = (LinearLayout) view
                .findViewById(R.id.light_switch);
        mBackgroundImg = (ImageView) view.findViewById(R.id.background_img);
        mColouration = (RelativeLayout) view.findViewById(R.id.colouration);
        mSunshine = (RelativeLayout) view.findViewById(R.id.sunshine);
        mBreathe = (RelativeLayout) view.findViewById(R.id.breathe);
        mColorful = (RelativeLayout) view.findViewById(R.id.colorful);
        mLightModel = (LinearLayout) view
                .findViewById(R.id.light_model);
        mRoseColor = (ImageView) view
                .findViewById(R.id.rose_color_img);
        mRoseColorRl = (RelativeLayout) view
                .findViewById(R.id.rose_color_rl);
        mMapleLeafOrange = (ImageView) view
                .findViewById(R.id.maple_leaf_orange_img);
        mMapleLeafOrangeRl = (RelativeLayout) view
                .findViewById(R.id.maple_leaf_orange_rl);
        mRapeYellow = (ImageView) view
                .findViewById(R.id.rape_yellow_img);
        mRapeYellowRl = (RelativeLayout) view
                .findViewById(R.id.rape_yellow_rl);
        mGreenGrassland = (ImageView) view
                .findViewById(R.id.green_grassland_img);
        mGreenGrasslandRl = (RelativeLayout) view
                .findViewById(R.id.green_grassland_rl);
        mSeaBlue = (ImageView) view
                .findViewById(R.id.sea_blue_img);
        mSeaBlueRl = (RelativeLayout) view
                .findViewById(R.id.sea_blue_rl);
        mLavenderPurple = (ImageView) view
                .findViewById(R.id.lavender_purple_img);
        mLavenderPurpleRl = (RelativeLayout) view
                .findViewById(R.id.lavender_purple_rl);
        mColorType = (LinearLayout) view
                .findViewById(R.id.color_type);
        mColorBar = (ImageView) view
                .findViewById(R.id.color_bar);
        mIndicator = (ImageView) view
                .findViewById(R.id.indicator);
        mColorSelect = (RelativeLayout) view.findViewById(R.id.color_select);
        mSunshineBar = (ImageView) view.findViewById(R.id.sunshine_bar);
        mSunshineIndicator = (ImageView) view.findViewById(R.id.sunshine_indicator);
        mSunshineSelector = (RelativeLayout) view.findViewById(R.id.sunshine_selector);
        mBrightnessSelect = (RelativeLayout) view.findViewById(R.id.brightness_select);
        mBrightnessIndicator = (ImageView) view.findViewById(R.id.brightness_indicator);
        mBrightnessBar = (ImageView) view.findViewById(R.id.brightness_Bar);
        mBrightness = (RelativeLayout) view.findViewById(R.id.brightness);
        mConnectLight = (RelativeLayout) view.findViewById(R.id.connect_Light);
        mSpeedView = (LinearLayout) view.findViewById(R.id.speed);
        mSpeedSelector = (RelativeLayout) view.findViewById(R.id.speed_selector);
        mSpeedBar = (ImageView) view.findViewById(R.id.speed_bar);
        mSpeedIndicator = (ImageView) view.findViewById(R.id.speed_indicator);
        mlightImg = (ImageView) view.findViewById(R.id.light_img);
        pageLoading = (PageLoadingLayout) view.findViewById(R.id.page_loading_view);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ContentFragment", " Fragment onResume");
        device = (MyBluetoothDevice) getArguments().getSerializable("myDevice");
        if (mainFragment != null) {
            String deviceAddress = mainFragment.getDeviceAddress();
            String deviceName = mainFragment.getDeviceName();
            if (deviceAddress != null && deviceName != null)
                if (device.getAddress().equals(deviceAddress) || device.getName().equals(deviceName)) {
                    Log.e("ContentFragment", "device:" + device.getAddress());
                    if (mBluetoothLeService != null) {
                        mBluetoothAdapter = mBluetoothLeService.getmBluetoothAdapter();
                        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                            if (SharePreferenceUtil.getSpIntValue(getActivity(), "clouding", "page", 0) == 0) {
                                if (resources != null)
                                    ToastUtils.showToast(getActivity(), resources.getString(R.string.open_bluetooth));
                            }
                            initLightState(false);
                        } else {
                            Log.e("ContentFragment", "蓝牙服务绑定成功");
                            mBluetoothLeService.setBleGattCallback(bleGattCallback);
                            // The service may be connected to another lamp, so the MAC is compared
                            // before querying. A match sends "01" at once; anything else shows
                            // disconnected and starts a new connection.
                            if (mBluetoothLeService.isConnectDevice() && mBluetoothLeService.getDeviceMac().equals(device.getAddress())) {
                                mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("01", null, null));
                            } else {
                                Log.e("ContentFragment", "没有连上蓝牙");
                                initLightState(false);
                                pageLoading.showLoading();
                                mBluetoothLeService.connect(device.getAddress());//连接蓝牙
                            }
                        }
                    } else {
                        Log.e("ContentFragment", "mBluetoothLeService = null");
                        initLightState(false);
                    }
                }
        }
    }
    /**
     * Reads the three values of the "03" reply and updates the switch icon. Setting elecFlag ends
     * FirstElecTheead's retry loop.
     */
    public void initElectric() {
        int electric = electricStateData[0];//电量
        int isCharging = electricStateData[1];//充电状态
        int isPowerOff = electricStateData[2];//开关状态
        Log.e("ContentFragment", "电量查询结果electric:" + electric);
        Log.e("ContentFragment", "充电状态查询结果isCharging:" + isCharging);
        Log.e("ContentFragment", "充电状态查询结果isPowerOff:" + isPowerOff);
        setElectricityIcon(electric, isCharging, isPowerOff);
        elecFlag = true;
    }
    /**
     * Runs on every connection change and hides the loading overlay. When connected, it enables
     * ElecThread's loop and sends "01", whose reply leads to initSwitchData. When disconnected, it
     * marks the lamp off, ends the battery loop and shows the no-connection view.
     */
    public void initLightState(boolean isConnected) {
        lastState = -1;
        this.isConnected = isConnected;
        if (pageLoading != null) {
            pageLoading.hide();
            pageLoading.setVisibility(View.GONE);
        }
        if (isConnected) {
            electricFlag = true;
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("01", null, null));
            Log.e("ContentFragment", "蓝牙连接成功");
            mShowLightView.setVisibility(View.VISIBLE);
            initView();
            mNoBluetoothConnectedView.setVisibility(View.GONE);
        } else {
            AppIsLighting = false;
            electricFlag = false;
            // The battery icon no longer applies when disconnected, so the plain switch image
            // comes back.
            if (mlightImg != null) {
                mlightImg.setBackground(resources.getDrawable(R.mipmap.light));
            }
            Log.e("ContentFragment", "蓝牙连接失败");
            // The views are still null if this runs before onCreateView, so the disconnected
            // branch checks first.
            if (mShowLightView != null) {
                mShowLightView.setVisibility(View.GONE);
                mNoBluetoothConnectedView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Handles the "01" reply. It starts battery polling 3 s later and the periodic battery thread
     * after 5 minutes; the first is created only while its field is still null, the periodic one
     * also when the last one has ended. It then brings the app's on/off view in line with
     * switchStateData[0], where 0 means off.
     */
    public void initSwitchData() {
        Log.e("ContentFragment", "switchStateData[0]:" + switchStateData[0]);
        //电量变化
        electask = new TimerTask() {
            @Override
            public void run() {
                if (null == firstElecTheead) {
                    firstElecTheead = new FirstElecTheead();
                    firstElecTheead.start();
                }
            }
        };
        // onDestroyView nulls the timer, so a reply that arrives after that makes a new one here.
        if (timer != null) {
            timer.schedule(electask, 3000);
        } else {
            timer = new Timer();
            timer.schedule(electask, 3000);
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if (null == elecThread || !elecThread.isAlive()) {
                    elecThread = new ElecThread();
                    elecThread.start();
                }
            }

        };
        if (timer != null) {
            timer.schedule(task, 5 * 60 * 1000);
        } else {
            timer = new Timer();
            timer.schedule(task, 5 * 60 * 1000);
        }
        // Any value other than 0 counts as on.
        if (switchStateData[0] == 0) {
            isLighting = false;
        } else {
            isLighting = true;
        }
        if (isLighting) {
            //开关
            if (!AppIsLighting) {
                AppIsLighting = true;
                showTurnOnAnimation();
            } else {
                //拉取少爷配置数据
                mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("13", null, null));
            }
        } else {
            //开关
            if (AppIsLighting) {
                showAfterScrollView();
                showTurnOffAnimation();
            }
        }
    }
    /**
     * Battery poller started by the five-minute task. Each minute it checks whether more than five
     * minutes have passed since its last "03" query; since lastTime starts at 0, the first check
     * always sends. It stops within a minute of electricFlag being cleared.
     */
    class ElecThread extends Thread {
        long lastTime = 0;

        @Override
        public void run() {
            while (electricFlag) {
                if (System.currentTimeMillis() - lastTime > 5 * 60 * 1000) {
                    //查询电量
                    mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("03", null, null));
                    lastTime = System.currentTimeMillis();
                }
                SystemClock.sleep(1 * 60 * 1000);
            }
        }
    }
    /**
     * One-shot "01" switch query sent from a background thread.
     */
    class SwitchThread extends Thread {


        @Override
        public void run() {
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("01", null, null));
        }
    }
    /**
     * First battery poll: sends "03" every 3 s until a battery reply sets elecFlag or the
     * connection drops, then sends a time sync if no "12" reply has arrived. The 3 s task creates
     * it only while its field is null, so it runs at most once per fragment instance.
     */
    class FirstElecTheead extends Thread {

        @Override
        public void run() {
            while (!elecFlag && isConnected) {
                Log.e("FirstElecTheead", "查询电量");
                mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("03", null, null));
                SystemClock.sleep(3000);
            }
            if (upDateTimeFlag == 0) {
                int[] time = DataUtils.getSyncTime();
                Log.e("FirstElecTheead", "校对时间");
                mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("12", new int[]{time[0], time[1], time[2], time[3]}, ""));
            }
        }
    }
    /**
     * Starts the colorful hue at red with full saturation and value, and sets the speed to the
     * default of 25.
     */
    private void initColor() {
        //初始化HSV和速度
        hsv[0] = 0;
        hsv[1] = 1;
        hsv[2] = 1;
        mSpeed = 25;
    }
    /**
     * Clearing the flags ends ElecThread, FirstElecTheead and both animation loops. The timer is
     * cancelled, purged and set to null so a later initSwitchData makes a fresh one. The service
     * connection is then disconnected and closed. The cached view is kept for the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        Log.e("ContentFragment", "onDestroyView");
        electricFlag = false;
        elecFlag = false;
        isConnected = false;
        showColorfulFlag = false;
        showBreatheFlag = false;
        handler.removeCallbacks(afterScroll);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Creates default mode beans and the timer, and caches resources, which later code checks
     * before use. It then resets the view to off and registers this fragment as click listener for
     * the switch, presets, modes and connect button.
     */
    private void initData() {
        colourationColorBean = new ColorBean();
        sunshineColorBean = new ColorBean();
        breathBean = new BreathBean();
        colourfulBean = new ColourfulBean();
        resources = getResources();
        timer = new Timer();
        initView();//初始化视图
        // Makes the loading overlay's background half transparent (128 of 255).
        pageLoading.getBackground().setAlpha(128);
        mlightImg.setOnClickListener(this);
        mRoseColorRl.setOnClickListener(this);
        mMapleLeafOrangeRl.setOnClickListener(this);
        mRapeYellowRl.setOnClickListener(this);
        mGreenGrasslandRl.setOnClickListener(this);
        mSeaBlueRl.setOnClickListener(this);
        mLavenderPurpleRl.setOnClickListener(this);
        mColouration.setOnClickListener(this);
        mSunshine.setOnClickListener(this);
        mBreathe.setOnClickListener(this);
        mColorful.setOnClickListener(this);
        mConnectLight.setOnClickListener(this);
        // Stops the parent of the light view from intercepting touch events, so drags reach this
        // fragment's gesture detector.
        mShowLightView.getParent().requestDisallowInterceptTouchEvent(true);
    }
    /**
     * Resets the light view to the off colour and hides the mode and preset rows, but only while
     * the app shows the lamp off.
     */
    private void initView() {
        if (!AppIsLighting) {
            mLightSwitch.setVisibility(View.VISIBLE);
            mColor = resources.getColor(R.color.light_background);//当前Color
            mShowLightView.setBackgroundColor(mColor);
            mLightModel.setVisibility(View.GONE);
            mColorType.setVisibility(View.GONE);
        }
    }
    /**
     * Moves a bar indicator by the horizontal drag and returns the bar bitmap's colour under it.
     * For example, an indicator at left 100 dragged 10 dp right moves to 100 + 10 / 0.2 = 150. The
     * lightMode argument gets the mode (1 or 2) and is compared with the gesture constants of the
     * same values: mode 1 wraps to the other end past either edge, while mode 2 is clamped inside
     * the bar.
     */
    private int setColorFromBitmap(MotionEvent e2, int x, ImageView colorBar, ImageView indicator, int lightMode) {
        Bitmap bitmap = ((BitmapDrawable) colorBar.getDrawable()).getBitmap();
        colorBarLeft = colorBar.getLeft();
        colorBarRight = colorBar.getRight();
        CurrPositionX = indicator.getLeft();
        CurrPositionY = indicator.getTop();
        // A drag of zero takes the else branch with distance 0, so the indicator stays put.
        if ((x - mLastX) > 0) {
            int distance = x - mLastX;//位移值
            int addTime = (int) (DensityUtil.px2dip(getContext(), distance) / STEP_COLORS);//每增加一个位移单元所对应的时间
            CurrPositionX += addTime;
            if (lightMode == GESTURE_ADJUST_COLORS) {
                if (CurrPositionX + indicator.getMeasuredWidth() > colorBarRight) {
                    CurrPositionX = colorBarLeft;
                }
            } else if (lightMode == GESTURE_ADJUST_BRIGHT) {
                if (CurrPositionX + indicator.getMeasuredWidth() > colorBarRight) {
                    CurrPositionX = colorBarRight - indicator.getMeasuredWidth();
                }
            }
        } else {
            int distance = mLastX - x;//位移值
            int addTime = (int) (DensityUtil.px2dip(getContext(), distance) / STEP_COLORS);//每增加一个位移单元所对应的时间
            CurrPositionX -= addTime;
            if (lightMode == GESTURE_ADJUST_COLORS) {
                if (CurrPositionX < colorBarLeft) {
                    CurrPositionX = colorBarRight - indicator.getMeasuredWidth();
                }
            } else if (lightMode == GESTURE_ADJUST_BRIGHT) {
                if (CurrPositionX < colorBarLeft) {
                    CurrPositionX = colorBarLeft;
                }
            }
        }
        // Stores this event as the reference for the next drag distance.
        mLastX = (int) e2.getRawX();
        mLastY = (int) e2.getRawY();
        mColor = setLayoutAndGetColor(indicator, CurrPositionX, CurrPositionY, bitmap);
        return mColor;
    }
    //速度
    private void setSpeedSelectorLayout(MotionEvent e2, int x, ImageView colorBar, ImageView indicator) {
        colorBarLeft = colorBar.getLeft();
        colorBarRight = colorBar.getRight();
        CurrPositionX = indicator.getLeft();
        CurrPositionY = indicator.getTop();
        if ((x - mLastX) > 0) {
            int distance = x - mLastX;//位移值
            int addTime = (int) (DensityUtil.px2dip(getContext(), distance) / STEP_COLORS);//每增加一个位移单元所对应的时间
            CurrPositionX += addTime;
            if (CurrPositionX + indicator.getMeasuredWidth() > colorBarRight) {
                CurrPositionX = colorBarRight - indicator.getMeasuredWidth();
            }
        } else {
            int distance = mLastX - x;//位移值
            int addTime = (int) (DensityUtil.px2dip(getContext(), distance) / STEP_COLORS);//每增加一个位移单元所对应的时间
            CurrPositionX -= addTime;
            if (CurrPositionX < colorBarLeft) {
                CurrPositionX = colorBarLeft;
            }
        }
        mLastX = (int) e2.getRawX();
        mLastY = (int) e2.getRawY();
        setLayout(mSpeedIndicator, CurrPositionX, CurrPositionY);
        mSpeedBar.measure(-1, -2);
        mSpeed = (int) (50 - (CurrPositionX / SPEEDBAR_WIDTH) * 45);
        Log.e("ContentFragment", "mSpeed:" + mSpeed);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.light_img://开关
                if (AppIsLighting) {
                    handler.sendEmptyMessageDelayed(5, 500);
                } else {
                    AppIsLighting = true;
                    byte[] TurnOnData = DataUtils.buildPackage("02", new int[]{1}, null);
                    mBluetoothLeService.writeDataToDevice(TurnOnData);
                    showTurnOnAnimation();
                }
                break;

            case R.id.colouration://流光溢彩
                isSetting = true;
                colourationSetting(isSetting);
                break;
            case R.id.sunshine://日光色
                isSetting = true;
                sunshineSetting(isSetting);
                break;
            case R.id.breathe://呼吸灯
                isSetting = true;
                breatheSetting(isSetting);
                break;
            case R.id.colorful://炫彩灯
                isSetting = true;
                colorfulSetting(isSetting);
                break;
            case R.id.rose_color_rl:
                // Each preset gives red, green, blue and a brightness percent. The preset is
                // applied first, then all highlights are cleared, and then only the tapped one is
                // selected again.
                setTypeColor(255, 15, 15, 100);
                clearColor();
                mRoseColor.setSelected(true);
                break;
            case R.id.maple_leaf_orange_rl:
                setTypeColor(255, 160, 0, 100);
                clearColor();
                mMapleLeafOrange.setSelected(true);
                break;
            case R.id.rape_yellow_rl:
                setTypeColor(255, 255, 0, 100);
                clearColor();
                mRapeYellow.setSelected(true);
                break;
            case R.id.green_grassland_rl:
                setTypeColor(0, 255, 0, 100);
                clearColor();
                mGreenGrassland.setSelected(true);
                break;
            case R.id.sea_blue_rl:
                setTypeColor(0, 62, 255, 80);
                clearColor();
                mSeaBlue.setSelected(true);
                break;
            case R.id.lavender_purple_rl:
                setTypeColor(185, 0, 255, 90);
                clearColor();
                mLavenderPurple.setSelected(true);
                break;
            // Needs a service and an enabled adapter; otherwise it returns early with at most a
            // toast.
            case R.id.connect_Light://蓝牙连接灯少爷
                if (mBluetoothLeService == null) {
                    return;
                }
                mBluetoothAdapter = mBluetoothLeService.getmBluetoothAdapter();
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    if (resources != null)
                        ToastUtils.showToast(getActivity(), resources.getString(R.string.open_bluetooth));
                    return;
                }
                pageLoading.showLoading();
                if (mainFragment != null)
                    mainFragment.reConnect();
                // If already connected, discovery is rerun; otherwise a new connection is made,
                // and isConnected takes the result that connect returns.
                if (mBluetoothLeService.isConnectDevice()) {
                    mBluetoothLeService.discoverServices();
                } else {
                    isConnected = mBluetoothLeService.connect(device.getAddress());
                }
                break;
        }
        // Reached by every tap except the two early returns above; it makes the next brightness
        // drag leave the indicator in place once.
        skipIndicatorMove = true;
    }
    /**
     * Removes the highlight from all six colour presets.
     */
    private void clearColor() {
        mRoseColor.setSelected(false);
        mMapleLeafOrange.setSelected(false);
        mRapeYellow.setSelected(false);
        mGreenGrassland.setSelected(false);
        mSeaBlue.setSelected(false);
        mLavenderPurple.setSelected(false);
    }
    /**
     * Applies a preset in colouration mode: it stores the values, sends "05" with mode 1, shows
     * the dimmed colour and moves both indicators. Hue decides the colour indicator's x: red (hue
     * 0) sits at the bar's full width, and hue 120 at two thirds of it. Brightness decides the
     * other indicator's y: scale 1 puts it at the bar's top. Any exception, such as one from a
     * null service, is printed, and the remaining steps are skipped.
     */
    private void setTypeColor(int r, int g, int b, int bright) {
        try
        {
            colourationColorBean.setRed(r);
            colourationColorBean.setGreen(g);
            colourationColorBean.setBlue(b);
            colourationColorBean.setBright(bright);
            colourationHue = getHueFromColor(colourationColorBean);
            scale = colourationColorBean.getBright() / 100f;
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("05", new int[]{1, colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue(), colourationColorBean.getBright()}, null));
            mColor = Color.rgb(r, g, b);
            mHsvColor = setColorBrightness(mColor, scale);
            mShowLightView.setBackgroundColor(mHsvColor);
            // Measured first so getMeasuredWidth and getMeasuredHeight return a value for the
            // indicator positions.
            mColorBar.measure(-2, -2);
            mBrightnessBar.measure(-2, -2);
            setLayout(mIndicator, (int) (mColorBar.getMeasuredWidth() * (1 - (colourationHue / 360))), mIndicator.getTop());
            setLayout(mBrightnessIndicator, mBrightnessIndicator.getLeft(), (int) (mBrightnessBar.getMeasuredHeight() * (1 - scale)) + mBrightnessBar.getTop());

        }catch(Exception ex){
            ex.printStackTrace();
        }


    }
    /**
     * Enters colorful mode. A tap (isSetting true) sends "05" with mode 4, brightness and speed,
     * then queries "13" after 200 ms. That reply goes through initLightStateData, which calls
     * modelSetting, which calls this again with isSetting false and starts the colour-cycling
     * thread.
     */
    private void colorfulSetting(boolean isSetting) {
        lightMode = 4;
        clearModel();
        mColorful.setSelected(true);
        showBreatheFlag = false;
        showColorfulFlag = true;
        mColorType.setVisibility(View.GONE);
        initHsv();
        Log.e("ContentFragment", "开启炫彩线程");
        if (null != colourfulBean && !isSetting) {
            // Loops while showColorfulFlag is set, posting the frame with a 10 ms delay; each
            // frame removes its pending copies when it runs.
            new Thread() {
                @Override
                public void run() {
                    while (showColorfulFlag) {
                        handler.postDelayed(autoChangeColorfulColorSlowly, 10);
                    }
                }
            }.start();
        }
        if (null != colourfulBean && isSetting) {
            mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{4, colourfulBean.getBrightness(), colourfulBean.getSpeed(), 0, 0}, null));
            //查询
            task = new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("13", null, null));
                }
            };
            timer.schedule(task, 200);
        }
    }
    //初始化HSV
    private void initHsv() {
        hsv[0] = 0;
        hsv[1] = 1;
        hsv[2] = 1;
    }
    /**
     * Enters breathe mode (3) and stops the colorful frames. A tap sends "05" with brightness and
     * speed and queries "13" after 200 ms; the replayed call (isSetting false) starts the
     * breathing thread.
     */
    private void breatheSetting(boolean isSetting) {
        lightMode = 3;
        clearModel();
        mBreathe.setSelected(true);
        showBreatheFlag = true;
        showColorfulFlag = false;
        handler.removeCallbacks(autoChangeColorfulColorSlowly);
        mColorType.setVisibility(View.GONE);
        Log.e("ContentFragment", "开启呼吸线程");
        if (null != breathBean && !isSetting) {
            new Thread() {
                @Override
                public void run() {
                    while (showBreatheFlag) {
                        handler.postDelayed(autoChangeBreatheColorSlowly, 10);
                    }
                }
            }.start();
        }
        if (null != breathBean && isSetting) {
            mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{3, breathBean.getBrightness(), breathBean.getSpeed(), 0, 0}, null));
            //查询
            task = new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("13", null, null));
                }
            };
            timer.schedule(task, 200);
        }
    }
    /**
     * Enters sunshine mode (2), stops both animations and shows the stored sunshine colour at its
     * brightness. A tap sends "05" with colour and brightness, then queries "13" after 100 ms.
     */
    private void sunshineSetting(boolean isSetting) {
        lightMode = 2;
        clearModel();
        mSunshine.setSelected(true);
        showBreatheFlag = false;
        showColorfulFlag = false;
        handler.removeCallbacks(autoChangeBreatheColorSlowly);
        handler.removeCallbacks(autoChangeColorfulColorSlowly);
        if (null != sunshineColorBean) {
            mColor = Color.rgb(sunshineColorBean.getRed(), sunshineColorBean.getGreen(), sunshineColorBean.getBlue());
            scale = sunshineColorBean.getBright() / 100f;
            mHsvColor = setColorBrightness(mColor, scale);
            mShowLightView.setBackgroundColor(mHsvColor);
        }
        mColorType.setVisibility(View.GONE);
        if (null != sunshineColorBean && isSetting) {
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("05", new int[]{2, sunshineColorBean.getRed(), sunshineColorBean.getGreen(), sunshineColorBean.getBlue(), sunshineColorBean.getBright()}, null));
            task = new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("13", null, null));
                }
            };
            timer.schedule(task, 100);
        }
    }
    /**
     * Enters colouration mode (1), stops both animations, shows the preset row and the stored
     * colour at its brightness. A tap sends "05" with colour and brightness, then queries "13"
     * after 100 ms.
     */
    private void colourationSetting(boolean isSetting) {
        lightMode = 1;
        clearModel();
        mColouration.setSelected(true);
        showBreatheFlag = false;
        showColorfulFlag = false;
        handler.removeCallbacks(autoChangeBreatheColorSlowly);
        handler.removeCallbacks(autoChangeColorfulColorSlowly);
        mColorType.setVisibility(View.VISIBLE);
        if (null != colourationColorBean) {
            mColor = Color.rgb(colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue());
            scale = colourationColorBean.getBright() / 100f;
            mHsvColor = setColorBrightness(mColor, scale);
            mShowLightView.setBackgroundColor(mHsvColor);
        }
        if (null != colourationColorBean && isSetting) {
            mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("05", new int[]{1, colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue(), colourationColorBean.getBright()}, null));
            task = new TimerTask() {
                @Override
                public void run() {
                    mBluetoothLeService.writeDataToDevice(DataUtils.buildPackage("13", null, null));
                }
            };
            timer.schedule(task, 100);
        }
    }
    /**
     * Removes the highlight from all four mode buttons.
     */
    private void clearModel() {
        mColouration.setSelected(false);
        mSunshine.setSelected(false);
        mBreathe.setSelected(false);
        mColorful.setSelected(false);
    }
    /**
     * Replays the selected mode without sending settings: it refreshes the view and starts any
     * animation. The first selected button in this order wins, and if none is selected nothing
     * happens.
     */
    private void modelSetting() {
        isSetting = false;
        if (mColouration.isSelected()) {
            colourationSetting(isSetting);
        } else if (mSunshine.isSelected()) {
            sunshineSetting(isSetting);
        } else if (mBreathe.isSelected()) {
            breatheSetting(isSetting);
        } else if (mColorful.isSelected()) {
            colorfulSetting(isSetting);
        }
    }
    @Override
    public boolean onDown(MotionEvent e) {
        firstScroll = true;
        scrollFlag = true;
        return true;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        int y = (int) e2.getRawY();
        int x = (int) e2.getRawX();
        OnScrollView(e1, distanceX, distanceY);
        if (gestureFlag == GESTURE_ADJUST_COLORS) {
            switch (lightMode) {
                case 1://流光溢彩
                    mColor = setColorFromBitmap(e2, x, mColorBar, mIndicator, lightMode);
                    Log.e("ContentFragment", "Color.red(mColor):" + Color.red(mColor));
                    Log.e("ContentFragment", "Color.green(mColor):" + Color.green(mColor));
                    Log.e("ContentFragment", "Color.blue(mColor):" + Color.blue(mColor));
                    if (null != colourationColorBean) {
                        colourationColorBean.setRed(Color.red(mColor));
                        colourationColorBean.setGreen(Color.green(mColor));
                        colourationColorBean.setBlue(Color.blue(mColor));
                    }
                    Log.e("ContentFragment", "scale:" + scale);
                    mHsvColor = setColorBrightness(mColor, scale);
                    Log.e("ContentFragment", "Color.red(mHsvColor):" + Color.red(mHsvColor));
                    Log.e("ContentFragment", "Color.green(mHsvColor):" + Color.green(mHsvColor));
                    Log.e("ContentFragment", "Color.blue(mHsvColor):" + Color.blue(mHsvColor));
                    mShowLightView.setBackgroundColor(mHsvColor);
                    // Sends the undimmed colour with brightness as scale * 100, at most once per
                    // 150 ms.
                    if ((System.currentTimeMillis() - lasttime) > timepit) {
                        mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{1, colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue(), (int) (scale * 100)}, null));
                        lasttime = System.currentTimeMillis();
                    }
                    break;
                case 2://日光色
                    mColor = setColorFromBitmap(e2, x, mSunshineBar, mSunshineIndicator, lightMode);
                    if (null != sunshineColorBean) {
                        sunshineColorBean.setRed(Color.red(mColor));
                        sunshineColorBean.setGreen(Color.green(mColor));
                        sunshineColorBean.setBlue(Color.blue(mColor));
                        // A sunshine colour drag resets scale to the stored sunshine brightness
                        // before dimming.
                        scale = sunshineColorBean.getBright() / 100f;
                    }
                    mHsvColor = setColorBrightness(mColor, scale);
                    mShowLightView.setBackgroundColor(mHsvColor);
                    if ((System.currentTimeMillis() - lasttime) > timepit) {
                        mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{2, sunshineColorBean.getRed(), sunshineColorBean.getGreen(), sunshineColorBean.getBlue(), (int) (scale * 100)}, null));
                        lasttime = System.currentTimeMillis();
                    }
                    break;
                case 4:
                    setSpeedSelectorLayout(e2, x, mSpeedBar, mSpeedIndicator);
                    if (null != colourfulBean) {
                        colourfulBean.setSpeed(mSpeed);
                        if ((System.currentTimeMillis() - lasttime) > timepit) {
                            mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{4, colourfulBean.getBrightness(), colourfulBean.getSpeed(), 0, 0}, null));
                            lasttime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        } else if (gestureFlag == GESTURE_ADJUST_BRIGHT) {
            mBrightnessIndicator.measure(-2, -2);
            mBrightnessBar.measure(-2, -2);
            int top = mBrightnessIndicator.getTop();
            int left = mBrightnessIndicator.getLeft();
            int brightBar_top = mBrightnessBar.getTop();
            int brightBar_bottom = mBrightnessBar.getBottom();
            // A bar that has not been laid out has bottom 0; returning here avoids dividing by it
            // below.
            if (brightBar_bottom == 0) {
                return false;
            }
            // Dragging down moves the indicator down, which lowers brightness; it is clamped
            // between the bar's top and bottom.
            if (y > mLastY) {
                int mDistanceY = y - mLastY;
                int addDistance = (int) (DensityUtil.px2dip(getContext(), mDistanceY) / STEP_COLORS);//每增加一个位移单元所对应的时间
                top += addDistance;
                if ((top + mBrightnessIndicator.getMeasuredHeight()) > brightBar_bottom) {
                    top = brightBar_bottom - mBrightnessIndicator.getMeasuredHeight();
                }
            } else {
                int mDistanceY = mLastY - y;
                int addDistance = (int) (DensityUtil.px2dip(getContext(), mDistanceY) / STEP_COLORS);//每增加一个位移单元所对应的时间
                top -= addDistance;
                if (top < brightBar_top) {
                    top = brightBar_top;
                }
            }
            Log.e("ContentFragment", "barBottom:" + brightBar_bottom);
            // Brightness comes from the indicator's centre relative to the bar's bottom. With bar
            // bottom 600, top 270 and indicator height 60: 1 - (270 + 30) / 600 = 0.5.
            scale = 1- (float) (top + mBrightnessIndicator.getMeasuredHeight() / 2) / (float) brightBar_bottom;
            Log.e("ContentFragment", "scale:" + scale);
            // After any click (onClick sets skipIndicatorMove), the first brightness scroll
            // computes the new scale but leaves the indicator where it is.
            if (skipIndicatorMove) {
                skipIndicatorMove = false;
            } else {
                setLayout(mBrightnessIndicator, left, top);
            }
            switch (lightMode) {
                case 1://吉祥色
                    mHsvColor = setColorBrightness(mColor, scale);
                    mShowLightView.setBackgroundColor(mHsvColor);
                    // As the colour drag does, the lamp gets the undimmed colour and the brightness.
                    colourationColorBean.setBright((int) (scale * 100));
                    if ((System.currentTimeMillis() - lasttime) > timepit) {
                        Log.e("ContentFragment", "scale:" + scale);
                        mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{1, colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue(), (int) (scale * 100)}, null));
                        lasttime = System.currentTimeMillis();
                    }
                    break;
                case 2://日光色
                    mHsvColor = setColorBrightness(mColor, scale);
                    mShowLightView.setBackgroundColor(mHsvColor);
                    if ((System.currentTimeMillis() - lasttime) > timepit) {
                        // Sunshine sends the already dimmed components along with the brightness.
                        mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{2, Color.red(mHsvColor), Color.green(mHsvColor), Color.blue(mHsvColor), (int) (scale * 100)}, null));
                        lasttime = System.currentTimeMillis();
                    }
                    break;
                case 3://呼吸灯
                    mHsvColor = setColorBrightness(mColor, scale);
                    mShowLightView.setBackgroundColor(mHsvColor);
                    if (null != breathBean) {
                        breathBean.setBrightness((int) (scale * 100));
                        if ((System.currentTimeMillis() - lasttime) > timepit) {
                            mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{3, breathBean.getBrightness(), breathBean.getSpeed(), 0, 0}, null));
                            lasttime = System.currentTimeMillis();
                        }
                    }
                    break;
                case 4://七色
                    // Colorful dims the current cycling colour and stores the new brightness in
                    // the bean.
                    mColorfulColor = setColorBrightness(mColorfulColor, scale);
                    mShowLightView.setBackgroundColor(mColorfulColor);
                    if (null != colourfulBean) {
                        colourfulBean.setBrightness((int) (scale * 100));
                        if ((System.currentTimeMillis() - lasttime) > timepit) {
                            Log.e("ContentFragment", "colourfulBean.getBrightness():" + colourfulBean.getBrightness());
                            mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("05", new int[]{4, colourfulBean.getBrightness(), colourfulBean.getSpeed(), 0, 0}, null));
                            lasttime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        }
        // From now on the axis is fixed for this gesture, and the next distance is measured from
        // this event.
        firstScroll = false;
        mLastX = (int) e2.getRawX();
        mLastY = (int) e2.getRawY();
        return false;
    }
    /**
     * Hides the mode, preset and switch rows on every scroll step, then lets firstScrollView set
     * up the axis.
     */
    public void OnScrollView(MotionEvent e1, float distanceX, float distanceY) {
        mColorType.setVisibility(View.GONE);
        mLightModel.setVisibility(View.GONE);
        mLightSwitch.setVisibility(View.GONE);
        firstScrollView(e1, distanceX, distanceY);
    }
    private void firstScrollView(MotionEvent e1, float distanceX, float distanceY) {
        // Only the first scroll after onDown picks the axis. A mostly horizontal start adjusts
        // color or speed; a mostly vertical start adjusts brightness. gestureFlag keeps that
        // choice for the rest of the drag.
        if (firstScroll) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gestureFlag = GESTURE_ADJUST_COLORS;
                // On a horizontal start, mode 1 clears the preset highlight because the drag makes
                // a custom colour. Each mode then shows its own slider panel.
                if (e1.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (lightMode) {
                        case 1://氛围灯
                            clearColor();
                            mColorSelect.setVisibility(View.VISIBLE);
                            break;
                        case 2://日光色
                            mSunshineSelector.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            mSpeedView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // On a vertical start, the brightness panel appears and the view shows the mode's
                // stored colour at its stored brightness, so the drag starts from the saved level.
                // Mode 3 uses the colouration colour with the breathe brightness; mode 4 keeps the
                // current scale.
                gestureFlag = GESTURE_ADJUST_BRIGHT;
                mBrightness.setVisibility(View.VISIBLE);
                mBrightnessSelect.setVisibility(View.VISIBLE);
                mBrightnessBar.setVisibility(View.VISIBLE);
                switch (lightMode) {
                    case 1://吉祥色
                        if (null != colourationColorBean) {
                            mColor = Color.rgb(colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue());
                            scale = colourationColorBean.getBright() / 100f;
                            mHsvColor = setColorBrightness(mColor, scale);
                            Log.e("ContentFragment", "Color.red(mHsvColor):" + Color.red(mHsvColor));
                            Log.e("ContentFragment", "Color.green(mHsvColor):" + Color.green(mHsvColor));
                            Log.e("ContentFragment", "Color.blue(mHsvColor):" + Color.blue(mHsvColor));
                            Log.e("ContentFragment", "scale:" + scale);
                            mShowLightView.setBackgroundColor(mHsvColor);
                        }
                        break;
                    case 2://日光色
                        if (null != sunshineColorBean) {
                            mColor = Color.rgb(sunshineColorBean.getRed(), sunshineColorBean.getGreen(), sunshineColorBean.getBlue());
                            scale = sunshineColorBean.getBright() / 100f;
                            mHsvColor = setColorBrightness(mColor, scale);
                            Log.e("ContentFragment", "Color.red(mHsvColor):" + Color.red(mHsvColor));
                            Log.e("ContentFragment", "Color.green(mHsvColor):" + Color.green(mHsvColor));
                            Log.e("ContentFragment", "Color.blue(mHsvColor):" + Color.blue(mHsvColor));
                            Log.e("ContentFragment", "scale:" + scale);
                            mShowLightView.setBackgroundColor(mHsvColor);
                        }
                        break;
                    case 3://呼吸灯
                        if (null != colourationColorBean) {
                            mColor = Color.rgb(colourationColorBean.getRed(), colourationColorBean.getGreen(), colourationColorBean.getBlue());
                            scale = breathBean.getBrightness() / 100f;
                            mHsvColor = setColorBrightness(mColor, scale);
                            Log.e("ContentFragment", "Color.red(mHsvColor):" + Color.red(mHsvColor));
                            Log.e("ContentFragment", "Color.green(mHsvColor):" + Color.green(mHsvColor));
                            Log.e("ContentFragment", "Color.blue(mHsvColor):" + Color.blue(mHsvColor));
                            Log.e("ContentFragment", "scale:" + scale);
                            mShowLightView.setBackgroundColor(mHsvColor);
                        }
                        break;
                    default:
                        break;
                }
            }
            // On the first step, distances are measured from the down event, not from the previous
            // scroll.
            mLastX = (int) e1.getRawX();
            mLastY = (int) e1.getRawY();
        }
    }
    /**
     * Replaces a colour's HSV value with scale and keeps hue and saturation; pure red at scale 0.5
     * comes back as a red of about half intensity. It overwrites the shared hsv array as a side
     * effect.
     */
    private int setColorBrightness(int color, float scale) {
        Color.colorToHSV(color, hsv);
        hsv[2] = scale;
        int hsvColor = Color.HSVToColor(hsv);
        return hsvColor;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
    /**
     * Places the indicator at margin x, y and samples the bar bitmap's top row at the matching
     * column: x / (bitmap width - indicator width) * bitmap width. For example, a 800 px bitmap, a
     * 40 px indicator and x = 380 give 380 / 760 * 800 = 400. Column 0 is raised to 1, and columns
     * past the edge are held at width - 1.
     */
    public int setLayoutAndGetColor(View view, int x, int y, Bitmap bitmap) {
        int width = view.getMeasuredWidth();
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
        Log.e("ContentFragment", "x:" + x + "   width:" + width + "   bitmap.getWidth():" + bitmap.getWidth());
        Double tempx = (x * 1.0 / (bitmap.getWidth() - width)) * bitmap.getWidth();
        Log.e("ContentFragment", "tempx:" + tempx);
        int intValue = tempx.intValue();
        if (intValue == 0) {
            intValue = 1;
        }
        if (intValue >= bitmap.getWidth()) {
            intValue = bitmap.getWidth() - 1;
        }
        Log.e("ContentFragment", "x:" + intValue);
        mColor = getPixColor(intValue, bitmap);
        return mColor;
    }
    /**
     * Moves a view by giving it new RelativeLayout params that keep its size and set the left and
     * top margins to x and y.
     */
    public void setLayout(View view, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }
    /**
     * Reads one pixel from row 0 of the bitmap. The colour rebuilt from its four channels is the
     * same pixel, and it is also stored in mColor.
     */
    public int getPixColor(int x, Bitmap bitmap) {
        int pixel = bitmap.getPixel(x, 0);
        int alpha = Color.alpha(pixel);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        mColor = Color.argb(alpha, red, green, blue);
        return mColor;
    }
    //开灯动画
    public void showTurnOnAnimation() {
        int height = (mShowLightView.getHeight() - mLightSwitch.getHeight()) / 2 - CommUtils.dip2px(getActivity(), 60);
        Log.e("ContentFragment", "height:" + height);
        AppIsLighting = true;
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator moveUP = ObjectAnimator.ofFloat(mLightSwitch, "translationY", 0f, -height);
        ObjectAnimator reduceX = ObjectAnimator.ofFloat(mLightSwitch, "scaleX", 1f, 0.85f);
        ObjectAnimator reduceY = ObjectAnimator.ofFloat(mLightSwitch, "scaleY", 1f, 0.85f);
        moveUP.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                clearModel();
                mLightModel.setVisibility(View.VISIBLE);
                if (resources != null)
                    mLightText.setText(resources.getString(R.string.off));
                mBackgroundImg.setAlpha(0.65f);
                mBackgroundImg.setVisibility(View.VISIBLE);
                mBluetoothLeService.writeModelDataToDevice(DataUtils.buildPackage("13", null, null));
                //1秒后查询电量
                handler.sendEmptyMessageDelayed(6, 1000);
                //同步时间
                handler.sendEmptyMessageDelayed(7, 2000);

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.play(moveUP).with(reduceX).with(reduceY);
        animSet.setDuration(800);
        animSet.start();
    }
    //初始化少爷数据
    public void initLightStateData() {
        // Parses a "13" reply into new mode beans. If the app shows on, it highlights the reported
        // mode and places its indicators; if not, it stops animations and restores the idle rows.
        // For example, a reply starting [1, 255, 15, 15, 100] selects colouration with that colour
        // at full brightness. It then calls modelSetting to replay whichever mode button is
        // selected.
        if ((lightStateData != null) && (lightStateData.length > 0)) {
            lastState = lightStateData[0];
            //流光溢彩 0 1 2 3 4
            colourationColorBean = new ColorBean(lightStateData[1], lightStateData[2], lightStateData[3], lightStateData[4]);
            //日光色 0 5 6 7 8
            sunshineColorBean = new ColorBean(lightStateData[5], lightStateData[6], lightStateData[7], lightStateData[8]);
            //呼吸灯 0 9 10
            breathBean = new BreathBean(lightStateData[9], lightStateData[10]);
            //彩虹灯 0 11 12
            colourfulBean = new ColourfulBean(lightStateData[11], lightStateData[12]);
            switch (lightStateData[0]) {
                case 1:
                    //流光溢彩 同步颜色并计算百分比
                    if (AppIsLighting) {
                        mColouration.setSelected(true);
                        mSunshine.setSelected(false);
                        mBreathe.setSelected(false);
                        mColorful.setSelected(false);
                        colourationHue = getHueFromColor(colourationColorBean);
                        Log.e("ContentFragment", "colourationHue:" + colourationHue);
                        mBright = colourationColorBean.getBright();
                        scale = mBright / 100f;
                        mColorBar.measure(-2, -2);
                        mBrightnessBar.measure(-2, -2);
                        setLayout(mIndicator, (int) (mColorBar.getMeasuredWidth() * (1 - (colourationHue / 360))), mIndicator.getTop());
                        setLayout(mBrightnessIndicator, mBrightnessIndicator.getLeft(), (int) (mBrightnessBar.getMeasuredHeight() * (1 - scale)) + mBrightnessBar.getTop());
                    } else {
                        showColorfulFlag = false;
                        showBreatheFlag = false;
                        showAfterScrollView();
                        mColorType.setVisibility(View.GONE);
                        mLightModel.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    //日光色 同步颜色并计算百分比
                    if (AppIsLighting) {
                        mSunshine.setSelected(true);
                        mColouration.setSelected(false);
                        mBreathe.setSelected(false);
                        mColorful.setSelected(false);
                        // The call also sets scale and shows the sunshine colour as side effects.
                        float saturation = getSaturationFromColor(sunshineColorBean);
                        mBright = sunshineColorBean.getBright();
                        scale = mBright / 100f;
                        mSunshineBar.measure(-2, -2);
                        mBrightnessBar.measure(-2, -2);
                        // Saturation 0 (white) puts the sunshine indicator at the bar's left edge,
                        // and 1 puts it at the full measured width.
                        setLayout(mSunshineIndicator, (int) (mSunshineBar.getMeasuredWidth() * saturation), mSunshineIndicator.getTop());
                        setLayout(mBrightnessIndicator, mBrightnessIndicator.getLeft(), (int) (mBrightnessBar.getMeasuredHeight() * (1 - scale)) + mBrightnessBar.getTop());
                    } else {
                        showColorfulFlag = false;
                        showBreatheFlag = false;
                        showAfterScrollView();
                    }
                    break;
                case 3:
                    //呼吸灯 计算亮度
                    if (AppIsLighting) {
                        mBreathe.setSelected(true);
                        mColouration.setSelected(false);
                        mSunshine.setSelected(false);
                        mColorful.setSelected(false);
                        mBright = breathBean.getBrightness();
                        scale = mBright / 100f;
                        // Breathe positions only the brightness indicator, using the bar's last
                        // measured height.
                        setLayout(mBrightnessIndicator, mBrightnessIndicator.getLeft(), (int) (mBrightnessBar.getMeasuredHeight() * (1 - scale)) + mBrightnessBar.getTop());
                    } else {
                        showColorfulFlag = false;
                        showBreatheFlag = false;
                        showAfterScrollView();
                    }
                    break;
                case 4:
                    //彩虹灯
                    if (AppIsLighting) {
                        mColorful.setSelected(true);
                        mColouration.setSelected(false);
                        mSunshine.setSelected(false);
                        mBreathe.setSelected(false);
                        mBright = colourfulBean.getBrightness();
                        scale = mBright / 100f;
                        mSpeed = colourfulBean.getSpeed();
                        Log.e("ContentFragment", "scale:" + scale);
                        Log.e("ContentFragment", "mSpeed:" + mSpeed);
                        //亮度定位
                        setLayout(mBrightnessIndicator, mBrightnessIndicator.getLeft(), (int) (mBrightnessBar.getMeasuredHeight() * (1 - scale)) + mBrightnessBar.getTop());
                    } else {
                        showColorfulFlag = false;
                        showBreatheFlag = false;
                        showAfterScrollView();
                    }
                    break;
            }
            modelSetting();
        }
    }
    //获取饱和度
    private float getSaturationFromColor(ColorBean colorBean) {
        scale = colorBean.getBright() / 100f;
        Log.e("ContentFragment", "mBright:" + scale);
        mColor = Color.rgb(colorBean.getRed(), colorBean.getGreen(), colorBean.getBlue());
        mHsvColor = setColorBrightness(mColor, scale);
        Log.d("ContentFragment", "日光R:" + Color.red(mHsvColor));
        Log.d("ContentFragment", "日光G:" + Color.green(mHsvColor));
        Log.d("ContentFragment", "日光B:" + Color.blue(mHsvColor));
        mShowLightView.setBackgroundColor(mHsvColor);
        float saturation = hsv[1];
        Log.e("ContentFragment", "saturation:" + saturation);
        return saturation;
    }
    //获取纯色的色调
    private float getHueFromColor(ColorBean colorBean) {
        scale = colorBean.getBright() / 100f;
        Log.e("ContentFragment", "mBright:" + scale);
        mColor = Color.rgb(colorBean.getRed(), colorBean.getGreen(), colorBean.getBlue());
        mHsvColor = setColorBrightness(mColor, scale);
        mShowLightView.setBackgroundColor(mHsvColor);
        float hue = hsv[0];
        return hue;
    }
    //关灯动画
    public void showTurnOffAnimation() {
        mBackgroundImg.setVisibility(View.GONE);
        AppIsLighting = false;
        showColorfulFlag = false;
        showBreatheFlag = false;
        handler.removeCallbacks(afterScroll);
        handler.removeCallbacks(autoChangeColorfulColorSlowly);
        handler.removeCallbacks(autoChangeBreatheColorSlowly);
        mShowLightView.setBackgroundColor(resources.getColor(R.color.light_background));//重置背景色
        // The height must be worked out the same way as in showTurnOnAnimation so the switch
        // returns exactly to translation 0.
        int height = (mShowLightView.getHeight() - mLightSwitch.getHeight()) / 2 - CommUtils.dip2px(getActivity(), 60);
        Log.e("ContentFragment", "height:" + height);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(mLightSwitch, "translationY", -height, 0);
        ObjectAnimator reduceX = ObjectAnimator.ofFloat(mLightSwitch, "scaleX", 0.85f, 1f);
        ObjectAnimator reduceY = ObjectAnimator.ofFloat(mLightSwitch, "scaleY", 0.85f, 1f);
        moveDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                hideView();
                mShowLightView.setBackgroundColor(resources.getColor(R.color.light_background));//重置背景色
                if (resources != null)
                    mLightText.setText(resources.getString(R.string.on));
                mBackgroundImg.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mBackgroundImg.setVisibility(View.GONE);
                hideView();
                showColorfulFlag = false;
                showBreatheFlag = false;
                handler.removeCallbacks(afterScroll);
                handler.removeCallbacks(autoChangeColorfulColorSlowly);
                handler.removeCallbacks(autoChangeBreatheColorSlowly);
                mShowLightView.setBackgroundColor(resources.getColor(R.color.light_background));//重置背景色
                handler.sendEmptyMessageDelayed(6, 1000);
                //同步时间
                handler.sendEmptyMessageDelayed(7, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.play(moveDown).with(reduceX).with(reduceY);
        animSet.setDuration(800);
        animSet.start();
    }
    /**
     * Hides the mode row and the preset row.
     */
    private void hideView() {
        mLightModel.setVisibility(View.GONE);
        mColorType.setVisibility(View.GONE);
    }
    /**
     * Picks the switch icon in steps of 20 percent; the charging set is used only when isCharging
     * is 1. Below 20, or when isPowerOff is 0, the empty icon is shown. For example, 45 percent
     * while not charging shows the 40 icon, and 100 or more shows the full one.
     */
    private void setElectricityIcon(int electricity, int isCharging, int isPowerOff) {
        if (isCharging == 1) {
            if (electricity < 20 || isPowerOff == 0) {
                mlightImg.setBackgroundResource(R.mipmap.charging0);
            } else if (electricity >= 20 && electricity < 40) {
                mlightImg.setBackgroundResource(R.mipmap.charging20);
            } else if (electricity >= 40 && electricity < 60) {
                mlightImg.setBackgroundResource(R.mipmap.charging40);
            } else if (electricity >= 60 && electricity < 80) {
                mlightImg.setBackgroundResource(R.mipmap.charging60);
            } else if (electricity >= 80 && electricity < 100) {
                mlightImg.setBackgroundResource(R.mipmap.charging80);
            } else if (electricity >= 100) {
                mlightImg.setBackgroundResource(R.mipmap.charging100);
            }
        } else {
            if (electricity < 20 || isPowerOff == 0) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging0);
            } else if (electricity >= 20 && electricity < 40) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging20);
            } else if (electricity >= 40 && electricity < 60) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging40);
            } else if (electricity >= 60 && electricity < 80) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging60);
            } else if (electricity >= 80 && electricity < 100) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging80);
            } else if (electricity >= 100) {
                mlightImg.setBackgroundResource(R.mipmap.no_charging100);
            }
        }

    }
}
