/*
 * Shows one product: a picture carousel, title and price, a sliding panel with an HTML web view, a
 * grid of hot products, a share popup and a spec-and-quantity popup for buying or adding to the
 * cart. onCreate binds the views, builds the hot list and the slide listener, then asks the
 * presenter for the spec, the detail and the hot list. Those results come back through
 * setSpecData, setData and showHotList, and the fields specEntrity and productDetailInfo gate both
 * popups until they arrive. In the spec popup, onSelect records each choice in chosenSpecs and
 * orderSpecList and looks up the matching SKU once every spec is chosen. The two popup buttons
 * then turn those choices into an OrderBuildInfo, either for the presenter's pay flow or for the
 * local cart store.
 */
package com.ralmevo.cloudinglighting.ui.goodsdetail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.base.AppCompatActivityView;
import com.ralmevo.cloudinglighting.base.Presenter;
import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ProductInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShopInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.bean.mall.SpecArrayBean;
import com.ralmevo.cloudinglighting.bean.mall.SpecInfo;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.model.data.ShoppingCartDao;
import com.ralmevo.cloudinglighting.ui.customview.AddAndSubView;
import com.ralmevo.cloudinglighting.ui.customview.AlertView;
import com.ralmevo.cloudinglighting.ui.customview.LoadDialog;
import com.ralmevo.cloudinglighting.ui.customview.SingleSelectCheckBoxs;
import com.ralmevo.cloudinglighting.ui.customview.SlideDetailsLayout;
import com.ralmevo.cloudinglighting.ui.customview.ViewPagerHolder;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductDetailEntrity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductSpecEntrity;
import com.ralmevo.cloudinglighting.ui.login.LoginActivity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.DecimalUtil;
import com.ralmevo.cloudinglighting.utils.StringUtils;
import com.ralmevo.cloudinglighting.utils.ToastUtils;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends AppCompatActivityView<IDetailsView, DetailsPresenter> implements View.OnClickListener, IDetailsView, SingleSelectCheckBoxs.OnSelectListener {

    @Bind(R.id.details_top_img)
    FrameLayout detailsTopImg;
    @Bind(R.id.details_back)
    ImageButton detailsBack;
    @Bind(R.id.details_more)
    ImageButton detailsMore;
    @Bind(R.id.details_pattern)
    TextView detailsPattern;
    @Bind(R.id.arrow_icon)
    ImageView arrowIcon;
    @Bind(R.id.details_drag)
    RelativeLayout detailsDrag;
    @Bind(R.id.button_pay)
    Button buttonPay;
    @Bind(R.id.bottom_view)
    RelativeLayout bottomView;
    @Bind(R.id.add_shopping_cart)
    Button addShoppingCart;
    @Bind(R.id.details_title)
    TextView detailsTitle;
    @Bind(R.id.details_price)
    TextView detailsPrice;
    @Bind(R.id.details_pictrue)
    TextView detailsPictrue;
    @Bind(R.id.shopping_cart_empty)
    ImageView shoppingCartEmpty;
    @Bind(R.id.slidedetails_behind)
    WebView webView;
    @Bind(R.id.slideDetailsLayout)
    SlideDetailsLayout slideDetailsLayout;
    @Bind(R.id.goods_details)
    RadioButton goodsDetails;
    @Bind(R.id.goods_pic)
    RadioButton goodsPic;
    @Bind(R.id.group_tab)
    RadioGroup groupTab;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.goods_state)
    TextView goodsState;
    @Bind(R.id.details)
    RelativeLayout details;
    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.top_bar)
    RelativeLayout topBar;
    @Bind(R.id.shopping_sum)
    TextView shoppingSum;
    /**
     * Created in intitView rather than by the base class, and handed back from getPresenter.
     */
    private DetailsPresenter mDetailsPresenter;
    private ProductDetailEntrity productDetailInfo;
    private ProductInfo productInfo;
    private SpecInfo specInfo;
    private List<SpecInfo> specInfoList;
    /**
     * Full height in px of the top bar, 48dp, which the top bar grows to when the panel opens.
     */
    private int topViewHeight;
    /**
     * Height the bottom bar had when it was last collapsed, restored by showButtomViewAnim. It
     * stays 0 until a first collapse.
     */
    private int bottomViewHeight;
    /**
     * Non-null exactly while a loading dialog created here has not been hidden through
     * hideLoadingDialog.
     */
    private LoadDialog loadDialog;
    private View mRootView;
    /**
     * Stays null until the first spec response; showTypeDialog refuses to open the popup without
     * it.
     */
    private ProductSpecEntrity specEntrity;
    /**
     * These point at the views of the most recently opened spec popup. onSelect writes the chosen
     * SKU's price and stock into them, and the quantity and pay handlers read those values back.
     */
    private TextView tvPrice, tvStock, tvMsg, tvTotal;
    private AddAndSubView addAndSubView;
    /**
     * Holds one entry per spec that has an item chosen, recreated with each spec popup. Comparing
     * its size with specList tells whether every spec has been chosen.
     */
    private List<SpecArrayBean> orderSpecList;
    /**
     * Shared by the share popup and the spec popup, so it always refers to whichever popup was
     * built last.
     */
    private PopupWindow popupWindow;
    private List<ProductSpecEntrity.SpecBean> specList = new ArrayList<>();
    /**
     * Turns false once the detail marks the product as off the shelf, after which the spec popup
     * never opens.
     */
    private boolean isValid = true;
    /**
     * Formats money with exactly two decimals, for example 37.5 becomes "37.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Keyed by spec id. Each spec popup puts in a fresh bean per spec, so selections from an
     * earlier popup do not carry over.
     */
    private Map<String, SpecArrayBean> specMap = new HashMap<>();
    private Button button_pay_a, button_add;
    /**
     * Holds one slot per spec in specList order, each "specId#itemId" once chosen, and is
     * recreated with each spec popup.
     */
    private String[] chosenSpecs;
    FrameLayout frameLayout;
    private ShoppingCartDao dao;
    private CommonAdapter<CommodityListEntrity.ProductInfoList> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * Backing list of the hot-product adapter. It is only ever appended to.
     */
    private List<CommodityListEntrity.ProductInfoList> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in mRootView because both popups are anchored to it.
        View rootView = View.inflate(this, R.layout.activity_details, null);
        setContentView(rootView);
        mRootView = rootView;
        // Views must be bound before intitView and initHotView use them. intitView must create the
        // presenter before intData calls it.
        ButterKnife.bind(this);
        intitView();
        initHotView();
        intData();
    }

    /**
     * A null list still triggers a refresh. The wrapper is notified because it, not the inner
     * adapter, is what the RecyclerView displays.
     */
    @Override
    public void showHotList(List<CommodityListEntrity.ProductInfoList> list) {
        if(list != null){
            mDatas.addAll(list);
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    private void initHotView() {
        // Each cell shows the name, the price with the currency prefix and the mini picture of one
        // hot product.
        mAdapter = new CommonAdapter<CommodityListEntrity.ProductInfoList>(this, R.layout.store_item_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, CommodityListEntrity.ProductInfoList productInfo, int position) {
                holder.setText(R.id.referral_text, productInfo.getProductName());
                holder.setText(R.id.cost_text, getString(R.string.yuan) + productInfo.getPrice());
                ImageLoader.getInstance().displayImage(productInfo.getMiniPicUrl(), (ImageView) holder.getView(R.id.referral_pic));
            }
        };
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        // No header or footer is added to the wrapper, so click positions line up with mDatas.
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        // A tap opens another detail page for the tapped product. The listener sits on the inner
        // adapter, so position indexes mDatas directly.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(DetailsActivity.this, DetailsActivity.class);
                intent.putExtra("productId", mDatas.get(position).getProductId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void intitView() {
        mDetailsPresenter = new DetailsPresenter();
        dao = ShoppingCartDao.getInstance();
        topViewHeight = UIUtils.dip2px(48);
        // An open panel loads the web view, collapses the bottom bar, expands the top bar, swaps
        // the back icon and hides the more button. A closed panel reverses the bars, the icon and
        // the button.
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (SlideDetailsLayout.Status.OPEN == status) {
                    showWebView();
                    hideButtomViewAnim();
                    showTopViewAnim();
                    detailsBack.setBackground(getResources().getDrawable(R.mipmap.back));
                    detailsMore.setVisibility(View.GONE);
                } else if (SlideDetailsLayout.Status.CLOSE == status) {
                    showButtomViewAnim();
                    hideTopViewAnim();
                    detailsBack.setBackground(getResources().getDrawable(R.mipmap.details_back));
                    detailsMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void isMovingUp(boolean isMovingUp) {
                // The arrow turns from 180 to 0 degrees while moving up and back the other way
                // while moving down.
                if (isMovingUp) {
                    ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 0).start();
                } else {
                    ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180).start();
                }
            }

            @Override
            public void onOffSet(float offset) {
                CommUtils.log("----------offset------------ " + offset);
            }
        });
    }

    private void hideButtomViewAnim() {
        // The current height is measured before collapsing so that showButtomViewAnim has a height
        // to restore.
        bottomViewHeight = bottomView.getMeasuredHeight();

        // The animator runs from the full height to 0 over the default animator duration, and each
        // update rewrites the bar's layout height.
        ValueAnimator anim = ValueAnimator.ofInt(bottomViewHeight, 0);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                layout.height = currentValue;
                bottomView.setLayoutParams(layout);
            }
        });
    }

    private void showButtomViewAnim() {
        // If the bar was never collapsed, bottomViewHeight is 0 and this animates from 0 to 0.
        ValueAnimator anim = ValueAnimator.ofInt(0, bottomViewHeight);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                layout.height = currentValue;
                bottomView.setLayoutParams(layout);
            }
        });
    }

    private void hideTopViewAnim() {
        // Collapses rlTop from topViewHeight to 0 by rewriting its layout height on each update.
        ValueAnimator anim = ValueAnimator.ofInt(topViewHeight, 0);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
                layout.height = currentValue;
                rlTop.setLayoutParams(layout);
            }
        });
    }

    private void showTopViewAnim() {
        // Grows rlTop from 0 back to topViewHeight, the inverse of hideTopViewAnim.
        ValueAnimator anim = ValueAnimator.ofInt(0, topViewHeight);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rlTop.getLayoutParams();
                layout.height = currentValue;
                rlTop.setLayoutParams(layout);

            }
        });
    }

    private void showWebView() {

        // Without a detail it only requests one. setData does not touch the web view, so content
        // appears on a later opening of the panel.
        if (productDetailInfo == null) {
            mDetailsPresenter.getProductDetailFromNet(getProductId());
        } else {
            WebSettings ws = webView.getSettings();
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setLoadWithOverviewMode(true);// 设置初始化加载时自动缩放
            ws.setDefaultTextEncodingName("UTF-8");
            ws.setBlockNetworkImage(false);
            ws.setAppCacheEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setDefaultFontSize(30);
            webView.getSettings().setUseWideViewPort(true);//自适应
            ws.setSupportZoom(true); // 设置支持缩放
            goodsDetails.setChecked(true);
            // The tabs switch the web view between the detail HTML and the introduction HTML. Both
            // are loaded as UTF-8 with no base URL.
            groupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.goods_details:
                            webView.loadDataWithBaseURL(null, productDetailInfo.getDetails(), "text/html", "UTF-8", null);
                            break;
                        case R.id.goods_pic:
                            webView.loadDataWithBaseURL(null, productDetailInfo.getIntroduction(), "text/html", "UTF-8", null);
                            break;
                        default:
                            break;
                    }
                }
            });
            webView.loadDataWithBaseURL(null, productDetailInfo.getDetails(), "text/html", "UTF-8", null);

        }
    }

    /**
     * The three requests share one product id and may answer in any order. The dialog shown here
     * is closed by setSpecData.
     */
    private void intData() {
        String productId = getProductId();
        showLoadingDialog();
        mDetailsPresenter.getProductSpecFromNet(productId);
        mDetailsPresenter.getProductDetailFromNet(productId);
        mDetailsPresenter.getHotListData();
    }


    /**
     * Fresh order objects for each spec popup, so specs or quantities from an earlier purchase
     * attempt are not carried into the next order.
     */
    private void initCreateOrder() {
        productInfo = new ProductInfo();
        productInfo.setProductId(getProductId());
        specInfo = new SpecInfo();
        specInfoList = new ArrayList<>();
    }

    /**
     * 获取商品id
     */
    @Override
    public String getProductId() {
        // Returns null when the starting intent carried no "productId" extra.
        return getIntent().getStringExtra("productId");
    }

    /**
     * 显示想要显示的产品数据
     */
    public void refreshView(ProductDetailEntrity productDetailInfo) {

        // A null detail leaves the screen unchanged.
        if (productDetailInfo != null) {
            //赋值
            String title = productDetailInfo.getProductName();
            detailsTitle.setText(title);
            detailsPrice.setText(getString(R.string.yuan) + productDetailInfo.getPrice());
            List<String> mPictureList = productDetailInfo.getPicList();
            if (mPictureList != null) {
                showCarouselView(mPictureList);
            }

            //下架
            if ("0".equals(productDetailInfo.getIsShelves())) {
                isValid = false;
                goodsState.setVisibility(View.VISIBLE);
            } else if (StringUtils.isEmpty(productDetailInfo.getPrice()) && StringUtils.isEmpty(productDetailInfo.getStock())) {
                ToastUtils.showToast(UIUtils.getContext(), getString(R.string.goods_off_the_shelf));
                finish();
            }
        }
    }


    //显示购物车中商品数量
    private void showRightCart() {
        // The badge caps at "99+", so a total of 120 shows "99+", 7 shows "7" and 0 hides the
        // badge.
        int goodsCount = getGoodSum();
        if (goodsCount > 0) {
            if (goodsCount > 99) {
                shoppingSum.setText("99+");
            } else {
                shoppingSum.setText(goodsCount + "");
            }
            shoppingSum.setVisibility(View.VISIBLE);
        } else {
            shoppingSum.setVisibility(View.GONE);
        }
    }


    //获取购物车中商品数量
    private int getGoodSum() {
        // Sums the number field of every goods entry in every cart shop. For example, shops
        // holding 2 and 3, and 1, give 6. A number that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        List<ShoppingCartBean> shoppingList = dao.getShoppingCartList();
        int count = 0;
        for (int i = 0; i < shoppingList.size(); i++) {
            List<ShoppingCartBean.Goods> good = shoppingList.get(i).getGoods();
            for (int j = 0; j < good.size(); j++) {
                count += Integer.valueOf(good.get(j).getNumber());
            }
        }
        return count;
    }

    /**
     * 关闭商品详情
     * */
    public void closeDetails() {
        // Closes the slide panel with animation, which the slide listener answers by restoring the
        // bars.
        slideDetailsLayout.smoothClose(true);
    }

