/*
 * Shows a small menu of three entries as a popup anchored to a parent view, and sends a tap on any
 * entry to an activity. showPopupWindow builds the popup and registers this object as each entry's
 * click listener, so it must run before onClick can fire. onClick picks the target activity from
 * the tapped view's id and substitutes the login screen when Account reports no login. It then
 * starts that activity and dismisses the popup held in the shared field.
 */
package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.aboutme.address.AddressActivity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrdersActivity;
import com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts.ShoppingCartActivity;
import com.ralmevo.cloudinglighting.utils.UIUtils;

public class CustomPopupWindow implements View.OnClickListener {
    private Context mContext = null;
    /**
     * Holds the popup from the latest showPopupWindow call; each call builds a new one and
     * replaces it, and onClick dismisses only this one.
     */
    private PopupWindow popupWindow;

    public CustomPopupWindow(Context context) {
        mContext = context;
    }

    public void showPopupWindow(View parent) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_window, null);
        TextView my_order = (TextView) contentView.findViewById(R.id.my_order);
        TextView my_address = (TextView) contentView
                .findViewById(R.id.my_address);
        TextView service_address = (TextView) contentView
                .findViewById(R.id.service_address);

        // Sized 150 by 155 dp, converted to pixels; the last argument makes the popup focusable,
        // so it takes key and touch input ahead of the window underneath.
        popupWindow = new PopupWindow(contentView,
                UIUtils.dip2px(150), UIUtils.dip2px(155), true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.back_checkbox));
        // 设置好参数之后再show

        my_order.setOnClickListener(this);
        my_address.setOnClickListener(this);
        service_address.setOnClickListener(this);

        // Placed from the top of the parent's window, offset 90 dp across and 65 dp down.
        popupWindow.showAtLocation(parent, Gravity.TOP, UIUtils.dip2px(90),
                UIUtils.dip2px(65));

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.my_order://我的订单
                intent = new Intent(mContext, OrdersActivity.class);
                break;
            case R.id.my_address://我的地址
                intent = new Intent(mContext, AddressActivity.class);
                break;
            case R.id.service_address://客服
                // This entry starts ShoppingCartActivity.
                intent = new Intent(mContext, ShoppingCartActivity.class);
                break;
        }
        // The login check runs after the choice, so while logged out every entry leads to
        // LoginActivity instead.
        if (!Account.isLogin()) {
            intent = new Intent(mContext, LoginActivity.class);
        }
        // Lets the start succeed even when mContext is not an Activity, since starting from any
        // other context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

        popupWindow.dismiss();
    }
}
