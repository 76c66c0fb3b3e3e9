/*
 * Full-screen video list fragment that pages one item per swipe over a black background. When more
 * items can load, it shows an upward-swipe hint toast at most once per 24 hours. GuideConfig is
 * loaded in onCreate, checked and bumped in onViewCreated, and saved in onDestroy, so the count
 * only reaches storage when the fragment is destroyed. The page content comes from a
 * PageSDKInstance built in createCtInstance, which reports back to this fragment as its render
 * listener.
 */
package com.alibaba.wireless.videooffer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.frame.VideoCyberRepertory;
import com.taobao.android.dinamic.property.ScreenTool;

/**
 * 单页面视频列表页
 */
public class VideoOfferFragment extends CyberDataTrackFragment {

    private boolean enableLoadMore;
    private GuideConfig guideConfig;

    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideConfig = new GuideConfig();
        guideConfig.loadConfig();
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The activity passes "true" or "false"; a missing key parses as false, which suppresses
        // the guide toast.
        enableLoadMore = Boolean.parseBoolean(bundle.getString("enable_loadmore"));
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        mPageLayoutProtocol = mInstance.getLayoutProtocolDo();
        // Styling is skipped when either the list or the layout protocol is missing.
        if (mRecyclerView != null && mPageLayoutProtocol != null) {
            mRecyclerView.setBackgroundColor(Color.BLACK);
            // Only the decoration at index 0 is replaced; any others stay.
            if (mRecyclerView.getItemDecorationCount() > 0) {
                RecyclerView.ItemDecoration decoration = mRecyclerView.getItemDecorationAt(0);
                mRecyclerView.removeItemDecoration(decoration);
            }
            mRecyclerView.addItemDecoration(new MiniDetailItemDecoration(getContext(), 9));
            SnapHelper pagerSnapHelperStart = new PagerSnapHelper();
            // PagerSnapHelper settles each fling on a single item, giving page-by-page scrolling.
            pagerSnapHelperStart.attachToRecyclerView(mRecyclerView);
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        long now = System.currentTimeMillis();
        // The toast and the counter update happen together, so each shown toast starts a new
        // 24-hour window.
        if (enableLoadMore && guideConfig.shouldShowGuideToday(now)) {
            ToastUtil.showToast("向上滑动查看更多相似商品");
            guideConfig.setGuideCount(now);
        }
    }

    @Override
    public int getListFooterLayoutId() {
        return R.layout.mini_detail_footer_layout;
    }

    @Override
    public void createCtInstance() {
        mInstance = new PageSDKInstance(mPageContext, new VideoCyberRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideConfig.updateConfig();
    }

    @Override
    public String getPageName() {
        return "VideoOffer";
    }

    /**
     * Adds a left inset of leftMargin in ap units and a 10dp bottom gap under every item except
     * the last; with 5 items, positions 0 to 3 get the gaps and 4 gets none.
     */
    private static class MiniDetailItemDecoration extends RecyclerView.ItemDecoration {

        private final Context context;
        private final int leftMargin;

        static {
            Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
        }

        public MiniDetailItemDecoration(Context context, int leftMargin) {
            this.context = context;
            this.leftMargin = leftMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 最后一项不加间距
            int pos = parent.getChildAdapterPosition(view);
            if (pos < parent.getAdapter().getItemCount() - 1) {
                outRect.left = ScreenTool.getPx(context, leftMargin + "ap", 0);
                outRect.bottom = DisplayUtil.dipToPixel(10.0f);
            }
        }
    }

}
