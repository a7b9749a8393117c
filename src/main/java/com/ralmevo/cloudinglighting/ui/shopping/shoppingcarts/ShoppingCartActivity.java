/*
 * Shows the shopping cart as an expandable list of goods, with an empty-state layout and a bottom
 * bar for the total price. The presenter owns the goods: each resume builds a fresh adapter, then
 * loads the goods from the presenter and hands them to the adapter. The adapter reports changes
 * back through OnShoppingCartChangeListener, which toggles the empty state and rewrites the total.
 * The select-all box, checkout button and top-bar right icon all share one click listener from the
 * adapter. Checkout swaps in a PayFragment.
 */
package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.base.AppCompatActivityView;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.ui.shopping.pay.PayFragment;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:购物车
 */
public class ShoppingCartActivity extends AppCompatActivityView<IShoppingCartView,ShoppingCartPresenter> implements IShoppingCartView {
    @Bind(R.id.title_add_device)
    TopBar mTopBar;
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    @Bind(R.id.rlShoppingCartEmpty)
    RelativeLayout rlShoppingCartEmpty;
    @Bind(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @Bind(R.id.select_all)
    CheckBox selectAll;
    @Bind(R.id.totle_Money)
    TextView totleMoney;
    @Bind(R.id.btn_count_money)
    Button btnCountMoney;

    private List<ShoppingCartBean> mListGoods =  new ArrayList<>();
    private ShoppingExpandableListAdapter adapter;
    private ShoppingCartPresenter shoppingCartPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        // Created here, not by the base class; getPresenter returns this instance, and onResume
        // relies on it existing.
        shoppingCartPresenter = new ShoppingCartPresenter();
        initView();
    }

    private void syncUpdataGoods(List<ShoppingCartBean> listGoods) {
        shoppingCartPresenter.updataGoods(listGoods);
    }
    void goFinish() {
        finish();
    }

    /**
     * Runs on every resume, so each resume replaces the adapter and rewires every listener below.
     * Nothing is created when the list view is null.
     */
    private void setAdapter() {
        if(expandableListView!= null ) {
            adapter = new ShoppingExpandableListAdapter(this);
            expandableListView.setAdapter(adapter);
            //注册数据状态改变监听
            adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {
                @Override
                public void onDataChange(String selectCount, String selectMoney) {
                    //刷新底部栏 数据
                    int count =  shoppingCartPresenter.getGoodsCount();
                    //显示空购物车提示页
                    if(count == 0 ){
                        showEmpty(true);
                    } else{
                        showEmpty(false);
                    }

                    // Only the exact string "0" shows the zero-amount text. Any other value, such
                    // as "12.5", is shown after the currency string.
                    if(selectMoney.equals("0")){
                        totleMoney.setText(getString(R.string.zero_yuan));
                    }else{
                        totleMoney.setText(getString(R.string.yuan)+selectMoney);
                    }
                }

                @Override
                public void onSelectItem(boolean isSelectedAll) {//子项全部选中 全选按钮也选中
                    // The checkbox itself is passed so the presenter can set its checked state.
                    shoppingCartPresenter.checkItem(isSelectedAll,selectAll);
                }
            });

            // When the adapter returns no listener, select-all, checkout and delete do nothing.
            View.OnClickListener listener = adapter.getAdapterListener();
            if(listener != null ) {
                selectAll.setOnClickListener(listener);
                btnCountMoney.setOnClickListener(listener);
                mTopBar.setRightListener(listener);
            }
        }
    }

    /**
     * The list and the bottom bar are always hidden or shown together, opposite to the empty
     * layout.
     */
    public void showEmpty(boolean isEmpty){
        if(isEmpty){
            expandableListView.setVisibility(View.GONE);
            rlShoppingCartEmpty.setVisibility(View.VISIBLE);
            rlBottomBar.setVisibility(View.GONE);
        }else{
            expandableListView.setVisibility(View.VISIBLE);
            rlShoppingCartEmpty.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mTopBar.setMiddleTitle(getResources().getString(R.string.title_mall_shopping_cart));
        mTopBar.setLeftImage(R.mipmap.back);
        mTopBar.setRightImage(R.mipmap.delete_shop);
        mTopBar.setTopBarLeftClickListener(new TopBar.TopBarLeftClickListener() {

            @Override
            public void onClickLeft() {
                goFinish();
            }
        });

        //隐藏自带的分组指示箭头
        expandableListView.setGroupIndicator(null);
        //去掉 展开的条目点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops groups from collapsing, so they stay expanded
                // after expandAllGroup.
                return true;
            }
        });

    }

    @Override
    public void requestShoppingCartList(boolean isUpdata) {
        // Both branches take the presenter's current goods. Only the false branch, used on resume,
        // also passes the list back through updataGoods.
        if(isUpdata){
            mListGoods.clear();
            mListGoods = shoppingCartPresenter.getAllGoods();
        }else{
            mListGoods = shoppingCartPresenter.getAllGoods();
            // 同步更新最新数据，有变化又改变
            syncUpdataGoods(mListGoods);

        }
        // Needs a non-null adapter, which is why onResume calls setAdapter before this.
        updateListView();
    }

 
    public void deleteShoppingcartGoods() {
        // Does nothing until the adapter has been built in onResume.
        if(adapter != null ) {
            adapter.deleteGoods();
        }
    }

    private void updateListView() {
        adapter.setList(mListGoods); // 然后调用adapter的notifyDataSetChanged
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the new groups exist; there is one group per
        // ShoppingCartBean, so three entries expand groups 0, 1 and 2.
        expandAllGroup();
    }

    /**
     * 展开所有group
     */
    private void expandAllGroup() {
        for (int i = 0; i < mListGoods.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    @Override
    public ShoppingCartPresenter getPresenter() {
        return shoppingCartPresenter;
    }

    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter must exist before the list request, which calls updateListView.
        setAdapter();
        requestShoppingCartList(false);
        MyApp.getAppContext().pushActivity(this);
        // Paired with onPageEnd and onPause in onPause, so each visible period is reported as one
        // page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void goToPay(OrderBuildInfo order) {
        PayFragment payFragment = new PayFragment(order,null,true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("");
        // The pay screen replaces the contents of the shopping_cart_main container. Because the
        // transaction is on the back stack, pressing back brings the cart back.
        fragmentTransaction.replace(R.id.shopping_cart_main,payFragment).commit();
    }
}
