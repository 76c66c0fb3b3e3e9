/*
 * Sets up the mini detail page on CyberDataTrackFragment. It supplies a PageSDKInstance backed by
 * VideoCyberRepertory, a page name and a footer layout. It also replaces the list's first item
 * decoration with one whose spacing comes from the layout protocol's extra info. initRecyclerView
 * reads that protocol from mInstance, so createCtInstance must already have set mInstance.
 */
package com.alibaba.wireless.minidetail;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.video.shortvideo.frame.VideoCyberRepertory;
import com.taobao.android.dinamic.property.ScreenTool;

public class MiniDetailFragment extends CyberDataTrackFragment {

    static {
        Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
    }

    @Override
    public void createCtInstance() {
        // The instance is bound to this fragment both as its root and as its render listener, so
        // render callbacks reach the inherited listener methods.
        mInstance = new PageSDKInstance(mPageContext, new VideoCyberRepertory());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public String getPageName() {
        return "MiniDetail";
    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The protocol is kept in the inherited field. If it or the list is null, nothing below
        // runs and the decoration set by super stays.
        mPageLayoutProtocol = mInstance.getLayoutProtocolDo();
        if (mRecyclerView != null && mPageLayoutProtocol != null) {
            mRecyclerView.setBackgroundResource(android.R.color.transparent);

            Object extraInfo = mPageLayoutProtocol.getExtraInfo();
            // Both values are in "ap" units, which ScreenTool converts later. For example, extra
            // info {"minimumInteritemSpacing":12} gives a 12ap top gap and keeps the 9ap left gap.
            int verticalMargin = 9;
            int horizontalMargin = 9;
            if (null != extraInfo && extraInfo instanceof JSONObject) {
                JSONObject infoObject = (JSONObject) extraInfo;
                // 缺少配置项时保留默认间距
                Integer interitemSpacing = infoObject.getInteger("minimumInteritemSpacing");
                Integer insetLeft = infoObject.getInteger("sectionInsetLeft");
                if (interitemSpacing != null) {
                    // The inter-item spacing becomes the decoration's top margin, and the section
                    // left inset becomes its left margin.
                    verticalMargin = interitemSpacing;
                }
                if (insetLeft != null) {
                    horizontalMargin = insetLeft;
                }
            }

            // Only the decoration at index 0 is removed, so any later decorations stay attached
            // next to the new one.
            if (mRecyclerView.getItemDecorationCount() > 0) {
                RecyclerView.ItemDecoration itemDecoration = mRecyclerView.getItemDecorationAt(0);
                mRecyclerView.removeItemDecoration(itemDecoration);
            }
            mRecyclerView.addItemDecoration(new MiniDetailItemDecoration(getContext(), verticalMargin,horizontalMargin));
        }
    }

    @Override
    public int getListFooterLayoutId() {
        return R.layout.mini_detail_footer_layout;
    }


    /**
     * Turns the configured "ap" margins into pixel offsets each time RecyclerView measures an
     * item.
     */
    private static class MiniDetailItemDecoration extends RecyclerView.ItemDecoration {
        static {
            Dog.watch(283, "com.alibaba.wireless:divine_mini_detail");
        }

        private int topMargin, leftMargin;
        private Context context;

        public MiniDetailItemDecoration(Context context, int topMargin, int leftMargin) {
            this.context = context;
            this.topMargin = topMargin;
            this.leftMargin = leftMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int topDistance = 0;
            int leftDistance = 0;
            // A view that is being removed reports -1 here. With at least one item, -1 falls into
            // the non-first branch and also gets the left inset.
            int position = parent.getChildAdapterPosition(view);
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // count is the last index. With 4 items count is 3: positions 0 to 2 get the left
            // inset and position 3 gets none. Position 0 gets a 15ap top gap and positions 1 to 3
            // get topMargin.
            int count = adapter.getItemCount() - 1;
            if (position == 0) {
                topDistance = ScreenTool.getPx(context, "15ap", 0);
            } else {
                topDistance = ScreenTool.getPx(context, topMargin + "ap", 0);
            }

            // 最后一项不设置左间距
            if (position < count) {
                leftDistance = ScreenTool.getPx(context, leftMargin + "ap", 0);
            }
            // Right and bottom stay 0, because RecyclerView clears outRect before it calls each
            // decoration.
            outRect.top = topDistance;
            outRect.left = leftDistance;
        }

    }


}
