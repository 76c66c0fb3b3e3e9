/*
 * Hosts a PHA page as an AbstractPHAContainer and adds downgrade to a plain web URL, data prefetch
 * from the manifest, and navigation bar actions. On downgrade, an adapter-supplied handler may
 * first claim a nonzero error code; otherwise the URL is forced to https, stripped of container
 * query parameters and opened, and the activity finishes. Manifest prefetch entries get the page's
 * query parameters appended and are grouped by key into a config for CommonDataPrefetchHelper;
 * each is then prefetched. onCreateOptionsMenu captures the overflow button that showMenu later
 * clicks. setMoreItems parses items into mMenuItemList and asks for a menu rebuild, and onDestroy
 * drops both.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.container.miniapp.title.actionbar.TBActionView;
import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.AbstractPHAContainer;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default PHA container.
 */
public class DefaultPHAContainer extends AbstractPHAContainer {
    private static final String BROWSER_ONLY_CATEGORY = "com.taobao.intent.category.HYBRID_UI";
    /**
     * Menu items keyed by the activity passed to setMoreItems; the map is cleared when new items
     * are parsed and in onDestroy.
     */
    private Map<Context, ActionBarMenuItem> mMenuItemList = new HashMap<>();
    /**
     * Action view of the overflow item, set in onCreateOptionsMenu; it is null before that and
     * after onDestroy, and while it is null showMenu reports failure.
     */
    private TBActionView mOverflowButton;

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    public DefaultPHAContainer(ITabContainerProxy proxy, boolean isTab, int position) {
        super(proxy, isTab, position);
    }

    @Override
    public void downgrade(Context context, String downgradeURL, boolean redirect, int errorCode) {
        // A nonzero code is offered to the adapter's downgrade handler first; if the handler
        // returns true, nothing else happens. A code of 0, or no adapter or handler, falls through
        // to the URL downgrade.
        if (errorCode != 0) {
            PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
            if (phaAdapter != null) {
                IDowngradeHandler downgradeHandler = phaAdapter.getDowngradeHandler();
                if (downgradeHandler != null && downgradeHandler.downgrade(errorCode)) {
                    return;
                }
            }
        }
        downgrade(context, downgradeURL, redirect);
    }

    @Override
    public void downgrade(Context context, String downgradeURL, boolean redirect) {
        // getContext supplies the hosting activity that is finished below; without it, or with an
        // empty URL, the call does nothing.
        if (getContext() == null || TextUtils.isEmpty(downgradeURL)) {
            return;
        }

        Uri downgradeUri = Uri.parse(downgradeURL);
        if (downgradeUri != null) {
            Set<String> queryNames = downgradeUri.getQueryParameterNames();
            Uri.Builder builder = downgradeUri.buildUpon().scheme("https").clearQuery();
            for (String queryName : queryNames) {
                if (!"wh_hckj".equals(queryName) && !"__pha_container__".equals(queryName)
                        && !"pha".equals(queryName)) {
                    builder.appendQueryParameter(queryName, downgradeUri.getQueryParameter(queryName));
                }
            }
            // The downgraded page opens first; then this activity finishes with no transition
            // animation (0, 0).
            Nav nav = Nav.from(context);
            nav.to(builder.build());
            if (getContext() != null) {
                getContext().finish();
                getContext().overridePendingTransition(0,0);
            }
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        super.setContainerModelByManifest(model);
        if (model != null) {
            try {
                // Only a JSONArray is handled; each element must be an object with a "url".
                if (model.dataPrefetch instanceof JSONArray) {
                    JSONObject config = new JSONObject();

                    List<String> prefetchList = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray)model.dataPrefetch).size(); i++) {
                        JSONObject data = ((JSONArray)model.dataPrefetch).getJSONObject(i);
                        String url = appendQuery(data.getString("url"));
                        prefetchList.add(url);
                        // Entries whose URLs map to the same key share one JSONArray in the
                        // config.
                        String key = CommonDataPrefetchHelper.getInstance().getUrlKey(url);
                        if (config.getJSONArray(key) != null) {
                            JSONArray array = config.getJSONArray(key);
                            array.add(data);
                        } else {
                            JSONArray array = new JSONArray();
                            array.add(data);
                            config.put(key, array);
                        }
                    }

                    // The whole config is handed over before any prefetch starts, so every grouped
                    // entry is registered when its fetch begins.
                    CommonDataPrefetchHelper.getInstance().init(config);
                    for (int index = 0; index < prefetchList.size(); index++) {
                        CommonDataPrefetchHelper.getInstance().startPrefetch(Uri.parse(prefetchList.get(index)));
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing url, ends the loop before init runs, so no
                // entry is prefetched.
                e.printStackTrace();
            }
        }
    }

