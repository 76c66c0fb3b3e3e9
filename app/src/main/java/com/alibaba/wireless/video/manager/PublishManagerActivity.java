/*
 * Hosts a two-tab pager (content publishing and short video management) under a header that shows
 * either a plain intro block or a statistics block, depending on a statistics request made at
 * creation. The content tab's cards call publishVideoOffer or publishVideoOfferAuto, which store
 * the optional offer in selectedOffer and launch a picker or a template chooser for a result.
 * onActivityResult reads the returned video, pairs it with selectedOffer and hands both to
 * TaopaiCenter, then clears the selection. A success result for the publish request code switches
 * to the manager tab and refreshes that fragment through the adapter's stored reference.
 */
package com.alibaba.wireless.video.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.manager.fragment.ContentPublishFragment;
import com.alibaba.wireless.video.manager.fragment.ShortVideoManagerFragment;
import com.alibaba.wireless.video.manager.mtop.SVRecommendOfferListResponse;
import com.alibaba.wireless.video.manager.mtop.SVStatisticsDataResponse;
import com.alibaba.wireless.video.publish.ChooseVideoTemplateActivity;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.video.shortvideo.mtop.VideoRequestApi;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品发布管理
 * */
public class PublishManagerActivity extends AlibabaBaseLibActivity {
    /**
     * Request codes routed in onActivityResult: 300 goes to the picked-video branch, 400 to the
     * template branch and 500 to the tab switch and refresh.
     */
    public static final int RESQUEST_VIDEO = 300;    // 视频拍摄
    public static final int RESQUEST_VIDEO_AUTO = 400;    // 视频推荐
    public static final int RESQUEST_VIDEO_PUBLISH = 500; // 视频发布
    private AlibabaTitleBarView titleBarView;

    /**
     * headerLay1 is visible when there are no statistics to show; headerLay2 holds the statistic
     * counters and is shown instead when the server allows it.
     */
    private View headerLay1;
    private View headerLay2;
    private TextView headerTv21;
    private TextView watch_numTv;
    private TextView new_fans_numTv;
    private TextView guide_numTv;
    private TextView timeDescTv;


    private TextView checkTv;
    private DPLTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitles;

    /**
     * Kept as a field so onActivityResult can reach refreshManager after a publish succeeds.
     */
    private CustomAdapter adapter;

    /**
     * Opened through Nav by both the check text and the header link text.
     */
    private String courseUrl = "https://course.example/unithread/37156465.html";


    //pageName发布管理 短视频管理
    String[] pageName = new String[]{"publish", "manager"};

    /**
     * 发布商品
     */
    private OfferModel selectedOffer = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before the request starts, because the callback reads the header views
        // that init looks up.
        setContentView(R.layout.activity_publish_manager);
        init();
        // The statistics response decides which header block is visible; the view updates are
        // posted through Handler_ rather than applied directly inside the callback.
        VideoRequestApi.svStatisticsDataList(new V5RequestListener<SVStatisticsDataResponse.Data>() {
            @Override
            public void onUIDataArrive(Object key, final SVStatisticsDataResponse.Data data) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //是否展示统计数据
                        if (data != null && data.showStatisticsData) {
                            headerLay1.setVisibility(View.GONE);
                            headerLay2.setVisibility(View.VISIBLE);
                            // Each empty statistic is set to an empty string rather than skipped,
                            // so the field is always written for every response.
                            if (!TextUtils.isEmpty(data.watchAmount)) {
                                watch_numTv.setText(data.watchAmount);
                            } else {
                                watch_numTv.setText("");
                            }
                            if (!TextUtils.isEmpty(data.addShoppingCartAmount)) {
                                guide_numTv.setText(data.addShoppingCartAmount);
                            } else {
                                guide_numTv.setText("");
                            }
                            if (!TextUtils.isEmpty(data.timeDesc)) {
                                timeDescTv.setText(data.timeDesc);
                            } else {
                                timeDescTv.setText("");
                            }

                        } else {
                            headerLay1.setVisibility(View.VISIBLE);
                            headerLay2.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Progress updates are ignored; only the final data changes the header.
            @Override
            public void onUIProgress(Object key, String json, int progress, int extra) {

            }
        });
    }

