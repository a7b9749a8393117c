/*
 * Shows the user agreement screen from R.layout.activity_user_protocol and sets its top bar's back
 * icon and title; the activity sets no other text itself.
 */
package com.ralmevo.cloudinglighting.ui.login;

import android.os.Bundle;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * 用户协议: shows the agreement's text.
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        TopBar topBar = (TopBar) findViewById(R.id.top_view);
        topBar.setLeftImage(R.mipmap.back);
        topBar.setMiddleTitle(getString(R.string.user_protocol_title));
    }
}