@Override
@OnClick({R.id.details_top_img,R.id.details_pattern,R.id.add_shopping_cart,R.id.details_drag,R.id.button_pay,R.id.details_back,R.id.details_more,R.id.details_title,R.id.shopping_cart})
    public void onClick(View view) {
    // The pattern, cart and pay buttons share one login gate before the spec popup.
    // details_top_img and details_title reach this switch but match no case, so they do nothing.
    switch (view.getId()){
        case R.id.details_pattern:
        case R.id.add_shopping_cart:
        case R.id.button_pay:
            if (!Account.isLogin()) {
                showLoginDialog(this);
            } else {
                showTypeDialog();
            }

            break;
        case R.id.details_drag:
            slideDetailsLayout.smoothOpen(true);
            break;
        case R.id.details_back:
                finish();
            break;
        case R.id.details_more:
            // Sharing reads the shop and product ids from the loaded detail, so a tap before
            // setData has run does nothing.
            if (productDetailInfo != null) {
                mDetailsPresenter.getShareDateFromNet(productDetailInfo.getShopId(),productDetailInfo.getProductId());
            }
            break;
        case R.id.shopping_cart:
            if (!Account.isLogin()) {
                showLoginDialog(this);
            } else {
                // The cart icon leads to the cart through the presenter only for a logged-in user.
                mDetailsPresenter.enterShoppingMall();
            }
            break;
    }
}

    /**
     * The popup opens only once both the spec and the detail have arrived. Otherwise the spec, and
     * the detail if it is missing, are fetched again behind the loading dialog, and the user has to
     * tap again.
     */
    private void showTypeDialog() {

        if (isValid) {
            // Reset on every attempt, including attempts that only refetch, so each popup starts a
            // clean order.
            initCreateOrder();
            if (specEntrity != null && productDetailInfo != null ) {
                // The spec list comes from the latest spec response and sizes chosenSpecs and the
                // selectors in openTypeDialog.
                specList = specEntrity.getSpecList();
                PopupWindow popup = openTypeDialog();
                popup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                popup.setFocusable(true);//获得焦点
                popup.setOutsideTouchable(true);//点击空白地方使之消失
                popup.update();
            } else {
                showLoadingDialog();
                mDetailsPresenter.getProductSpecFromNet(getProductId());
                if (productDetailInfo == null) {
                    mDetailsPresenter.getProductDetailFromNet(getProductId());
                }
            }
        } else {
            // Reached once refreshView has seen the off-shelf flag.
            ToastUtils.showToast(this, getString(R.string.goods_have_been_off_the_shelf));
        }
    }

    @Override
    public void showCarouselView(List<String> pictureList) {

        // Each call replaces the carousel view in detailsTopImg. With an empty list the holder is
        // added but gets no data.
        ViewPagerHolder vph = new ViewPagerHolder(this, 10000) {
            @Override
            public void click(int position) {
            }
        };
        // Previous carousel views are removed first, so repeated detail responses do not stack
        // carousels.
        detailsTopImg.removeAllViews();
        detailsTopImg.addView(vph.getRootView());
        if (pictureList.size() != 0) {
            vph.setData(pictureList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged out the badge is not refreshed here, so it keeps whatever it last showed.
        if(Account.isLogin()) {
            showRightCart();
        }
        MyApp.getAppContext().pushActivity(this); //添加activity到退出管理
        // Page-level analytics start here and end in onPause, so each visible stretch of the page
        // is reported once.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void setData(ProductDetailEntrity productDetailInfo) {
        // The detail is stored before refreshView, because showTypeDialog, showWebView and the
        // share button read the field. A null response clears it and later taps refetch.
        this.productDetailInfo = productDetailInfo;
        refreshView(productDetailInfo);
    }

    @Override
    public void setSpecData(ProductSpecEntrity data) {
        // The spec popup is not opened here; after a refetch the user must tap again.
        hideLoadingDialog();
        specEntrity = data;

    }

    @Override
    public void showLoadingDialog() {
        // Only one dialog exists at a time. If the user cancels it, the field stays set and later
        // calls show nothing until hideLoadingDialog runs.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this, getString(R.string.load_data), true);
            loadDialog.setCancelable(true);
            loadDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            // Clearing the field lets the next showLoadingDialog create a new dialog.
            loadDialog = null;
        }
    }

    @Override
    public void showSharePopWindow() {
        // Anchored at the bottom of the root view, focusable, and closed by a touch outside.
        PopupWindow popup = openShareDialog();
        popup.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        popup.setFocusable(true);//获得焦点
        popup.setOutsideTouchable(true);//点击空白地方使之消失
        popup.update();
    }

    public PopupWindow openShareDialog() {

        // Dims the window to 0.8 alpha while open, and the dismiss listener restores it to 1.
        View view = UIUtils.inflate(R.layout.share_dialog_view);

        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        //当弹出的popWindow消失时，处理逻辑
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(DetailsActivity.this, 1f); //0.0-1.0
            }
        });
        //产生背景变暗效果
        backgroundAlpha(this, 0.8f);

        TextView friendsCircle = (TextView) view.findViewById(R.id.circle_of_friends_tv);
        TextView weixin_tv = (TextView) view.findViewById(R.id.weixin_tv);
        TextView close_tv = (TextView) view.findViewById(R.id.close);

        friendsCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDetailsPresenter.shareToWxFriendsCircle(true);
            }
        });

        weixin_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDetailsPresenter.shareToWxFriendsCircle(false);
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses popupWindow, which is this share popup unless a spec popup was built
                // after it.
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the spec popup from productDetailInfo and specList, so showTypeDialog only calls it
     * when both are present.
     */
    public PopupWindow openTypeDialog() {


        orderSpecList = new ArrayList<>();
        View view = UIUtils.inflate(R.layout.custom_dialog_view);
        //创建弹出式窗口,指定宽度和高度
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        //当弹出的popWindow消失时，处理逻辑
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(DetailsActivity.this, 1f); //0.0-1.0
            }
        });
        //产生背景变暗效果
        backgroundAlpha(this, 0.8f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));//设置背景颜色
        ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_icon);
        TextView tvDescription = (TextView) view.findViewById(R.id.goods_dec);
        tvPrice = (TextView) view.findViewById(R.id.goods_price);
        tvStock = (TextView) view.findViewById(R.id.goods_stock);
        tvMsg = (TextView) view.findViewById(R.id.msg_low_stock);
        tvTotal = (TextView) view.findViewById(R.id.total);
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_layout);
        // The quantity stepper starts at 1 with a minimum of 1. A product stock of "0" sets it to
        // 0 so nothing can be bought.
        addAndSubView = new AddAndSubView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(addAndSubView, params);
        addAndSubView.setEditTextLayoutHeight(UIUtils.dip2px(30));
        addAndSubView.setNum(1);
        addAndSubView.setMinNum(1);
        if ("0".equals(productDetailInfo.getStock())) {
            addAndSubView.setNum(0);
        }
        addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // Price and stock are read back from the text views, which onSelect overwrites
                // with the chosen SKU, so the total follows that SKU. Example: price 12.50 and
                // quantity 3 give "37.50". With stock 2, a quantity of 2 already shows the
                // low-stock message and clamps to 2, for a total of 25.00. A product without a
                // stock value counts as stock 0.
                double doodsPrice = Double.valueOf(tvPrice.getText().toString().trim());
                int goodsStock = StringUtils.isEmpty(tvStock.getText().toString()) ? 0 : Integer.parseInt(tvStock.getText().toString());
                if (num >= goodsStock) {
                    tvMsg.setText(getString(R.string.insufficient_inventory));
                    addAndSubView.setNum(goodsStock);
                    if (goodsStock == 0) {
                        tvTotal.setText(getString(R.string.zero_yuan));
                    }
                    tvTotal.setText(getString(R.string.yuan) + df.format(goodsStock * doodsPrice));
                } else {
                    tvMsg.setText("");
                    tvTotal.setText(getString(R.string.yuan) + df.format(num * doodsPrice));
                }
            }
        });

        SingleSelectCheckBoxs sscb1 = (SingleSelectCheckBoxs) view.findViewById(R.id.sscb_1);
        SingleSelectCheckBoxs sscb2 = (SingleSelectCheckBoxs) view.findViewById(R.id.sscb_2);
        SingleSelectCheckBoxs sscb3 = (SingleSelectCheckBoxs) view.findViewById(R.id.sscb_3);
        SingleSelectCheckBoxs sscb4 = (SingleSelectCheckBoxs) view.findViewById(R.id.sscb_4);
        LinearLayout llSpec1 = (LinearLayout) view.findViewById(R.id.llSpec1);
        LinearLayout llSpec2 = (LinearLayout) view.findViewById(R.id.llSpec2);
        LinearLayout llSpec3 = (LinearLayout) view.findViewById(R.id.llSpec3);
        LinearLayout llSpec4 = (LinearLayout) view.findViewById(R.id.llSpec4);
        // All four selectors report to onSelect. Specs past the fourth get no selector, so their
        // chosenSpecs slot never fills and no SKU is looked up for them.
        sscb1.setOnSelectListener(this);
        sscb2.setOnSelectListener(this);
        sscb3.setOnSelectListener(this);
        sscb4.setOnSelectListener(this);

        button_pay_a = (Button) view.findViewById(R.id.button_pay_a);
        button_add = (Button) view.findViewById(R.id.button_add);
        button_pay_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every spec must have an item chosen, since orderSpecList grows by one per spec.
                // A null specList skips that check.
                if (specList == null || specList.size() <= orderSpecList.size()) {
                    // Stock is checked at product level here, and a zero quantity is refused
                    // separately below.
                    if (StringUtils.isEmpty(productDetailInfo.getStock()) || "0".equals(productDetailInfo.getStock())) {
                        ToastUtils.showToast(UIUtils.getContext(), getString(R.string.no_goods));
                    } else {
                        int goodsNumber = addAndSubView.getNum();
                        if (goodsNumber == 0) {
                            ToastUtils.showToast(DetailsActivity.this, getString(R.string.no_goods));
                        } else {
                            // The order nests the product with its chosen specs and SKU under its
                            // shop. For example, price 12.50 and quantity 3 give totalMoney
                            // "37.50".
                            specInfo.setNumber(goodsNumber + "");
                            double doodsPrice = Double.valueOf(tvPrice.getText().toString().trim());
                            String totalMoney = df.format(goodsNumber * doodsPrice) + "";
                            specInfo.setSpecArray(orderSpecList);
                            specInfoList.add(specInfo);
                            productInfo.setSpecList(specInfoList);
                            List<OrderBuildInfo.Shops> orders = new ArrayList<>();
                            List<ProductInfo> productList = new ArrayList<>();
                            productList.add(productInfo);
                            List<ShopInfo> shops = new ArrayList<>();
                            ShopInfo shopInfo =new ShopInfo(productDetailInfo.getShopId(), productList);
                            shops.add(shopInfo);
                            OrderBuildInfo.Shops shopList = new OrderBuildInfo.Shops(shops);
                            orders.add(shopList);
                            OrderBuildInfo.Goods goods = new OrderBuildInfo.Goods(tvPrice.getText().toString().trim(), productDetailInfo.getProductName(),
                                    productDetailInfo.getMiniPicUrl(), productDetailInfo.getShopName(), productDetailInfo.getProductId(),
                                    productDetailInfo.getShopId(), goodsNumber, specInfo.getSkuNo(), productDetailInfo.getStock());
                            List<OrderBuildInfo.Goods> goodsList = new ArrayList<>();
                            goodsList.add(goods);
                            OrderBuildInfo orderBuildInfo = new OrderBuildInfo(goodsNumber, totalMoney, orders, goodsList);

                                // The presenter takes over the pay flow with the built order, and
                                // the popup closes.
                                mDetailsPresenter.enterGoToPay(getSupportFragmentManager(), orderBuildInfo);
                                popupWindow.dismiss();

                        }
                    }
                } else {
                    tvMsg.setText(getString(R.string.select_product_model));
                }
            }
        });
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same every-spec-chosen rule as the pay button.
                if (specList == null || specList.size() <= orderSpecList.size()) {
                    StringBuilder sb = new StringBuilder();
                    for (SpecArrayBean s : orderSpecList) {
                        // Each spec becomes "specId##specName##itemId##itemName", and entries are
                        // joined with "&&". Two specs give "1##Color##5##Red&&2##Size##9##L", and
                        // no specs give an empty string.
                        sb.append(s.getSpecId())
                                .append("##")
                                .append(s.getSpecName())
                                .append("##")
                                .append(s.getItemId())
                                .append("##")
                                .append(s.getItemName())
                                .append("&&");
                    }
                    String spec = sb.toString();
                    // 去掉末尾的 "&&"
                    String specMsg = spec.length() >= 2 ? spec.substring(0, spec.length() - 2) : spec;

                    String doodsPrice = tvPrice.getText().toString().trim();
                    OrderBuildInfo.Goods goods = new OrderBuildInfo.Goods(doodsPrice, productDetailInfo.getProductName(),
                            productDetailInfo.getMiniPicUrl(), productDetailInfo.getShopName(),
                            productDetailInfo.getProductId(), productDetailInfo.getShopId(),
                            addAndSubView.getNum(), specInfo.getSkuNo(), productDetailInfo.getStock());

                    goods.setSpec(specMsg);
                    List<OrderBuildInfo.Goods> goodsList = new ArrayList<>();
                    goodsList.add(goods);
                    OrderBuildInfo orderBuildInfo = new OrderBuildInfo(goodsList);
                    // The item is saved in the local cart store, and the badge refreshes inside
                    // addToShoppingCart.
                    addToShoppingCart(orderBuildInfo);
                    Toast.makeText(DetailsActivity.this,getString(R.string.add_success),Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                } else {
                    tvMsg.setText(getString(R.string.select_product_model));
                }
            }
        });


        // The popup header starts with product-level values. Once every spec is chosen, onSelect
        // replaces price, stock and total with the SKU's values.
        ImageLoader.getInstance().displayImage(productDetailInfo.getMiniPicUrl(), goodsImg);
        tvDescription.setText(productDetailInfo.getProductName());
        tvStock.setText(productDetailInfo.getStock());
        if ("0".equals(productDetailInfo.getStock())) {
            tvMsg.setText(getString(R.string.insufficient_inventory));
        }
        tvPrice.setText(productDetailInfo.getPrice());
        // The initial total is the raw price without the currency prefix, until a quantity change
        // or SKU choice rewrites it.
        tvTotal.setText(productDetailInfo.getPrice());
        chosenSpecs = new String[specList.size()];
        for (int i = 0; i < specList.size(); i++) {
            ProductSpecEntrity.SpecBean specBean = specList.get(i);
            // Each spec gets a fresh bean in specMap, and the bean is filled in when the user
            // picks an item.
            specMap.put(specBean.getSpecId(), new SpecArrayBean(specBean.getSpecId(), specBean.getSpecName()));
            switch (i) {
                case 0:
                    llSpec1.setVisibility(View.VISIBLE);
                    sscb1.setData(specBean);
                    break;
                case 1:
                    llSpec2.setVisibility(View.VISIBLE);
                    sscb2.setData(specBean);
                    break;
                case 2:
                    llSpec3.setVisibility(View.VISIBLE);
                    sscb3.setData(specBean);
                    break;
                case 3:
                    llSpec4.setVisibility(View.VISIBLE);
                    sscb4.setData(specBean);
                    break;
                default:
                    break;
            }
        }

        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }


    /**
     * 选择商品规格的响应
     *
     * @param specId            规格id
     * @param specName          规格名称
     * @param specItemId        item id
     * @param specItemName      item name
     */
    @Override
    public void onSelect(String specId, String specName, String specItemId, String specItemName) {

        // specMap returns the same bean for a spec every time, so picking a new item updates it in
        // place and the contains check keeps one entry per spec.
        SpecArrayBean specArrayBean = specMap.get(specId);
        specArrayBean.setItemId(specItemId);
        specArrayBean.setItemName(specItemName);
        if (!orderSpecList.contains(specArrayBean)) {
            orderSpecList.add(specArrayBean);
        }
        ProductSpecEntrity.SkuBean sku = null;
        for (int i = 0; i < specList.size(); i++) {
            if (specList.get(i).getSpecId().equals(specId)) {
                // The slot of the changed spec is filled. The scan that follows stops at the first
                // empty slot, so k reaches the array length only when every spec has a choice.
                chosenSpecs[i] = specId + "#" + specItemId;
                int k;
                for (k = 0; k < chosenSpecs.length; k++) {
                    if (StringUtils.isEmpty(chosenSpecs[k]))
                        break;
                }
                if (k == chosenSpecs.length) {
                    // With no matching SKU nothing below runs, and the price, stock and buttons
                    // keep their previous state.
                    sku = specEntrity.getSku(chosenSpecs, specEntrity.getSkuList());
                    System.err.println(sku == null);
                    if (sku != null) {

                        // A sold-out SKU disables both buttons and sets the quantity to 0. Any
                        // other SKU re-enables them and resets the quantity to 1.
                        if (sku.getStock().equals("0")) {
                            tvMsg.setText(getString(R.string.insufficient_inventory));
                            button_add.setEnabled(false);
                            button_pay_a.setEnabled(false);
                            addAndSubView.setNum(0);
                            button_add.setBackground(getResources().getDrawable(R.mipmap.button_add_shopping_cart_no));
                            button_pay_a.setBackground(getResources().getDrawable(R.mipmap.button_add_shopping_cart_no));
                        } else {
                            tvMsg.setText("");
                            addAndSubView.setNum(1);
                            button_add.setEnabled(true);
                            button_pay_a.setEnabled(true);
                            button_add.setBackground(getResources().getDrawable(R.drawable.btn_shopping_selector));
                            button_pay_a.setBackground(getResources().getDrawable(R.drawable.btn_pay_selector));
                        }
                        tvPrice.setText(sku.getPrice());
                        tvStock.setText(sku.getStock());
                        // The SKU number is stored on specInfo, which the pay and add buttons put
                        // into the order.
                        specInfo.setSkuNo(sku.getSkuNo());
                        // The quantity was just set above, so the total is that quantity times the
                        // SKU price.
                        tvTotal.setText(getString(R.string.yuan) + DecimalUtil.multiplyWithScale(String.valueOf(addAndSubView.getNum()), sku.getPrice(), 2));

                    }
                }
            }
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND stays set after the alpha returns to 1. Only the alpha changes between
        // open and dismissed popups.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void addToShoppingCart(OrderBuildInfo orderBuildInfo) {
        try {
            // A failed save shows an add_fail toast. The badge is refreshed whether or not the
            // save succeeded.
            dao.saveShoppingInfo(orderBuildInfo);
        } catch (Exception e) {
            Toast.makeText(this,getString(R.string.add_fail),Toast.LENGTH_SHORT).show();
        }
        showRightCart();
    }

    @Override
    public Presenter getPresenter() {
        return mDetailsPresenter;
    }

    @Override
    public void onPresenterTaken(Presenter presenter) {

    }

    public ProductDetailEntrity getData() {
        // Returns null until a detail has arrived.
        return productDetailInfo;
    }

    public void showLoginDialog(Context context){
        final AlertView loginDialog = new AlertView(context, getString(R.string.kindly_reminder),
                getString(R.string.not_login_yet), getString(R.string.cancel_text), getString(R.string.login));
        loginDialog.setClicklistener(new AlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                loginDialog.dismiss();
            }

            @Override
            public void doRight() {
                // The new-task flag lets the login screen start even when UIUtils.getContext() is
                // not an activity context.
                Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }


}
