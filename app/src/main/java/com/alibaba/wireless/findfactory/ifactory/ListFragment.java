/*
 * List fragment that keeps a sub-type filter in the page context options and reloads when that
 * filter changes. Once the view exists, it takes all components from a PageRenderer, calls
 * onCreate on each and keeps the PagingListComponent. It then writes the subType given to
 * setSubType into the options. On the default EventBus, a data-load event with a non-empty key
 * shows that key as a toast near the top, and SubTypeChangeEvent scrolls to the top, swaps the
 * filter and refreshes. Pull-to-refresh also posts a RefreshEvent so that the outer tab fragment
 * updates too.
 */
package com.alibaba.wireless.findfactory.ifactory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import events.RefreshEvent;
import events.SubTypeChangeEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import app.list.PagingListComponent;

public class ListFragment extends CyberDataTrackFragment {
    private List<RocUIComponent> mAllComponents;
    /**
     * This value reaches the page options only if setSubType is called before onViewCreated; a
     * later call changes only this field.
     */
    private String subType;
    private PagingListComponent mCtPagingListComponent;
    private PageRenderer mPageRenderer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Any other action, or a null or empty key, shows nothing.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD && !TextUtils.isEmpty(event.getKey())) {
            showCouponToast(getContext(), event.getKey());
        }
    }

    private void showCouponToast(Context context,String tip) {
        View view =  LayoutInflater.from(context).inflate(R.layout.i_factory_refresh_tips_toast_layout, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // The text view is stretched to the full screen width so the tip reads as a banner. The
        // toast is then pinned 92 dp below the top of the screen.
        tv_content.getLayoutParams().width = DisplayUtil.getScreenWidth();
        tv_content.setText(tip);
        Toast loginRegistToast = new Toast(context);
        loginRegistToast.setGravity(Gravity.TOP, 0, DisplayUtil.dp2px(92));
        loginRegistToast.setDuration(Toast.LENGTH_LONG);
        loginRegistToast.setView(view);
        loginRegistToast.show();
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        super.onViewCreated(ctsdkInstance, view);
        // If the renderer is not a PageRenderer, no component gets onCreate and subType is not
        // stored in the options.
        if (mInstance.getRenderer() instanceof PageRenderer){
            mPageRenderer = (PageRenderer) mInstance.getRenderer();
            mAllComponents = mPageRenderer.getAllComponents();
            for (RocUIComponent component : mAllComponents){
                component.onCreate();
                // If the page holds several PagingListComponents, the last one in the list is
                // kept.
                if (component instanceof PagingListComponent){
                    mCtPagingListComponent = (PagingListComponent) component;
                }
            }
            mPageContext.getOption().put("subType",subType);
        }
    }

    public void setSubType(String subType){
        this.subType = subType;
    }

    /**
     * 下拉刷新时同时通知外层 tab 列表刷新
     */
    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Subscribe
    public void on2LableEvent(SubTypeChangeEvent Event){
        // The list jumps to the top first so the reloaded content for the new sub-type starts at
        // the beginning.
        mRecyclerView.scrollToPosition(0);
        // This overwrites the value set in onViewCreated, so the refresh below requests data for
        // the new sub-type.
        mPageContext.getOption().put("subType",Event.subType);
        // Without a bus, no loading state is shown and only the refresh runs.
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
        refresh();

    }
}
