/*
 * Single-product card whose images sit in a horizontal two-row grid, with the first image filling
 * both rows. It opens a topic's URL when a span click event carries a topic. initView must run
 * after mHost is set, because it looks up the image list there and installs the layout manager;
 * with a null host nothing is set up. Clicks arrive through a greenrobot EventBus subscriber on
 * the main thread.
 */
package com.alibaba.wireless.pick.component.newproducts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;
import com.alibaba.wireless.pick.widget.SpanClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NewProductsSingleComponent extends PickBaseComponent {
    public static final String COMPONENT_NAME = "pickgoods_new_product_single";
    private PickImgRecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public NewProductsSingleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_new_product_single_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        // A null host skips the lookup, leaving mImgContainer and mLayoutManager null.
        if (mHost != null) {
            mImgContainer = mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(final RecyclerView rvContainer) {
        // In a horizontal grid the span count is the number of rows. So 2 means two rows that
        // scroll sideways, and a span size of 2 fills a whole column.
        mLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Position 0 takes both rows whatever the item count. For example, with 5 items, item
            // 0 fills the first column alone and items 1 to 4 form two columns of two.
            @Override
            public int getSpanSize(int position) {
                // the first item fills both rows
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSpanClickEvent(SpanClickEvent event) {
        // Only Topic payloads with a non-empty topicUrl navigate. Anything else posted as a
        // SpanClickEvent is ignored.
        if (event.getItemData() instanceof PickItemPOJO.Topic) {
            PickItemPOJO.Topic pojo = (PickItemPOJO.Topic) event.getItemData();
            if (!TextUtils.isEmpty(pojo.topicUrl)) {
                Nav.from(mContext).to(Uri.parse(pojo.topicUrl));
            }
        }
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
