/*
 * Renders one industry-block cell from a CustomTradePOJO, using the fl_home_custom layout with a
 * tag GridLayout. Exposure state lives in a map shared with sibling cells, keyed by the first
 * banner's traceLogId. isExposed(boolean) writes to it and isExposed() reads from it, defaulting
 * to false. Click events received on the main thread become UT button-click names built from that
 * trace id.
 */
package com.alibaba.wireless.v5.newhome.component.custom;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class CustomTradeComponent extends BaseMVVMComponent<CustomTradePOJO> {

    private GridLayout gvTags;
    /**
     * Supplied by the list owner and shared across cells rather than created here.
     */
    private final Map<String, Boolean> exposedCache;

    public CustomTradeComponent(Context context, Map<String, Boolean> cache) {
        super(context);
        exposedCache = cache;
    }

    @Override
    protected void initView() {
        super.initView();
        gvTags = (GridLayout) mHost.findViewById(R.id.gv_tags);
        gvTags.setSpace(false);
        gvTags.setVerticalSpace(0);
        gvTags.setStandard(true);
    }

    @Override
    public Class<CustomTradePOJO> getTransferClass() {
        return CustomTradePOJO.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_home_custom;
    }

    @Override
    protected String traceId() {
        CustomTradePOJO pojo = (CustomTradePOJO) domainModel.getData();
        // Null when the banner list is null or empty. Otherwise it is the first banner's
        // traceLogId.
        return null != pojo.banner && !pojo.banner.isEmpty() ? pojo.banner.get(0).traceLogId : null;
    }

    @Override
    protected String exposedLogKey() {
        // Example: trace id "t1" gives "index_industryblock_t1_disp".
        return !TextUtils.isEmpty(traceId()) ? "index_industryblock_" + traceId() + "_disp" : null;
    }

    @Override
    protected void isExposed(boolean state) {
        super.isExposed(state);
        // Written under traceId() as is, even when it is null.
        exposedCache.put(traceId(), state);
    }

    @Override
    protected boolean isExposed() {
        boolean isExp = false;
        String trace = traceId();
        if (!TextUtils.isEmpty(trace)) {
            // An absent entry means not exposed.
            Boolean exposed = exposedCache.get(trace);
            isExp = exposed != null ? exposed : false;
        }
        return isExp;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String traceId = traceId();
        String ut;
        // Example: trace id "t1", text_log at position 2 gives "t1_index_industryblock_t1_text_2".
        // Any unrecognised event name falls through to the _block_1 name.
        if (event.getEvent().equals("text_log")) {
            int position = event.getPosition();
            ut = traceId + "_index_industryblock_" + traceId + "_text_" + position;
        } else if (event.getEvent().equals("enter_log")) {
            ut = traceId + "_index_industryblock_" + traceId + "_enter";
        } else if (event.getEvent().equals("block_log_0")) {
            ut = traceId + "_index_industryblock_" + traceId + "_block_0";
        } else {
            ut = traceId + "_index_industryblock_" + traceId + "_block_1";
        }
        UTLog.pageButtonClick(ut);
    }
}
