package com.ralmevo.cloudinglighting.ui.shopping;

import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.ui.customview.AddAndSubView;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductSpecEntrity;
import com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts.ShoppingCartPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Test
    public void getSkuNeedsExactlyTheChosenItemsInAnyOrder() {
        ProductSpecEntrity spec = new Gson().fromJson("{'skuList':[{'skuNo':'a','specs':['1#11','2#21']},"
                + "{'skuNo':'b','specs':['1#11','2#22']}]}", ProductSpecEntrity.class);
        assertEquals("b", spec.getSku(new String[]{"2#22", "1#11"}, spec.getSkuList()).getSkuNo());
        assertEquals("a", spec.getSku(new String[]{"1#11", "2#21"}, spec.getSkuList()).getSkuNo());
        assertNull(spec.getSku(new String[]{"1#11"}, spec.getSkuList()));
        assertNull(spec.getSku(new String[]{"1#12", "2#22"}, spec.getSkuList()));
        assertNull(spec.getSku(new String[]{"1#11", "2#22", "3#31"}, spec.getSkuList()));
    }

    @Test
    public void cartSelectAllSelectOneAndTotals() {
        List<ShoppingCartBean> cart = new Gson().fromJson("[{'goods':[{'number':'2','price':'12.50','stock':'5','status':'1'}]},"
                + "{'goods':[{'number':'3','price':'0.10','stock':'2','status':'0'}]}]",
                new TypeToken<ArrayList<ShoppingCartBean>>() {}.getType());
        ShoppingCartPresenter presenter = new ShoppingCartPresenter();
        CheckBox selectAll = new CheckBox(RuntimeEnvironment.getApplication());
        assertArrayEquals(new String[]{"0", "0"}, presenter.getShoppingCount(cart));
        assertFalse(presenter.hasSelectedGoods(cart));

        assertTrue(presenter.selectAll(cart, false, selectAll));
        assertTrue(selectAll.isChecked());
        assertArrayEquals(new String[]{"5", "25.30"}, presenter.getShoppingCount(cart));
        assertTrue(presenter.isStock(cart));
        assertTrue(presenter.isShelves(cart));

        assertFalse(presenter.selectOne(cart, 1, 0));
        assertArrayEquals(new String[]{"2", "25.00"}, presenter.getShoppingCount(cart));
        assertFalse(presenter.isStock(cart));
        assertFalse(presenter.isShelves(cart));
        assertTrue(presenter.selectOne(cart, 1, 0));

        assertFalse(presenter.selectAll(cart, true, selectAll));
        assertFalse(selectAll.isChecked());
        assertArrayEquals(new String[]{"0", "0"}, presenter.getShoppingCount(cart));
    }

    @Test
    public void quantityStaysWithinItsBounds() {
        AddAndSubView view = new AddAndSubView(RuntimeEnvironment.getApplication());
        List<Integer> changes = new ArrayList<>();
        view.setOnNumChangeListener((v, num) -> changes.add(num));
        view.setMinNum(1);
        view.setMaxNum(3);
        view.setNum(0);
        assertEquals(0, view.getNum());
        view.setNum(1);
        ShopTestSupport.tapText(view, "-");
        assertEquals(1, view.getNum());
        for (int i = 0; i < 3; i++) ShopTestSupport.tapText(view, "+");
        assertEquals(3, view.getNum());
        assertEquals("[2, 3]", changes.toString());
    }
}
