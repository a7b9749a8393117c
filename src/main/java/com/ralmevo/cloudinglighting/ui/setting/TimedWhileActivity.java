/*
 * Shows a grid of weekday toggle buttons that edits a repeat mask passed in by the caller and
 * hands it back as the activity result. The mask arrives under WHILE_COUNT as an int array. Entry
 * 0 is the once-only flag and entries 1 to 7 are Monday to Sunday. The grid adapter receives this
 * same array object, so the flags the click handler writes here are what the adapter reads when it
 * redraws cells. The right top-bar action returns the mask with RESULT_OK, and the left one closes
 * without a result.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.ui.setting.adapter.HomeSafeWeekAdapter;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.util.Arrays;

/**
 * 重复设置
 */
public class TimedWhileActivity extends BaseActivity{
    /**
     * The same key is read for the incoming mask and written for the returned one.
     */
    public static final String WHILE_COUNT = "whilecount";
    private TopBar mTopBar;//标题栏
    @Bind(R.id.week_grid_view)
    GridView mWeekGridView;
    private String[] weekDays = null;
    //默认全部为关闭状态
    private int[] weekState = new int[]{0,0,0,0,0,0,0,0};
    private HomeSafeWeekAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_while);
        ButterKnife.bind(this);

        // Label order must match the mask indices, with once-only first.
        weekDays = new String[]{getString(R.string.once_only),
                getString(R.string.monday),
                getString(R.string.tuesday),
                getString(R.string.wednesday),
                getString(R.string.thursday),
                getString(R.string.friday),
                getString(R.string.saturday),
                getString(R.string.sunday)};
        // Replaces the default mask with the caller's array, so the caller must send at least
        // eight entries. This must run before initView, which hands the array to the adapter.
        weekState = getIntent().getIntArrayExtra(WHILE_COUNT);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                // No setResult here, so the caller sees RESULT_CANCELED and keeps its old mask.
                finish();
            }
        });
        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < weekState.length; i++) {
                    buffer.append(String.valueOf(weekState[i]));
                }
                String week = buffer.toString();
                ReadyGo(week);
            }
        });
    }

    private void ReadyGo(String week) {
        Intent intent = getIntent();
        // Writes the possibly edited array back into the launching intent, which is reused as the
        // result data.
        intent.putExtra(WHILE_COUNT, weekState);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);
        adapter = new HomeSafeWeekAdapter(getApplicationContext(),
                Arrays.asList(weekDays), weekState);
        mWeekGridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeSafeWeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (weekState[index + 1] == 0) {// 第0项“仅一次”不在列表中显示，故下标加1
                    // Tapping the third cell (Wednesday) flips weekState[3]. The button is
                    // restyled directly instead of refreshing the adapter, and the shared array
                    // keeps later redraws consistent.
                    view.setBackgroundResource(R.mipmap.safe_week_on);
                    ((Button) view).setTextColor(Color.WHITE);
                    weekState[index + 1] = 1;
                } else {
                    view.setBackgroundResource(R.mipmap.safe_week_off);
                    ((Button) view).setTextColor(getApplicationContext()
                            .getResources().getColor(R.color.text_color_a3a3a6));
                    weekState[index + 1] = 0;
                }
            }
        });
    }
    private void initData() {
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setMiddleTitle(getString(R.string.repeat_setting));
        mTopBar.setRightText(getString(R.string.complete));
    }

}
