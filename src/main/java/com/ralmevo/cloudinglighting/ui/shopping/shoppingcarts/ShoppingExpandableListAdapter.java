/*
 * Shows the shopping cart as an expandable list: each ShoppingCartBean is a group and its goods
 * are the child rows, each with name, price, spec text, picture, state label and a quantity
 * stepper. One click listener is bound to the child rows and is also handed out through
 * getAdapterListener for outside buttons (select all, checkout, delete), and it branches on view
 * id. Selection, quantity and deletion all go through ShoppingCartPresenter and then share one
 * pattern: update mListGoods, call setSettleInfo to push count and money to the change listener,
 * then notifyDataSetChanged. Set the change listener before setList, or the first totals and
 * select-all flag are reported to nobody.
 */
package com.ralmevo.cloudinglighting.ui.shopping.shoppingcarts;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.ui.customview.AddAndSubView;
import com.ralmevo.cloudinglighting.ui.customview.AlertView;
import com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Starts empty so the counts work before setList; setList replaces it with the caller's list
     * itself, which the quantity updates and the delete sweep then change in place.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<ShoppingCartBean>();
    /**
     * Tracks the select-all box; it is only reassigned from the presenter's return values, never
     * computed here.
     */
    private boolean isSelectAll = false;
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * Reassigned on every getChildView call, so between calls it points at whichever row was bound
     * last; the stepper callback captures goods instead of this field.
     */
    private ChildViewHolder holder = null;
    private ShoppingCartPresenter shoppingCartPresenter;
    public ShoppingExpandableListAdapter(Context context) {
        mContext = context;
        shoppingCartPresenter = new ShoppingCartPresenter();
    }
    /**
     * Reports totals first and then the select-all flag, which is whatever isSelectAll held before
     * (false on first use), not a value worked out from the new list.
     */
    public void setList(List<ShoppingCartBean> listGoods) {
        mListGoods = listGoods;
        setSettleInfo();
        selectAll();
    }

    public void setOnShoppingCartChangeListener(
            OnShoppingCartChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }

    /**
     * Outside views that use this listener must carry one of the ids handled in onClick, otherwise
     * the click falls through to default and does nothing.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group's getGoods() is non-null.
        return mListGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; hasStableIds returning false
     * matches this.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Only inflates or reuses the group layout; no group data is bound to it.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_shopping_cart_group, parent, false);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_shopping_cart_child, parent, false);
            holder.tvChild = (TextView) convertView.findViewById(R.id.tvItemChild);
            holder.ivCheckGood = (CheckBox) convertView.findViewById(R.id.ivCheckGood);
            holder.llGoodInfo = (RelativeLayout) convertView.findViewById(R.id.llGoodInfo);
            holder.tvGoodsParam = (TextView) convertView.findViewById(R.id.tvGoodsParam);
            holder.tvPriceNew = (TextView) convertView.findViewById(R.id.tvPriceNew);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivGoods);
            holder.flContent = (FrameLayout) convertView.findViewById(R.id.fl_content);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            // The stepper is built in code with the application context and fills flContent; it is
            // created once per inflated row and reused when the row is recycled.
            AddAndSubView addAndSubView = new AddAndSubView(UIUtils.getContext());
            addAndSubView.setEditTextLayoutHeight(UIUtils.dip2px(30));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            holder.addAndSubView = addAndSubView;
            holder.flContent.addView(addAndSubView,params);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
        CommUtils.log("-------------商品ID--------------->" + goods.getGoodsID()+"-------"+goods.getStock());
        boolean isChildSelected = mListGoods.get(groupPosition).getGoods().get(childPosition).isChildSelected();
        goods.isEditing();
        // Both stock and number are numeric strings; a non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int stock = Integer.parseInt(goods.getStock());
        int allowPurchasesNumber = Integer.parseInt(goods.getNumber());
        //购买数量超过库存时按库存数目来
        if(allowPurchasesNumber>stock){
            allowPurchasesNumber=stock;
            updataGoodsNumber(allowPurchasesNumber,goods);
        }
        String price = "¥"+goods.getPrice();
        String goodName = goods.getGoodsName();

        // Example trace: "a##Size##b##L&&c##RAM##d##4GB" becomes "Size:L   RAM:4GB   ", with a
        // three-space gap after each entry.
        StringBuilder sb  = new StringBuilder();
        String spec = goods.getSpec();
        //Color Black##颜色##Model V10&&RAM: Ram 40Gb##运行内存##4gb##
        String[] specEntries = spec.split("&&");
        for (int i = 0; i < specEntries.length; i++) {
            String specEntry = specEntries[i];
            //Color Black##颜色##Model V10
            String[] specParts = specEntry.split("##");
            // A segment without its four parts (as the sample's first, or "" for a product
            // without specs) names no spec and item, so it is left out.
            if (specParts.length < 4) {
                continue;
            }
            // Only parts 1 and 3 are shown as name and value; parts 0 and 2 are dropped.
            sb.append(specParts[1]+":");
            sb.append(specParts[3]+"   ");
        }
        holder.tvGoodsParam.setText(sb.toString());
        //给GoodsItem设置分组和组内位置
        holder.ivCheckGood.setTag(groupPosition + "," + childPosition);
        // Both the picture and the name carry the goods ID, which onClick sends to DetailsActivity
        // as "productId".
        holder.ivLogo.setTag(goods.getGoodsID());
        holder.tvChild.setTag(goods.getGoodsID());
        holder.tvChild.setText(goodName);
        holder.tvPriceNew.setText(price);
        holder.addAndSubView.setNum(allowPurchasesNumber);
        // The stepper is limited to 1 through the current stock.
        holder.addAndSubView.setMinNum(1);
        holder.addAndSubView.setMaxNum(stock);
        ImageLoader.getInstance().displayImage(goods.getGoodsLogo(), holder.ivLogo);
        // The presenter sets the checkbox from the bean's selection flag, so recycled rows show
        // the right state.
        shoppingCartPresenter.checkItem(isChildSelected,holder.ivCheckGood);
        // Status "0" wins over stock: an item with status "0" and stock 0 shows off_the_shelf. Any
        // other status shows out_of_stock at stock 0 and hides the label otherwise.
        switch(goods.getStatus()){
            case "0":
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(mContext.getString(R.string.off_the_shelf));
                break;
            default:
                switch(stock){
                    case 0:
                        holder.tvState.setVisibility(View.VISIBLE);
                        holder.tvState.setText(mContext.getString(R.string.out_of_stock));
                        break;
                    default:
                        holder.tvState.setVisibility(View.GONE);
                        break;
                }
                break;
        }
        holder.tvChild.setOnClickListener(listener);
        holder.ivLogo.setOnClickListener(listener);
        holder.ivCheckGood.setOnClickListener(listener);
        holder.llGoodInfo.setOnClickListener(listener);
        // A new callback is set on each bind so that it captures this row's goods and not the item
        // the recycled view showed before.
        holder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                updataGoodsNumber(num,goods);
            }
        });
        return convertView;
    }
    /**
     * Saves the count through the presenter under the item's local id, mirrors it into the bean as
     * a string, then refreshes totals and redraws.
     */
    private void updataGoodsNumber(int num,ShoppingCartBean.Goods goods) {
        shoppingCartPresenter.updateNumber(num+"",goods.getLocalId());
        goods.setNumber("" + num);
        setSettleInfo();
        notifyDataSetChanged();
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; clicks are taken by the child views' own
        // listeners instead.
        return false;
    }

    // 监听
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                //全选按钮点击
                case R.id.select_all:
                    // The presenter is given the current flag and the clicked box and returns the
                    // new select-all state.
                    isSelectAll = shoppingCartPresenter.selectAll(mListGoods,isSelectAll, (CheckBox) v);
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                //结算按钮点击
                case R.id.btn_count_money:
                    // Checkout checks run in this order: login, at least one item selected, stock,
                    // shelf status. The first one that fails shows its message and stops.
                    if (!Account.isLogin()) {
                        showLoginDialog(mContext);
                        return;
                    }
                    if(!shoppingCartPresenter.hasSelectedGoods(mListGoods)){
                        ToastUtils.showToast(UIUtils.getContext(), mContext.getString(R.string.choice_goods));
                        return;
                    }
                    if(shoppingCartPresenter.isStock(mListGoods)){
                        ToastUtils.showToast(UIUtils.getContext(), mContext.getString(R.string.insufficient_goods));
                        return;
                    }
                    if(shoppingCartPresenter.isShelves(mListGoods)){
                        ToastUtils.showToast(UIUtils.getContext(), mContext.getString(R.string.no_more_goods));
                        return;
                    }
                    OrderBuildInfo shoppingOrder = shoppingCartPresenter.getShoppingOrder(mListGoods);
                    ((ShoppingCartActivity) mContext).goToPay(shoppingOrder);

                    break;
                //children选择点击
                case R.id.ivCheckGood:
                    String positionTag = String.valueOf(v.getTag());
                    // Views without a "group,child" tag are ignored.
                    if (positionTag.contains(",")) {
                        String[] itemTag = positionTag.split(",");
                        int groupPosition = Integer.parseInt(itemTag[0]); // 组名 第几项
                        int childPosition = Integer.parseInt(itemTag[1]); // 组内 第几个
                        ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
                        // selectOne returns whether every item is now selected, and selectAll()
                        // then reports that to the change listener.
                        isSelectAll = shoppingCartPresenter.selectOne(mListGoods,groupPosition,childPosition);
                        selectAll();
                        setSettleInfo();
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.ivGoods:
                case R.id.tvItemChild:
                    CommUtils.log("跳转详情页");
                    String productId = String.valueOf(v.getTag());
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("productId", productId);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                case R.id.vtb_layout_right:
                    if(mListGoods==null|| mListGoods.isEmpty()){
                        ToastUtils.showToast(mContext,mContext.getString(R.string.cannot_delete));
                        return;
                    }
                    // The presenter deletes the selected goods first; the loop below then removes
                    // the same selected items from the in-memory list. Groups left with no goods
                    // stay in mListGoods.
                    deleteGoods();
                    // The deleted goods are swept from every shop's group.
                    for (int groupPosition = 0; groupPosition < mListGoods.size(); groupPosition++) {
                     ArrayList<ShoppingCartBean.Goods> goods = mListGoods.get(groupPosition).getGoods();
                    for (int i = 0; i <goods.size() ; i++) {
                        if(goods.get(i).isChildSelected()) {
                            mListGoods.get(groupPosition).getGoods().remove(i);
                            // Stepping back keeps i on the element that moved into the removed
                            // slot. Example: selected items at 0 and 1 are both removed, because
                            // after the first removal i returns to 0.
                            --i;
                        }
                    }
                    }
                    setSettleInfo();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 重新登录dialog
     *
     * @param context
     */
    public void showLoginDialog(Context context) {
        final AlertView loginDialog = new AlertView(context, mContext.getString(R.string.kindly_reminder), mContext.getString(R.string.not_login_yet),
                mContext.getString(R.string.cancel_text), mContext.getString(R.string.login));
        loginDialog.setClicklistener(new AlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                loginDialog.dismiss();
            }

            @Override
            public void doRight() {
                Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }

    /**
     * Only reports the stored isSelectAll to the listener; it does not change any selection.
     */
    private void selectAll() {
        if (mChangeListener != null) {
            mChangeListener.onSelectItem(isSelectAll);
        }
    }

    /**
     * The presenter returns count at index 0 and money at index 1; a null result or a missing
     * listener means nothing is reported.
     */
    private void setSettleInfo() {
        String[] countAndMoney = shoppingCartPresenter.getShoppingCount(mListGoods);
        if (mChangeListener != null&&countAndMoney!=null) {
            mChangeListener.onDataChange(countAndMoney[0], countAndMoney[1]);
        }
    }

    /**
     * Changes only the presenter side; removing items from the list and refreshing the view are
     * done by the delete case in onClick.
     */
    public void deleteGoods() {
        shoppingCartPresenter.delSelectedGood(mListGoods);
    }

    class GroupViewHolder {

    }

    /**
     * Caches one child row's views in the row's tag, so a recycled row needs no new findViewById
     * calls.
     */
    class ChildViewHolder {
        CheckBox ivCheckGood;
        TextView tvChild;
        ImageView ivLogo;
        RelativeLayout llGoodInfo;
        TextView tvState,tvGoodsParam;
        TextView tvPriceNew, tvPriceOld;
        FrameLayout flContent;
        AddAndSubView addAndSubView;
    }

}
