package com.taobao.message.datasdk.ext.shot.manager;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.shot.model.ResourceModel;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Contract for registering fetchers, hooks, rules and mock data, then fetching and subscribing to
 * resources by location and page type. A later registration under the same key replaces the
 * earlier one.
 */
public interface IResourceInterface {
    /**
     * add fetcher for data
     *
     * @param type     fetch type
     * @param resource fetcher
     */
    void addFetcher(String type, IResourceFetcher resource);

    /**
     * Add hooker for special component.BC custom ui
     *
     * @param location component location
     * @param type     page type
     * @param hooker   hooker
     */
    void addHook(@ResourceManager.ResourceLocation String location,
                 @ResourceManager.PageType String type,
                 IResourceHooker hooker);

    /**
     * Special case use mock data, for test or other
     *
     * @param location   resource id
     * @param type       page type
     * @param resourceVO data
     */
    void addMockData(String location, String type, JSONObject resourceVO);

    /**
     * Add a rule for its location
     *
     * @param regular {@link IResourceRegular}
     */
    void addRegular(IResourceRegular regular);

    /**
     * Fetch the resources of the given locations for a page type
     *
     * @param locationList component locations
     * @param type         page type
     */
    Observable<Map<String, ResourceModel>> getAsync(List<String> locationList, String type, Map<String, Object> context, FetchStrategy fetchStrategy, Map<String, Object> params);

    /**
     * refresh resource
     *
     * @param location
     * @param type
     * @param changeKey component identifier, null element would not effect
     * @param operation {@link ResourceManager.ResourceCommand}
     * @param data      resourceModel
     */
    void refresh(String location, String type, String changeKey, String operation, String data);

    /**
     * Remove hook
     *
     * @param hooker
     */
    void removeHook(IResourceHooker hooker);

    /**
     * Subscribe a component resource, Pair first is location, second is ResourceModel
     *
     * @see ResourceManager#getAsync(List, String, Map, FetchStrategy, Map)
     */
    Observable<Pair<String, ResourceModel>> subscribe(String location, String type, String changeKey);

    /**
     * Unsubscribe
     *
     * @param location
     * @param type
     */
    void unSubscribe(String location, String type);
}
