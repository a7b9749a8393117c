package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.bean.CoverEntrity;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ProductInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShopInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartGoodsInfo;
import com.ralmevo.cloudinglighting.bean.mall.SpecInfo;
import com.ralmevo.cloudinglighting.constans.APIUtils;
import com.ralmevo.cloudinglighting.model.data.ShoppingCartDao;
import com.ralmevo.cloudinglighting.network.NetWork;
import com.ralmevo.cloudinglighting.network.callback.JsonCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The cart's rules over the rows read from the database: selection, totals, checks before
 * checkout, the order built from the chosen rows, and the sync of stock, price and shelf state
 * with the server. Works without a view; only the sync reports back to one.
 */
public class ShoppingCartPresenter extends Presenter<IShoppingCartView> {

    private final ShoppingCartDao dao = ShoppingCartDao.getInstance();

    public List<ShoppingCartBean> getAllGoods() {
        return dao.getShoppingCartList();
    }

    public int getGoodsCount() {
        return dao.getGoodsCount();
    }

    public void updateNumber(String number, String localId) {
        dao.updateGoodsNum(localId, number);
    }

    public void checkItem(boolean isSelected, CheckBox checkBox) {
        checkBox.setChecked(isSelected);
    }

    /**
     * Turns select-all over: every row takes the new state, which is returned.
     */
    public boolean selectAll(List<ShoppingCartBean> list, boolean isSelectAll, CheckBox checkBox) {
        boolean selected = !isSelectAll;
        for (ShoppingCartBean shop : list) {
            for (ShoppingCartBean.Goods goods : shop.getGoods()) {
                goods.setChildSelected(selected);
            }
        }
        checkBox.setChecked(selected);
        return selected;
    }

    /**
     * Turns one row over and tells whether every row is now selected.
     */
    public boolean selectOne(List<ShoppingCartBean> list, int groupPosition, int childPosition) {
        ShoppingCartBean.Goods goods = list.get(groupPosition).getGoods().get(childPosition);
        goods.setChildSelected(!goods.isChildSelected());
        for (ShoppingCartBean shop : list) {
            for (ShoppingCartBean.Goods g : shop.getGoods()) {
                if (!g.isChildSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasSelectedGoods(List<ShoppingCartBean> list) {
        return !selectedGoods(list).isEmpty();
    }

    /**
     * True when a chosen row wants more than its stock.
     */
    public boolean isStock(List<ShoppingCartBean> list) {
        for (ShoppingCartBean.Goods goods : selectedGoods(list)) {
            if (Integer.parseInt(goods.getNumber()) > Integer.parseInt(goods.getStock())
                    || "0".equals(goods.getStock())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a chosen row is off the shelf.
     */
    public boolean isShelves(List<ShoppingCartBean> list) {
        for (ShoppingCartBean.Goods goods : selectedGoods(list)) {
            if ("0".equals(goods.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number and the money of the chosen rows; the money is "0" when nothing is chosen.
     */
    public String[] getShoppingCount(List<ShoppingCartBean> list) {
        if (list == null) {
            return null;
        }
        int count = 0;
        BigDecimal money = BigDecimal.ZERO;
        for (ShoppingCartBean.Goods goods : selectedGoods(list)) {
            int number = Integer.parseInt(goods.getNumber());
            count += number;
            money = money.add(new BigDecimal(goods.getPrice()).multiply(new BigDecimal(number)));
        }
        String selectMoney = count == 0 ? "0" : money.setScale(2, RoundingMode.HALF_UP).toPlainString();
        return new String[]{String.valueOf(count), selectMoney};
    }

    public void delSelectedGood(List<ShoppingCartBean> list) {
        List<String> localIds = new ArrayList<>();
        for (ShoppingCartBean.Goods goods : selectedGoods(list)) {
            localIds.add(goods.getLocalId());
        }
        dao.deleteGoodList(localIds);
    }

    /**
     * The order of the chosen rows, shop by shop, one SKU per row.
     */
    public OrderBuildInfo getShoppingOrder(List<ShoppingCartBean> list) {
        List<ShopInfo> shops = new ArrayList<>();
        List<OrderBuildInfo.Goods> goodsList = new ArrayList<>();
        int count = 0;
        for (ShoppingCartBean shop : list) {
            List<ProductInfo> products = new ArrayList<>();
            for (ShoppingCartBean.Goods goods : shop.getGoods()) {
                if (!goods.isChildSelected()) {
                    continue;
                }
                SpecInfo specInfo = new SpecInfo();
                specInfo.setSkuNo(goods.getSkuId());
                specInfo.setNumber(goods.getNumber());
                List<SpecInfo> specs = new ArrayList<>();
                specs.add(specInfo);
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(goods.getGoodsID());
                productInfo.setSpecList(specs);
                products.add(productInfo);
                int number = Integer.parseInt(goods.getNumber());
                OrderBuildInfo.Goods orderGoods = new OrderBuildInfo.Goods(goods.getPrice(), goods.getGoodsName(),
                        goods.getGoodsLogo(), shop.getMerchantName(), goods.getGoodsID(), shop.getMerID(),
                        number, goods.getSkuId(), goods.getStock());
                orderGoods.setSpec(goods.getSpec());
                goodsList.add(orderGoods);
                count += number;
            }
            if (!products.isEmpty()) {
                shops.add(new ShopInfo(shop.getMerID(), products));
            }
        }
        List<OrderBuildInfo.Shops> orders = new ArrayList<>();
        orders.add(new OrderBuildInfo.Shops(shops));
        return new OrderBuildInfo(count, getShoppingCount(list)[1], orders, goodsList);
    }

    /**
     * Asks the server for the current stock, price and shelf state of every row, stores them and
     * has the view reload the rows.
     */
    public void updataGoods(List<ShoppingCartBean> list) {
        JsonArray goodsArray = new JsonArray();
        for (ShoppingCartBean shop : list) {
            for (ShoppingCartBean.Goods goods : shop.getGoods()) {
                JsonObject item = new JsonObject();
                item.addProperty("productId", goods.getGoodsID());
                item.addProperty("skuNo", goods.getSkuId());
                goodsArray.add(item);
            }
        }
        if (goodsArray.size() == 0) {
            return;
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", goodsArray);
        JsonObject parm = new JsonObject();
        parm.add("data", data);
        NetWork.newInstance().postNewWork(APIUtils.getBaseUrl() + "/shop-mobile-web/shopcart/1.0/sync", parm.toString(),
                new JsonCallback<CoverEntrity<ShoppingCartGoodsInfo>>() {
                    @Override
                    public CoverEntrity<ShoppingCartGoodsInfo> dataHandle(CoverEntrity<ShoppingCartGoodsInfo> info) {
                        return info;
                    }

                    @Override
                    public void onSuccess(int code, CoverEntrity<ShoppingCartGoodsInfo> info) {
                        if (info.getData() == null) {
                            return;
                        }
                        dao.updataStockAndPrice(info.getData().getList());
                        if (hasView()) {
                            getView().requestShoppingCartList(true);
                        }
                    }

                    @Override
                    public void onErrorback(Call call, Response response, Exception e) {
                    }
                });
    }

    private List<ShoppingCartBean.Goods> selectedGoods(List<ShoppingCartBean> list) {
        List<ShoppingCartBean.Goods> selected = new ArrayList<>();
        for (ShoppingCartBean shop : list) {
            for (ShoppingCartBean.Goods goods : shop.getGoods()) {
                if (goods.isChildSelected()) {
                    selected.add(goods);
                }
            }
        }
        return selected;
    }
}
