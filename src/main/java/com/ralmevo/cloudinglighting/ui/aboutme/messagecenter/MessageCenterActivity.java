/*
 * Only shows the message centre layout and sets its title from resources. There is no data loading
 * or other logic.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.messagecenter;

import android.os.Bundle;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

/**
 * 消息中心: opens with its title bar; back closes it.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        // The title is a string resource, so it follows the device language.
        topBar.setMiddleTitle(getString(R.string.me_message_center));
    }
}
