/*
 * Only shows the address layout and sets its title from resources. There is no data loading or
 * other logic.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.address;

import android.os.Bundle;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * 我的地址: opens with its title bar; back closes it.
 */
public class AddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        // The title is a string resource, so it follows the device language.
        topBar.setMiddleTitle(getString(R.string.my_address));
    }
}
