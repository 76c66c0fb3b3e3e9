/*
 * Hosts the search input screen: onCreate installs a SearchInputView as the whole content, applies
 * the launching intent's extras to it, logs those extras as a custom event, and fires an
 * asynchronous request whose reply sets the static SearchAB.useNewSearch flag. onNewIntent reuses
 * the same view, clearing its keyword before applying the new extras. The showAnim flag read from
 * the intent turns off transitions both on entry and in finish. AppMonitor timers under
 * "EnterTime" start in onCreate, and onResume ends the init timer and starts the response timer.
 */
package com.alibaba.wireless.search.v5search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.search.v5search.view.SearchInputView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Iterator;

public class SearchInputActivity extends SearchBaseActivity {
    /**
     * Created in onCreate; onResume, onNewIntent and onDestroy dereference it, so they depend on
     * onCreate having run first.
     */
    private SearchInputView inputView = null;
    /**
     * Refreshed from the "placeholder" extra each time initIntent runs and reported as a page
     * property in onPause.
     */
    private String hintText;
    /**
     * Starts true, but checkAnim turns it false whenever the intent has extras and "showAnim" is
     * not "true".
     */
    private boolean showAnim = true;

    @Override
    public void onCreate(Bundle bundle) {
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(bundle);
        // Must run before the check below so the entry transition is chosen from the intent rather
        // than the default.
        checkAnim();
        Log.d("SearchInput", "onCreate showAnim: " + showAnim);
        if (!showAnim) {
            overridePendingTransition(0, 0);
        }

        inputView = new SearchInputView(this);
        setContentView(inputView);
        inputView.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }
        // Runs after setContentView because every setter it calls targets inputView.
        initIntent(getIntent());
        if (NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#fafafa"));
        }

        // Guarded so a failure while building or sending the event cannot stop onCreate before the
        // AB request is sent.
        try {
            upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchABConfig();
    }

    /**
     * Copies every extra whose value is non-null into a string map using toString, so an int extra
     * 3 becomes "3"; null values are skipped, and nothing is sent when there are no extras.
     */
    private void upload() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            HashMap<String, String> args = new HashMap<>();
            Iterator<String> iterator = extras.keySet().iterator();
            String key;
            Object value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = extras.get(key);
                if (value != null) {
                    args.put(key, value.toString());
                }
            }

            UTLog.customEvent("mainSearchResult", args);
        }
    }

    /**
     * A missing intent or extras bundle keeps the default true; otherwise only "true" in any
     * letter case keeps animation, and an absent or different value disables it.
     */
    private void checkAnim() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        String showAnim = intent.getStringExtra("showAnim");
        this.showAnim = "true".equalsIgnoreCase(showAnim);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the init timer is ended and the response timer restarted each
        // time the screen returns.
        AppMonitor.Stat.end("SearchInputActivity", "EnterTime", "onCreateInitTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onDataResponseTime");
        inputView.onResume();
        inputView.setInputSelectionLast();
    }

    /**
     * Sends the request with the device utdid as both uniqueId and cna; the reply arrives later in
     * onDataArrive, so the flag may change after the screen is already shown.
     */
    private void fetchABConfig() {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        mtopApi.VERSION = "2.0";
        mtopApi.put("appId", "17287");
        JSONObject params = new JSONObject();
        params.put("abId", "13474");
        String id = UTDevice.getUtdid(this);
        params.put("uniqueId", id);
        params.put("cna", id);
        mtopApi.put("params", params.toJSONString());

        NetRequest netRequest = new NetRequest(mtopApi, JSONObject.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isApiSuccess() && netResult.data != null) {
                    JSONObject jsonObject = (JSONObject)netResult.data;
                    try {
                        JSONObject resultObj = jsonObject.getJSONObject("data");
                        // Reads data.result[0].data.version; "B" sets the flag true and any other
                        // value false, while a missing node or empty array throws, is caught, and
                        // leaves the flag unchanged.
                        String version = resultObj.getJSONArray("result").getJSONObject(0).getJSONObject("data").getString("version");
                        SearchAB.useNewSearch = "B".equals(version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        Log.d("SearchInput", "finish showAnim: " + showAnim);
        // Calling this right after super.finish replaces the exit transition, matching the entry
        // choice made in onCreate.
        if (!showAnim) {
            overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputView.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing the keyword first stops the previous search text from carrying over into the
        // new request.
        if (intent.getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }
        inputView.clearKeyWord();
        initIntent(intent);
    }

    private void initIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String typeString = intent.getStringExtra("type");

        String key = intent.getStringExtra("key");
        String tags = intent.getStringExtra("tags");
        String verticalProductFlag = intent.getStringExtra("verticalProductFlag");
        String sceneName = intent.getStringExtra("sceneName");
        hintText = intent.getStringExtra("placeholder");

        // "wapimall" forces type 4 whatever the "type" extra says.
        if ("wapimall".equals(verticalProductFlag)) {
            inputView.setType(4);
        } else {
            // Type defaults to 0; "3" becomes 3, while a non-numeric value such as "abc" throws,
            // is ignored and leaves 0.
            int type = 0;
            if (!TextUtils.isEmpty(typeString)) {
                try {
                    type = Integer.valueOf(typeString);
                } catch (Exception e) {
                }
            }
            inputView.setType(type);
        }
        inputView.setKeyWord(key);
        inputView.setTags(tags);
        inputView.setVerticalProductFlag(verticalProductFlag);
        inputView.setHintText(hintText);
        inputView.setSceneName(sceneName);
        // Applied after the other setters, so this vertical hides the tab and image search on top
        // of the normal setup.
        if ("wapdaixiao".equals(verticalProductFlag)) {
            inputView.dismissTab();
            inputView.dismissSearchImage();
        }
    }

    @Override
    public void onPause() {
        // Page properties are updated before super.onPause so they are set while the page is still
        // active.
        DataTrack.getInstance().updatePageProperty(this, "hintText", hintText);
        DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());

        super.onPause();
    }

    /**
     * The type is stored as a string, e.g. 2 becomes "2", which initIntent parses back; since
     * extras exist but hold no "showAnim", the launched screen opens without transitions.
     */
    public static Intent getToMeIntent(Context context, int type, String key) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        bundle.putString("key", key);
        intent.putExtras(bundle);
        intent.setClass(context, SearchInputActivity.class);
        return intent;
    }
}