    private void init() {
        titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle("发布管理");
        checkTv = (TextView) findViewById(R.id.check);
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse(courseUrl));
            }
        });
        titleBarView.setBarUIElementColorStyle(1);
        titleBarView.setBarBackgroundAlpha(0);
        mTabLayout = (DPLTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        mTabLayout.setTabGravity(1);

        // List order fixes tab order: index 0 is content publishing and index 1 is short video
        // management, matching getItem and the pageName array.
        mTitles = new ArrayList<>();
        mTitles.add("内容发布");
        mTitles.add("短视频管理");
        adapter = new CustomAdapter(getSupportFragmentManager(), mTitles, PublishManagerActivity.this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                DataTrack.getInstance().pageLeave(PublishManagerActivity.this);
                // Ends tracking for the previous page and starts it for the new tab under the
                // upper-cased name; for example position 1 gives "MANAGER". The modulo keeps the
                // index inside the two-entry array.
                DataTrack.getInstance().pageEnter(PublishManagerActivity.this, pageName[position % pageName.length].toUpperCase());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set so the tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setRedDotOffX(4);

        headerLay1 = findViewById(R.id.header_lay1);
        headerLay2 = findViewById(R.id.header_lay2);
        headerTv21 = (TextView) findViewById(R.id.header_tv21);
        watch_numTv = (TextView) findViewById(R.id.watch_num);
        new_fans_numTv = (TextView) findViewById(R.id.new_fans_num);
        guide_numTv = (TextView) findViewById(R.id.guide_num);
        timeDescTv = (TextView) findViewById(R.id.timeDesc);
        headerTv21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse(courseUrl));
            }
        });

    }

    /**
     * 内容发布
     */
    public void publishVideoOfferAuto(SVRecommendOfferListResponse.OfferDesc offerDesc) {
        // Converts the card's offer into an OfferModel and keeps it for onActivityResult; a null
        // argument (the header entry) clears any earlier selection so a stale offer is not reused.
        if (offerDesc != null) {
            OfferModel offer = new OfferModel();
            offer.price = offerDesc.price;
            offer.imageUrl = offerDesc.mainPic;
            offer.title = offerDesc.offerTitle;
            offer.id = Long.valueOf(offerDesc.offerId);
            selectedOffer = offer;
        } else {
            selectedOffer = null;
        }


        //内容推荐
        Intent intent = new Intent(this, ChooseVideoTemplateActivity.class);
        // The extra is added only when an offer is already chosen; otherwise the chooser starts
        // without it.
        if (selectedOffer != null) {
            intent.putExtra("chooseOffer", false);
        }
        startActivityForResult(intent, RESQUEST_VIDEO_AUTO);
    }

    /**
     * 内容发布
     */
    public void publishVideoOffer(SVRecommendOfferListResponse.OfferDesc offerDesc) {
        // Same offer handling as the template path, but starts the video picker with code 300
        // instead of the template chooser.
        if (offerDesc != null) {
            OfferModel offer = new OfferModel();
            offer.price = offerDesc.price;
            offer.imageUrl = offerDesc.mainPic;
            offer.title = offerDesc.offerTitle;
            offer.id = Long.valueOf(offerDesc.offerId);
            selectedOffer = offer;
        } else {
            selectedOffer = null;
        }


        //拍摄
        TaopaiCenter.startVideoPick(this, RESQUEST_VIDEO, false);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns before any branch, so selectedOffer stays set until the
        // next publish call overwrites it.
        if (null == data) {
            return;
        }

        //拍摄视频
        if (requestCode == RESQUEST_VIDEO && resultCode == RESULT_OK) {
            VideoModel video = new VideoModel();
            // A non-empty message means the pick failed; this branch toasts and returns before
            // publishing and before clearing the selection.
            String error = data.getStringExtra("message"); //错误信息
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.showToast("视频选择失败：" + error);
                return;
            }
            String videoPath = data.getStringExtra("videoURL"); //视频文件路径
            String coverImager = data.getStringExtra("coverImage"); //封面图片路径
            // A missing duration extra reads as 0.
            int duration = data.getIntExtra("duration", 0);
            video.localFilePath = videoPath;
            video.localCoverImageUrl = coverImager;
            video.duration = duration;
            OfferModel offer = selectedOffer;
            TaopaiCenter.startVideoPublish(this, offer, video);

            // Cleared after hand-off so a later result cannot attach this offer again.
            selectedOffer = null;
        }

        //视频推荐&视频发布
        if (requestCode == RESQUEST_VIDEO_AUTO && resultCode == RESULT_OK) {
            // An offer returned by the chooser wins; the offer stored before launch is used only
            // when the chooser returns none.
            OfferModel offer = data.getParcelableExtra("offer"); //发布的商品, OfferModel
            if (offer == null && selectedOffer != null) {
                offer = selectedOffer;
            }
            VideoTemplateModel video = data.getParcelableExtra("videoAuto"); //发布的视频
            TaopaiCenter.startAutoVideoPublish(this, offer, video);
            selectedOffer = null;
        }

        //发布成功自动切换短视频管理
        if (requestCode == RESQUEST_VIDEO_PUBLISH && resultCode == RESULT_OK) {
            // Tab 1 is the manager tab; refreshManager does nothing if that fragment has not been
            // instantiated yet.
            mTabLayout.selectTab(1);
            adapter.refreshManager();
        }

    }

    /**
     * Builds the two tab fragments and keeps a handle on the manager fragment so the activity can
     * ask it to refresh.
     */
    private static class CustomAdapter extends FragmentPagerAdapter {
        private List<String> mTitles;
        private Context mContext;
        /**
         * Set in instantiateItem rather than getItem because FragmentPagerAdapter can return a
         * fragment already held by the FragmentManager without calling getItem; capturing here
         * covers both new and restored fragments.
         */
        private ShortVideoManagerFragment managerFragment;

        public CustomAdapter(final FragmentManager fm, final List<String> titles,
                             final Context context) {
            super(fm);
            mTitles = titles;
            mContext = context;
        }

        @Override
        public Fragment getItem(final int position) {
            // Positions map to tabs by index; any position past 1 gets a blank Fragment, which
            // cannot happen while the title list has two entries.
            if (position == 0) {
                ContentPublishFragment fragment = new ContentPublishFragment();
                fragment.setContext(mContext);
                return fragment;
            } else if (position == 1) {
                ShortVideoManagerFragment fragment = new ShortVideoManagerFragment();
                fragment.setContext(mContext);
                return fragment;
            } else {
                return new Fragment();
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Object object = super.instantiateItem(container, position);
            if (position == 1) {
                managerFragment = (ShortVideoManagerFragment) object;
            }
            return object;
        }

        public void refreshManager() {
            if (null != managerFragment) {
                managerFragment.refresh();
            }
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            // The tab count follows the title list, so getItem and the title list must stay in
            // step.
            return mTitles == null ? 0 : mTitles.size();
        }
    }
}
