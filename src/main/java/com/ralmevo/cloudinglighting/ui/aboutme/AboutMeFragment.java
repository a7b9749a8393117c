/*
 * Shows the profile screen: a greeting with the user's nickname and avatar, order shortcuts,
 * coupons, addresses, messages and an about page. The inflated view is kept across view
 * recreations and bound again each time, while onResume refreshes the name and avatar from
 * Account. Clicks from every bound view reach buttonOnClick. It opens the about page directly; for
 * the other entries, it opens the target screen when the user is logged in and the login screen
 * otherwise. The personal center is started for a result, so an updated avatar can be shown at
 * once.
 */
package com.ralmevo.cloudinglighting.ui.aboutme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.User;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.about.AboutActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.address.AddressActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.coupon.MyCouponActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.messagecenter.MessageCenterActivity;
import com.ralmevo.cloudinglighting.ui.aboutme.personnalcenter.PersonalCenterActivity;
import com.ralmevo.cloudinglighting.ui.customview.CircleImageView;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrdersActivity;
import com.ralmevo.cloudinglighting.utils.TimeUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的页面
 *
 * @description 展示用户相关信息，地址，个人中心 ,优惠券等
 */
public class AboutMeFragment extends Fragment {

    /**
     * The inflated view is kept across onCreateView calls, so the layout is inflated only once
     * per fragment instance; it is bound again each time it is returned.
     */
    protected View root;
    /**
     * Filled by the generated view binder from the ids given here, and set to null again in
     * onDestroyView.
     */
    @Bind(R.id.personal_top_bar)
    TopBar mTopBar;
    @Bind(R.id.me_head_img)
    CircleImageView mCircleImageView;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.my_order)
    TextView mMyOrder;
    @Bind(R.id.all_order)
    TextView mAllOrder;
    @Bind(R.id.waiting_for_pay)
    TextView mWaitingForPay;
    @Bind(R.id.waiting_for_receipt_of_goods)
    TextView mWartingForReceiptOfGoods;
    @Bind(R.id.received_goods)
    TextView mReceivedGoods;
    @Bind(R.id.coupon_rl)
    RelativeLayout mCoupon;
    @Bind(R.id.my_address_rl)
    RelativeLayout mMyAddress;
    @Bind(R.id.message_center_rl)
    RelativeLayout mMessageCenter;
    @Bind(R.id.rl_about)
    RelativeLayout mAboutUs;

    /**
     * Holds the nickname from the last onResume; it is used only to build the greeting.
     */
    private String userName;
    /**
     * Tags the personal-center request so that onActivityResult can recognise its reply.
     */
    private static final int REQUEST_IMG_CODE = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On first creation, the layout is inflated and the top bar is configured once; the kept
        // root keeps that setup on later calls.
        if (root == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            root = inflater.inflate(R.layout.fragment_about_me, container, false);
            ButterKnife.bind(this, root);
            mTopBar.setLeftImageGone();
            mTopBar.setMiddleTitle(getString(R.string.me));
        } else {
            // The fields were released in onDestroyView, so the kept root is bound again.
            ButterKnife.bind(this, root);
            // A view can have only one parent, so the kept root is detached from its old container
            // before being returned. Adding it while it is still attached throws
            // IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) root.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(root);
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the page becomes visible, so a login or logout done elsewhere shows up on
        // return.
        if (!Account.isLogin()) {
            mNameTv.setText(getString(R.string.not_login));
            mCircleImageView.setImageResource(R.mipmap.default_headimg);
        } else {
            User user = Account.getUser();
            // Logged in but no stored user: the page shows the logged-out state and clears the
            // login flag so that later checks agree.
            if (user == null) {
                mNameTv.setText(getString(R.string.not_login));
                mCircleImageView.setImageResource(R.mipmap.default_headimg);
                Account.setLogin(false);
            } else {
                userName = user.getNickName();
                if (!TextUtils.isEmpty(userName)) {
                    // The greeting is TimeUtils.getAM_PM() followed directly by the nickname, with
                    // no separator.
                    mNameTv.setText(TimeUtils.getAM_PM() + userName);
                } else {
                    // Without a nickname, only the getAM_PM() text is shown.
                    mNameTv.setText("" + TimeUtils.getAM_PM());
                }
                // A non-empty headPic is loaded asynchronously by ImageLoader; otherwise the
                // default image is set.
                if (!TextUtils.isEmpty(user.getHeadPic())) {
                    ImageLoader.getInstance().displayImage(user.getHeadPic(), mCircleImageView);
                } else {
                    mCircleImageView.setImageDrawable(getResources().getDrawable(R.mipmap.default_headimg));
                }
            }
        }
    }

    @OnClick({R.id.head_rl, R.id.arrow_img, R.id.my_order, R.id.all_order,
            R.id.waiting_for_pay, R.id.waiting_for_receipt_of_goods,
            R.id.received_goods, R.id.coupon_rl, R.id.my_address_rl,
            R.id.message_center_rl, R.id.rl_about, R.id.me_head_img})
    public void buttonOnClick(View view) {
        // Every case ends in break, including those that break inside both if branches, so no case
        // falls through.
        switch (view.getId()) {
            case R.id.head_rl:
                onHeadImageClick();
                break;
            // my_order and all_order both open OrdersActivity with position 0; waiting_for_pay,
            // waiting_for_receipt_of_goods and received_goods pass 1, 2 and 3.
            case R.id.my_order:
                // Entries that need an account send a logged-out user to LoginActivity instead.
                if (Account.isLogin()) {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("position", 0);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.all_order:
                if (Account.isLogin()) {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("position", 0);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.waiting_for_pay:
                if (Account.isLogin()) {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("position", 1);
                    getActivity().startActivity(intent);
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            case R.id.waiting_for_receipt_of_goods:
                if (Account.isLogin()) {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("position", 2);
                    getActivity().startActivity(intent);
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            case R.id.received_goods:
                if (Account.isLogin()) {
                    Intent intent = new Intent(getActivity(), OrdersActivity.class);
                    intent.putExtra("position", 3);
                    getActivity().startActivity(intent);
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            case R.id.coupon_rl:
                if (Account.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            case R.id.my_address_rl:
                if (Account.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), AddressActivity.class));
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            case R.id.message_center_rl:
                if (Account.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                    break;
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                }
            // The about page is the one entry opened without a login check.
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            // The avatar, head_rl and arrow_img all share one handler.
            case R.id.me_head_img:
                onHeadImageClick();
                break;
            case R.id.arrow_img:
                onHeadImageClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the personal center's request with result code 3 carries a new image. Its
        // imgSaveUri extra is displayed at once, without waiting for onResume.
        if (requestCode == REQUEST_IMG_CODE && resultCode == 3) {
            String imgSaveUri = data.getStringExtra("imgSaveUri");
            ImageLoader.getInstance().displayImage(imgSaveUri, mCircleImageView);
        }
    }

    /**
     * 已登录打开个人中心，否则跳转登录
     */
    private void onHeadImageClick() {
        if (Account.isLogin()) {
            // Started from the fragment rather than its activity, so the result is delivered to
            // this fragment's onActivityResult with REQUEST_IMG_CODE.
            startActivityForResult(new Intent(getContext(), PersonalCenterActivity.class),REQUEST_IMG_CODE);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null while root stays held; onCreateView binds them again if
        // the view is recreated.
        ButterKnife.unbind(this);
    }
}
