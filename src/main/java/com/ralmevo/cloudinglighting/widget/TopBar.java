/*
 * Builds a title bar with a left back image and text, a middle title, a filter count, a toast line
 * and a right area that holds an image or text. The constructors inflate the layout and then
 * attach click handlers. Either left view calls the registered left listener or, when none is set,
 * finishes the hosting activity, and the right area calls the registered right listener. The
 * setters change the texts, colors and visibility of those child views.
 */
package com.ralmevo.cloudinglighting.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

public class TopBar extends RelativeLayout {

    /**
     * Public so callers can reach the left image directly; the other children are reached through
     * getters.
     */
    public ImageView imgLeft;
    private TextView tvTitle, tvFilterNum, tvRight, tvToast,tvLeft;
    private ImageView imgRight;
    private RelativeLayout layoutRight, layoutBg;
    private View line;
    private Context context;

    public void setTvTitleColoc(int coloc) {
        tvTitle.setTextColor(coloc);
    }

    public ImageView getImgRight() {
        return imgRight;
    }

    /**
     * Replaces only the field reference, not the view in the layout, so later calls such as
     * setRightImage act on the view passed in.
     */
    public void setImgRight(ImageView imgRight) {
        this.imgRight = imgRight;
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    public TopBar(Context context) {
        super(context);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this);
        tvTitle = (TextView) findViewById(R.id.vtb_tv_title);
        tvFilterNum = (TextView) findViewById(R.id.vtb_tv_num);
        tvRight = (TextView) findViewById(R.id.vtb_tv_right);
        tvToast = (TextView) findViewById(R.id.vtb_toast);
        imgLeft = (ImageView) findViewById(R.id.vtb_img_left);
        imgRight = (ImageView) findViewById(R.id.vtb_img_right);
        layoutRight = (RelativeLayout) findViewById(R.id.vtb_layout_right);
        layoutBg = (RelativeLayout) findViewById(R.id.vtb_layout_bg);
        line = findViewById(R.id.vtb_line);
        tvLeft = (TextView) findViewById(R.id.vtb_tv_left);

    }

    private void initEvent() {
        // With no left listener set, the context is cast to Activity and finished, so the bar must
        // sit in an Activity for this default to work.
        imgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //imgLeft点击事件，提供接口回调
                if (leftListener != null) {
                    leftListener.onClickLeft();
                } else {
                    ((Activity) TopBar.this.context).finish();
                }
            }
        });

        layoutRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //layoutRight点击事件，提供接口回调
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        // The left text behaves exactly like the left image: it calls the left listener if one is
        // set and otherwise finishes the activity.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if (leftListener!=null){
                   leftListener.onClickLeft();
               }else  ((Activity) TopBar.this.context).finish();
            }
        });

    }


    public void setTopBarBackGroundColor(int color) {
        layoutBg.setBackgroundColor(color);
    }    public void setRightListener(OnClickListener onClickListener) {
        // Replaces the handler set in initEvent, so a TopBarRightClickListener registered before
        // or after this call is no longer invoked.
        layoutRight.setOnClickListener(onClickListener);
    }
    public void setLineVisible(boolean show){
        line.setVisibility(show?VISIBLE:GONE);
    }
    public TextView getTvFilterNum() {
        return tvFilterNum;
    }

    public void setFilterNum(String num) {
        tvFilterNum.setText(num);
    }

    public void setTvFilterNum(TextView tvFilterNum) {
        this.tvFilterNum = tvFilterNum;
    }

    public void setTvFilterNumGone(boolean gone) {
        tvFilterNum.setVisibility(gone?GONE:VISIBLE);
    }

    public TextView getTvRight() {
        return tvRight;
    }    public void setTvRightTextColor(int ciolor) {
         tvRight.setTextColor(ciolor);
    }

    public void setTvRight(TextView tvRight) {
        this.tvRight = tvRight;
    }

    public void setLeft(boolean b) {
    }

    public void setLeftImage(int imgResId) {
        imgLeft.setImageResource(imgResId);
    }    public void setleftText(String title){
        tvLeft.setText(title);
    }
    public TextView getTvLeft(){
        return  tvLeft;
    }

    public void setLeftImageGone() {
        imgLeft.setVisibility(GONE);
    }

    public void setLeftImageVisiable() {
        imgLeft.setVisibility(VISIBLE);
    }

    public void setMiddleTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The flag only chooses visibility; when it is false the text is left unchanged but hidden.
     */
    public void setTvToast(String title, boolean isConnection) {
        if (isConnection) {
            tvToast.setVisibility(VISIBLE);
            tvToast.setText(title);
        } else tvToast.setVisibility(GONE);
    }

    /**
     * Image and text share the right area: setting an image hides the text and setting text hides
     * the image, and neither call shows the other view again.
     */
    public void setRightImage(int imgResId) {
        imgRight.setImageResource(imgResId);
        tvRight.setVisibility(GONE);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        imgRight.setVisibility(GONE);
    }

    /**
     * Hides the whole right area, with its image, text and click target together.
     */
    public void setRightGone() {
        layoutRight.setVisibility(GONE);
    }

    public void setRightVisible() {
        layoutRight.setVisibility(VISIBLE);
    }


    /*——————————————————————————————————————————————自定义点击事件监听————————————————————————————————————————————————————————————————*/
    TopBarLeftClickListener leftListener;

    /**
     * Null restores the default of finishing the activity on a left click.
     */
    public void setTopBarLeftClickListener(TopBarLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public interface TopBarLeftClickListener {
        public void onClickLeft();
    }

    TopBarRightClickListener listener;

    /**
     * Read at click time, so it can be set or changed at any point after construction.
     */
    public void setTopBarRightClickListener(TopBarRightClickListener lis) {
        this.listener = lis;
    }

    public interface TopBarRightClickListener {
        public void onClickRight();
    }
}
