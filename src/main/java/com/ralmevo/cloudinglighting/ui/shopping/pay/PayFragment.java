/*
 * Shows an order and pays it in one chain of server calls. pay() shows the progress dialog and
 * picks a path: an existing order goes straight to requestPay, while a new one goes through
 * createOrder, which calls requestPay with the id the server returns. requestPay hands the
 * server's payment parameters to WXPay with this fragment as the callback, and the result returns
 * through onSuccess, onError or onCancel. fail and finishPay are the only places the dialog is
 * hidden; fail leaves the page open so pay can be tapped again.
 */
package com.ralmevo.cloudinglighting.ui.shopping.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.FragmentView;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.model.data.ShoppingCartDao;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.ui.shopping.orders.OrderEntrity;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.wxapi.WXPay;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows an order and its total and pays it with WeChat Pay. A new order (OrderBuildInfo) is first
 * created on the server, and when it came from the cart its rows leave the cart; an existing
 * order (OrderBean) is paid as it is. WeChat's answer is shown and the page closes; an order not
 * paid stays waiting for payment.
 */
public class PayFragment extends FragmentView implements WXPay.WXPayResultCallBack {

    /**
     * Exactly one of these drives the page; orderBean wins whenever it is non-null, since both
     * onCreateView and pay test it first.
     */
    private final OrderBuildInfo orderBuildInfo;
    private final OrderEntrity.OrderBean orderBean;
    /**
     * Read only on the create path, to decide whether the ordered rows leave the local cart.
     */
    private final boolean fromCart;

    public PayFragment(OrderBuildInfo orderBuildInfo, OrderEntrity.OrderBean orderBean, boolean fromCart) {
        this.orderBuildInfo = orderBuildInfo;
        this.orderBean = orderBean;
        this.fromCart = fromCart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        TopBar topBar = (TopBar) view.findViewById(R.id.pay_top_bar);
        topBar.setMiddleTitle(getString(R.string.confirm_order));
        topBar.setLeftImage(R.mipmap.back);
        topBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {
            @Override
            public void onClickLeft() {
                getFragmentManager().popBackStack();
            }
        });
        LinearLayout goodsView = (LinearLayout) view.findViewById(R.id.pay_goods);
        TextView total = (TextView) view.findViewById(R.id.pay_total);
        // An existing order's quantity is already text, while a new order's int num is turned into
        // text for the same line format.
        if (orderBean != null) {
            for (OrderEntrity.GoodsBean goods : orderBean.getGoodsList()) {
                addGoodsLine(goodsView, goods.getProductName(), goods.getPrice(), goods.getNumber());
            }
            total.setText(getString(R.string.yuan) + orderBean.getPrice());
        } else {
            for (OrderBuildInfo.Goods goods : orderBuildInfo.getGoodsList()) {
                addGoodsLine(goodsView, goods.getName(), goods.getPrice(), String.valueOf(goods.getNum()));
            }
            total.setText(getString(R.string.yuan) + orderBuildInfo.getTotalMoney());
        }
        view.findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        return view;
    }

    private void addGoodsLine(LinearLayout goodsView, String name, String price, String number) {
        TextView line = new TextView(getActivity());
        // Name, two spaces, the yuan resource, the price and "×" with the quantity; "Lamp", "12.5"
        // and "2" give "Lamp  " + yuan + "12.5 ×2".
        line.setText(name + "  " + getString(R.string.yuan) + price + " ×" + number);
        goodsView.addView(line);
    }

    private void pay() {
        // This dialog stays up through both requests and the WeChat step, until fail or finishPay
        // hides it.
        showDialog();
        if (orderBean != null) {
            requestPay(orderBean.getOrderId());
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // Body is {"data":{"userId":…,"orders":[…]}}, with the orders turned into a JSON tree by
        // Gson.
        JsonObject data = new JsonObject();
        data.addProperty("userId", Account.getUserId());
        data.add("orders", new Gson().toJsonTree(orderBuildInfo.getOrders()));
        JsonObject parm = new JsonObject();
        parm.add("data", data);
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/order/1.0/create", parm.toString(),
                new JsonCallback<CoverEntrity<OrderEntrity.OrderBean>>() {
                    @Override
                    public CoverEntrity<OrderEntrity.OrderBean> dataHandle(CoverEntrity<OrderEntrity.OrderBean> order) {
                        return order;
                    }

                    @Override
                    public void onSuccess(int code, CoverEntrity<OrderEntrity.OrderBean> order) {
                        // Code 0 is success; any other code shows the server's msg and nothing is
                        // removed from the cart.
                        if (order.getCode() != 0) {
                            fail(order.getMsg());
                            return;
                        }
                        // The rows leave the cart only after the server has created the order, so
                        // a failed creation keeps the cart as it was. Each row is looked up by its
                        // goods id and SKU id before it is deleted.
                        if (fromCart) {
                            ShoppingCartDao dao = ShoppingCartDao.getInstance();
                            for (OrderBuildInfo.Goods goods : orderBuildInfo.getGoodsList()) {
                                dao.deleteShoppingInfo(dao.isExistGood(goods.getGoodsId(), goods.getSkuId()));
                            }
                        }
                        // From here a new order follows the same payment path as an existing one.
                        requestPay(order.getData().getOrderId());
                    }

                    @Override
                    public void onErrorback(Call call, Response response, Exception e) {
                        fail(UIUtils.getString(R.string.request_failed));
                    }
                });
    }

    private void requestPay(String orderId) {
        // Body is {"data":{"userId":"…","orderId":"…"}}, built as text rather than through Gson.
        String parm = "{\"data\":{" +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"orderId\":\"" + orderId + "\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/order/1.0/pay", parm,
                new JsonCallback<CoverEntrity<JsonObject>>() {
                    @Override
                    public CoverEntrity<JsonObject> dataHandle(CoverEntrity<JsonObject> payParam) {
                        return payParam;
                    }

                    @Override
                    public void onSuccess(int code, CoverEntrity<JsonObject> payParam) {
                        if (payParam.getCode() != 0) {
                            fail(payParam.getMsg());
                            return;
                        }
                        // The data object goes back to JSON text for WXPay, and this fragment
                        // receives WeChat's result.
                        WXPay.getInstance().doPay(payParam.getData().toString(), PayFragment.this);
                    }

                    @Override
                    public void onErrorback(Call call, Response response, Exception e) {
                        fail(UIUtils.getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Uses the application context, so the toast can still be shown when the fragment has left its
     * activity.
     */
    private void fail(String msg) {
        hideDialog();
        ToastUtils.showToast(UIUtils.getContext(), msg);
    }

    @Override
    public void onSuccess() {
        finishPay(R.string.pay_success);
    }

    @Override
    public void onError(int errorCode) {
        // errorCode is not shown; every WeChat error gives the same message.
        finishPay(R.string.pay_fail);
    }

    @Override
    public void onCancel() {
        finishPay(R.string.pay_cancel);
    }

    private void finishPay(int msgId) {
        hideDialog();
        ToastUtils.showToast(UIUtils.getContext(), UIUtils.getString(msgId));
        // WeChat's answer can arrive after the fragment has left its activity, when
        // getFragmentManager() returns null; the toast is still shown but nothing is popped.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }
}
