/*
 * Loads and binds data for page components, choosing among data already bound to the component, a
 * stored local cache, a bundled asset file and the network. sendOtherRequest resolves the
 * component id and name (the type, or the id when the type is empty) and passes them to
 * sendOtherRequestInner. That method goes straight to requestComponent when the static
 * requestFromNet flag is set; otherwise it tries existing data, then getCacheData, before it falls
 * back to the network. Network callbacks hand the reply text to dataHandle, which hides the
 * component on empty data, rebinds only when forced or when the text changed, writes the store
 * cache as cacheConfig allows, and re-triggers header exposure. A Falco span travels along this
 * chain to collect load-source and error tags, and it is ended where the flow finishes.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponentV2;
import com.alibaba.wireless.cybertron.protocol.multilayer.HeaderComponentTuple;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseStringResponse;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.request.DataFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IoUtils;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import viewtrack.ViewTrackManager;

import service.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class HomeDataBindingManager extends DataBindingManager {
    /**
     * When InstrumentAPI.support reports a method's key for this hook, that method forwards its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "HomeDataBindingManager";

    /**
     * Static and volatile, so one write applies to every instance and is seen across threads; when
     * true, sendOtherRequestInner ignores existing data and caches and requests from the network.
     */
    public static volatile boolean requestFromNet = false;

    public HomeDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    public void sendComponentDataRequest(final RocComponent rocComponentDO, AliWeexMtopApi aliWeexMtopApi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch(
                "1",
                new Object[]{this, rocComponentDO, aliWeexMtopApi}
            );
            return;
        }

        // Components without a ComponentDO or an id are ignored here; no span is created on this
        // path.
        if (rocComponentDO == null || rocComponentDO.getComponentDO() == null) {
            return;
        }

        if (rocComponentDO.getComponentDO().getComponentId() == null) {
            return;
        }

        // Held in one-element arrays so the anonymous listener can replace the id when it is empty
        // while the captured references stay final.
        final String[] componentId = new String[]{rocComponentDO.getComponentDO().getComponentId()};
        // The type serves as the component name, and an empty type falls back to the id: for
        // example, id "c1" with type "" gives the name "c1".
        final String[] componentName = new String[]{
            TextUtils.isEmpty(rocComponentDO.getComponentDO().getComponentType())
                ? componentId[0]
                : rocComponentDO.getComponentDO().getComponentType()
        };
        // 没有可用缓存时，接口数据强制刷新
        final boolean finalForceRefresh = !getCacheData(rocComponentDO, componentId[0], componentName[0], null);

        DataFetcher.getComponentData(aliWeexMtopApi, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // 接口返回的data为空对象时隐藏组件
                boolean isDataEmpty = false;
                // Only a reply whose "data" field parses to an empty JSON object counts as empty;
                // a missing field, a parse failure or an unsuccessful result leaves isDataEmpty
                // false.
                if (netResult != null && netResult.isApiSuccess()) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(new String(netResult.getBytedata()));
                        if (jsonObject != null) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            if (dataObj != null && dataObj.isEmpty()) {
                                isDataEmpty = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                if (isDataEmpty) {
                    rocComponentDO.bindVisible(false);
                    return;
                }

                // Any reply that was not judged empty shows the component again, undoing an
                // earlier hide.
                rocComponentDO.bindVisible(true);

                String data = "";
                if (netResult != null && netResult.getData() != null) {
                    try {
                        ComponentDataResponse response = (ComponentDataResponse)netResult.getData();
                        if (TextUtils.isEmpty(componentId[0])) {  // 没有componentId时取返回数据中的第一个
                            // The key set's iteration order decides which entry comes first; an
                            // empty map throws here, and the catch leaves data as "".
                            Set<?> keys = response.getData().keySet();
                            componentId[0] = (String) keys.iterator().next();
                        }
                        // A key missing from the map gives null, which isEmptyObject treats like
                        // an empty string; a payload of another type throws and falls back to "".
                        data = (String) response.getData().get(componentId[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        data = "";
                    }
                }
                // No span is passed on this path, so the span tags inside dataHandle are skipped.
                dataHandle(finalForceRefresh,
                    rocComponentDO,
                    data,
                    componentId[0],
                    componentName[0],
                    null);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, false);
    }

    /**
     * Final step for fetched text. In the app whose package name matches the check below, empty
     * text hides the component. Elsewhere, empty text hides it only when no data is bound, and
     * otherwise keeps the current binding. Non-empty text is bound when forced or when it differs
     * from what is bound, and is then cached according to cacheConfig and exposed again.
     */
    private void dataHandle(boolean forceRefresh, RocComponent rocComponentDO, String data, String componentId,
                            String componentName, FalcoBusinessSpan falcoBusinessSpan) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, forceRefresh, rocComponentDO, data, componentId, componentName, falcoBusinessSpan});
            return;
        }

        // This check comes before the getData test, so in that app an empty reply hides the
        // component even when data is already bound.
        if (isEmptyObject(data)
            && AppUtil.getPackageName().equals("com.alibaba.mro")) {
            rocComponentDO.bindVisible(false);
            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "falco_error_mro_componentData_empty",
                TAG);
            return;
        }

        if (isEmptyObject(data) && rocComponentDO.getData() == null) {
            rocComponentDO.bindVisible(false);

            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "falco_error_rocComponentDO_getData_null",
                TAG);
            return;
        }

        if (!isEmptyObject(data)) {
            // For example, if cached text bound earlier equals the reply and forceRefresh is
            // false, nothing is rebound or cached and no exposure fires.
            if (forceRefresh || isDataDifferent(
                rocComponentDO,
                data)) {

                rocComponentDO.bindData(data);
                // cacheConfig comes from the ComponentDO's extra info; a missing ComponentDO,
                // extra info or key each yield null.
                JSONObject cacheConfig =
                    (rocComponentDO.getComponentDO() == null) ? null :
                        (rocComponentDO.getComponentDO().getExtraInfo() == null ? null :
                            rocComponentDO.getComponentDO().getExtraInfo().containsKey("cacheConfig") ?
                                rocComponentDO.getComponentDO().getExtraInfo().getJSONObject("cacheConfig") : null);
                // The store is written only when there is no cacheConfig at all or it holds
                // needCache true; a cacheConfig without needCache, or with needCache false, skips
                // the write.
                if (cacheConfig == null ||
                    (cacheConfig.containsKey("needCache") && cacheConfig.getBoolean("needCache"))) {
                    HomeStore.getInstance().cacheComponentData(
                        componentName,
                        componentId,
                        data);
                }

                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);

                // Exposure follows only an actual rebind, so unchanged data is not tracked again.
                exposeHeaderComponentTuple(rocComponentDO, componentId, componentName);
            } else {
                if (falcoBusinessSpan != null) {
                    // In this branch forceRefresh is false, so the recomputed value is false.
                    falcoBusinessSpan.setTag("isDataDifferent", isDataDifferent(rocComponentDO, data));
                }

                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
            }
        } else {
            // Empty text with data already bound: the existing binding is kept, and only the span
            // records the error.
            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "falco_error_componentData_empty_at_last",
                TAG);
        }
    }

    /**
     * HeaderComponent组件曝光
     */
    private void exposeHeaderComponentTuple(final RocComponent rocComponentDO, String componentId,
                                            String componentName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch(
                "11",
                new Object[]{this, rocComponentDO, componentId, componentName}
            );
            return;
        }

        // Header tuples exist only on a CTPageComponentV2 page; for any other page component
        // nothing happens.
        if (mRocPageComponent instanceof CTPageComponentV2) {
            ArrayList<HeaderComponentTuple> headerComponentTuples = ((CTPageComponentV2)mRocPageComponent).getAllHeaderComponentTuples();
            if (headerComponentTuples == null || headerComponentTuples.size() == 0) {
                return;
            }
            // Finds the tuple whose UI component wraps this exact RocComponent instance (identity,
            // not equals); the first match wins.
            HeaderComponentTuple h = null;
            for (HeaderComponentTuple headerComponentTuple : headerComponentTuples) {
                if (headerComponentTuple != null && headerComponentTuple.getRocUIComponent() != null) {
                    if (rocComponentDO == headerComponentTuple.getRocUIComponent().mRocComponent) {
                        h = headerComponentTuple;
                        break;
                    }
                }
            }

            if (h == null || h.getView() == null || h.getRocUIComponent() == null) {
                return;
            }


            // Built from the page name, component name and id; for example, page "Home", name
            // "banner" and id "42" give "Home_banner_42".
            String compKey = PageUtil.getPageName() + "_" + componentName + "_" + componentId;
            // 清除该组件已记录的曝光，以便重新曝光
            Iterator iterator = ViewTrackManager.getInstance().exposeCache.entrySet()
                .iterator();
            while (iterator.hasNext()) {
                if (((String) ((Map.Entry) iterator.next())
                    .getKey())
                    .startsWith(compKey)) {
                    iterator.remove();
                }
            }

            ExposeHelper.exposeComponent(h.getView(), h.getRocUIComponent(), 0, true);
            ViewTrackManager.getInstance().trackExposure(1,
                h.getView(),
                new HashMap<>());

        }
    }

    /**
     * Data counts as different unless the bound original text equals it exactly; a null component
     * or a null original string also counts as different, so a first bind proceeds. Because the
     * comparison is on text, "{\"a\":1}" and "{\"a\": 1}" differ.
     */
    private boolean isDataDifferent(RocComponent rocComponentDO, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch(
                "9",
                new Object[]{this, rocComponentDO, data}
            )).booleanValue();
        }

        return !((rocComponentDO != null
            && rocComponentDO.getOriginalDataString() != null
            && rocComponentDO.getOriginalDataString().equals(data)));
    }

    @Override
    public void sendOtherRequest(AliWeexMtopApi aliWeexMtopApi, RocComponent rocComponentDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch(
                "2",
                new Object[]{this, aliWeexMtopApi, rocComponentDO}
            );
            return;
        }

        // The span starts before validation, so a rejected component still gets an ended span with
        // an error tag.
        FalcoBusinessSpan falcoBusinessSpan = FalcoTraceHelper.INSTANCE.traceRequestComponentDataStart(rocComponentDO);

        if (rocComponentDO == null
            || rocComponentDO.getComponentDO() == null
            || rocComponentDO.getComponentDO().getComponentId() == null) {
            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "falco_error_rocComponentDO_err",
                TAG);

            return;
        }

        final String componentId =
            rocComponentDO.getComponentDO().getComponentId();
        // Same naming rule as sendComponentDataRequest: the type, or the id when the type is
        // empty.
        final String componentName = TextUtils.isEmpty(rocComponentDO.getComponentDO().getComponentType())
            ? componentId
            : rocComponentDO.getComponentDO().getComponentType();

        sendOtherRequestInner(aliWeexMtopApi, rocComponentDO, componentId, componentName, falcoBusinessSpan);
    }


    /**
     * 优先使用已有数据或缓存，都没有时再请求网络
     */
    private void sendOtherRequestInner(final AliWeexMtopApi aliWeexMtopApi, final RocComponent rocComponentDO,
                                       final String componentId, final String componentName, final FalcoBusinessSpan falcoBusinessSpan) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, aliWeexMtopApi, rocComponentDO, componentId, componentName, falcoBusinessSpan});
            return;
        }

        // With requestFromNet set, existing data and caches are skipped, and the span is tagged
        // netRequest.
        if (requestFromNet) {
            setFalcoBusinessSpanTag(falcoBusinessSpan, "loadSource", "netRequest");
            requestComponent(true, aliWeexMtopApi, rocComponentDO, componentId, componentName, falcoBusinessSpan);
        } else {
            boolean isNetRequest = true;

            // Already-bound data is rebound as it is and wins over any cache; the cache is not
            // consulted then.
            if (rocComponentDO.getData() != null) {
                rocComponentDO.bindData(rocComponentDO.getData());
                isNetRequest = false;

                setFalcoBusinessSpanTag(falcoBusinessSpan, "loadSource", "already has data");
            } else if (getCacheData(rocComponentDO, componentId, componentName, falcoBusinessSpan)) {
                isNetRequest = false;
            }

            // The span is ended here only when no request follows; on the network path the
            // listener ends it.
            if (!isNetRequest) {
                FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
            }

            if (isNetRequest) {
                setFalcoBusinessSpanTag(falcoBusinessSpan, "loadSource", "force netRequest");
                // forceRefresh is true on both request paths here, so dataHandle rebinds any
                // non-empty reply even when it matches what is bound.
                requestComponent(true, aliWeexMtopApi, rocComponentDO, componentId, componentName, falcoBusinessSpan);
            }
        }
    }

    private void setFalcoBusinessSpanTag(@Nullable FalcoBusinessSpan falcoBusinessSpan, String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, falcoBusinessSpan, key, value});
            return;
        }

        // Tagging is skipped when no span was passed.
        if (falcoBusinessSpan != null) {
            falcoBusinessSpan.setTag(key, value);
        }
    }

    public void requestComponent(boolean forceRefresh, AliWeexMtopApi aliWeexMtopApi, final RocComponent rocComponentDO,
                                 final String componentId, final String componentName, final FalcoBusinessSpan falcoBusinessSpan) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch(
                "5",
                new Object[]{this, forceRefresh, aliWeexMtopApi, rocComponentDO, componentId, componentName, falcoBusinessSpan}
            );
            return;
        }

        // The isGray debug flag is added to the request parameters before the request is built,
        // and the reply is parsed as a BaseStringResponse.
        NetService netService = ServiceLocator.get(NetService.class);
        aliWeexMtopApi.put("isGray", AppDebugFlags.taobaoDebug);
        NetRequest netRequest = new NetRequest(aliWeexMtopApi, BaseStringResponse.class);

        if (falcoBusinessSpan != null) {
            // The span records the request parameters and the force flag for tracing.
            falcoBusinessSpan.setTag("requestParam", aliWeexMtopApi.toString());
            falcoBusinessSpan.setTag("forceRefresh", forceRefresh);
        }

        netService.asynConnect(netRequest, new NetDataListener() {
            // The anonymous listener has its own hook field, separate from the outer class's, with
            // its own keys.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }

                FalcoTraceHelper.INSTANCE.addXEagleeyeId(falcoBusinessSpan, netResult);

                // Success needs both an API success and a BaseStringResponse payload; anything
                // else goes to the fallback branch below.
                if (netResult != null && netResult.isApiSuccess()
                    && netResult.data instanceof BaseStringResponse) {

                    String data = "";

                    try {
                        JSONObject cacheConfig =
                            (rocComponentDO.getComponentDO() == null) ? null :
                                (rocComponentDO.getComponentDO().getExtraInfo() == null ? null :
                                    rocComponentDO.getComponentDO().getExtraInfo().containsKey("cacheConfig") ?
                                        rocComponentDO.getComponentDO().getExtraInfo().getJSONObject("cacheConfig") : null);
                        // When needCache is explicitly false, any stored copy is cleared on every
                        // successful reply; dataHandle also skips the write, since needCache is
                        // not true.
                        if (cacheConfig != null
                            && cacheConfig.containsKey("needCache")
                            && !cacheConfig.getBoolean("needCache")) {
                            HomeStore.getInstance().clearComponentCache(componentName, componentId);
                        }

                        BaseStringResponse response = (BaseStringResponse)netResult.data;
                        data = response.getData();

                        // An empty reply hides the component, clears its stored cache and ends the
                        // span without calling dataHandle.
                        if (isEmptyObject(data)) {
                            rocComponentDO.bindVisible(false);

                            HomeStore.getInstance().clearComponentCache(componentName, componentId);

                            if (falcoBusinessSpan != null) {
                                falcoBusinessSpan.setTag("errorMsg2", "componentData empty");
                            }
                            FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan, "", TAG);
                            return;
                        }
                    } catch (Exception e) {
                        if (falcoBusinessSpan != null) {
                            falcoBusinessSpan.setTag("errorMsg1", e.toString());
                        }
                    }

                    rocComponentDO.bindVisible(true);

                    dataHandle(forceRefresh,
                        rocComponentDO,
                        data,
                        componentId,
                        componentName,
                        falcoBusinessSpan);
                } else {
                    // Failure branch. If nothing is bound and no cache or asset copy exists, the
                    // span ends with the use-cache error. Otherwise existing data remains, or
                    // getCacheData has just bound the cache, and the span ends with the request
                    // error and its errCode.
                    if (rocComponentDO.getData() == null
                        && !getCacheData(rocComponentDO, componentId, componentName, falcoBusinessSpan)) {
                        FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan,
                            "falco_error_Hdb_RequestComponent_use_cache",
                            TAG);
                        return;
                    }

                    FalcoTraceHelper.INSTANCE.traceSpanEnd(falcoBusinessSpan,
                        "falco_error_Hdb_requestComponent_err_ "
                            + (netResult == null ? "responseNull" : netResult.errCode),
                        TAG);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                // Progress is only forwarded to the hook when it supports the key; otherwise it is
                // ignored.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                }
            }
        });
    }

    /**
     * Binds the best cached copy and reports whether it did. When needCache is explicitly false,
     * nothing is looked up and false is returned. Otherwise the store's backup copy for the id is
     * tried first, then the asset file. A cacheConfig without needCache reads the cache too. The
     * lookup uses only componentId, and the last loadSource tag names the source that was tried.
     */
    private boolean getCacheData(RocComponent rocComponentDO, String componentId, String componentName,
                                 final FalcoBusinessSpan falcoBusinessSpan) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch(
                "6",
                new Object[]{this, rocComponentDO, componentId, componentName, falcoBusinessSpan}
            )).booleanValue();
        }
        JSONObject cacheConfig =
            (rocComponentDO.getComponentDO() == null) ? null :
                (rocComponentDO.getComponentDO().getExtraInfo() == null ? null :
                    rocComponentDO.getComponentDO().getExtraInfo().containsKey("cacheConfig") ?
                        rocComponentDO.getComponentDO().getExtraInfo().getJSONObject("cacheConfig") : null);

        String cacheData = "";
        String dataSourceTag = "";
        // With caching turned off nothing is bound, and false is returned so callers fall through
        // to the network.
        if (cacheConfig != null && cacheConfig.containsKey("needCache") && !cacheConfig.getBoolean("needCache")) {
            dataSourceTag = "\u65e0\u7f13\u5b58";

            if (falcoBusinessSpan != null) {
                falcoBusinessSpan.setTag("loadSource", "no cache");
            }
        } else {
            // 先读本地缓存，没有时再读包内缓存
            cacheData = HomeStore.getInstance().getBackupComponentData(
                componentId);

            if (falcoBusinessSpan != null) {
                falcoBusinessSpan.setTag("loadSource", "local cache");
            }

            dataSourceTag = "\u672c\u5730\u7f13\u5b58";
            // A stored "{}" counts as missing, so the asset file is read instead.
            if (isEmptyObject(cacheData)) {
                dataSourceTag = "\u5305\u5185\u7f13\u5b58";

                cacheData = getDataFromAsset(componentId);

                if (falcoBusinessSpan != null) {
                    falcoBusinessSpan.setTag("loadSource", "assert cache");
                }
            }
        }

        if (!isEmptyObject(cacheData)) {
            // The component is shown before the data is bound, undoing any earlier hide.
            rocComponentDO.bindVisible(true);

            rocComponentDO.bindData(cacheData);

            return true;
        } else if ("\u65e0\u7f13\u5b58".equals(dataSourceTag)) {
            return false;
        }

        return false;
    }

    /**
     * Reads component/<componentId>.json from the app's assets; for example, id "42" reads
     * component/42.json. A missing file is logged and gives "", which callers treat as no cache.
     */
    private String getDataFromAsset(String componentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch(
                "7",
                new Object[]{this, componentId}
            );
        }

        AssetManager assetManager = AppUtil.getApplication().getAssets();
        try {
            return IoUtils.readStreamToString(assetManager.open("component/" + componentId + ".json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private boolean isEmptyObject(String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch(
                "10",
                new Object[]{this, data}
            )).booleanValue();
        }
        // Null, "" and the exact text "{}" count as empty; "{ }" or "[]" do not, because this is a
        // text check with no parsing.
        return TextUtils.isEmpty(data) || "{}".equals(data);
    }
}
