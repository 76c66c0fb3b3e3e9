/*
 * Renders a server-defined page through the cybertron SDK and hands the resulting View to a
 * caller. init stores the listener, builds a PageContext tied to the default EventBus, creates a
 * PageSDKInstance with this object as its render listener, and asks it to render the fixed PAGE
 * under the name Page_Search_Input. When the SDK reports a created view, onViewCreated forwards it
 * to the listener. The success, refresh and exception callbacks do nothing, so a failed render
 * reaches the caller only as the absence of a callback.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SearchInputRank implements ICTRenderListener {

    private static final String PAGE = "https://pages.shop.example/oeps0td7/index.html?sceneName=chimera_18676";

    private Context context;

    /**
     * Set by init; until init runs there is no one to receive the view.
     */
    private OnRankViewCreatedListener listener;

    static {
        ReportUtil.addClassCallTime(507477269);
        ReportUtil.addClassCallTime(272953556);
    }

    public interface OnRankViewCreatedListener {
        void onRankViewCreated(View view);
    }

    public SearchInputRank(Context context) {
        this.context = context;
    }

    public void init(OnRankViewCreatedListener listener) {
        this.listener = listener;

        PageContext pageContext = new PageContext(context);
        pageContext.attachEventBus(EventBus.getDefault());
        pageContext.utInfo.useNewExpose = true;

        // The SDK instance lives only in this local; no field of this class refers to it after
        // init returns.
        CTSDKInstance mSDKInstance = new PageSDKInstance(pageContext);
        mSDKInstance.registerRenderListener(this);

        // Status flags passed to the render: pull-to-refresh off, load-more off, and the current
        // member's user id.
        HashMap<String, String> statusMap = new HashMap<>();
        statusMap.put("disable_refresh", "true");
        statusMap.put("enable_loadmore", "false");
        statusMap.put("userId", AliMemberHelper.getService().getUserId());
        mSDKInstance.renderByUrl("Page_Search_Input", PAGE, statusMap, null);
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // A null view, or a view arriving with no listener set, is dropped without notice.
        if (listener != null && view != null) {
            listener.onRankViewCreated(view);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
    }
}
