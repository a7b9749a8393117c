/*
 * Hosts three tab fragments in a swipeable pager with a custom bottom bar, and keeps an integer
 * "page" in the "clouding" preferences in step with the selected tab. onCreate inflates the
 * layout, binds the views, registers a connectivity receiver and then builds the pager in
 * initView. Tab clicks and an "index" extra in onNewIntent move the pager, and its listener
 * records the page and restyles the bar. onDestroy undoes the binding and the registration. The
 * back key needs two presses within two seconds to end the app.
 */
package com.ralmevo.cloudinglighting.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.AboutMeFragment;
import com.ralmevo.cloudinglighting.ui.bluetooth.fragment.MainFragment;
import com.ralmevo.cloudinglighting.ui.customview.MyViewPager;
import com.ralmevo.cloudinglighting.ui.main.adapter.HomePageAdapter;
import com.ralmevo.cloudinglighting.ui.valuableSelect.fragment.ValuableSelectFragment;
import com.ralmevo.cloudinglighting.utils.NetworkUtil;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;
import com.ralmevo.cloudinglighting.utils.UIUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的主页面
 */
public class MainActivity extends BaseActivity {

    /**
     * Application context, used only for the isFirst write.
     */
    private Context context;
    private HomePageAdapter homePageAdapter;
    private FragmentManager fragmentManager;
    /**
     * The order fixes pager positions 0–2, which the tab ids, the "page" values and setBottomBg
     * all assume.
     */
    public List<Fragment> fragmentList = new ArrayList<>();

