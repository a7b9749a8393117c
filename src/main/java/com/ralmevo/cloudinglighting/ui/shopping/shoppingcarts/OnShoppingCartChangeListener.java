package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

/**
 * 类描述:购物车adapter 事件监听
 */
public interface OnShoppingCartChangeListener {

    /**
     * 选中
     */
    void onSelectItem(boolean isSelectedAll);//全选点击事件

    //adapter提交数据改变通知 总数 总金额
    void onDataChange(String selectCount,String selectMoney);
}
