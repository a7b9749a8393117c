/*
 * The detail screen's view contract: DetailsPresenter fills it with the detail, the specs and the
 * hot list, hides the loading dialog on a failed spec fetch and shows the share popup once share
 * data is stored.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail;

import com.ralmevo.cloudinglighting.base.IView;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductDetailEntrity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductSpecEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;

import java.util.List;

public interface IDetailsView extends IView {

    String getProductId();

    void setData(ProductDetailEntrity productDetailInfo);

    void setSpecData(ProductSpecEntrity data);

    void showCarouselView(List<String> pictureList);

    void showHotList(List<CommodityListEntrity.ProductInfoList> list);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showSharePopWindow();
}
