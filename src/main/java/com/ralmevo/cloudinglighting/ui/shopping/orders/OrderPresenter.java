/*
 * Fetches the signed-in user's orders a page at a time and sends cancel and confirm requests to
 * the order/1.0 endpoints. Each outcome is posted to the default EventBus instead of being
 * returned. The kind of orders a list request asks for comes from a static type that
 * OrdersActivity sets when a tab is shown, so all instances share it. Subscribers tell answers
 * apart only by the code in each BaseEven.
 */
package com.ralmevo.cloudinglighting.ui.shopping.orders;

import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.mall.BaseEven;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;

import de.greenrobot.event.EventBus;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The orders of the signed-in user and the actions on them. Answers go out on the EventBus as
 * BaseEven: the list with the code it was asked for, 99 when the list cannot be had, 9 a cancel
 * done, 10 a receipt confirmed, 100 an action that failed.
 */
public class OrderPresenter {

    /**
     * A caller's own list code should differ from these four values so subscribers can tell a list
     * answer from the others.
     */
    public static final int CODE_CANCELLED = 9;
    public static final int CODE_CONFIRMED = 10;
    public static final int CODE_LIST_ERROR = 99;
    public static final int CODE_FAILED = 100;

    /** The tab of OrdersActivity: 0 all, 1 waiting for payment, 2 waiting for receipt, 3 received. */
    private static int orderType;

    /**
     * Static, so the last tab shown decides the type for every later list request from any
     * instance.
     */
    public static void setOrderType(int type) {
        orderType = type;
    }

    private static String url(String action) {
        return APIUtils.getBaseUrl() + "/shop-mobile-web/order/1.0/" + action;
    }

    /**
     * The body carries the user id, the current type (for example "2"), the page number and 20 per
     * page. The caller's code comes back unchanged with the answer, so each request can be tagged.
     */
    public void getDataFromNet(final int code, int page) {
        String parm = "{\"data\":{" +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"type\":\"" + orderType + "\"," +
                "\"pageNumber\":\"" + page + "\"," +
                "\"number\":\"20\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(url("list"), parm, new JsonCallback<OrderEntrity>() {
            @Override
            public OrderEntrity dataHandle(OrderEntrity orderEntrity) {
                return orderEntrity;
            }

            @Override
            public void onSuccess(int state, OrderEntrity orderEntrity) {
                // Posted as received even when the answer's code is not 0, so subscribers check
                // getState themselves.
                EventBus.getDefault().post(new BaseEven<>(code, orderEntrity));
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                // A network failure carries no data, only the code 99.
                EventBus.getDefault().post(new BaseEven<OrderEntrity>(CODE_LIST_ERROR, null));
            }
        });
    }

    public void orderCancel(String orderId) {
        orderAction("cancel", orderId, CODE_CANCELLED);
    }

    public void goodsConfirm(OrderEntrity.OrderBean order) {
        // Only the order's id goes into the request.
        orderAction("confirm", order.getOrderId(), CODE_CONFIRMED);
    }

    /**
     * Both actions share this body of user id and order id. An answer with code 0 maps to
     * doneCode, while any other code and any network failure map to 100. None of these events
     * carries data.
     */
    private void orderAction(String action, String orderId, final int doneCode) {
        String parm = "{\"data\":{" +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"orderId\":\"" + orderId + "\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(url(action), parm, new JsonCallback<CoverEntrity<Object>>() {
            @Override
            public CoverEntrity<Object> dataHandle(CoverEntrity<Object> result) {
                return result;
            }

            @Override
            public void onSuccess(int state, CoverEntrity<Object> result) {
                int code = result.getCode() == 0 ? doneCode : CODE_FAILED;
                EventBus.getDefault().post(new BaseEven<OrderEntrity>(code, null));
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                EventBus.getDefault().post(new BaseEven<OrderEntrity>(CODE_FAILED, null));
            }
        });
    }
}
