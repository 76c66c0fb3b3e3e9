/*
 * Opens the shop link from the bottom bar and tries to prefetch the shop page's data while the
 * finger is still down. On ACTION_DOWN, a touch listener calls prefetchMTop, which starts an MTOP
 * prefetch only when the link has newRender=true and prefetching is enabled, and stores the
 * returned stamp in prefetchStamp. The click then appends that stamp to the link and navigates.
 * PrefetchCallback stores the prefetched result under the same stamp through
 * UtilsKt.putPrefetchResult, so the link and the stored result share one key; when no prefetch
 * runs, the stamp is -1.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.shop.ext.PrefetchEvoHelper;
import com.alibaba.wireless.shop.ext.UtilsKt;
import com.alibaba.wireless.util.AliSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class ShopIcon extends BaseIconItem {
    /**
     * Starts as the construction time; after any ACTION_DOWN it holds either the prefetch stamp or
     * -1.
     */
    private long prefetchStamp = System.currentTimeMillis();

    public ShopIcon(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View component, final Context context, final BottomBarModel componentData, final BaseItemModel itemData) {
        if (itemData instanceof IconItemModel) {
            IconItemModel iconItemModel = (IconItemModel)itemData;
            if (!TextUtils.isEmpty(iconItemModel.link)) {
                // Appending with '&' assumes the link already has a query string; the result is
                // written back into the model's link field before navigation.
                iconItemModel.link += "&prefetchStamp=" + prefetchStamp;
                Nav.from(context).to(Uri.parse(iconItemModel.link));
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(componentData.offerId)) {
                    params.put("offerId", componentData.offerId);
                }

            }

        }
    }

    private long prefetchMTop(String url) {
        // The same AtomicLong is handed to the callback and read for the return value, so the link
        // and the stored prefetch result use the same number.
        AtomicLong timeStamp = new AtomicLong(System.currentTimeMillis());
        if (!TextUtils.isEmpty(url) && PrefetchEvoHelper.getInstance().enablePrefetch()) {
            Uri uri = Uri.parse(url);
            String memberId = uri.getQueryParameter("memberId");
            // A link whose newRender parameter is not exactly "true" starts no prefetch and yields
            // -1, as does an empty link or disabled prefetching.
            if (!"true".equals(uri.getQueryParameter("newRender"))) {
                return -1;
            }
            PFMtopConfig config = getPfMtopConfig(url, memberId);
            PrefetchCallback prefetchCallback = new PrefetchCallback();
            prefetchCallback.timeStamp = timeStamp;
            PFMtop.getInstance().prefetchMtop(config, null, true, prefetchCallback);
            return timeStamp.get();
        }
        return -1;
    }

    /**
     * Builds the request for the shop outline-frame API, version 1.0, with the debug flag,
     * memberId and full url as parameters, requiring ecode and a session, plus a list of five
     * parameter names passed to setWhiteListParams.
     */
    private static PFMtopConfig getPfMtopConfig(String url, String memberId) {
        JSONObject rqParams = new JSONObject();
        rqParams.put("isGray", AliSettings.TAO_SDK_DEBUG);
        rqParams.put("memberId", memberId);
        rqParams.put("url", url);

        PFMtopConfig pfMtopConfig = new PFMtopConfig();
        pfMtopConfig.setApi("mtop.alisite.cbu.store.UnifiedRenderService.getOutlineFrameData");
        pfMtopConfig.setVersion("1.0");
        pfMtopConfig.setApiParams(rqParams);
        pfMtopConfig.setNeedEcode(true);
        pfMtopConfig.setNeedSession(true);
        List<String> mtopWhiteList = new ArrayList<>();
        mtopWhiteList.add("responseClass");
        mtopWhiteList.add("feature");
        mtopWhiteList.add("local_utdid");
        mtopWhiteList.add("platformType");
        mtopWhiteList.add("compressed");
        pfMtopConfig.setWhiteListParams(mtopWhiteList);
        return pfMtopConfig;
    }


    @Override
    public View createItemView(Context context, int state, BottomBarModel componentData,
                               final BaseItemModel itemData, final ViewGroup parent, boolean initState) {
        View view = super.createItemView(context, state, componentData, itemData, parent, initState);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a prefetch; returning false leaves the event unconsumed,
                // so the normal click still reaches onItemClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (itemData instanceof IconItemModel) {
                        IconItemModel iconItemModel = (IconItemModel)itemData;
                        prefetchStamp = prefetchMTop(iconItemModel.link);
                    }
                }
                return false;
            }
        });
        return view;
    }

    public static class PrefetchCallback implements NetRequest.IPrefetchCallBack {
        public AtomicLong timeStamp;

        /**
         * The private constructor means only ShopIcon creates these callbacks.
         */
        private PrefetchCallback() {}

        @Override
        public void onPrefetchCallBack(String url, HashMap<String, String> header) {
            long beginTime = System.currentTimeMillis();
            // The result is keyed by the shared stamp, or by the callback's own time when no stamp
            // was set.
            UtilsKt.putPrefetchResult(timeStamp != null ? timeStamp.get() : beginTime, url);
        }
    }
}
