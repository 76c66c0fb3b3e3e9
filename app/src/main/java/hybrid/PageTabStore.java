/*
 * Builds a list of tabs from JSON config, using the text cached by OrderListCache when it has tabs
 * and otherwise the text from AssetsUtil2.getTemplate. fillTabs turns each tab object into a
 * PageInfo, inserts an "n" into its SPM, marks it as H5 or native, and stamps the caller's host on
 * it before merging into the caller's list. loadConfig fetches new config through PageConfigLoader
 * and passes a successful response to work posted on TaskExecutor2. The shared instance is also a
 * store object under the key "tab_store". Every method first asks InstrumentAPI for a handler
 * under its id and, if one exists, forwards the call to surgeon$dispatch instead.
 */
package hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.preview.ActionRunnable;
import com.alibaba.wireless.orderlist.cache.IStoreObj;
import com.alibaba.wireless.orderlist.network.PageConfigLoader;
import com.alibaba.wireless.orderlist.network.RequestCallback;
import com.alibaba.wireless.orderlist.page.PageInfo;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.order2.AssetsUtil2;
import app.order.OrderListCache;
import logging.TaskExecutor2;
import app.tracking2.ErrorMonitor;

public final class PageTabStore implements IStoreObj {
    /**
     * Created eagerly when the class loads; getInstance returns it unless a handler for id "1"
     * supplies another object.
     */
    public static final PageTabStore instance = new PageTabStore();
    private static transient ISurgeon $surgeonFlag;
    /**
     * Returned by getValue as this store's value; it starts empty and nothing in this class
     * assigns it.
     */
    public String value = "";

    public static PageTabStore getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (PageTabStore) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * The contents of list are replaced only when at least one tab was produced; if none were,
     * list keeps its entries, and in both cases every entry ends up with host set.
     */
    public final void fillTabs(int host, List<PageInfo> list) {
        List<PageInfo> loaded;
        PageInfo info;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(host), list});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        // A handler for id "3" supplies the whole loaded list in place of reading and parsing the
        // cache or template; the merge into list below still applies to what it returns.
        if (InstrumentAPI.support(iSurgeon2, "3")) {
            loaded = (List) iSurgeon2.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(host)});
        } else {
            ArrayList parsed = new ArrayList();
            loaded = parsed;
            String storedTabs = OrderListCache.getInstance().getStoredTabs();
            boolean fromStore = false;
            // The cached text is used only if it is non-empty and parses to an object with a
            // "tabs" array; otherwise the template text replaces it, and fromStore tells
            // ErrorMonitor which source was used.
            if (TextUtils.isEmpty(storedTabs) || JSON.parseObject(storedTabs).getJSONArray("tabs") == null) {
                storedTabs = AssetsUtil2.getTemplate(AppUtil.getApplication());
            } else {
                fromStore = true;
            }
            ErrorMonitor.recordSource(fromStore);
            ISurgeon iSurgeon3 = $surgeonFlag;
            // A handler for id "4" takes over only the parsing: it receives the chosen text and
            // the empty list to fill, and the host loop below still runs.
            if (!InstrumentAPI.support(iSurgeon3, "4")) {
                JSONArray tabs = JSON.parseObject(storedTabs).getJSONArray("tabs");
                for (int index = 0; index < tabs.size(); index++) {
                    JSONObject tab = (JSONObject) tabs.get(index);
                    String purchaseType = tab.getString("purchaseType");
                    String title = tab.getString("title");
                    String urlScene = tab.getString("urlScene");
                    String pageSpm = tab.getString("pageSpm");
                    // A tab without pageSpm yields no PageInfo and is skipped; later tabs are
                    // still read.
                    if (pageSpm != null) {
                        // Prefix the page segment of the SPM with "n"
                        String[] spmParts = pageSpm.split("\\.");
                        // For "a.b/c.d", spmParts[1] is "b/c" and segments[1] is "c", giving
                        // "a.b/nc.d"; only that part of the second segment is changed.
                        if (spmParts.length > 1 && spmParts[1] != null) {
                            String[] segments = spmParts[1].split("/");
                            // An SPM whose second segment has no "/", such as "a.b.c", is left
                            // unchanged.
                            if (segments.length > 1 && segments[1] != null) {
                                // nodePos is the index just after the first "/" in the second
                                // segment: for "a.b/c.d" it is 1 + 1 + 1 + 1 = 4, the position of
                                // "c".
                                int nodePos = pageSpm.indexOf('.') + 1 + segments[0].length() + 1;
                                pageSpm = pageSpm.substring(0, nodePos) + "n" + pageSpm.substring(nodePos);
                            }
                        }
                        info = new PageInfo(purchaseType, title, urlScene, pageSpm);
                    } else {
                        info = null;
                    }
                    if (info == null) {
                        continue;
                    }
                    // Matching is case-sensitive: "h5" gives an H5 tab using renderUrl, "NATIVE" a
                    // native one; any other or missing renderType leaves the PageInfo as
                    // constructed.
                    String renderType = tab.getString("renderType");
                    if ("h5".equals(renderType)) {
                        info.asH5(tab.getString("renderUrl"));
                    } else if ("NATIVE".equals(renderType)) {
                        String chimeraId = tab.getString("recommendChimeraId");
                        String scene = tab.getString("recommendScene");
                        // Each blank recommendation field falls back to its own fixed default, so
                        // a NATIVE tab with neither field still gets an id and a scene.
                        if (TextUtils.isEmpty(chimeraId)) {
                            chimeraId = "pegasus_2866388";
                        }
                        if (TextUtils.isEmpty(scene)) {
                            scene = "cart";
                        }
                        info.asNative(chimeraId, scene);
                    }
                    loaded.add(info);
                }
            } else {
                iSurgeon3.surgeon$dispatch("4", new Object[]{this, storedTabs, loaded});
            }
            // Stamps host on each parsed entry; entries supplied by a handler for id "3" skip this
            // loop but get host in the final loop.
            Iterator it = ((ArrayList) loaded).iterator();
            while (it.hasNext()) {
                ((PageInfo) it.next()).setHost(host);
            }
        }
        // An empty result, for example a tabs array whose entries all lack pageSpm, leaves the
        // caller's existing tabs in place.
        if (!loaded.isEmpty()) {
            list.clear();
            list.addAll(loaded);
        }
        // Runs over the caller's list after the merge, so previously held tabs also get the new
        // host when nothing was loaded.
        for (PageInfo pageInfo : list) {
            pageInfo.setHost(host);
        }
    }

    @Override
    public final String getStoreKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return "tab_store";
    }

    @Override
    public final String getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.value;
    }

    /**
     * Starts a fetch with PageConfigLoader whose outcome arrives through the callback below; a
     * handler for id "5" replaces the fetch entirely.
     */
    public final void loadConfig(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context});
        } else {
            new PageConfigLoader().load(new RequestCallback() {
                // The anonymous callback has its own flag, so its ids "1" and "2" are checked
                // separately from the outer class's ids.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onError(JSONObject response) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon, "1")) {
                        Objects.toString(response);
                    } else {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, response});
                    }
                }

                @Override
                public final void onSuccess(JSONObject response) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(iSurgeon, "2")) {
                        // The success response is not applied inline: it is wrapped with this
                        // store and the code 2 in an ActionRunnable and posted to TaskExecutor2.
                        TaskExecutor2.post(new ActionRunnable(2, PageTabStore.this, response));
                        return;
                    }
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, response});
                }
            });
        }
    }
}
