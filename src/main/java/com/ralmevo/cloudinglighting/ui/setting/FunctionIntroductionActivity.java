/*
 * Shows a static function-introduction page whose top bar carries a fixed label and a back icon.
 * Fields are filled by the matching ButterKnife binder, so they are usable only after bind has run
 * in onCreate.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class FunctionIntroductionActivity extends BaseActivity {

    @Bind(R.id.setting_top_bar)
    TopBar settingTopBar;
    @Bind(R.id.function_text)
    TextView functionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
        // Must follow setContentView, because the binder looks up views in the layout that has
        // just been inflated; initView depends on the fields this fills.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        settingTopBar.setleftText("功能介绍");
        settingTopBar.setLeftImage(R.mipmap.back);
    }

    /**
     * Gives other screens a one-call way to open this page; the intent carries no extras because
     * the page needs no input.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FunctionIntroductionActivity.class);
        context.startActivity(intent);
    }
}
