/*
 * Provides a reusable title bar that inflates its own layout holding a back icon, a round avatar,
 * a title text, an editable title, a right text and two right icons. The constructor that takes an
 * AttributeSet wires all the children and hides the right text, the second right icon and the edit
 * box. It also installs a default back action that finishes the Activity passed to setActivity.
 * The setters then swap which left and right elements are visible, move the title by replacing its
 * RelativeLayout parameters and attach click listeners. Several setters call each other; for
 * example, setRightText hides the right icon first.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;

/**
 * 作用：自定义标题栏 <br>
 */

@SuppressLint("NewApi")
public class MyTopView extends LinearLayout {
    private RelativeLayout title_re;
    private ImageView back_iv, right_iv, right_by_iv;
    private TextView title_tv, right_tv;
    private EditText title_et;
    private CircleImageView head_img;
    private Activity mActivity;

    /**
     * Inflates nothing and leaves every child field null, so the setters below need a bar built
     * through the AttributeSet constructor.
     */
    public MyTopView(Context context) {
        super(context);
    }


    public MyTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
        title_re = (RelativeLayout) findViewById(R.id.title_re);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        right_by_iv = (ImageView) findViewById(R.id.right_by_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        title_et = (EditText) findViewById(R.id.title_et);
        head_img = (CircleImageView) findViewById(R.id.head_img);

        right_tv.setVisibility(GONE);
        right_by_iv.setVisibility(GONE);
        title_et.setVisibility(GONE);
        // onClickListener comes from a field initializer, which runs before this constructor body,
        // so it is already set here although it is declared at the end.
        setLeftOnClickListener(onClickListener);
    }

    /**
     * Needed by the default back action; until this is called, a back tap does nothing.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 设置标题内容
     *
     * @param text
     */
    public void setTitle(String text) {
        title_tv.setText(text);
    }

    /**
     * 将左边返回键显示成头像
     *
     * @return
     */
    public CircleImageView getHeadImageView() {
        // Switches the left side to the avatar with no picture, which hides the back icon and
        // moves the title to the right of the avatar.
        setHeadImg(null);
        return head_img;
    }

    /**
     * 设置标题居中显示
     *
     * @param title 标题
     */
    public void setCenterTitle(String title) {
        // Replaces the title's parameters entirely, which drops any rule set earlier by
        // setTitleToLeft or setHeadImg.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title_tv.setLayoutParams(layoutParams);
        title_tv.setVisibility(VISIBLE);
        title_tv.setText(title);
    }

