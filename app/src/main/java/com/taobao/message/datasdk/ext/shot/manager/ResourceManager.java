/*
 * Serves page resources per location and page type through a small cache and a set of registries.
 * getAsync sorts each requested location into one of four paths: degraded, mock data, cached, or
 * fetched from a data-source fetcher chosen by the location's rule. Fetched JSON strings are
 * written to an in-memory LruCache backed by a SharedPreferences file. Every result map is
 * converted by Convert and then passed through applyHooks, where per-location hookers can add or
 * filter resources. refresh, called directly or from command events registered in init, pushes new
 * models to the subjects created by subscribe. The constructor runs init, so the default fetchers
 * and rule exist before any other call.
 */
package com.taobao.message.datasdk.ext.shot.manager;

import android.util.Log;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.command.Command;
import com.taobao.message.datasdk.ext.command.CommandService;
import com.taobao.message.datasdk.ext.shot.inject.DefaultResourceFetcher;
import com.taobao.message.datasdk.ext.shot.inject.DefaultResourceRegular;
import com.taobao.message.datasdk.ext.shot.inject.OrangeValueFetcher;
import com.taobao.message.datasdk.ext.shot.model.ContainerVO;
import com.taobao.message.datasdk.ext.shot.model.ResourceModel;
import com.taobao.message.datasdk.ext.shot.model.ResourceVO;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches, caches and hooks the resources shown by message pages.
 */
public class ResourceManager implements IResourceInterface {


    private static final String TAG = "ResourceManager";
    /**
     * SharedPreferences file used as the second-level store by readStore and writeStore.
     */
    private static final String FILE_NAME = "msg_resource_store";
    /**
     * Config key read once in init; its value is a JSON array of "location_pageType" strings.
     */
    private static final String KEY_DEGRADE = "resource_mgr_degrade";
    /**
     * First-level store holding at most 20 entries, counted one per JSON object. Each entry
     * carries the expireTime field set by writeStore.
     */
    private final LruCache<String, JSONObject> mCache = new LruCache<>(20);
    /**
     * Fetchers keyed by data-source type. getAsync looks a fetcher up with the rule's
     * getDataSourceType(), or with "resource" when there is no rule.
     */
    private final Map<String/*type*/, IResourceFetcher> mSource = new HashMap<>();
    /**
     * At most one hooker per (location, page type); a later addHook for the same pair replaces the
     * earlier one.
     */
    private final Map<Pair<String/*componentId*/, String/*type*/>, IResourceHooker> mHooks = new HashMap<>();
    /**
     * At most one live subject per (location, page type); refresh only reaches the subject stored
     * here.
     */
    private final Map<Pair<String/*componentId*/, String/*type*/>, WrapperSubject> mSubjects = new HashMap<>();
    /**
     * Rules keyed by their own getLocation(); the entry under ResourceLocation.DEFAULT is the
     * fallback for every other location.
     */
    private final Map<String/*componentId*/, IResourceRegular> mRules = new HashMap<>();
    /**
     * Entries have the form location + "_" + pageType, as built in checkDegrade.
     */
    private final List<String/*resourcePageKey*/> mDegrades = new ArrayList<>();
    /**
     * Mock entries take priority over both the store and remote fetching in getAsync.
     */
    private final Map<Pair<String/*componentId*/, String/*type*/>, JSONObject> mMockData = new HashMap<>();
    /**
     * Last non-null context passed to getAsync for each pair, so a later RELOAD refresh can fetch
     * with the same parameters. unSubscribe clears it.
     */
    private final Map<Pair<String/*componentId*/, String/*type*/>, Map<String, Object>> mCacheContext = new HashMap<>();
    /**
     * Passed to every rule's getCacheKey, so instances with different identifiers can use
     * different cache keys.
     */
    private String mIdentifier;

    public ResourceManager(String identifier) {
        this.mIdentifier = identifier;
        init();
    }

    /**
     * Merges the rule-filtered context of each location into one map. When two locations yield the
     * same key, putAll lets the later location's value win.
     */
    private Map<String, Object> getAllRemoteContext(List<String> locationList, String type, Map<String, Object> context) {
        HashMap<String, Object> map = new HashMap<>();
        for (String location : locationList) {
            Map<String, Object> remote = getRemoteContext(location, type, context);
            map.putAll(remote);
        }
        return map;
    }

