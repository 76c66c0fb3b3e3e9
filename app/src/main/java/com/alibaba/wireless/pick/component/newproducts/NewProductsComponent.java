/*
 * Product card that lays its images out in a vertical three-column grid and opens a topic's URL
 * when a span click event carries a topic. initView must run after mHost is available, because it
 * finds the RecyclerView there and installs the grid layout manager. If mHost is null, neither
 * field is set. Span clicks come in through a greenrobot EventBus subscriber that runs on the main
 * thread.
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
import com.alibaba.wireless.pick.widget.SpanClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NewProductsComponent extends PickBaseComponent {
    public static final String COMPONENT_NAME = "pickgoods_new_product";
    private RecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public NewProductsComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_new_product_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        // Without a host view there is nothing to find. Both view fields then stay null, and the
        // RecyclerView keeps whatever layout manager it had.
        if (mHost != null) {
            mImgContainer = mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(final RecyclerView rvContainer) {
        // Three equal columns scrolling vertically. The span sizes below are counted in these
        // columns.
        mLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // The adapter count is read on every lookup, so the lone-item rule follows data
            // changes. With no adapter yet, or with two or more items, each cell takes one column;
            // for example, 4 items give rows of 3 and 1.
            @Override
            public int getSpanSize(int position) {
                // a lone item takes two of the three columns
                if (position == 0 && rvContainer.getAdapter() != null && rvContainer.getAdapter().getItemCount() == 1) {
                    return 2;
                }
                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSpanClickEvent(SpanClickEvent event) {
        // The payload type is the only filter, so this acts on any topic posted to the bus this
        // instance is registered with. Topics with a blank topicUrl are ignored, and other
        // payloads are dropped.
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
