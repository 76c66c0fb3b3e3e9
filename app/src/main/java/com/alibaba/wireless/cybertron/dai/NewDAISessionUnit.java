/*
 * Turns matching UT events into automatic reloads of a list. init enables the instance, registers
 * it with UTPluginMgr when scene and page are set, and prepares dataLoader and the matcher lists
 * from the config. When event id 2101 arrives, onEventDispatch checks sourceSpmCnt against
 * spmBMatcherList and then spm-cnt against spmCMatcherList. On a match it records a visible item
 * as TrackArgs, writes paging and refresh parameters into the list request through
 * applyRefreshParams, and starts a load. Results come back through onLoadEvent or onError and go
 * to SessionContent with a start position chosen by requestType.
 */
package com.alibaba.wireless.cybertron.dai;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.list.MtopListModel;

import md.ListDataSource;
import md.TrackArgs;

public final class NewDAISessionUnit extends UTPlugin implements IDataLoadCallback {
    /**
     * Callbacks into the hosting list: visible items, page index and extra info feed the request
     * parameters, and onSmartLoadMoreData receives the loaded result.
     */
    public interface SessionContent {
        int findStartCoverPosition(String requestType);

        void onSmartLoadMoreData(DataLoadEvent event, MtopListModel listModel, int offset);

        JSONObject findLastVisibleItem();

        JSONObject findFirstVisibleItem();

        void resetCurrentPageIndex();

        int getCurrentPageIndex();

        JSONObject getRefreshExtraInfo();

        void clearSceneRecorded();

        String getSceneRecorded();
    }

    /**
     * Set true at the start of init and back to false if the config cannot be read; the event,
     * reset and refresh-parameter paths check it.
     */
    public boolean enabled = false;
    /**
     * Comma-separated config lists split into arrays; the two argument matchers go to TrackArgs,
     * and the spm lists are tested with matchAll.
     */
    public String[] selfArgsNameMatcher = null;
    public String[] coveredArgsNameMatcher = null;

    public String[] spmCMatcherList = null;
    public String[] spmBMatcherList = null;

    /**
     * Dotted path to the parameter entry in the list model's api; when empty, applyRefreshParams
     * does nothing.
     */
    public String paramPath = "";

    public String scene;
    public String page;
    /**
     * Owns the list model whose api is rewritten and whose loadData starts each reload; prepared
     * in init.
     */
    public final ListDataSource dataLoader = new ListDataSource();

    /**
     * One of the RequestType constants, set just before a load and later passed to
     * findStartCoverPosition.
     */
    public String requestType;
    /**
     * TrackArgs behind the latest reload; replaced on every trigger and cleared by resetRequest.
     */
    public TrackArgs requestRecord;
    public SessionContent sessionContent;

    public IRecPagingListComponent pagingComponent;

