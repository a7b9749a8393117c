/*
 * Shows a two-column product grid with a header holding a title bar, a rotating advertisement
 * banner and a coupon panel. It also wires swipe-to-refresh and scroll events to the presenter.
 * The view is inflated once and cached in root; later onCreateView calls detach it from its old
 * parent and reuse it, so the initial loads run only on first creation. The presenter fills the
 * banner, coupon panel and grid through the IValuableView callbacks. onResume re-requests the
 * coupon counts and restarts banner cycling, while onPause and onDestroyView stop it.
 */
package com.ralmevo.cloudinglighting.ui.valuableSelect.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.base.BaseFragment;
import com.ralmevo.cloudinglighting.bean.ADInfo;
import com.ralmevo.cloudinglighting.ui.coupons.CouponActivity;
import com.ralmevo.cloudinglighting.ui.goodsdetail.DetailsActivity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.ValuaBlePresenter;
import com.ralmevo.cloudinglighting.ui.valuableSelect.ValuableContract;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.CommodityListEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.FavorableStatisticsEntrity;
import com.ralmevo.cloudinglighting.ui.valuableSelect.bean.PosterEntrity;
import com.ralmevo.cloudinglighting.widget.ImageCycleView;
import com.ralmevo.cloudinglighting.widget.TopBar;
import com.ralmevo.cloudinglighting.widget.wrapper.LoadDataScrollController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class ValuableSelectFragment extends BaseFragment implements LoadDataScrollController.OnRecycleRefreshListener, ValuableContract.IValuableView {
    private SwipeRefreshLayout mSwipeRefresh;
    private LoadDataScrollController mController;
    private RecyclerView mRecyclerView;
    /**
     * This is the list the CommonAdapter was built on. showCommodityList changes it in place so
     * the adapter keeps seeing the same list object.
     */
    private List<CommodityListEntrity.ProductInfoList> mDatas = new ArrayList<>();
    private CommonAdapter<CommodityListEntrity.ProductInfoList> mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LinearLayout headerLayout;
    protected View root;
    private TopBar mTopBar;
    private ImageCycleView mAdView;
    private TextView proceed_text;
    private RelativeLayout coupons_pic;
    private TextView no_proceed_text;

    private ValuaBlePresenter valuaBlePresenter;
    /**
     * Clicking an ad opens DetailsActivity with that ad's product id. Banner images are loaded
     * through Universal Image Loader.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("productId",info.getProductId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       if (root == null) {
            root = inflater.inflate(R.layout.fragment_valuableselect, container, false);
             valuaBlePresenter = new ValuaBlePresenter(this);
            // initHeaderView must run before initListView, because initListView attaches
            // mHeaderAndFooterWrapper and sets a listener on mAdapter, and both are created only
            // in initHeaderView.
            initHeaderView();
            initListView();
            // Coupon counts are not requested here, because onResume requests them after the view
            // is created.
            valuaBlePresenter.getPoster();
            valuaBlePresenter.getCommodityList();

       } else {
           // A reused root may still belong to its previous container. It has to be detached
           // first, because Android refuses to add a view that already has a parent.
           ViewGroup viewGroup =(ViewGroup) root.getParent();
           if (viewGroup!=null){
               viewGroup.removeView(root);

           }
       }
        // Binding runs on every call, including when the cached root is reused.
        ButterKnife.bind(this,root);
        return root;
    }
    private void initHeaderView(){
        // Each grid cell shows the product name, the price prefixed with the yuan string and a
        // thumbnail.
        mAdapter = new CommonAdapter<CommodityListEntrity.ProductInfoList>(getActivity(), R.layout.store_item_list, mDatas) {
            @Override
            protected void convert(ViewHolder holder, CommodityListEntrity.ProductInfoList productInfo, int position) {
                holder.setText(R.id.referral_text,productInfo.getProductName());
                holder.setText(R.id.cost_text,getString(R.string.yuan)+productInfo.getPrice());
                ImageLoader.getInstance().displayImage(productInfo.getMiniPicUrl(),(ImageView) holder.getView(R.id.referral_pic));
            }
        };

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);

        // The header is inflated without a parent; the wrapper places it as the first row.
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_poster, null);
        coupons_pic = (RelativeLayout) headerLayout.findViewById(R.id.coupons_pic);
        coupons_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The coupon panel starts hidden. showFavorable reveals it only when a count is not "0".
        coupons_pic.setVisibility(View.GONE);
        mTopBar = (TopBar) headerLayout.findViewById(R.id.top_bar);
        mTopBar.setMiddleTitle(getString(R.string.valuable_selec));
        mTopBar.setLeftImageGone();
        proceed_text = (TextView) headerLayout.findViewById(R.id.proceed_text);
        no_proceed_text = (TextView) headerLayout.findViewById(R.id.no_proceed_text);
        mAdView = (ImageCycleView) headerLayout.findViewById(R.id.ad_view);
        // With one header, the wrapper shifts every product one position down, so product index 0
        // sits at adapter position 1.
        mHeaderAndFooterWrapper.addHeaderView(headerLayout);
    }

    private void initListView(){
        mRecyclerView = (RecyclerView) root.findViewById(R.id.id_recyclerview);
        mSwipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh);
        // 改变加载显示的颜色
        mSwipeRefresh.setColorSchemeColors(
                Color.RED,
                Color.GREEN,
                Color.BLUE
                );
        // The same controller acts as the swipe listener and the scroll listener, and it calls
        // back refresh() and loadMore() on this fragment.
        mController = new LoadDataScrollController(this);
        mSwipeRefresh.setOnRefreshListener(mController);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This call replaces the linear manager set just above, so the two-column grid is the
        // layout in effect.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addOnScrollListener(mController);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // Subtracting one skips the header row. For example, a click at position 1 opens
                // mDatas.get(0).
                intent.putExtra("productId",mDatas.get(position-1).getProductId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void showLoding() {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void showEmptyData() {

    }

    @Override
    public void showPoster(PosterEntrity posterEntrity) {
        // An empty or missing list leaves the banner showing whatever it had before.
        if(posterEntrity.getAdList() == null || posterEntrity.getAdList().isEmpty()){
            return;
        }
        mAdView.setImageResources(posterEntrity.getAdList(),mAdCycleViewListener);
    }

    @Override
    public void showFavorable(FavorableStatisticsEntrity favorableStatisticsEntrity) {
        String underwaySum = favorableStatisticsEntrity.getUnderwaySum();
        String notBeginSum = favorableStatisticsEntrity.getNotBeginSum();
        // The panel is hidden only when both counts equal "0". For example, underway "2" with
        // not-begun "0" shows the panel with 2 and 0.
        if(underwaySum.equals("0")&&notBeginSum.equals("0")){
            coupons_pic.setVisibility(View.GONE);
        }else {
            proceed_text.setText(favorableStatisticsEntrity.getUnderwaySum());
            no_proceed_text.setText(favorableStatisticsEntrity.getNotBeginSum());
            coupons_pic.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showCommodityList(List<CommodityListEntrity.ProductInfoList> productinfolist) {
        if(mDatas!=null) {
            // The list is cleared and refilled instead of appended to, so each load replaces the
            // grid with that single page.
            mDatas.clear();
            mDatas.addAll(productinfolist);
        }
        // The wrapper is notified because it, not mAdapter, is the adapter attached to the
        // RecyclerView, and its positions include the header.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // The presenter calls this with false once the poster request ends.
        mSwipeRefresh.setRefreshing(refresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cycling restarts on every resume, matching the stop in onPause.
        if(mAdView != null) {
            mAdView.startImageCycle();
        }
        // Counts are fetched on every resume, including the first one, so they are refreshed
        // whenever the fragment comes back into view.
        valuaBlePresenter.getFavorable();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdView != null) {
            mAdView.pushImageCycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAdView != null) {
            // The banner's cycling is also stopped when the view is torn down. The cached root
            // keeps mAdView alive for reuse.
            mAdView.pushImageCycle();
        }
    }

    @Override
    public void refresh() {
        // All three loads run only while the swipe spinner is showing. The spinner is cleared when
        // the poster request ends.
        if(mSwipeRefresh != null && mSwipeRefresh.isRefreshing()){
            valuaBlePresenter.getPoster();
            valuaBlePresenter.getFavorable();
            valuaBlePresenter.getCommodityList();
        }
    }

    @Override
    public void loadMore() {
        // No further page is requested here. The controller's load status is simply cleared after
        // 2000 ms, so the grid stays at the first 50 products.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mController.setLoadDataStatus(false);
            }
        }, 2000);
    }

}
