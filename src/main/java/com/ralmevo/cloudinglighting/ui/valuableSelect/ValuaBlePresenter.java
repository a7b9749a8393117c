/*
 * Connects the view to the model. Each request method asks the model for one set of data and
 * forwards the result to the matching view callback. The constructor builds its own ValuaBleModel,
 * so a view only has to pass itself in. Only the poster request ends the refresh indicator, on
 * both success and failure. Failures of the coupon-count and product-list requests leave the view
 * unchanged.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect;

import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.FavorableStatisticsEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.PosterEntrity;

import okhttp3.Call;
import okhttp3.Response;

public class ValuaBlePresenter implements ValuableContract.IValuablePresenter{
    ValuableContract.IValuableView iValuableView;
    ValuableContract.IValuableModel iValuableModel;

    public ValuaBlePresenter(ValuableContract.IValuableView iValuableView) {
        this.iValuableView = iValuableView;
        // The model is created here rather than injected, so every presenter instance posts
        // through NetWork directly.
        iValuableModel = new ValuaBleModel();
    }

    @Override
    public void getPoster() {
        iValuableModel.getPoster(new OnHttpCallBack<PosterEntrity>() {
            @Override
            public void onSuccessful(PosterEntrity posterEntrity) {
                iValuableView.showPoster(posterEntrity);
                // The spinner stops once the poster request finishes, whether or not the coupon
                // and product requests have finished.
                iValuableView.setRefreshing(false);
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {
                // On failure the banner keeps whatever it showed before, and only the spinner is
                // cleared.
                iValuableView.setRefreshing(false);
            }
        });
    }

    @Override
    public void getFavorable() {
        iValuableModel.getFavorable(new OnHttpCallBack<FavorableStatisticsEntrity>() {
            @Override
            public void onSuccessful(FavorableStatisticsEntrity favorableStatisticsEntrity) {
                iValuableView.showFavorable(favorableStatisticsEntrity);
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {

            }
        });

    }

    @Override
    public void getCommodityList() {
        iValuableModel.getCommodityList(new OnHttpCallBack<CommodityListEntrity>() {
            @Override
            public void onSuccessful(CommodityListEntrity commodityListEntrity) {
                // Only the product list is passed on, and the view replaces its whole list with
                // it.
                iValuableView.showCommodityList(commodityListEntrity.getProductInfoList());
            }

            @Override
            public void onFaild(Call call, Response response, Exception e) {

            }
        });
    }
}
