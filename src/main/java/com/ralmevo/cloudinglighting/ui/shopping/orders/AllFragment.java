/*
 * Shows the user's full order list inside a loading page and lets each row act on its order.
 * onResume asks the presenter for the list, and answers arrive as events on the main thread. A
 * list answer passes the loading page's check and on success replaces the list and rebuilds the
 * adapter; other codes hide the progress dialog, redraw rows, or show an error page. Each row
 * holder picks its label, colour and two buttons from the order's state string, and its clicks
 * either hand the order to the hosting activity or send a cancel or confirm request after marking
 * the row locally.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.adapter.BaseHolder;
import com.ralmevo.cloudinglighting.adapter.ListViewBaseAdapter;
import com.ralmevo.cloudinglighting.base.FragmentView;
import com.ralmevo.cloudinglighting.bean.mall.BaseEven;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.customview.AlertView;
import com.ralmevo.cloudinglighting.ui.customview.LoadingPage;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends FragmentView implements AdapterView.OnItemClickListener, View.OnTouchListener {


    private ListView listView;
    private AllAdapter allAdapter;



    private String userId;
    /**
     * Replaced by reference in setData; item clicks index into it, so it has to be the same list
     * the adapter shows.
     */
    private List<OrderEntrity.OrderBean> mList = new ArrayList<>();
    private OrdersActivity ordersActivity;
    private OrderPresenter presenter;
    private LoadingPage mLoadingPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the whole
        // fragment lifetime, even while it is paused or its view is gone.
        EventBus.getDefault().register(this);
        // The hosting activity must be an OrdersActivity or this cast throws ClassCastException.
        ordersActivity = (OrdersActivity) getActivity();
        userId = Account.getUserId();
        presenter = new OrderPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // listView is only assigned once the loading page builds its success view; until then it
        // stays null and flushView skips the adapter.
        mLoadingPage = new LoadingPage(UIUtils.getContext()) {
            @Override
            public View onCreateSuccessView() {

                View view = UIUtils.inflate(R.layout.fragment_orders_all);
                listView = (ListView) view.findViewById(R.id.list_order);

                return view;
            }
        };
        mLoadingPage.setOnTouchListener(this);

        return mLoadingPage;
    }

    public void setData(List<OrderEntrity.OrderBean> list) {
        // When this runs before the list view exists, the list is only stored, and nothing in this
        // class shows it later.
        mList = list;
        flushView();
    }

    private void flushView() {
        if (listView != null) {
            allAdapter = new AllAdapter(mList);
            listView.setAdapter(allAdapter);
            // The item-click listener is attached only here, so row clicks work only after a list
            // has arrived while the view existed.
            listView.setOnItemClickListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(BaseEven<OrderEntrity> event) {
        // Code -1 is handled as a list answer; the other codes come from the presenter's constants
        // and only hide the dialog, redraw rows, or switch to the error page.
        switch (event.code) {

            case -1:

                // No break: after the list check, control continues into the next case, so the
                // progress dialog is hidden and the rows redrawn as well.
                checkData(event);
                // falls through to hide the dialog and refresh the list
            case OrderPresenter.CODE_CANCELLED:
            case OrderPresenter.CODE_CONFIRMED:
                hideDialog();
                // Redrawing runs refreshView on the shown rows, which reads the state a click
                // already set on the order; for example, state "6" after a cancel hides both
                // buttons.
                if (allAdapter != null)
                    allAdapter.notifyDataSetChanged();
                break;
            case OrderPresenter.CODE_LIST_ERROR:
                // Switches the page to its error view; mList and the adapter are left unchanged.
                mLoadingPage.mCurrentState = LoadingPage.STATE_LOAD_ERROR;
                mLoadingPage.showRightPage(mLoadingPage.mCurrentState);
                break;
            // Same steps as codes 9 and 10, plus a failure toast and a reload, so that a row
            // marked cancelled or received before the answer shows the server's state again.
            case OrderPresenter.CODE_FAILED:
                hideDialog();
                if (allAdapter != null)
                    allAdapter.notifyDataSetChanged();
                ToastUtils.showToast(getActivity(), getString(R.string.request_failed));
                // Reloads with the same arguments as onResume, so the locally edited states can be
                // replaced by the server's list.
                presenter.getDataFromNet(-1,1);

                break;

        }

    }

    private void checkData(BaseEven<OrderEntrity> event) {
        if (mLoadingPage != null){
            mLoadingPage.checkData(event.data);
        }
        // The list is applied only when the loading page judged the data a success; otherwise the
        // page shows its own state and mList stays as it was.
        if (mLoadingPage.mCurrentState==LoadingPage.STATE_LOAD_SUCCESS){

            setData(event.data.getData().getList());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, including on return from another screen.
        presenter.getDataFromNet(-1,1);
        // Page timing for the analytics SDK; onPause ends the same page name, so the two calls
        // have to stay paired.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 全部订单的item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, which matches the rows only while the adapter holds
        // this same list.
        ordersActivity.goToGoodsListPager(mList.get(position), null);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the loading page, so touches do not fall through
        // to views beneath the fragment.
        return true;
    }

    class AllAdapter extends ListViewBaseAdapter<OrderEntrity.OrderBean> {


        public AllAdapter(List list) {
            super(list);
        }

        @Override
        public BaseHolder<OrderEntrity.OrderBean> getHolder() {
            return new AllHolder();
        }

    }

    /**
     * Binds one row view once in initView; refreshView then runs for each order the row shows, and
     * the buttons act on the last order passed in.
     */
    public class AllHolder extends BaseHolder<OrderEntrity.OrderBean> {

        @Bind(R.id.order_no)
        TextView orderNo;
        @Bind(R.id.order_state)
        TextView orderState;
        @Bind(R.id.image1)
        ImageView image1;
        @Bind(R.id.image2)
        ImageView image2;
        @Bind(R.id.image3)
        ImageView image3;
        @Bind(R.id.totalMoney)
        TextView totalMoney;
        @Bind(R.id.btn_goods_left)
        Button btnGoodsLeft;
        @Bind(R.id.btn_goods_right)
        Button btnGoodsRight;
        @Bind(R.id.goods_counts)
        TextView goodsCounts;
        /**
         * Kept so the button handlers know which order the row currently shows.
         */
        private OrderEntrity.OrderBean data;


        @Override
        public View initView() {
            View view = UIUtils.inflate(R.layout.item_order_wait_get);
            ButterKnife.bind(this, view);

            return view;
        }

        @Override
        public void refreshView(OrderEntrity.OrderBean data) {
            this.data = data;
            if (data != null) {
                orderNo.setText(getString(R.string.order_number) + " " + data.getOrderNo());

                // Only "1" and "4" show buttons: "1" offers cancel and continue-to-pay, "4" offers
                // logistics and confirm receipt. "2", "3", "5" and "6" hide both, and any other
                // value gets the waiting label with no buttons. The button text set here decides
                // what onClick does.
                switch (data.getState()) {
                    case "1":
                        orderState.setText(getString(R.string.waiting_for_pay));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_1));
                        btnGoodsLeft.setVisibility(View.VISIBLE);
                        btnGoodsRight.setVisibility(View.VISIBLE);
                        btnGoodsLeft.setText(getString(R.string.mall_order_cancel));
                        btnGoodsRight.setText(getString(R.string.continue_to_pay));
                        break;
                    case "2":
                        orderState.setText(getString(R.string.payment_confirmation));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_2));
                        btnGoodsLeft.setVisibility(View.GONE);
                        btnGoodsRight.setVisibility(View.GONE);

                        break;
                    case "3":
                        orderState.setText(getString(R.string.delivery));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_3));
                        btnGoodsLeft.setVisibility(View.GONE);
                        btnGoodsRight.setVisibility(View.GONE);
                        break;
                    case "4":
                        orderState.setText(getString(R.string.waiting_receive_goods));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_4));
                        btnGoodsLeft.setVisibility(View.VISIBLE);
                        btnGoodsRight.setVisibility(View.VISIBLE);
                        btnGoodsLeft.setText(getString(R.string.view_logistics));
                        btnGoodsRight.setText(getString(R.string.confirm_receipt));


                        break;
                    case "5":
                        orderState.setText(getString(R.string.completed));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_5));
                        btnGoodsLeft.setVisibility(View.GONE);
                        btnGoodsRight.setVisibility(View.GONE);
                        break;
                    case "6":
                        orderState.setText(getString(R.string.cancelled));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_6));
                        btnGoodsLeft.setVisibility(View.GONE);
                        btnGoodsRight.setVisibility(View.GONE);
                        break;
                    default:
                        orderState.setText(getString(R.string.waiting_for_transaction));
                        orderState.setTextColor(getResources().getColor(R.color.order_state_1));
                        btnGoodsLeft.setVisibility(View.GONE);
                        btnGoodsRight.setVisibility(View.GONE);
                        break;
                }
                // Resetting the first picture before loading keeps a reused row from showing the
                // previous order's image while the new one loads.
                image1.setImageResource(R.drawable.iv_back);
                ImageLoader imageLoader = ImageLoader.getInstance();
                //加载图片
                for (int i = 0; i < data.getPicUrlList().size(); i++) {
                    switch (i) {
                        case 0:
                          imageLoader.displayImage(data.getPicUrlList().get(i),image1);
                            image2.setVisibility(View.GONE);
                            image3.setVisibility(View.GONE);
                            break;
                        case 1:
                            image2.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(data.getPicUrlList().get(i),image2);
                            break;
                        case 2:

                            image3.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(data.getPicUrlList().get(i),image3);
                            break;
                    }

                }
                totalMoney.setText(getString(R.string.yuan) + data.getPrice());
                // Price and count are joined to resource labels as plain text, with no number
                // formatting.
                goodsCounts.setText(getString(R.string.total) + data.getNumber() + getString(R.string.item));

            }
        }

        @OnClick({R.id.btn_goods_right, R.id.btn_goods_left})
        public void onClick(View view) {

            // Branches on the button's current text rather than on the order state, so each
            // literal must equal the text refreshView set from resources; any other text matches
            // no case and the click does nothing.
            switch (view.getId()) {
                case R.id.btn_goods_right:
                    switch (btnGoodsRight.getText().toString()) {
                        case "继续支付":
                            ordersActivity.goToPay(data);
                            break;
                        case "确认收货":
                            showConfirmReceiptDialog();
                            break;
                    }
                    break;
                case R.id.btn_goods_left:
                    switch (btnGoodsLeft.getText().toString()) {
                        case "取消订单":
                            // The row is marked cancelled before the server answers. The label
                            // changes now, and state "6" makes the next redraw hide the buttons; a
                            // failure event reloads the list from the server.
                            showDialog();
                            orderState.setText(getString(R.string.cancelled));
                            orderState.setTextColor(getResources().getColor(R.color.order_state_6));
                            presenter.orderCancel(data.getOrderId());
                            data.setState("6");
                            break;
                        case "查看物流":
                            ordersActivity.logisticMessage(data);
                            break;
                    }
                    break;
            }


        }
        /**
         * Left button only closes the alert; right button sends the confirmation and closes it.
         */
        private void showConfirmReceiptDialog() {
            AlertView confirmDialog=new AlertView(ordersActivity, getString(R.string.kindly_reminder), getString(R.string.confirm_receipt_of_goods), getString(R.string.cancel_text), getString(R.string.confirm_text));
            confirmDialog.show();
            confirmDialog.setClicklistener(new AlertView.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    confirmDialog.dismiss();

                }

                @Override
                public void doRight() {
                    // Like cancel: the request is sent, the progress dialog shown and the order
                    // set to "5" locally, so the next redraw shows it completed without buttons.
                    presenter.goodsConfirm(data);
                    showDialog();
                    data.setState("5");
                    confirmDialog.dismiss();
                }
            });
        }

    }

}
