/*
 * Records clicks reported through the UT plugin system and writes them into outgoing list
 * requests. init reads a config, registers the instance with UTPluginMgr and enables it.
 * onEventDispatch then appends a DaiItem to clickItems for each event id 2001 whose page name or
 * spm-cnt matches the configured matchers. Before a request goes out, onRequestApi or
 * fillClickItems finds the parameter entry at paramPath inside the request's api map and writes
 * the recorded clicks and a clicked flag into it. clearClickItems empties the list, and release
 * unregisters the plugin and drops the items.
 */
package com.alibaba.wireless.cybertron.dai;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.list.MtopListModel;

import md.DaiItem;

public final class DAISessionUnit extends UTPlugin {
    public interface ISceneRecord {
        void saveScene(String from);
    }

    /**
     * Stays false until init gets a non-null config, and goes back to false if reading that config
     * throws; while false, recording and injection do nothing.
     */
    public boolean enabled = false;
    /**
     * Upper bound on how many recorded clicks go into one request; with 15 recorded and a limit of
     * 10, only the first 10, the earliest, are sent.
     */
    public int clickedItemSize = 10;
    /**
     * Tested with contains(pageName): an event is recorded outright when its page name is a
     * substring of this string.
     */
    public String targetPageNameMatcher = "";
    /**
     * Comma-separated config values split into arrays; targetPageSpmMatcher entries are tried as
     * substrings of spm-cnt, and argsNameMatcher is handed to every new DaiItem.
     */
    public String[] targetPageSpmMatcher = null;
    public String[] argsNameMatcher = null;

    /**
     * Dotted path into the api map, such as data.params, naming the parameter entry to rewrite; an
     * empty path disables injection.
     */
    public String paramPath = "";

    /**
     * Written to the clicked parameter: clickedValue when at least one item is sent,
     * notClickedValue otherwise.
     */
    public final String clickedValue = "1";
    public final String notClickedValue = "0";

    public ISceneRecord sceneRecord;
    public String scene;
    public String page;
    /**
     * Raw list of DaiItem objects in arrival order, read back by casting; grown by onEventDispatch
     * and emptied by clearClickItems and release.
     */
    public final ArrayList clickItems = new ArrayList();

