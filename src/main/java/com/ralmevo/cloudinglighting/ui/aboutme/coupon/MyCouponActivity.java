package com.ralmevo.cloudinglighting.ui.aboutme.coupon;

import android.os.Bundle;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * 我的优惠券: opens with its title bar; back closes it.
 */
public class MyCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setMiddleTitle(getString(R.string.me_coupon));
    }
}
