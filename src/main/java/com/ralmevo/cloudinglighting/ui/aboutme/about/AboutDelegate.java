/*
 * Screen side of the about page: it binds its widgets, shows the installed version name, spins a
 * loading image and asks AboutPresenter for the server's newest version. The presenter answers
 * through the AboutView methods. stopAnim swaps the spinner for the hint button, and
 * showServiceVersion labels the button and stores the offer in its tag. A later tap passes that
 * tag back to the presenter's updataVersion, which then calls either openFile or startService
 * here.
 */
package com.ralmevo.cloudinglighting.ui.aboutme.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.IView;
import com.ralmevo.cloudinglighting.base.IViewDelegate;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.utils.CommonHandler;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;

import java.io.File;

public class AboutDelegate implements AboutView, IViewDelegate<AboutDelegate.DelegateSSetting> {
    @Bind(R.id.top_view)                TopBar topView;
    @Bind(R.id.rl_update)               RelativeLayout mVersionUpdate;//版本更新
    @Bind(R.id.version_hint_btn)        Button versionHintBtn;//版本更新提示按钮
    @Bind(R.id.loading_iv)              ImageView loadingIv;//加载
    @Bind(R.id.version_text)            TextView versionText;//当前版本

    private AboutPresenter mPresenter;
    private Context mContext;
    private DelegateSSetting delegateSSetting;
    /**
     * Created in initView, so stopAnim and onDestroy rely on initView having run first.
     */
    private CommonHandler mHandler;

    public AboutDelegate(View parent, DelegateSSetting delegateSSetting) {
        mContext = parent.getContext();
        this.delegateSSetting = delegateSSetting;
        mPresenter = new AboutPresenter();
        ButterKnife.bind(this, parent);
    }

    /**
     * Acts only when showServiceVersion stored a non-null UpdateInfo, that is, when the server
     * reported a newer version. With a null tag the tap does nothing.
     */
    @OnClick({R.id.version_hint_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.version_hint_btn:
                if (versionHintBtn.getTag() != null) {
                    getPresenter().updataVersion((UpdateInfo) versionHintBtn.getTag());
                }
                break;
        }
    }

    @Override
    public void initView() {
        topView.setMiddleTitle(UIUtils.getString(R.string.about_us));
        topView.setLeftImage(R.mipmap.back);
        // Wraps the version name in parentheses: "1.2" shows as "(1.2)", and the empty name from a
        // failed lookup shows as "()".
        versionText.setText("(" + getPresenter().getVersionName() + ")");
        showAnim();
        getPresenter().getNewsVersionInfo("spzx_app");
        // Hiding the spinner and showing the button happen here in handleMessage, on the delegate
        // passed in, rather than in whatever code calls stopAnim.
        mHandler = new CommonHandler<AboutDelegate>(this) {
            @Override
            public void handleMessage(Message msg, AboutDelegate aboutDelegate) {
                aboutDelegate.loadingIv.clearAnimation();
                aboutDelegate.loadingIv.setVisibility(View.GONE);
                aboutDelegate.versionHintBtn.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void showVersionInfo(String versionInfo) {
    }

    @Override
    public void showServiceVersion(final UpdateInfo updateInfo) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag is set even when null, which clears any earlier offer so that onClick
                // ignores later taps.
                versionHintBtn.setTag(updateInfo);
                if (updateInfo != null) {
                    versionHintBtn.setText(mContext.getString(R.string.new_version));
                    versionHintBtn.setBackground(mContext.getResources().getDrawable(R.drawable.press_btn_bg));
                } else {
                    versionHintBtn.setText(mContext.getResources().getString(R.string.latest_version));
                }
            }
        });
    }

    @Override
    public void openFile(File file) {
        Intent intent = new Intent();
        // The new-task flag lets the installer start from whatever context the parent view
        // carries.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    @Override
    public void startService(UpdateInfo updateInfo) {
        Intent intent = new Intent(mContext, DownLoadService.class);
        // The key "infoResponse" must match the one DownLoadService reads in onStartCommand.
        intent.putExtra("infoResponse", updateInfo);
        mContext.startService(intent);
    }

    @Override
    public void showAnim() {
        versionHintBtn.setVisibility(View.GONE);
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.startAnimation(operatingAnim);
    }

    @Override
    public void stopAnim() {
        // Only posts an empty message; the handler built in initView makes the actual view
        // changes.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public DelegateSSetting getDelegator() {
        return delegateSSetting;
    }

    @Override
    public AboutPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    interface DelegateSSetting extends IView {

    }

}
