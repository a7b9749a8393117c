/*
 * Drives the product detail screen: each fetch posts a JSON body to a path under the
 * shop-mobile-web service, and on an answer it hands the envelope's data to the attached
 * IDetailsView, skipping the view when none is attached. Detail and spec requests share one body
 * built from the product id and the signed-in user's id. The hot list and share requests build
 * their bodies by string concatenation. The share answer is kept in shareData, which
 * shareToWxFriendsCircle reads later, so a share has to follow a successful getShareDateFromNet.
 * The cart and payment openers make no network call and act only on the context or fragment
 * manager they use.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductDetailEntrity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductRequest;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductSpecEntrity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ShareEntrity;
import com.ralmevo.cloudinglighting.ui.shopping.pay.PayFragment;
import com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts.ShoppingCartActivity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.utils.ShareSDK;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads a product's detail, specs, the hot list and the share data, and opens the cart and the
 * payment page for the detail screen.
 */
public class DetailsPresenter extends Presenter<IDetailsView> {

    /**
     * Written on each share answer and read by shareToWxFriendsCircle; it holds the latest
     * answer's data and is null before the first one.
     */
    private ShareEntrity shareData;

    /**
     * Builds an endpoint under the base URL; for example, path "product/1.0/detail" gives the base
     * followed by "/shop-mobile-web/product/1.0/detail".
     */
    private static String url(String path) {
        return APIUtils.getBaseUrl() + "/shop-mobile-web/" + path;
    }

    /**
     * Puts the product id and the current user's id into ProductRequest's data field and
     * serializes the request with Gson, so the body has the form {"data":{...}} with the key names
     * that ProductBoby defines.
     */
    private static String productRequest(String productId) {
        ProductRequest request = new ProductRequest();
        request.data = new ProductRequest.ProductBoby(productId, Account.getUserId());
        return new Gson().toJson(request);
    }

    /**
     * Does not go through the view, so it runs whether or not a view is attached.
     */
    private void showFailure() {
        ToastUtils.showToast(UIUtils.getContext(), UIUtils.getString(R.string.request_failed));
    }

    /**
     * On failure only a toast appears; unlike the spec fetch, the view is not told.
     */
    public void getProductDetailFromNet(String productId) {
        NetWork.newInstance().postNewWork(url("product/1.0/detail"), productRequest(productId), new JsonCallback<CoverEntrity<ProductDetailEntrity>>() {
            @Override
            public CoverEntrity<ProductDetailEntrity> dataHandle(CoverEntrity<ProductDetailEntrity> detail) {
                return detail;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<ProductDetailEntrity> detail) {
                // The answer can arrive after the screen has dropped its view, so the view is
                // checked before use.
                if (hasView()) {
                    getView().setData(detail.getData());
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                showFailure();
            }
        });
    }

    /**
     * Uses the same body as the detail request. Its failure branch also hides the loading dialog,
     * which pairs with a dialog the view shows before this call.
     */
    public void getProductSpecFromNet(String productId) {
        NetWork.newInstance().postNewWork(url("product/1.0/spec"), productRequest(productId), new JsonCallback<CoverEntrity<ProductSpecEntrity>>() {
            @Override
            public CoverEntrity<ProductSpecEntrity> dataHandle(CoverEntrity<ProductSpecEntrity> spec) {
                return spec;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<ProductSpecEntrity> spec) {
                if (hasView()) {
                    getView().setSpecData(spec.getData());
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                if (hasView()) {
                    getView().hideLoadingDialog();
                }
                showFailure();
            }
        });
    }

    /**
     * The hot products: the first page of the product list of type 1.
     */
    public void getHotListData() {
        // The body is built by hand: userId is the current user's, type is fixed at "1", and it
        // asks for page "1" with "20" items per page, all sent as quoted strings.
        String parm = "{\"data\":{" +
                "\"userId\":\"" + Account.getUserId() + "\"," +
                "\"type\":\"1\"," +
                "\"pageNumber\":\"1\"," +
                "\"number\":\"20\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(url("product/1.0/list"), parm, new JsonCallback<CoverEntrity<CommodityListEntrity>>() {
            @Override
            public CoverEntrity<CommodityListEntrity> dataHandle(CoverEntrity<CommodityListEntrity> list) {
                return list;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<CommodityListEntrity> list) {
                // An answer with a null data part is skipped rather than passed on; the list
                // handed over is whatever getProductInfoList returns.
                if (hasView() && list.getData() != null) {
                    getView().showHotList(list.getData().getProductInfoList());
                }
            }

            // Failures are ignored, with no toast and no view call, so the hot list stays as it
            // was.
            @Override
            public void onErrorback(Call call, Response response, Exception e) {
            }
        });
    }

    /**
     * Both ids go into the JSON text unescaped, so they are expected to be plain id strings
     * without quotes or backslashes.
     */
    public void getShareDateFromNet(String shopId, String productId) {
        String parm = "{\"data\":{" +
                "\"shopId\":\"" + shopId + "\"," +
                "\"productId\":\"" + productId + "\"" +
                "}" +
                "}";
        NetWork.newInstance().postNewWork(url("product/1.0/share"), parm, new JsonCallback<CoverEntrity<ShareEntrity>>() {
            @Override
            public CoverEntrity<ShareEntrity> dataHandle(CoverEntrity<ShareEntrity> share) {
                return share;
            }

            @Override
            public void onSuccess(int code, CoverEntrity<ShareEntrity> share) {
                // Stored before the view check, so the data is kept even when the screen is gone;
                // the popup then leads to the share methods that read it.
                shareData = share.getData();
                if (hasView()) {
                    getView().showSharePopWindow();
                }
            }

            @Override
            public void onErrorback(Call call, Response response, Exception e) {
                showFailure();
            }
        });
    }

    /**
     * Shares the product to WeChat moments (true) or a chat (false). The thumbnail is loaded
     * synchronously, so the share runs off the main thread.
     */
    public void shareToWxFriendsCircle(final boolean isTimeLine) {
        // Captured on the calling thread, so a share answer that arrives while the worker runs
        // does not change what this share sends.
        final ShareEntrity share = shareData;
        // Starts a new thread on each call; nothing waits on it or reports from it, so the caller
        // gets no result or error from the share.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareSDK.shareToWX(UIUtils.getContext(), share.getWebLink(), share.getTitle(),
                        share.getDescription(), share.getPicUrl(), isTimeLine);
            }
        }).start();
    }

    /**
     * The new-task flag lets the start work from a context that is not an activity, as the one
     * from UIUtils may be.
     */
    public void enterShoppingMall() {
        Intent intent = new Intent(UIUtils.getContext(), ShoppingCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UIUtils.getContext().startActivity(intent);
    }

    /**
     * Swaps the payment fragment into the R.id.details container and puts the swap on the back
     * stack, so Back returns to the detail content. The new order goes in as OrderBuildInfo. The
     * second place, which OrdersActivity fills with an existing order, stays null here.
     */
    public void enterGoToPay(FragmentManager fragmentManager, OrderBuildInfo orderBuildInfo) {
        fragmentManager.beginTransaction()
                .addToBackStack("")
                .replace(R.id.details, new PayFragment(orderBuildInfo, null, false))
                .commit();
    }
}
