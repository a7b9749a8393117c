/*
 * Lets the user pick one of four effects for the timed switch and returns the choice to the
 * caller. onCreate wires the views, fills the effect labels, then preselects the row whose label
 * arrives in the RESULT_CODE extra. Row taps and that preselection follow one rule: show only the
 * chosen row's check image, store its label in mEffect and store its 1-based position in
 * mode_data. The top bar's right action returns both through ReadyGo, while the left action closes
 * with no result set.
 */
package com.ralmevo.cloudinglighting.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseActivity;
import com.ralmevo.cloudinglighting.widget.TopBar;

public class TimedResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Effect labels in a fixed order, where position i is mode i+1; TimedSwitchActivity builds the
     * same list in the same order to map a mode back to its label.
     */
    private String effects[] = null;
    private String mEffect;
    private TopBar mTopBar;
    /**
     * Holds 1 to 4 once a row is chosen, and 0 before that.
     */
    private int mode_data;
    /**
     * Extra keys shared with the caller: RESULT_CODE carries the label both ways, and
     * MODE_DATA_TAG carries the mode back.
     */
    public static final String RESULT_CODE = "result_code";
    public static final String MODE_DATA_TAG = "mode_data_tag";
    @Bind(R.id.timed_one)
    RelativeLayout mTimedOne;
    @Bind(R.id.timed_two)
    RelativeLayout mTimedTwo;
    @Bind(R.id.timed_three)
    RelativeLayout mTimedThree;
    @Bind(R.id.timed_four)
    RelativeLayout mTimedFour;
    @Bind(R.id.imageView1)
    ImageView mImageView1;
    @Bind(R.id.imageView2)
    ImageView mImageView2;
    @Bind(R.id.imageView3)
    ImageView mImageView3;
    @Bind(R.id.imageView4)
    ImageView mImageView4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_result);
        ButterKnife.bind(this);
        // Order matters: initView finds mTopBar, which initData and initListener use, and initData
        // fills effects, which initResult reads.
        initView();
        initData();
        initListener();
        initResult();
    }

    /**
     * 判断接收取数据，并设置选中效果
     */
    private void initResult() {
        // A missing extra, or a label that matches none of the four, leaves nothing chosen, so the
        // right action does nothing until a row is tapped. For example, receiving effects[2]'s
        // label selects the third row and sets mode_data to 3.
        String resultcode = getIntent().getStringExtra(RESULT_CODE);
        if (resultcode != null) {
            for (int i = 0; i < effects.length; i++) {
                if (resultcode.equals(effects[i])) {
                    switch (i) {
                        case 0:
                            mImageView1.setVisibility(View.VISIBLE);
                            mEffect = effects[0];
                            mImageView2.setVisibility(View.GONE);
                            mImageView3.setVisibility(View.GONE);
                            mImageView4.setVisibility(View.GONE);
                            mode_data = 1;
                            break;
                        case 1:
                            mImageView1.setVisibility(View.GONE);
                            mImageView2.setVisibility(View.VISIBLE);
                            mImageView3.setVisibility(View.GONE);
                            mImageView4.setVisibility(View.GONE);
                            mode_data = 2;
                            mEffect = effects[1];
                            break;
                        case 2:
                            mImageView1.setVisibility(View.GONE);
                            mImageView2.setVisibility(View.GONE);
                            mImageView3.setVisibility(View.VISIBLE);
                            mImageView4.setVisibility(View.GONE);
                            mode_data = 3;
                            mEffect = effects[2];
                            break;
                        case 3:
                            mImageView1.setVisibility(View.GONE);
                            mImageView2.setVisibility(View.GONE);
                            mImageView3.setVisibility(View.GONE);
                            mImageView4.setVisibility(View.VISIBLE);
                            mode_data = 4;
                            mEffect = effects[3];
                            break;
                    }
                }
            }
        }
    }

    private void initListener() {
        mTimedOne.setOnClickListener(this);
        mTimedTwo.setOnClickListener(this);
        mTimedThree.setOnClickListener(this);
        mTimedFour.setOnClickListener(this);
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                // Closing without setResult hands the caller RESULT_CANCELED, which
                // TimedSwitchActivity ignores.
                finish();
            }
        });
        mTopBar.setTopBarRightClickListener(new TopBar.TopBarRightClickListener() {
            @Override
            public void onClickRight() {
                // With nothing selected mEffect is null, so the tap does nothing and the screen
                // stays open.
                if (mEffect != null) {
                    // mEffect is only ever set to one of the four labels, so every non-null value
                    // reaches ReadyGo.
                    if (mEffect.equals(effects[0])) {
                        ReadyGo(mEffect);
                    } else if (mEffect.equals(effects[1])) {
                        ReadyGo(mEffect);
                    } else if (mEffect.equals(effects[2])) {
                        ReadyGo(mEffect);
                    } else if (mEffect.equals(effects[3])) {
                        ReadyGo(mEffect);
                    }
                }

            }
        });
    }

    /**
     * 传递数据进行回显，返回Result
     *
     * @param string 选中的效果名称
     */
    private void ReadyGo(String string) {
        // Reuses the intent that started this screen, so the reply also carries the extras that
        // were sent in; RESULT_CODE is overwritten with the chosen label.
        Intent intent = getIntent();
        intent.putExtra(RESULT_CODE, string);
        intent.putExtra(MODE_DATA_TAG, mode_data);
        // setResult must come before finish, or the caller's onActivityResult will not receive
        // RESULT_OK and these extras.
        setResult(RESULT_OK, intent);
        finish();

    }

    private void initView() {
        // ButterKnife binds the other views in onCreate, so only the top bar is looked up here.
        mTopBar = (TopBar) findViewById(R.id.setting_top_bar);

    }

    private void initData() {
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setMiddleTitle(getString(R.string.effect_setting));
        mTopBar.setRightText(getString(R.string.complete));
        // Built from string resources, so the labels follow the device language. initResult
        // matches the incoming text against these, so a caller must send one of these exact
        // strings.
        effects = new String[]{getString(R.string.color), getString(R.string.sunlight), getString(R.string.breathe), getString(R.string.stardrone)};

    }

    @Override
    public void onClick(View v) {
        // Ids other than the four rows fall through and change nothing. For example, tapping
        // timed_three shows only mImageView3, sets mEffect to effects[2] and sets mode_data to 3.
        switch (v.getId()) {

            case R.id.timed_one:
                mImageView1.setVisibility(View.VISIBLE);
                mEffect = effects[0];
                mImageView2.setVisibility(View.GONE);
                mImageView3.setVisibility(View.GONE);
                mImageView4.setVisibility(View.GONE);
                mode_data = 1;
                break;
            case R.id.timed_two:
                mImageView1.setVisibility(View.GONE);
                mImageView2.setVisibility(View.VISIBLE);
                mImageView3.setVisibility(View.GONE);
                mImageView4.setVisibility(View.GONE);
                mode_data = 2;
                mEffect = effects[1];
                break;
            case R.id.timed_three:
                mImageView1.setVisibility(View.GONE);
                mImageView2.setVisibility(View.GONE);
                mImageView3.setVisibility(View.VISIBLE);
                mImageView4.setVisibility(View.GONE);
                mode_data = 3;
                mEffect = effects[2];
                break;
            case R.id.timed_four:
                mImageView1.setVisibility(View.GONE);
                mImageView2.setVisibility(View.GONE);
                mImageView3.setVisibility(View.GONE);
                mImageView4.setVisibility(View.VISIBLE);
                mode_data = 4;
                mEffect = effects[3];
                break;
        }
    }

}