    /**
     * When InstrumentAPI.support accepts this handler for a method's key, that method forwards to
     * it and skips its own code.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Mutates covered_spmd by adding isAutoFresh, then stores its JSON text as smartTerminal and
     * its covered_spmd entry as lastListIndex, with pageIndex taken from sessionContent. Stale
     * keys are removed before they are set. sessionContent is read without a null check, so init
     * must have set it; any exception is printed and swallowed.
     */
    public final void applyRefreshParams(JSONObject covered_spmd) {
        String[] split;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, covered_spmd});
            return;
        }
        if (!this.enabled || TextUtils.isEmpty(this.paramPath)) {
            return;
        }
        ListDataSource listDataSource = this.dataLoader;
        if (listDataSource.getListModel() == null) {
            return;
        }
        try {
            MtopApi api = listDataSource.getListModel().getApi();
            split = this.paramPath.split("\\.");
            Object obj = null;
            Map holder = null;
            // Walk the dotted paramPath down to the request parameter object and its parent map
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    obj = api.get(split[i]);
                    holder = api;
                } else if (obj instanceof JSONObject) {
                    holder = (JSONObject) obj;
                    obj = holder.get(split[i]);
                } else {
                    obj = null;
                    break;
                }
            }
            if (!(obj instanceof JSONObject) && !(obj instanceof String)) {
                return;
            }
            // As with the walk above, a string entry is parsed into a new object and is written
            // back as a string below.
            JSONObject params = obj instanceof JSONObject ? (JSONObject) obj : JSON.parseObject((String) obj);
            params.remove("smartTerminal");
            params.remove("lastListIndex");
            params.remove("pageIndex");
            params.put("pageIndex", sessionContent.getCurrentPageIndex());
            covered_spmd.put("isAutoFresh", true);
            params.put("smartTerminal", covered_spmd.toJSONString());
            params.put("lastListIndex", covered_spmd.get("covered_spmd"));
            getPluginName();
            params.toString();
            if (obj instanceof JSONObject) {
                holder.put(split[split.length - 1], params);
            } else {
                holder.put(split[split.length - 1], params.toJSONString());
            }
            // Merges extra info into the api's extraParam JSON string, overwriting existing keys:
            // extraParam {a:1} plus extra {a:2,b:3} becomes {a:2,b:3}. If extraParam is absent,
            // not a string or fails to parse, it is left unchanged.
            JSONObject refreshExtraInfo = sessionContent.getRefreshExtraInfo();
            if (refreshExtraInfo != null) {
                JSONObject extraParam = JSON.parseObject((String) api.get("extraParam"));
                if (extraParam != null) {
                    for (String key : refreshExtraInfo.keySet()) {
                        extraParam.put(key, refreshExtraInfo.get(key));
                    }
                    api.put("extraParam", extraParam.toJSONString());
                }
            }
            getPluginName();
            Objects.toString(api);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True only when text is non-empty, parts is non-null and non-empty, and every part occurs in
     * text: text a.b.c with parts [a.b, c] gives true, and [a.b, x] gives false. The loop carries
     * on after a miss, but matched stays false; an empty part is contained in any text.
     */
    public final boolean matchAll(String text, String[] parts) {
        boolean current;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this, text, parts})).booleanValue();
        }
        boolean matched = true;
        if (TextUtils.isEmpty(text) || parts == null || parts.length == 0) {
            return false;
        }
        for (String part : parts) {
            if (!text.contains(part) || !matched) {
                current = false;
            } else {
                current = true;
            }
            matched = current;
        }
        return matched;
    }

    /**
     * Copies a JSONObject into a map of strings with String.valueOf, so a null value becomes the
     * text null; a null object gives an empty map.
     */
    public final Map<String, String> toStringMap(JSONObject object) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return (Map) iSurgeon.surgeon$dispatch("18", new Object[]{this, object});
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (object == null) {
            return hashMap;
        }
        for (String key : object.keySet()) {
            hashMap.put(key, String.valueOf(object.get(key)));
        }
        return hashMap;
    }

    /**
     * Unregisters and drops the paging component; enabled and sessionContent are kept.
     */
    public final void release() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            iSurgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        UTPluginMgr.getInstance().unregisterPlugin(this);
        this.pagingComponent = null;
        getPluginName();
    }

    /**
     * Forgets the last TrackArgs; ignored while disabled.
     */
    public final void resetRequest() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (!this.enabled) {
        } else {
            this.requestRecord = null;
            getPluginName();
        }
    }

    /**
     * Enables first and disables only if reading the config throws; a null config or a missing
     * databinding or matcher key ends in that catch. The plugin is registered only when scene and
     * page are both non-empty. databinding is copied by a round trip through JSON text so
     * dataLoader gets its own object, and option is flattened with toStringMap.
     */
    public final void init(String scene, String page, JSONObject config, SessionContent sessionContent) {
        ListDataSource listDataSource = this.dataLoader;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, scene, page, config, sessionContent});
            return;
        }
        this.enabled = true;
        this.scene = scene;
        this.page = page;
        ISurgeon registerSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(registerSurgeon, "2")) {
            registerSurgeon.surgeon$dispatch("2", new Object[]{this, scene, page});
        } else if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(page)) {
            UTPluginMgr.getInstance().registerPlugin(this);
        }
        this.sessionContent = sessionContent;
        getPluginName();
        try {
            JSONObject dataBinding = JSON.parseObject(config.getJSONObject("databinding").toJSONString());
            listDataSource.initModel(dataBinding, toStringMap(config.getJSONObject("option")));
            this.selfArgsNameMatcher = config.getString("selfArgsNameMatcher").split(",");
            this.coveredArgsNameMatcher = config.getString("coveredArgsNameMatcher").split(",");
            this.spmCMatcherList = config.getString("spmCMatcherListStr").split(",");
            // spmBMatcherList is optional: without it the field stays null, and matchAll then
            // never lets the sourceSpmCnt branch of onEventDispatch fire.
            JSONArray jsonArray = config.getJSONArray("spmBMatcherList");
            if (jsonArray != null) {
                this.spmBMatcherList = jsonArray.toArray(new String[jsonArray.size()]);
            }
            this.paramPath = config.getString("paramPath");
        } catch (Exception exception) {
            exception.printStackTrace();
            this.enabled = false;
        }
        getPluginName();
        Objects.toString(listDataSource);
        Arrays.toString(this.selfArgsNameMatcher);
        Arrays.toString(this.coveredArgsNameMatcher);
        Arrays.toString(this.spmCMatcherList);
        Arrays.toString(this.spmBMatcherList);
    }

    /**
     * Acts only when SessionContent has recorded the search scene. It tracks the first visible
     * item with no self matchers and empty event arguments, tags the args with autoFreshScene,
     * loads with this as callback, and clears the recorded scene so a repeat call does nothing
     * until the scene is recorded again.
     */
    public final void requestSearchScene() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
        } else if (this.sessionContent == null) {
        } else {
            if (!"search".equals(this.sessionContent.getSceneRecorded())) {
                return;
            }
            this.requestRecord = new TrackArgs(this.sessionContent.findFirstVisibleItem(), new String[0], this.coveredArgsNameMatcher, "", "", "", new HashMap<>());
            JSONObject buildArgs = this.requestRecord.buildArgs();
            buildArgs.put("autoFreshScene", "search");
            applyRefreshParams(buildArgs);
            this.requestType = RequestType.REQUEST_WITH_SCENE;
            this.dataLoader.loadData(this);
            this.sessionContent.clearSceneRecorded();
        }
    }

    @Override
    public final String getPluginName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (String) iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.scene + "_" + this.page + "_" + hashCode();
    }

    /**
     * Component asked for a custom load callback on an odAllRefresh event; cleared by release.
     */
    public final void setPagingComponent(IRecPagingListComponent pagingListComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, pagingListComponent});
            return;
        }
        this.pagingComponent = pagingListComponent;
    }

    @Override
    public final void onError(String errCode, String errMsg, Object loadContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, errCode, errMsg, loadContext});
            return;
        }
        // Reports NO_DATA with no model, using the same start position lookup as a successful
        // load.
        this.sessionContent.onSmartLoadMoreData(DataLoadEvent.NO_DATA, null, this.sessionContent.findStartCoverPosition(this.requestType));
    }

    @Override
    public final Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean matched = false;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (Map) iSurgeon.surgeon$dispatch("11", new Object[]{this, pageName, eventId, arg1, arg2, arg3, map});
        }
        // The source branch runs first. When sourceSpmCnt contains every spmBMatcherList part, the
        // last visible item is recorded and the page index is reset before applyRefreshParams, so
        // pageIndex carries the reset value. The method then returns without reaching the spm-cnt
        // branch.
        boolean isEnabled = this.enabled;
        ListDataSource listDataSource = this.dataLoader;
        if (isEnabled) {
            ISurgeon sourceSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(sourceSurgeon, "15")) {
                matched = ((Boolean) sourceSurgeon.surgeon$dispatch("15", new Object[]{this, map})).booleanValue();
            } else if (map.containsKey("sourceSpmCnt") && !TextUtils.isEmpty(map.get("sourceSpmCnt"))) {
                matched = matchAll(map.get("sourceSpmCnt"), this.spmBMatcherList);
            }
            if (matched) {
                this.requestRecord = new TrackArgs(this.sessionContent.findLastVisibleItem(), this.selfArgsNameMatcher, this.coveredArgsNameMatcher, arg1, arg2, arg3, map);
                ISurgeon resetSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(resetSurgeon, "4")) {
                    resetSurgeon.surgeon$dispatch("4", new Object[]{this});
                } else {
                    this.sessionContent.resetCurrentPageIndex();
                }
                JSONObject buildArgs = this.requestRecord.buildArgs();
                applyRefreshParams(buildArgs);
                this.requestType = RequestType.REQUEST_WITHOUT_SCENE;
                boolean allRefresh;
                ISurgeon refreshTagSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(refreshTagSurgeon, "12")) {
                    allRefresh = ((Boolean) refreshTagSurgeon.surgeon$dispatch("12", new Object[]{this, map})).booleanValue();
                } else {
                    allRefresh = map != null && TextUtils.equals("odAllRefresh", map.get("refreshTag"));
                }
                // A full refresh loads only through the paging component's own callback, and only
                // when the component, its list model and that callback all exist; otherwise this
                // branch writes parameters but starts no load.
                if (allRefresh) {
                    ISurgeon customLoadSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(customLoadSurgeon, "13")) {
                        customLoadSurgeon.surgeon$dispatch("13", new Object[]{this});
                    } else {
                        IRecPagingListComponent recPagingListComponent = this.pagingComponent;
                        if (recPagingListComponent != null) {
                            MtopListModel listModel = listDataSource.getListModel();
                            if (!(listModel == null)) {
                                IDataLoadCallback customLoadCallback = recPagingListComponent.getCustomLoadCallback(listModel);
                                if (customLoadCallback != null) {
                                    listDataSource.loadData(customLoadCallback);
                                }
                            }
                        }
                    }
                }
                return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, map);
            }
        }
        // Second trigger: spm-cnt containing every spmCMatcherList part reloads with this as
        // callback, so results arrive in onLoadEvent; the page index is not reset here.
        if (this.enabled) {
            ISurgeon spmSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(spmSurgeon, "16")) {
                matched = ((Boolean) spmSurgeon.surgeon$dispatch("16", new Object[]{this, map})).booleanValue();
            } else if (map.containsKey("spm-cnt") && !TextUtils.isEmpty(map.get("spm-cnt"))) {
                matched = matchAll(map.get("spm-cnt"), this.spmCMatcherList);
            }
            if (matched) {
                JSONObject lastVisibleItem = this.sessionContent.findLastVisibleItem();
                this.requestRecord = new TrackArgs(lastVisibleItem, this.selfArgsNameMatcher, this.coveredArgsNameMatcher, arg1, arg2, arg3, map);
                applyRefreshParams(this.requestRecord.buildArgs());
                this.requestType = RequestType.REQUEST_WITHOUT_SCENE;
                listDataSource.loadData(this);
            }
        }
        return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, map);
    }

    @Override
    public final void onLoadEvent(DataLoadEvent loadEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, loadEvent});
            return;
        }
        // Forwards each load event with the current list model and a start position chosen by
        // requestType.
        this.sessionContent.onSmartLoadMoreData(loadEvent, this.dataLoader.getListModel(), this.sessionContent.findStartCoverPosition(this.requestType));
    }

    @Override
    public final int[] getAttentionEventIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Subscribes only to event id 2101 unless the handler supplies another list.
        return InstrumentAPI.support(iSurgeon, "9") ? (int[]) iSurgeon.surgeon$dispatch("9", new Object[]{this}) : new int[]{2101};
    }
}