    /**
     * Collects resData keyed by resourceId, taking only resources whose tenant equals the hooker's
     * tenant and whose resData is not empty. A resourceId that appears in several containers keeps
     * the last value seen.
     */
    private Map<String, JSONObject> getBizDataList(String tenant, List<ContainerVO> containerVOList) {
        HashMap<String, JSONObject> bizDataList = new HashMap<>();
        for (ContainerVO innerContainer : containerVOList) {
            if (!CollectionUtil.isEmpty(innerContainer.resourceList)) {
                for (ResourceVO resourceVO : innerContainer.resourceList) {
                    if (TextUtils.equals(resourceVO.tenant, tenant)) {
                        if (!CollectionUtil.isEmpty(resourceVO.resData)) {
                            bizDataList.put(resourceVO.resourceId, resourceVO.resData);
                        }
                    }
                }
            }
        }
        return bizDataList;
    }

    @ResourceManager.PageType
    public static Map<String, Object> getContextWithCCode(String code, int bizType) {
        HashMap<String, Object> exts = new HashMap<>();
        if (bizType >= 11000 && bizType < 12000) {
            exts.put("cid", code);
        } else {
            exts.put("cidView", code);
        }
        exts.put("bizType", String.valueOf(bizType));
        return exts;
    }

    @PageType
    public static String getPageTypeFromBizType(int type) {
        if (type >= 20000) {
            return PageType.MSG_IMBA;
        } else if (type >= 10000 && type < 11000) {
            return PageType.MSG_CC;
        } else if (type >= 11000 && type < 12000) {
            return PageType.MSG_BC;
        } else if (type >= 0 && type < 10000) {
            return PageType.MSG_GROUP;
        } else {
            return PageType.CONV;
        }
    }

    /**
     * Reads and writes use this same key, so the rule must give equal keys for equal inputs. The
     * bare location is used only when neither a location rule nor a default rule exists.
     */
    private String getKey(String canonicalResourceId, String pageType, Map<String, Object> real) {
        IResourceRegular rule = getRuleByLocation(canonicalResourceId);
        String cacheKey = "";
        if (rule != null) {
            cacheKey = rule.getCacheKey(mIdentifier, pageType, canonicalResourceId, real);
        } else {
            cacheKey = String.valueOf(canonicalResourceId);
        }
        return cacheKey;
    }

    /**
     * Obtain corresponding parameters from context
     *
     * @param context         context map
     * @param contextCategory category labels in the context map that need to be extracted
     * @return filtered param map
     */
    public static Map<String, Object> getRemoteContext(Map<String, Object> context, String... contextCategory) {
        // Copies only the listed categories that have non-null values. A null category array or an
        // empty context yields an empty map, never null.
        HashMap<String, Object> real = new HashMap<>();
        if (contextCategory != null && !CollectionUtil.isEmpty(context)) {
            for (String param : contextCategory) {
                Object value = context.get(param);
                if (value != null) {
                    real.put(param, value);
                }
            }
        }
        return real;
    }

    /**
     * A rule registered for the exact location wins; otherwise the DEFAULT entry is used. The
     * result may be null if neither is registered.
     */
    private IResourceRegular getRuleByLocation(String location) {
        IResourceRegular defaultRegular = mRules.get(ResourceLocation.DEFAULT);
        IResourceRegular regular = mRules.get(location);

        if (regular == null) {
            regular = defaultRegular;
        }
        return regular;
    }

    /**
     * Fetchers and the default rule are registered first, so getAsync calls made after
     * construction can find them.
     */
    private void init() {
        addFetcher("resource", new DefaultResourceFetcher());
        addFetcher(ResourceDataSource.ORANGE, new OrangeValueFetcher());
        addRegular(new DefaultResourceRegular());
        // Command events are only listened to when a CommandService is in the global container;
        // otherwise refresh works only through direct calls.
        CommandService commandService = GlobalContainer.getInstance().get(CommandService.class);
        if (commandService != null) {
            commandService.addEventListener(event -> handleCommandEvent(event));
        }
        String degrade = ConfigCenterManager.getDataConfig(KEY_DEGRADE, "");
        // The degrade list is loaded once at construction, so later config changes are not seen by
        // this instance.
        if (!TextUtils.isEmpty(degrade)) {
            mDegrades.addAll(JSON.parseArray(degrade, String.class));
        }
    }