    private String appendQuery(String url) {
        // Without a page URI, the url is returned unchanged, not even switched to https.
        if (getPageUri() != null) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                if (!TextUtils.isEmpty(value) && !value.startsWith("${")) {
                    builder.appendQueryParameter(name, value);
                }
            }
            names = getPageUri().getQueryParameterNames();
            for (String name : names) {
                // Page parameters are appended after the kept ones, so a name present in both
                // appears twice rather than being replaced.
                builder.appendQueryParameter(name, getPageUri().getQueryParameter(name));
            }
            if (builder.build() != null) {
                url = builder.build().toString();
            }
        }

        return url;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        //get overflow menu.
        boolean mNeedPublicMenuShow = true;
        try {
            // the flag is declared two levels up the class hierarchy
            Class<?> clazz = this.getClass().getSuperclass().getSuperclass();
            Field field = clazz.getDeclaredField("mNeedPublicMenuShow");
            field.setAccessible(true);
            Boolean obj = (Boolean) field.get(this);
            mNeedPublicMenuShow = obj;
        } catch (Exception e) {
            LogUtils.logd("error in get mNeedPublicMenuShow from BaseActivity");
        }

        try {
            if (mNeedPublicMenuShow) {
                menu.findItem(R.id.uik_menu_overflow);
                // The action view is cast to TBActionView; any other view type throws, and the
                // exception is caught and logged below.
                if (menu.findItem(R.id.uik_menu_overflow) != null && menu.findItem(R.id.uik_menu_overflow).getActionView() != null) {
                    mOverflowButton = (TBActionView) menu.findItem(R.id.uik_menu_overflow).getActionView();
                }
            }
            // Runs whether or not the public menu is shown.
            updateOverflowItems(menu);
        } catch (Exception t) {
            LogUtils.logd("error in find overflow menu button. " + t.getMessage());
        }
    }

    private void updateOverflowItems(Menu menu) {
    }

    /**
     * Construct the navigation handler.
     *
     * @return the INavigationBarHandler interface.
     */
    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        return new IPHAContainer.INavigationBarHandler() {
            @Override
            public void showMenu(final IDataCallback<String> callback) {
                // The button is hidden and then clicked 64 ms later on the main thread, with
                // success reported after the click; with no button the callback gets onFail at
                // once.
                if (mOverflowButton != null) {
                    mOverflowButton.setVisibility(View.INVISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOverflowButton != null) {
                                mOverflowButton.performClick();
                            }
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }, 64);
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void back(final IDataCallback<String> callback) {
                // back finishes the hosting activity, or fails when there is none.
                if (getContext() != null) {
                    getContext().finish();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                }
            }

            @Override
            public void setMoreItems(Context activity, String itemsJson, IDataCallback<String> callback) {
                // Parsing happens only when nothing is stored for this activity or it is not the
                // current context; otherwise the method returns without calling the callback.
                if (mMenuItemList.get(activity) == null || getContext() != activity) {
                    try {
                        JSONObject obj = JSONObject.parseObject(itemsJson);
                        JSONArray items = obj.getJSONArray("items");
                        // A missing or empty "items" array leaves the map as it was, yet the menu
                        // is still rebuilt and success is reported.
                        if (items != null && items.size() > 0) {
                            mMenuItemList.clear();
                            for (int i = 0; i < items.size(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                ActionBarMenuItem menuItem = new ActionBarMenuItem();
                                String itemTitle = item.getString("text");
                                // Items without text are skipped, but i keeps counting positions
                                // in the original array, so the "index" extra matches the item's
                                // place in the JSON.
                                if (TextUtils.isEmpty(itemTitle)) {
                                    continue;
                                }
                                menuItem.title = itemTitle;
                                boolean fromNative = item.getBooleanValue("fromNative");
                                boolean iconFont =  item.getBooleanValue("iconFont");
                                String icon = item.getString("icon");
                                // Icon source: fromNative with iconFont gives an icon-font id,
                                // fromNative alone gives a resource id, and anything else a bitmap
                                // loaded from the icon string.
                                if (fromNative) {
                                    if (iconFont && getContext() != null) {
                                        menuItem.setIconFontId(getContext(), icon);
                                    } else {
                                        menuItem.setIconResId(icon);
                                    }
                                } else {
                                    menuItem.setIconBitmap(getContext(), icon);
                                }

                                menuItem.data = new Intent();
                                ((Intent) menuItem.data).putExtra("index", i);
                                mMenuItemList.put(activity, menuItem);
                            }
                        }
                        if (getContext() != null) {
                            // Asks the activity to rebuild its options menu so the new items can
                            // be shown.
                            getContext().invalidateOptionsMenu();
                        }

                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } catch (JSONException e) {
                        // Only malformed JSON reaches onFail; other exceptions propagate to the
                        // caller.
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are dropped after the superclass teardown so the button and items are not
        // held past destroy.
        mOverflowButton = null;
        mMenuItemList.clear();
    }

    private void fireMenuItemClickEvent(int index) {
        if (getContext() != null && getContext() instanceof ITabContainerProxy) {
            // Builds {"msgType":"call","func":"menuItemClick","param":{"index":n}} and passes it
            // to the tab container's callJS, but only when the context implements
            // ITabContainerProxy and has a tab container.
            JSONObject data = new JSONObject();
            data.put("msgType", "call");
            data.put("func", "menuItemClick");
            JSONObject params = new JSONObject();
            params.put("index", index);
            data.put("param", params);
            ITabContainer tabc = ((ITabContainerProxy)getContext()).getTabContainer();
            if (tabc != null) {
                tabc.callJS(data.toJSONString());
            }
        }
    }

}
