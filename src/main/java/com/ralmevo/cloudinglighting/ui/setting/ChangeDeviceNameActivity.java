/*
 * Lets the user edit a name passed in through the RENAME_TAG extra, under a title taken from the
 * TOP_TITLE_TAG extra. The top bar's left text closes the screen without a result. The right text
 * trims and checks the entered name and, if it passes, returns it under the same RENAME_TAG key
 * with RESULT_OK. Which length limit applies depends on which string resource the title equals:
 * five characters for the named title, seven for the rename-device title, and no limit for any
 * other title.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.utils.StringUtil;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class ChangeDeviceNameActivity extends BaseActivity {


    /**
     * Serves as the key for both the incoming starting name and the outgoing edited name, so
     * callers read the result with this same key.
     */
    public static final String RENAME_TAG = "rename_tag";
    public static final String TOP_TITLE_TAG = "top_title_tag";

    private TopBar topbar;
    private EditText edit_rename;
    private String name;
    private String top_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_name);
        name = getIntent().getStringExtra(RENAME_TAG);
        top_title = getIntent().getStringExtra(TOP_TITLE_TAG);
        initView();
        initEvent();
    }

    private void initView() {

        edit_rename = (EditText) findViewById(R.id.edit_rename);
        edit_rename.setText(name);
        // Places the cursor after the existing text; a missing extra leaves name null, so position
        // 0 is used instead of calling length on null.
        int selection = name != null ? name.length() : 0;
        edit_rename.setSelection(selection);
        topbar = (TopBar) findViewById(R.id.top_bar);
        topbar.setLeftImageGone();
        topbar.setleftText(getString(R.string.pickerview_cancel));
        topbar.setRightText(getString(R.string.pickerview_submit));
        topbar.setMiddleTitle(top_title);
    }

    private void initEvent() {

        topbar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {

                finish();
            }
        });
        topbar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {

                // Overwrites the field with the trimmed input, so surrounding spaces neither count
                // toward the length limits nor reach the caller.
                name = edit_rename.getText().toString().trim();
                // Checks run in order and the first failure shows its toast and keeps the screen
                // open; for example, "Desk Lamp" (9 chars) under the rename-device title passes
                // the empty check but fails the seven-character rule.
                if (!StringUtil.checkStringIsValid(name)) {
                    Toast.makeText(ChangeDeviceNameActivity.this, getString(R.string.noname_null), Toast.LENGTH_SHORT).show();
                } else if (top_title.equals(getString(R.string.named)) && name.length() > 5) {
                    Toast.makeText(ChangeDeviceNameActivity.this, getString(R.string.name_five), Toast.LENGTH_SHORT).show();
                } else if (top_title.equals(getString(R.string.rename_device_title)) && name
                        .length() > 7) {
                    Toast.makeText(ChangeDeviceNameActivity.this, getString(R.string.name_seven), Toast.LENGTH_SHORT).show();
                } else {

                    // The result intent carries only the new name, and the activity finishes right
                    // after, handing it to the caller's result callback.
                    Intent intent = new Intent();
                    intent.putExtra(RENAME_TAG, name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