    /**
     * Each value is a JSON string keyed by location. It is stored under the key getAsync used for
     * reading, built from the same page type and context, so the next read finds it.
     */
    private void cacheFetched(String pageType, Map<String, Object> context, final Map<String, String> map) throws Exception {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JSONObject object = JSON.parseObject(entry.getValue());
            writeStore(getKey(entry.getKey(), pageType, context), object);
        }
    }

    /**
     * Runs in two steps on the converted map, which it mutates in place. The result emits that
     * same map object once every hook's biz-data observable has emitted at least once.
     */
    private ObservableSource applyHooks(String type, Map<String, Object> context, List<String> locationList, Map<String, ResourceModel> resourceModelMap) throws Exception {
        //a single location with a single container lets its hooker append extra resources
        if (resourceModelMap.size() == 1) {
            Map.Entry<String, ResourceModel> entry = resourceModelMap.entrySet().iterator().next();
            if (entry.getValue() != null && entry.getValue().subContainerList != null && entry.getValue().subContainerList.size() == 1) {
                IResourceHooker resourceHooker = mHooks.get(Pair.create(entry.getKey(), type));
                if (resourceHooker != null && !CollectionUtil.isEmpty(entry.getValue().subContainerList)) {
                    entry.getValue().subContainerList.get(0).resourceList.addAll(resourceHooker.insertExtraResourceList(entry.getValue().subContainerList.get(0).resourceList, context));
                }
            }
        }
        List<Observable<Map<String, ResourceModel>>> bizDataObservables = new ArrayList<>();
        // Only locations that have a hooker with a non-empty tenant and loaded sub-containers get
        // a biz-data request.
        for (String location : locationList) {
            IResourceHooker resourceHooker = mHooks.get(Pair.create(location, type));
            ResourceModel resourceModel = resourceModelMap.get(location);
            if (resourceHooker != null) {
                String tenant = resourceHooker.getTenant();
                if (!TextUtils.isEmpty(tenant) && resourceModel != null && resourceModel.subContainerList != null) {
                    List<ContainerVO> containerVOList = resourceModelMap.get(location).subContainerList;
                    // The hooker receives the tenant's current resData keyed by resourceId. Its
                    // reply is used to rewrite that location's containers.
                    Observable<Map<String, ResourceModel>> mapObservable = resourceHooker.updateBizDataList(getBizDataList(tenant, containerVOList), context)
                            .map(map -> updateSubContainers(containerVOList, resourceModelMap, location, map));
                    bizDataObservables.add(mapObservable);
                }
            }
        }
        if (CollectionUtil.isEmpty(bizDataObservables)) {
            return Observable.just(resourceModelMap);
        }
        // The combiner ignores the emitted values and returns resourceModelMap, which
        // updateSubContainers has already updated.
        return Observable.combineLatest(bizDataObservables, objects -> resourceModelMap);
    }

    private void handleCommandEvent(Event event) {
        //"1000001" is the command event type that carries a resource refresh
        if (event == null || event.content == null || !(event.content instanceof Command) || !"1000001".equals(event.type)) {
            return;
        }
        Command command = (Command) event.content;
        // The "ampExt" extra is a JSON string that holds pageType and location. The data JSON
        // holds operation, changeKey and value. A parse failure is only logged.
        if (command.getExt() != null && command.getExt().containsKey("ampExt") && command.getData() != null) {
            try {
                JSONObject ext = JSON.parseObject((String) command.getExt().get("ampExt"));
                String pageType = ext.getString("pageType");
                String location = ext.getString("location");
                JSONObject commandData = JSON.parseObject(command.getData());
                String operation = commandData.getString("operation");
                refresh(location, pageType, commandData.getString("changeKey"), operation, commandData.getString("value"));
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * When the biz data leaves no container with resources, the whole location is removed from the
     * result map. The returned bizData is only a placeholder for the combiner.
     */
    private Map updateSubContainers(List<ContainerVO> containerVOList, Map<String, ResourceModel> resourceModelMap, String location, Map<String, JSONObject> bizData) throws Exception {
        List<ContainerVO> containerVOS = updateBizDataList(bizData, containerVOList);
        if (CollectionUtil.isEmpty(containerVOS)) {
            resourceModelMap.remove(location);
        } else {
            resourceModelMap.get(location).subContainerList = containerVOS;
        }
        return bizData;
    }

    /**
     * Used as the onError handler of a RELOAD refresh, so a failed fetch is only logged and
     * nothing is pushed.
     */
    private static void logRefreshError(Throwable throwable) throws Exception {
        MessageLog.e(TAG, Log.getStackTraceString(throwable));
    }

    /**
     * A single-location getAsync produces at most one model per emitted map. Only the first value
     * in the collected map is pushed, and an empty map pushes nothing.
     */
    private static void pushFirstValue(Map<String, ResourceModel> modelMap, WrapperSubject wrapperSubject, String location) throws Exception {
        if (!CollectionUtil.isEmpty(modelMap)) {
            wrapperSubject.getSubject().onNext(Pair.create(location, modelMap.values().iterator().next()));
        }
    }

    /**
     * Returns null when nothing is stored or the stored string fails to parse. Otherwise it
     * returns the data with a flag that is true when the current time is past expireTime. Stale
     * data is still returned, so callers can show it while refetching.
     */
    private Pair<JSONObject, Boolean/*or is cache expired*/> readStore(String key) {
        JSONObject resultData = mCache.get(key);
        if (resultData != null) {
            long expire = resultData.getLong("expireTime");
            if (TimeStamp.getCurrentTimeStamp() > expire) {
                return Pair.create(resultData, true);
            }
            return Pair.create(resultData, false);
        }
        // On a memory miss, a disk hit is parsed and placed in mCache, so the next read skips
        // SharedPreferences.
        String contentData = SharedPreferencesUtil.getStringSharedPreference(FILE_NAME, key);
        if (TextUtils.isEmpty(contentData)) {
            return null;
        } else {
            try {
                JSONObject resource = JSON.parseObject(contentData);
                mCache.put(key, resource);
                long expire = resource.getLong("expireTime");
                if (TimeStamp.getCurrentTimeStamp() > expire) {
                    return Pair.create(resource, true);
                }
                return Pair.create(resource, false);
            } catch (Exception e) {
                MessageLog.e(TAG, Log.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Keeps a resource only when the biz data holds non-empty data for its resourceId, and
     * replaces its resData with that data. Containers are changed in place, and a container left
     * with no resources is dropped. An empty biz-data map yields an empty list, so the location is
     * removed.
     */
    private List<ContainerVO> updateBizDataList(Map<String, JSONObject> bizDataList, List<ContainerVO> containerVOList) {
        List<ContainerVO> newContainerList = new ArrayList<>();
        if (CollectionUtil.isEmpty(bizDataList)) {
            return newContainerList;
        }
        for (ContainerVO container : containerVOList) {
            List<ResourceVO> newResourceList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(container.resourceList)) {
                for (ResourceVO resourceVO : container.resourceList) {
                    JSONObject bizData = bizDataList.get(resourceVO.resourceId);
                    if (!CollectionUtil.isEmpty(bizData)) {
                        resourceVO.resData = bizData;
                        newResourceList.add(resourceVO);
                    }
                }
            }
            container.resourceList = newResourceList;
            if (!CollectionUtil.isEmpty(newResourceList)) {
                newContainerList.add(container);
            }
        }
        return newContainerList;
    }

    /**
     * Empty keys and null data are ignored.
     */
    private void writeStore(String key, JSONObject data) {
        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }
        // The same object is put into memory before expireTime is added. The mutation below still
        // shows in the memory entry, because the cache holds that same reference.
        mCache.put(key, data);
        long expireTime = data.getLong("cacheTime");
        // cacheTime is multiplied by 1000 and added to the current timestamp. For example,
        // cacheTime 60 gives expireTime = now + 60000, which readStore compares against.
        data.put("expireTime", expireTime * 1000 + TimeStamp.getCurrentTimeStamp());
        SharedPreferencesUtil.addStringSharedPreference(FILE_NAME, key, data.toString());
    }

    /**
     * Get BC resource list panel and component can use
     *
     * @param locationList   component location
     * @param type           page type
     * @param context        pass by user
     * @param fetchStrategy  defaults to REMOTE_WHILE_INVALID_LOCAL when null
     * @return key resource id and value resource vo
     */
    @Override
    public Observable<Map<String/*location*/, ResourceModel>> getAsync(List<String> locationList, String type, final Map<String, Object> context, FetchStrategy fetchStrategy, Map<String, Object> externParam) {
        // An empty location list completes without emitting; a missing page type errors instead.
        if (CollectionUtil.isEmpty(locationList)) {
            return Observable.empty();
        }
        if (TextUtils.isEmpty(type)) {
            return Observable.error(new Throwable("pageType is empty"));
        }
        if (fetchStrategy == null) {
            fetchStrategy = FetchStrategy.REMOTE_WHILE_INVALID_LOCAL;
        }
        // localResult holds mock and stored JSON, and degradeResult maps degraded locations to
        // null. fetchList groups the locations that need a remote fetch by data-source key.
        HashMap<String, String> localResult = new HashMap<>();
        HashMap<String, String> degradeResult = new HashMap<>();
        HashMap<String, List<String>> fetchList = new HashMap<>();
        ArrayList<Observable<Map<String, String>>> remoteObserves = new ArrayList<Observable<Map<String, String>>>();
        for (int i = 0; i < locationList.size(); i++) {
            String location = locationList.get(i);
            // Degraded locations are neither read nor fetched. Their null value is dropped by
            // Convert, so they never show up in the result.
            if (checkDegrade(location, type)) {
                degradeResult.put(location, null);
                continue;
            }
            // The key is computed before the mock check so it uses the caller's context, the same
            // context cacheFetched later writes with.
            String key = getKey(location, type, context);
            Pair<String, String> contextKey = Pair.create(location, type);
            if (context != null) {
                mCacheContext.put(contextKey, context);
            }
            // Mock data bypasses both the store and the fetcher.
            JSONObject data = mMockData.get(contextKey);
            if (data != null) {
                localResult.put(location, data.toJSONString());
                continue;
            }
            Pair<JSONObject, Boolean> storageData = null;
            // FORCE_REMOTE skips the store entirely, so storageData stays null and the location is
            // always fetched.
            if (fetchStrategy != FetchStrategy.FORCE_REMOTE) {
                storageData = readStore(key);
                JSONObject storageDataList = storageData != null ? storageData.first : null;
                if (storageDataList != null) {
                    // Expired data is still emitted from localResult, so a caller can receive the
                    // stale value and later the fetched one.
                    localResult.put(location, storageDataList.toJSONString());
                }
            }
            // A fetch is queued when nothing is stored or the stored data is expired. FORCE_LOCAL
            // never fetches, so a missing entry simply yields no value.
            if (storageData == null || (storageData.first != null && storageData.second)) {
                if (fetchStrategy == FetchStrategy.FORCE_LOCAL) {
                    continue;
                }
                IResourceRegular rule = getRuleByLocation(location);
                String sourceKey = rule == null ? ResourceDataSource.RESOURCE : rule.getDataSourceType();
                List<String> locationList1 = fetchList.get(sourceKey);
                if (locationList1 == null) {
                    locationList1 = new ArrayList<>();
                    fetchList.put(sourceKey, locationList1);
                }
                locationList1.add(location);
            }
        }
        // Each data source gets one request with all of its locations and their merged remote
        // context. Each result is cached before it is converted.
        for (Map.Entry<String/*key*/, List<String>/*location*/> entry : fetchList.entrySet()) {
            remoteObserves.add(mSource.get(entry.getKey()).beforeRequest(entry.getValue(), type, getAllRemoteContext(entry.getValue(), type, context))
                    .doOnNext(map -> cacheFetched(type, context, map)));
        }
        List<Observable<Map<String, String>>> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(remoteObserves)) {
            list.addAll(remoteObserves);
        }
        if (!CollectionUtil.isEmpty(localResult)) {
            list.add(Observable.just(localResult));
        }
        if (!CollectionUtil.isEmpty(degradeResult)) {
            list.add(Observable.just(degradeResult));
        }
        // merge emits each source's map separately, so subscribers may receive several maps per
        // call. For example, with A cached fresh and B expired, one map from the store holds A and
        // stale B, and another map from the fetcher holds B. Each map is converted and hooked on
        // its own.
        return Observable.merge(list).map(new Convert())
                .flatMap(map -> applyHooks(type, context, locationList, map));
    }

    /**
     * Refresh component data
     * 1. operation reload:
     * This approach fetches the data remotely and then pushes the first result to the subscriber.
     * 2. operation update:
     * This approach parses the data as a resource model and pushes it to the subscriber with the location key.
     *
     * @param location  return key which asynchronous callback(subscribe) can receive。
     * @param type      pageType for conversation, BC, Group, MsgCenter, BA
     * @param operation {@link ResourceManager.ResourceCommand}
     * @param data      data as a message pushed
     */
    @Override
    public void refresh(String location, String type, String changeKey, String operation, String data) {
        // Without a subscriber for the pair, refresh does nothing.
        WrapperSubject wrapperSubject = mSubjects.get(Pair.create(location, type));
        if (wrapperSubject != null) {
            // A null changeKey on either side matches anything; otherwise both keys must be equal.
            if (changeKey == null || wrapperSubject.getChangeKey() == null || TextUtils.equals(changeKey, wrapperSubject.getChangeKey())) {
                if (ResourceCommand.RELOAD.equals(operation)) {
                    // RELOAD fetches with FORCE_REMOTE and the remembered context. It collects
                    // every emitted map and pushes only on completion.
                    Map<String, ResourceModel> exts = new HashMap<>();
                    getAsync(Collections.singletonList(location), type, mCacheContext.get(Pair.create(location, type)), FetchStrategy.FORCE_REMOTE, null)
                            .subscribe(result -> exts.putAll(result), throwable -> logRefreshError(throwable), () -> pushFirstValue(exts, wrapperSubject, location));
                } else if (ResourceCommand.UPDATE.equals(operation)) {
                    // UPDATE pushes data parsed directly as a ResourceModel, without caching or
                    // hooks. Any other operation is ignored.
                    ResourceModel resourceModelMap = JSON.parseObject(data, ResourceModel.class);
                    wrapperSubject.getSubject().onNext(Pair.create(location, resourceModelMap));
                }
            }
        }
    }

    /**
     * Remove BC hooker
     *
     * @param hooker {@link ResourceManager#addHook(String, String, IResourceHooker)}
     */
    @Override
    public void removeHook(IResourceHooker hooker) {
        // Matches by identity. If the same hooker is registered under several pairs, only the last
        // pair found in HashMap iteration order is removed.
        if (hooker == null) {
            return;
        }
        Pair<String, String> key = null;
        for (Map.Entry<Pair<String/*componentId*/, String/*type*/>, IResourceHooker> entry : mHooks.entrySet()) {
            if (hooker == entry.getValue()) {
                key = entry.getKey();
            }
        }
        if (key != null) {
            mHooks.remove(key);
        }
    }

    /**
     * Component subscribe its resource.
     *
     * @param location          component identifier
     * @param type              component context type
     * @param onlyRefreshConfig null element stand for unlimited
     * @return subscribe subscription
     */
    @Override
    public Observable<Pair<String, ResourceModel>> subscribe(String location, String type, String onlyRefreshConfig) {
        // Replaces any earlier subject for the same pair. An earlier observer stays subscribed to
        // its old subject but no longer receives refreshes. Disposing removes the entry for the
        // pair.
        WrapperSubject wrapperSubject = new WrapperSubject(PublishSubject.create(), location, type, onlyRefreshConfig);
        mSubjects.put(Pair.create(location, type), wrapperSubject);
        return wrapperSubject.getSubject().doOnDispose(() -> {
            mSubjects.remove(Pair.create(location, type));
        });
    }

    /**
     * component unsubscribe its resource
     *
     * @param location
     * @param type
     */
    @Override
    public void unSubscribe(String location, String type) {
        // Stops refresh pushes and forgets the remembered context. The subject itself is not
        // completed.
        mSubjects.remove(Pair.create(location, type));
        mCacheContext.remove(Pair.create(location, type));
    }

    private Map<String, Object> getRemoteContext(String location, String type, Map<String, Object> context) {
        IResourceRegular rule = getRuleByLocation(location);
        // Without a rule, the fetcher receives an empty context map.
        return (rule != null) ? rule.getRemoteContext(location, type, context) : new HashMap<>();
    }

    private boolean checkDegrade(String location, String pageType) {
        // For example, location "0" on page type "1" is degraded when the list contains "0_1".
        String currentKey = location + "_" + pageType;
        return mDegrades.contains(currentKey);
    }

    @Override
    public void addFetcher(String type, IResourceFetcher resource) {
        mSource.put(type, resource);
    }

    @Override
    public void addHook(@ResourceLocation String location, @PageType String pageType, IResourceHooker hooker) {
        if (hooker == null) {
            return;
        }
        mHooks.put(Pair.create(location, pageType), hooker);
    }

    @Override
    public void addMockData(String location, String type, JSONObject resourceVO) {
        mMockData.put(Pair.create(location, type), resourceVO);
    }

    @Override
    public void addRegular(IResourceRegular regular) {
        if (regular != null) {
            mRules.put(regular.getLocation(), regular);
        }
    }

    /**
     * String values returned by getPageTypeFromBizType and used as the second half of every pair
     * key.
     */
    public @interface PageType {
        String CONV = "0";
        String MSG_BC = "1";
        String MSG_CC = "2";
        String MSG_GROUP = "3";
        String MSG_IMBA = "4";
    }

    /**
     * DEFAULT is the key of the fallback rule in mRules; the other values name concrete locations.
     */
    public @interface ResourceLocation {
        String DEFAULT = "-1";
        String TOP_TITLE = "0";
        String TOP_OPRATION = "1";
        String BOTTOM_INTERACTION = "2";
        String BOTTOM_MENU = "3";
        String MSGCENTER_TOP = "4";
        String LONG_CLICK_MENU = "7";
        String INPUT_EXT_PANEL = "8";
        String INPUT_ACTION_BAR = "9";
    }

    /**
     * Keys into mSource. init registers fetchers only for "resource" and ORANGE.
     */
    public @interface ResourceDataSource {
        String RESOURCE = "resource";
        String GLOBAL_CONFIG = "global_config";
        String ORANGE = "orange";
    }

    public @interface ResourceCommand {
        //fetch Resource remotely and push it to the subscriber
        String RELOAD = "reload";
        //push the given Resource data to the subscriber
        String UPDATE = "update";
    }

    /**
     * Holds the subject together with the change key that refresh checks. refresh finds it through
     * the mSubjects pair key, not through the stored location and pageType.
     */
    public static class WrapperSubject {
        private PublishSubject<Pair<String, ResourceModel>> subject;
        private String location;
        private String pageType;
        private String changeKey;


        public WrapperSubject(PublishSubject<Pair<String, ResourceModel>> subject, String location, String pageType, String changeKey) {
            this.subject = subject;
            this.location = location;
            this.pageType = pageType;
            this.changeKey = changeKey;
        }

        public String getChangeKey() {
            return changeKey;
        }

        public String getLocation() {
            return location;
        }

        public String getPageType() {
            return pageType;
        }

        public PublishSubject<Pair<String, ResourceModel>> getSubject() {
            return subject;
        }


    }

    /**
     * Turns a map of JSON strings into ResourceModels. Null, empty or unparseable values are
     * dropped, so the output can have fewer entries than the input.
     */
    public static class Convert implements Function<Map<String, String>, Map<String, ResourceModel>> {

        @Override
        public Map<String, ResourceModel> apply(Map<String, String> stringStringMap) throws Exception {
            HashMap<String, ResourceModel> transformResult = new HashMap<>();
            for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(entry.getValue());
                    } catch (Exception e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                    if (object != null) {
                        // A value with "resourceList" is treated as a single container, and the
                        // remaining entries in this map are still converted.
                        if (object.containsKey("resourceList")) {
                            ContainerVO containerVO = JSON.parseObject(entry.getValue(), ContainerVO.class);
                            transformResult.put(entry.getKey(), new ResourceModel(Collections.singletonList(containerVO)));
                            continue;
                        } else {
                            // Objects without "resourceList" are serialized again and parsed as a
                            // full ResourceModel.
                            transformResult.put(entry.getKey(), JSON.parseObject(object.toJSONString(), ResourceModel.class));
                        }
                    }
                }
            }
            return transformResult;
        }
    }
}