    /**
     * When InstrumentAPI.support accepts this handler for a method's key, that method forwards its
     * arguments to it and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Unregisters the plugin so no more events arrive here, then discards recorded clicks; enabled
     * is left as it was.
     */
    public final void release() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        UTPluginMgr.getInstance().unregisterPlugin(this);
        this.clickItems.clear();
        getPluginName();
    }

    public final void onRequestApi(MtopListModel mtopListModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, mtopListModel});
            return;
        }
        fillClickItems(mtopListModel);
    }

    /**
     * Public entry that repeats the enabled and paramPath guards of the private overload and
     * ignores a null model before reading its api map.
     */
    public final void fillClickItems(MtopListModel listModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, listModel});
            return;
        }
        if (!this.enabled || TextUtils.isEmpty(this.paramPath)) {
            return;
        }
        if (listModel == null) {
            return;
        }
        fillClickItems(listModel.getApi());
    }

    /**
     * Same as onRequestApi(MtopListModel) for list models built on MtopModelSupport.
     */
    public final void onRequestApi(MtopModelSupport model) {
        // No InstrumentAPI forwarding here; a null model is ignored and the enabled and paramPath
        // guards run in the private overload.
        if (model != null) {
            fillClickItems(model.getApi());
        }
    }

    /**
     * Rewrites the parameter entry inside the given map so the request built from it carries the
     * clicks; any exception, such as a string entry that is not valid JSON, is printed and
     * swallowed.
     */
    private void fillClickItems(Map api) {
        String[] split;
        if (!this.enabled || TextUtils.isEmpty(this.paramPath)) {
            return;
        }
        try {
            split = this.paramPath.split("\\.");
            Object obj = null;
            Map holder = null;
            // Walk the dotted paramPath down to the request parameter object and its parent map
            for (int i = 0; i < split.length; i++) {
                // Example with paramPath data.params: step 0 reads api.get(data) and keeps api as
                // holder; step 1 makes that JSONObject the holder and reads params from it. A
                // value that is not a JSONObject partway down ends the walk with obj null.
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
            // Only a JSONObject or a JSON string is accepted; a missing path or any other value
            // type leaves the request untouched.
            if (!(obj instanceof JSONObject) && !(obj instanceof String)) {
                return;
            }
            // A string entry is parsed into a new object, so it has to be written back below; a
            // JSONObject is edited in place.
            JSONObject params = obj instanceof JSONObject ? (JSONObject) obj : JSON.parseObject((String) obj);
            // Seconds, not milliseconds, are passed to every item's format.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            StringBuilder sb = new StringBuilder();
            // Stops at the smaller of the recorded count and clickedItemSize; entries are joined
            // with commas, with no leading or trailing separator.
            for (int index = 0; index < this.clickItems.size() && index < this.clickedItemSize; index++) {
                sb.append(index > 0 ? "," : "").append(((DaiItem) this.clickItems.get(index)).format(currentTimeMillis));
            }
            getPluginName();
            // Old values go first so a clickItemList left from an earlier request does not survive
            // when nothing was clicked this time.
            params.remove("clickItemList");
            params.remove("clicked");
            if (sb.length() > 0) {
                params.put("clickItemList", sb.toString());
                params.put("clicked", this.clickedValue);
            } else {
                params.put("clicked", this.notClickedValue);
            }
            // Writes back in the form it was read under the last path segment: an object stays an
            // object, a string is serialised again.
            if (obj instanceof JSONObject) {
                holder.put(split[split.length - 1], params);
            } else {
                holder.put(split[split.length - 1], params.toJSONString());
            }
            getPluginName();
            Objects.toString(api);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Clears only while enabled.
     */
    public final void clearClickItems() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (!this.enabled) {
        } else {
            this.clickItems.clear();
            getPluginName();
        }
    }

    /**
     * Only a non-null config enables and registers the instance. Keys are read in order, and a
     * missing or mistyped one throws, which sets enabled back to false while the plugin stays
     * registered and fields already read keep their values; a config without clickedItemSize fails
     * on the first key, so no matchers are loaded.
     */
    public final void init(String scene, String page, JSONObject config, ISceneRecord sceneRecord) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, scene, page, config, sceneRecord});
            return;
        }
        if (config != null) {
            this.enabled = true;
            this.sceneRecord = sceneRecord;
            this.scene = scene;
            this.page = page;
            UTPluginMgr.getInstance().registerPlugin(this);
            getPluginName();
            try {
                this.clickedItemSize = config.getInteger("clickedItemSize");
                this.targetPageNameMatcher = config.getString("targetPageNameMatcher");
                // Both matcher strings are comma-separated, so a,b becomes [a, b].
                this.targetPageSpmMatcher = config.getString("targetPageSpmMatcher").split(",");
                this.argsNameMatcher = config.getString("argsNameMatcher").split(",");
                this.paramPath = config.getString("paramPath");
            } catch (Exception exception) {
                exception.printStackTrace();
                this.enabled = false;
            }
        }
        getPluginName();
    }

    @Override
    public final String getPluginName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Joins scene, page and hashCode(), for example home_list_12345.
        return this.scene + "_" + this.page + "_" + hashCode();
    }

    @Override
    public final Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (Map) iSurgeon.surgeon$dispatch("7", new Object[]{this, pageName, eventId, arg1, arg2, arg3, map});
        }
        // Records the event when its page name is found in targetPageNameMatcher, or failing that
        // when spm-cnt contains any one of targetPageSpmMatcher; otherwise nothing is recorded.
        // Every path returns the superclass result, so the event is passed on unchanged.
        boolean spmMatched = false;
        if (this.enabled) {
            boolean matched = false;
            if (!this.targetPageNameMatcher.contains(pageName)) {
                String[] spmMatchers = this.targetPageSpmMatcher;
                ISurgeon pageSurgeon = $surgeonFlag;
                // Keys 9 and 10 let the handler replace either the whole spm check or just its
                // substring loop.
                if (InstrumentAPI.support(pageSurgeon, "9")) {
                    matched = ((Boolean) pageSurgeon.surgeon$dispatch("9", new Object[]{this, map, spmMatchers})).booleanValue();
                } else if (map.containsKey("spm-cnt") && !TextUtils.isEmpty(map.get("spm-cnt"))) {
                    String spmCnt = map.get("spm-cnt");
                    ISurgeon spmSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(spmSurgeon, "10")) {
                        spmMatched = ((Boolean) spmSurgeon.surgeon$dispatch("10", new Object[]{this, spmCnt, spmMatchers})).booleanValue();
                    } else if (!TextUtils.isEmpty(spmCnt) && spmMatchers != null) {
                        int length = spmMatchers.length;
                        int index = 0;
                        // A single matching substring is enough: spm-cnt a.b.c.d with matchers [x,
                        // c.d] matches on the second entry.
                        while (true) {
                            if (index >= length) {
                                break;
                            } else if (spmCnt.contains(spmMatchers[index])) {
                                spmMatched = true;
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    matched = spmMatched;
                }
                if (!matched) {
                    return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, map);
                }
            }
            // Stamps the click with the time in seconds, hands the matcher names and event
            // arguments to DaiItem, and appends it at the end so older clicks come first.
            this.clickItems.add(new DaiItem(System.currentTimeMillis() / 1000, this.argsNameMatcher, arg1, arg2, arg3, map));
            getPluginName();
            Objects.toString(this.clickItems);
        }
        return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, map);
    }

    @Override
    public final int[] getAttentionEventIds() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Subscribes only to event id 2001 unless the handler supplies another list.
        return InstrumentAPI.support(iSurgeon, "6") ? (int[]) iSurgeon.surgeon$dispatch("6", new Object[]{this}) : new int[]{2001};
    }
}