    @Bind(R.id.mainhome_viewpager)
    MyViewPager mViewPager;
    @Bind(R.id.bottom_homepage_iv)
    ImageView ivBluetooth;
    @Bind(R.id.bottom_homepage_txt)
    TextView tvBluetooth;
    @Bind(R.id.bottom_homepage_main)
    RelativeLayout bottomHomepageMain;
    @Bind(R.id.bottom_mall_iv)
    ImageView ivValuable;
    @Bind(R.id.bottom_mall_txt)
    TextView tvValuable;
    @Bind(R.id.bottom_rl_mall)
    RelativeLayout bottomRlMall;
    @Bind(R.id.bottom_me_iv)
    ImageView ivPersonage;
    @Bind(R.id.bottom_me_txt)
    TextView tvPersonage;
    @Bind(R.id.bottom_me_rl)
    RelativeLayout bottomMeRl;
    /**
     * colorGrey marks idle tabs and colorBlack the selected one; each icon field below has a
     * matching "On" variant for the selected state.
     */
    private int colorGrey;
    private int colorBlack;
    private int iconBluetooth;
    private int iconBluetoothOn;
    private int iconValuable;
    private int iconValuableOn;
    private int iconPersonage;
    private int iconPersonageOn;
    private Resources resources;
    private NetChangeReceiver mNetChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before initView, which reads it.
        context = MyApp.getAppContext();
        // Must come before initView, which dereferences mViewPager and the tab views.
        ButterKnife.bind(this);
        mNetChangeReceiver = new NetChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        // A dynamically registered receiver for connectivity changes; it must be unregistered in
        // onDestroy.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetChangeReceiver, filter);
        initView();
    }

    private void initView() {
        fragmentList.add(new MainFragment());
        fragmentList.add(new ValuableSelectFragment());
        fragmentList.add(new AboutMeFragment());

        // Runs on every creation, so isFirst is 1 from the first launch onward.
        SharePreferenceUtil.putSpIntValue(context, "clouding", "isFirst", 1);
        //将用来判断当前页面的值设为 0 表示是从首页进入的 app
        SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 0);


        // Colours are resolved once so that setBottomBg does no resource lookups.
        resources = getResources();
        colorGrey = resources.getColor(R.color.select_img);
        colorBlack = resources.getColor(R.color.select_boottom_img);
        iconBluetooth = R.mipmap.bluetooth_img;
        iconBluetoothOn = R.mipmap.bluetooth_select_img;
        iconValuable = R.mipmap.valuable_img;
        iconValuableOn = R.mipmap.valuable_select_img;
        iconPersonage = R.mipmap.personage_img;
        iconPersonageOn = R.mipmap.personage_select_img;

        fragmentManager = getSupportFragmentManager();
        homePageAdapter = new HomePageAdapter(fragmentManager, mViewPager, fragmentList);
        mViewPager.setAdapter(homePageAdapter);

        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs never
        // recreates one.
        mViewPager.setOffscreenPageLimit(2);


        ViewPagerListener viewPagerListener = new ViewPagerListener();
        // Registered after setAdapter, so showing the initial page 0 produces no callback and
        // setBottomBg is not run for it here.
        mViewPager.setOnPageChangeListener(viewPagerListener);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below see the new extras.
        this.setIntent(intent);
        // The default -1 means "no request". For example, an extra of 2 jumps to the third tab,
        // and a missing extra leaves the current page alone.
        int index = getIntent().getIntExtra("index", -1);
        if (index > -1) {
            mViewPager.setCurrentItem(index);
        }
    }

    @OnClick({R.id.bottom_homepage_main, R.id.bottom_rl_mall, R.id.bottom_me_rl})
    public void onClick(View view) {

        // The "page" value is written before the pager moves. onPageSelected writes the same value
        // again when the selection actually changes.
        switch (view.getId()) {
            case R.id.bottom_homepage_main:
                SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 0);//将用来判断当前页面的值设为 0 表示当前页面是从首页进入的 app
                mViewPager.setCurrentItem(0);
                break;
            case R.id.bottom_rl_mall:
                SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 1);//将用来判断当前页面的值设为 1 表示当前页面是从 'main' page 1有价选品 进入 app
                mViewPager.setCurrentItem(1);
                break;
            case R.id.bottom_me_rl:
                SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 2);//将用来判断当前页面的值设为 2 表示当前页面是从 'main' page 2关于我们 进入 app
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Reacts to swipes and to setCurrentItem calls alike, so the preference and the bar stay in
     * step however the page changes.
     */
    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        /**
         * 记录当前页面并切换底部样式
         * @param position
         */
        @Override
        public void onPageSelected(int position) {


            // Positions outside 0–2 match no case and change nothing.
            switch (position) {
                case 0:
                    SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 0);//将用来判断当前页面的值设为 0 表示当前页面是从首页进入的 app

                    setBottomBg(0);


                    break;
                case 1:

                    SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 1);//将用来判断当前页面的值设为 1 表示当前页面是从 'main' page 1有价选品 进入 app

                    setBottomBg(1);

                    break;
                case 2:

                    SharePreferenceUtil.putSpIntValue(MainActivity.this, "clouding", "page", 2);//将用来判断当前页面的值设为 2 表示当前页面是从 'main' page 2关于我们 进入 app

                    setBottomBg(2);
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    // 页面切换 切换底部样式
    private void setBottomBg(int position) {
        // Every tab is reset to idle first, so only one stays highlighted. For position 1, all
        // three turn grey with plain icons, then Valuable turns black with its selected icon.
        tvBluetooth.setTextColor(colorGrey);
        tvValuable.setTextColor(colorGrey);
        tvPersonage.setTextColor(colorGrey);

        ivBluetooth.setImageResource(iconBluetooth);
        ivValuable.setImageResource(iconValuable);
        ivPersonage.setImageResource(iconPersonage);

        switch (position) {
            case 0:
                tvBluetooth.setTextColor(colorBlack);
                ivBluetooth.setImageResource(iconBluetoothOn);

                break;
            case 1:
                tvValuable.setTextColor(colorBlack);
                ivValuable.setImageResource(iconValuableOn);


                break;
            case 2:
                tvPersonage.setTextColor(colorBlack);
                ivPersonage.setImageResource(iconPersonageOn);

                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the bound view fields are null.
        ButterKnife.unbind(this);
        // Pairs with registerReceiver in onCreate; leaving the receiver registered would keep this
        // activity referenced after destruction.
        unregisterReceiver(mNetChangeReceiver);
    }

    /**
     * 退出程序的时间戳、	双击关闭
     */
    private long exitTime = 0;

    /**
     * 按下返回键时，两次按下则退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super, so the default finish does not run; exit decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void exit() {
        // The first press finds exitTime at 0, so the difference is far above 2000: it shows the
        // toast and records the time. A second press 1500 ms later finishes; one at 2500 ms shows
        // the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // 给出提示
            Toast.makeText(UIUtils.getContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            this.finish();
            // Ends the whole process, not only this activity.
            System.exit(0);
        }
    }

    /**
     * An inner class, so each instance also holds its enclosing MainActivity.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        SoftReference<MainActivity> activitySoftReference;

        public NetChangeReceiver(MainActivity mainActivity) {
            activitySoftReference = new SoftReference<MainActivity>(mainActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null active network is treated as disconnected.
            if (info != null) {
                Log.d("网络连接状态", "NetChangeReceiver: 网络连接:" + Thread.currentThread().getName());
                final MainActivity mainActivity = activitySoftReference.get();
                // onReceive runs on the main thread, so the ping runs on a new thread and its
                // result is only logged.
                new Thread() {
                    @Override
                    public void run() {
                        boolean ping_state = NetworkUtil.ping();
                        Log.d("网络连接状态", "ping state :" + ping_state);
                    }
                }.start();

            } else {
                Log.d("网络连接状态", "NetChangeReceiver: 网络断开:" + Thread.currentThread().getName());
            }
        }
    }
}
