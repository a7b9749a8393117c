/*
 * Defines the three roles of the screen. The view receives results, the presenter triggers loads,
 * and the model performs requests and reports back through OnHttpCallBack. ValuaBlePresenter and
 * ValuaBleModel implement the latter two, and ValuableSelectFragment implements the view.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect;

import com.ralmevo.cloudinglighting.network.callback.OnHttpCallBack;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.FavorableStatisticsEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.PosterEntrity;

import java.util.List;

public class ValuableContract {

    public interface IValuableView{

        void showPoster(PosterEntrity posterEntrity);
        void showFavorable(FavorableStatisticsEntrity favorableStatisticsEntrity);
        void showCommodityList(List<CommodityListEntrity.ProductInfoList> productInfolist);
        /**
         * The presenter calls this with false once the poster request ends, on both success and
         * failure.
         */
        void setRefreshing(boolean mIsrefresh);
        void showLoding();
        void hideLoding();
        void showEmptyData();


    }

    public interface IValuablePresenter{
        void getPoster();
        void getFavorable();
        void getCommodityList();

    }

    public interface IValuableModel{
        void getPoster(OnHttpCallBack<PosterEntrity> callBack);
        void getFavorable(OnHttpCallBack<FavorableStatisticsEntrity> callBack);
        void getCommodityList(OnHttpCallBack<CommodityListEntrity> callBack);

    }
}
