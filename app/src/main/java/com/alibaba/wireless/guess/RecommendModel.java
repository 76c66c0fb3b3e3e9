/*
 * Fetches recommendation cards over mtop, keeps the request descriptors in a map keyed by response
 * key, and stores the unwrapped responses in the inherited dataMap before publishing them through
 * updateData. Each load path reports to an IDataLoadCallback: LOADING first, then SUCCESS,
 * NO_DATA, NO_NET or onError. When the map holds one entry, a single request fills one slot. With
 * two or more entries, every request runs in sequence and the whole dataMap is published. The
 * default entry is filled by genAPI from the scene field, the last stored search word and the
 * logged-in member id.
 */
package com.alibaba.wireless.guess;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.guess.data.RecommendListPOJO;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class RecommendModel extends MtopModelSupport {
    /**
     * Separator between search words stored in one preference string; getLastSearchKey splits on
     * it and keeps the last piece.
     */
    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";
    /**
     * Used both as the SharedPreferences file name and as the prefix of the key read from it
     * ("..._0").
     */
    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";
    /**
     * Set only by transferData, and only when the transferred object is a RecommendListPOJO.
     */
    private RecommendListPOJO list;
    private String scene = "index";

    /**
     * Keyed by RESPONSE_DATA_KEY. The constructor seeds "DEFAULT_DATA_KEY" with a bare MtopApi,
     * which loadSync replaces on its first call because that API's response key is empty.
     */
    private HashMap<String, MtopApi> mApiMap = new HashMap<String, MtopApi>();

    public RecommendModel() {
        this("index");
    }

    /**
     * The scene goes into both the cache key and the request's "scene" parameter of genAPI.
     */
    public RecommendModel(String scene) {
        super();
        this.scene = scene;
        mApiMap.put("DEFAULT_DATA_KEY", new MtopApi());
    }


    /**
     * With scene "index" the cache key becomes "cainixihuan_index". The search word and member id
     * are taken at call time and serialized as one JSON string under "extraParam". Cached data is
     * allowed when the network request fails.
     */
    private MtopApi genAPI() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getIrecomCards";
        api.VERSION = "2.0";
        //缓存key
        api.cacheKey = "cainixihuan_" + scene;
        Map params = new HashMap();
        params.put("lastSearchWord", getLastSearchKey());
        params.put("memberId", LoginStorage.getInstance().getMemberId());
        api.put("extraParam", JSON.toJSONString(params));
        api.put("page", "1");
        api.put("scene", scene);
        api.put("UseCacheAfterNetRequestFail", true);

        Log.d("RecommendParam", api.toString());
        api.responseClass = RecommendResponse.class;

        return api;
    }


    /**
     * This resets the scene field to "index", which also changes every later genAPI call. The
     * request itself sends "rec4Offer" as its scene. The returned API is not added to mApiMap, and
     * spmd is turned into text, so 3 becomes "3".
     */
    public MtopApi genFXBAPI(String offer, String score, String spmc, int spmd) {
        scene = "index";
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getZenlarexRecommendCard";
        api.VERSION = "1.0";
        //缓存key
        api.cacheKey = "cainixihuan_" + scene;
        Map map = new HashMap();
        map.put("offerId", offer);
        map.put("score", score);
        map.put("spmc", spmc);
        map.put("spmdIndex", "" + spmd);
        api.put("params", map);
        api.put("scene", "rec4Offer");
        api.put("tab", "index_v9.0");
        api.put("UseCacheAfterNetRequestFail", false);
        api.responseClass = POJOResponse.class;
        return api;
    }

    /**
     * Reads "KEY_STR_SHARE_SEARCH_WORD_0", so a stored "shoes_88_99_00_bags" yields "bags".
     * Because split drops trailing empty pieces, "shoes_88_99_00_" yields "shoes". A missing or
     * empty value yields "".
     */
    private static String getLastSearchKey() {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE);
        String str = sp.getString(KEY_STR_SHARE_SEARCH_WORD + "_0", "");
        if (str.length() > 0) {
            String[] words = str.split(KEY_STR_SHARE_SPLIT);
            if (words.length > 0) {
                return words[words.length - 1];
            }
        }
        return "";
    }

    @Override
    public Object transferData(Object o) {
        if (o instanceof RecommendListPOJO) {
            list = (RecommendListPOJO) o;
            return list;
        }
        return o;
    }

    public RecommendListPOJO getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    @Override
    public MtopApi getApi() {
        return mApiMap.get("DEFAULT_DATA_KEY");
    }

    /**
     * Runs on the caller's thread, unlike load.
     */
    public void loadSync(IDataLoadCallback dataCallback) {
        dataCallback.onLoadEvent(DataLoadEvent.LOADING);
        //如果api为空或者RESPONSE_DATA_KEY为空或空串，则创建一个默认的api，并将返回对象放置到defaultKey下
        if (getApi() == null || TextUtils.isEmpty(getApi().RESPONSE_DATA_KEY)) {
            MtopApi api = genAPI();
            api.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
            mApiMap.put("DEFAULT_DATA_KEY", api);
        }
        NetResult result = nativeRequestData();
        if (result == null) {
            //无数据
            dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
        } else if (result.isSuccess() || result.getResponseCode() == 304) {
            //304：数据没有更新
            if (result.isApiSuccess()) {
                if (isMultiApi()) {
                    //多api时，将对应key值的数据对象放置到dataMap中
                    Map<String, Object> mtopResponseDataMap = (Map<String, Object>) result.getData();
                    for (Object key : mtopResponseDataMap.keySet()) {
                        if (mtopResponseDataMap.get(key) instanceof MtopResponseData) {
                            dataMap.put(key, ((MtopResponseData) mtopResponseDataMap.get(key)).getModel());
                        } else {
                            dataMap.put(key, ((BaseOutDo) mtopResponseDataMap.get(key)).getData());
                        }
                    }
                } else {
                    //将返回的对象放置到dataMap中
                    if (result.getData() instanceof MtopResponseData) {
                        // In single mode the iterator's first value is the only entry, so its
                        // response key names the dataMap slot.
                        dataMap.put(mApiMap.values().iterator().next().RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                    } else {
                        dataMap.put(mApiMap.values().iterator().next().RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                    }
                }
                //更新数据
                updateData();
                //请求成功事件
                dataCallback.onLoadEvent(DataLoadEvent.SUCCESS);
            } else {
                //api请求存在错误码时，API请求错误码和原因
                dataCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
            }
        } else {
            // A failed HTTP result is reported as NO_DATA rather than through onError.
            dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
        }
    }


    @Override
    public void load(final IDataLoadCallback dataCallback) {
        dataCallback.onLoadEvent(DataLoadEvent.LOADING);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                MtopApi api = genAPI();
                api.RESPONSE_DATA_KEY = "DEFAULT_DATA_KEY";
                mApiMap.put("DEFAULT_DATA_KEY", api);

                NetResult result = nativeRequestData();
                if (result == null) {
                    //无数据
                    dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                } else if (result.isSuccess() || result.getResponseCode() == 304) {
                    //304：数据没有更新
                    if (result.isApiSuccess()) {
                        if (isMultiApi()) {
                            //多api时，将对应key值的数据对象放置到dataMap中
                            Map<String, Object> mtopResponseDataMap = (Map<String, Object>) result.getData();
                            for (Object key : mtopResponseDataMap.keySet()) {
                                if (mtopResponseDataMap.get(key) instanceof MtopResponseData) {
                                    dataMap.put(key, ((MtopResponseData) mtopResponseDataMap.get(key)).getModel());
                                } else {
                                    dataMap.put(key, ((BaseOutDo) mtopResponseDataMap.get(key)).getData());
                                }
                            }
                        } else {
                            //将返回的对象放置到dataMap中
                            if (result.getData() instanceof MtopResponseData) {
                                dataMap.put(mApiMap.values().iterator().next().RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                dataMap.put(mApiMap.values().iterator().next().RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                            }
                        }
                        //更新数据
                        updateData();
                        //请求成功事件
                        dataCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                    } else {
                        //api请求存在错误码时，API请求错误码和原因
                        dataCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    }
                } else {
                    dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                }
            }
        });
    }

    @Override
    public void load(final IDataLoadCallback dataCallback, final MtopApi api) {
        dataCallback.onLoadEvent(DataLoadEvent.LOADING);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                NetResult result = requestApiData(api);
                if (result != null) {
                    if (result.isSuccess() || result.getResponseCode() == 304) {
                        //304：数据没有更新
                        if (result.isApiSuccess()) {
                            //将返回的对象放置到dataMap中
                            if (result.getData() instanceof MtopResponseData) {
                                dataMap.put(api.RESPONSE_DATA_KEY, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                dataMap.put(api.RESPONSE_DATA_KEY, ((BaseOutDo) result.getData()).getData());
                            }
                            //更新数据
                            updateData();
                            //请求成功事件
                            dataCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                        } else {
                            //api请求存在错误码时，API请求错误码和原因
                            dataCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                        }
                    } else {
                        dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                    }
                }
            }
        });
    }

    @Override
    public void setApi(MtopApi api) {
        if (!TextUtils.isEmpty(api.RESPONSE_DATA_KEY)) {
            mApiMap.put(api.RESPONSE_DATA_KEY, api);
        }
    }

    @Override
    public void removeApi(String key) {
        mApiMap.remove(key);
    }

    @Override
    protected void updateData() {
        if (isMultiApi()) {
            HashMap<Object, Object> map = new HashMap<Object, Object>(dataMap);
            setData(map);
        } else {
            setData(dataMap.get("DEFAULT_DATA_KEY"));
        }
    }

    public Object getData(Object key) {
        // Returns null when dataMap is null, instead of throwing.
        return dataMap == null ? null : dataMap.get(key);
    }

    @Override
    public void loadMore(IDataLoadCallback dataCallback, MtopApi api) {
        loadMore(dataCallback, api, null);
    }

    @Override
    public void loadMore(final IDataLoadCallback dataCallback, final MtopApi api, final IDataMerge dataMerge) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                dataCallback.onLoadEvent(DataLoadEvent.LOADING);
                if (!checkNetWork(AppBaseUtil.getApplication())) {
                    dataCallback.onLoadEvent(DataLoadEvent.NO_NET);
                    return;
                }
                NetResult result = requestApiData(api);
                if (result == null) {
                    dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                } else if (result.isSuccess()) {
                    if (result.isApiSuccess()) {
                        // Nothing from the merge is written back to dataMap, so the new page only
                        // appears if the merge changes oldData itself.
                        Object oldData = dataMap.get(api.RESPONSE_DATA_KEY);
                        if (dataMerge != null) {
                            if (result.getData() instanceof MtopResponseData) {
                                dataMerge.merge(oldData, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                dataMerge.merge(oldData, ((BaseOutDo) result.getData()).getData());
                            }
                        } else {
                            if (result.getData() instanceof MtopResponseData) {
                                mergePage(oldData, ((MtopResponseData) result.getData()).getModel());
                            } else {
                                mergePage(oldData, ((BaseOutDo) result.getData()).getData());
                            }
                        }
                        updateData();
                        dataCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                    } else {
                        // An API-level error still sends SUCCESS before onError, so the callback
                        // receives both.
                        dataCallback.onLoadEvent(DataLoadEvent.SUCCESS);
                        dataCallback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                    }
                } else {
                    dataCallback.onLoadEvent(DataLoadEvent.NO_DATA);
                }
            }
        });
    }

    @Override
    public MtopApi getApi(String key) {
        return mApiMap.get(key);
    }

    @Override
    public void mergePage(Object oldData, Object newData) {
        super.mergePage(oldData, newData);
    }

    @Override
    protected NetResult nativeRequestData() {
        if (mApiMap.isEmpty()) {
            return null;
        } else if (isMultiApi()) {
            return requestMultiApiData();
        } else {
            return requestApiData(mApiMap.values().iterator().next());
        }
    }

    /**
     * Requests run one after another, and the first result that fails at the HTTP or API level is
     * returned as is. The local dataMap hides the field and keeps responses in raw form for the
     * caller to unwrap. Only when every request succeeds is a new result built with response code
     * 200.
     */
    private NetResult requestMultiApiData() {
        NetResult result;
        HashMap<Object, Object> dataMap = new HashMap<Object, Object>();
        for (MtopApi api : mApiMap.values()) {
            result = requestApiData(api);
            if (result.isSuccess() && result.isApiSuccess()) {
                dataMap.put(api.RESPONSE_DATA_KEY, result.getData());
            } else {
                return result;
            }
        }
        result = new NetResult();
        result.setErrCode("SUCCESS");
        result.setData(dataMap);
        result.setResponseCode(200);
        return result;
    }

    @Override
    protected boolean isMultiApi() {
        // The default entry counts toward the size, so one setApi call with any other key makes
        // this true.
        return mApiMap.size() > 1;
    }
}