    public void setTitleToLeft() {
        setLeftVisibility(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // A 10 dp left margin, converted to pixels by dp2px.
        layoutParams.setMargins(dp2px(10), 0, 0, 0);
        title_tv.setLayoutParams(layoutParams);
    }

    /**
     * 设置背景样式
     *
     * @pram bgd 渐变背景
     */
    public void setBackgGround(int bgd) {
        Drawable drawable = getResources().getDrawable(bgd);
        title_re.setBackground(drawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner title layout, not this LinearLayout itself.
        title_re.setBackgroundColor(color);
    }

    /**
     * 设置背景样式和透明度
     *
     * @pram bgd 渐变背景
     * @pram alpha 透明度值(0-255)
     */
    public void setBackgGroundAlpha(int bgd, int alpha) {
        Drawable drawable = getResources().getDrawable(bgd);
        drawable.setAlpha(alpha);
        title_re.setBackground(drawable);
    }

    /**
     * 设置右边文字
     *
     * @pram str
     */
    public void setRightText(String str) {
        // Hides both the right icon and the right text, then shows the text alone, so after this
        // call the text and icon never show together.
        setRightVisibility(false);
        right_tv.setText(str);
        right_tv.setVisibility(VISIBLE);
    }

    /**
     * 设置左边图片是否显示
     *
     * @pram flag 是否显示
     */
    public void setLeftVisibility(boolean flag) {
        // Both branches hide the avatar; only setHeadImg shows it.
        if (flag) {
            back_iv.setVisibility(VISIBLE);
            head_img.setVisibility(GONE);
        } else {
            back_iv.setVisibility(GONE);
            head_img.setVisibility(GONE);
        }
    }

    /**
     * 设置右边图片是否显示，右边文字隐藏
     *
     * @pram flag
     */
    public void setRightVisibility(boolean flag) {
        if (flag) {
            // The right text is hidden in either case; setRightText is the only method that shows
            // it.
            right_tv.setVisibility(GONE);
            right_iv.setVisibility(VISIBLE);
        } else {
            right_tv.setVisibility(GONE);
            right_iv.setVisibility(GONE);
        }

    }

    /**
     * 设置最后面按钮是否显示
     *
     * @pram flag
     */
    public void setRightByVisibility(boolean flag) {
        if (flag) {
            right_by_iv.setVisibility(VISIBLE);
        } else {
            right_by_iv.setVisibility(GONE);
        }

    }

    /**
     * 将左边显示成头像
     *
     * @pram drawable 头像图片
     */
    public void setHeadImg(Drawable drawable) {
        setLeftVisibility(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centers the title and places it to the right of the avatar.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.head_img);
        title_tv.setLayoutParams(layoutParams);
        head_img.setVisibility(VISIBLE);
        // A null drawable, as passed by getHeadImageView, shows the avatar view without a picture.
        head_img.setImageDrawable(drawable);
    }

    /**
     * 控制标题是否可以编辑
     *
     * @pram flag
     */
    public void setTitleEditable(boolean flag) {
        if (flag) {
            // In edit mode the edit box replaces the title, and the back icon gets 20 dp left and
            // 10 dp right margins and the search image. The right icon shows the more image with
            // no right padding.
            title_tv.setVisibility(GONE);
            title_et.setVisibility(VISIBLE);
            setRightVisibility(flag);
            setLeftVisibility(flag);
            setViewLayoutParams(back_iv, 20, 0, 10, 0);
            setRightViewPadding(0);
            setLeftBackground(getResources().getDrawable(R.drawable.serach_btn));
            setRightBackground(getResources().getDrawable(R.drawable.more));

        } else {
            // Leaving edit mode sets the back icon margins back to 0 and 10 dp, shows the title
            // text and hides the right icon and right text; the images set on the icons stay as
            // they are.
            setViewLayoutParams(back_iv, 0, 0, 10, 0);
            title_tv.setVisibility(VISIBLE);
            title_et.setVisibility(GONE);
            setRightVisibility(flag);
        }
    }


    /**
     * Margins are given in dp and converted here; the new parameters replace the view's old ones.
     */
    private void setViewLayoutParams(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取右边图片View
     */
    public View getRightView() {
        return right_iv;
    }

    /**
     * 设置头像的点击事件
     *
     * @pram onClickListenner
     */
    public void setHeadImageOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            head_img.setOnClickListener(onClickListenner);
            // The same listener serves the avatar and the title text, so tapping either one has
            // the same effect.
            title_tv.setOnClickListener(onClickListenner);
        }
    }

    public void setTitleETOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            // This also replaces the default listener on the back icon, so a back tap no longer
            // finishes the activity.
            back_iv.setOnClickListener(onClickListenner);
            title_et.setOnClickListener(onClickListenner);
        }
    }


    /**
     * 设置右边边距
     *
     * @pram padding 内部边距
     */
    public void setRightViewPadding(int padding) {
        right_iv.setPadding(0, 0, dp2px(padding), 0);
    }

    /**
     * 设置最后面一个按钮的点击事件
     *
     * @pram onClickListenner
     */
    public void setRightOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            right_iv.setOnClickListener(onClickListenner);
        }
    }

    /**
     * 设置最后面字符按钮的点击事件
     *
     * @pram onClickListenner
     */
    public void setRightTextViewOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            right_tv.setOnClickListener(onClickListenner);
        }
    }

    /**
     * 设置左边按钮绑定事件
     *
     * @pram onClickListenner
     */
    public void setLeftOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            // Replaces the back icon's listener, which the constructor set to the finish action; a
            // null argument keeps the current one.
            back_iv.setOnClickListener(onClickListenner);
        }
    }

    /**
     * 设置最后面按钮的背景
     *
     * @pram drawable 图片资源
     */
    public void setRightBackground(Drawable drawable) {
        right_iv.setImageDrawable(drawable);
    }

    /**
     * 设置最后面按钮的背景
     *
     * @pram drawable 图片资源
     */
    public void setRightByBackground(Drawable drawable) {
        right_by_iv.setImageDrawable(drawable);
    }

    public void setRightByOnClickListener(OnClickListener onClickListenner) {
        if (onClickListenner != null) {
            right_by_iv.setOnClickListener(onClickListenner);
        }
    }

    /**
     * 设置左边按钮的背景
     *
     * @pram drawable 图片资源
     */
    public void setLeftBackground(Drawable drawable) {
        back_iv.setImageDrawable(drawable);
    }

    private int dp2px(int dp) {
        // Scales by screen density and truncates: at density 1.5, 10 dp gives 15 px, and 3 dp
        // gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the back icon is handled; it finishes mActivity when one has been set.
            switch (v.getId()) {
                case R.id.back_iv:
                    if (mActivity != null) {
                        mActivity.finish();
                    }

                    break;
            }
        }
    };
}
