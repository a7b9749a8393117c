/*
 * Shows a three-page swipe guide, or skips straight to MainActivity when a stored "isFirst" flag
 * in the "clouding" preferences equals 1. On the guide path, onCreate inflates the three page
 * layouts and a container layout that holds a ViewPager and three indicator images. It hands the
 * page list to GuidePageAdapter and registers a change listener that repaints the indicators
 * through changeImg. The third page's experience image is the only exit: tapping it starts
 * MainActivity and finishes this activity. onResume and onPause report the screen to Umeng
 * analytics under the class's simple name.
 */
package com.ralmevo.cloudinglighting.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.main.MainActivity;
import com.ralmevo.cloudinglighting.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuidePageActivity extends AppCompatActivity {

    private ViewGroup main;
    private ImageView oneView, twoView, threeView;
    private ImageView experienceView;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    GuidePageAdapter guidePageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity stores "isFirst" = 1, so after the first start the guide goes straight on.
        if (SharePreferenceUtil.getSpIntValue(this, "clouding", "isFirst", 0) == 1) {
            // Finishing right after starting MainActivity keeps this activity off the back stack.
            // The return skips all view setup, so no field is assigned on this path.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // Pages are inflated with a null parent because the pager, not a layout here, adds them
        // later; their root layout attributes therefore get no parent to apply to at inflation
        // time.
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        // The third page is inflated first into its own variable so its experience image can be
        // found below, but it is still added last, giving pages one, two, three at indices 0, 1
        // and 2.
        View threeViews = inflater.inflate(R.layout.guideitem_three, null);
        pageViews.add(inflater.inflate(R.layout.guideitem_one, null));
        pageViews.add(inflater.inflate(R.layout.guideitem_two, null));
        pageViews.add(threeViews);
        // The container is inflated by hand rather than set by layout id, so its indicator images
        // and pager can be looked up before it becomes the content view.
        main = (ViewGroup) inflater.inflate(R.layout.activity_guidepage, null);
        oneView = (ImageView) main.findViewById(R.id.activity_guideview_main_oneImg);
        twoView = (ImageView) main.findViewById(R.id.activity_guideview_main_twoImg);
        threeView = (ImageView) main.findViewById(R.id.activity_guideview_main_threeImg);
        viewPager = (ViewPager) main.findViewById(R.id.activity_guideview_main_guidePages);

        // Looked up on the page view rather than on main, because this image lives in the third
        // page's layout, not in the container's tree.
        experienceView = (ImageView) threeViews.findViewById(R.id.guideitem_three_experience);
        setContentView(main);

        guidePageAdapter = new GuidePageAdapter(pageViews);
        viewPager.setAdapter(guidePageAdapter);
        // Indicators change only when a page is selected, so until the first swipe they show
        // whatever the container layout sets.
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

        experienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means Back from MainActivity does not return to the guide.
                Intent mainIntent = new Intent(GuidePageActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same simple class name so Umeng can pair the start and
        // end of each visible period.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //这里需改变下边三个小圆点的位置
            changeImg(position);
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Maps the selected page index to which indicator gets the focused drawable and resets the
     * other two. For example, swiping to index 1 focuses twoView and unfocuses oneView and
     * threeView. An index with no matching case leaves all three images as they were.
     */
    private void changeImg(int pageID) {

        switch (pageID) {
            case 0:
                oneView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                twoView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                threeView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                break;
            case 1:
                oneView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                twoView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                threeView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                break;
            case 2:
                oneView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                twoView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                threeView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator_focused));
                break;
            case 3:
                oneView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                twoView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                threeView.setImageDrawable(getResources().getDrawable(R.mipmap.page_indicator));
                break;
        }
    }

}
