/*
 * Search input screen that hosts a SearchInputView and configures it from the launch extras.
 * onCreate starts two AppMonitor timers, uses the showAnim extra to decide whether open and close
 * transitions are suppressed, and applies the extras through initIntent. It also logs every extra
 * as a custom event and fires an asynchronous request whose reply sets SearchAB.useNewSearch.
 * onResume ends the onCreateInitTime timer and starts onDataResponseTime, while onNewIntent clears
 * the keyword and re-applies the extras for a reused instance.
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
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Set;

public class OldSearchInputActivity extends SearchBaseActivity {

    private SearchInputView inputView = null;
    private boolean showAnim = true;
    private String hintText;

    static {
        ReportUtil.addClassCallTime(-706356037);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onCreateInitTime");
        // SearchBaseActivity.onCreate inflates nothing here because createContentView is not
        // overridden and returns -1, so inputView, set below, is the only content.
        super.onCreate(savedInstanceState);
        checkAnim();
        Log.d("SearchInput", "onCreate showAnim: " + showAnim);
        // Calling overridePendingTransition(0, 0) right after the activity starts replaces its
        // enter animation with none.
        if (!showAnim) {// 没有动画
            overridePendingTransition(0, 0);
        }
        inputView = new SearchInputView(this);
        setContentView(inputView);
        inputView.setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }
        initIntent(getIntent());
        if(NotchUtils.hasNotch(this)) {
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#fafafa"));
        }
        // Any failure while logging the extras is caught, so it cannot abort onCreate before
        // fetchABConfig runs.
        try {
            upload();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchABConfig();
    }


    /**
     * Converts each non-null extra to its toString value; null values are skipped rather than
     * logged.
     */
    private void upload() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            HashMap<String, String> aggregationParams = new HashMap<String, String>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object object = bundle.get(key);
                if (object != null) {
                    aggregationParams.put(key, object.toString());
                }
            }
            UTLog.customEvent("mainSearchResult", aggregationParams);

        }
    }

    /**
     * showAnim stays true only when the intent has no extras. With extras but no showAnim string,
     * equalsIgnoreCase(null) is false, so an intent built by getToMeIntent turns the transitions
     * off.
     */
    private void checkAnim() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String showAnimStr = intent.getStringExtra("showAnim");
            showAnim = "true".equalsIgnoreCase(showAnimStr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the begin call in onCreate to close the onCreateInitTime interval; totalTime
        // is not ended in this class.
        AppMonitor.Stat.end("SearchInputActivity", "EnterTime", "onCreateInitTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onDataResponseTime");
        inputView.onResume();
        inputView.setInputSelectionLast();
    }

    private void fetchABConfig() {
        NetService mNetService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        api.VERSION = "2.0";
        api.put("appId", "YOUR_APP_ID");
        JSONObject params = new JSONObject();
        params.put("abId", "13474");
        String uuid = UTDevice.getUtdid(this);
        params.put("uniqueId", uuid);
        params.put("cna", uuid);
        api.put("params", params.toJSONString());
        // The reply is read at data.result[0].data.version, and version B turns useNewSearch on. A
        // failed call, or a missing object or array along that path, throws or returns early and
        // leaves the flag unchanged, while a missing version string sets the flag to false.
        mNetService.asynConnect(new NetRequest(api, JSONObject.class),
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult result) {
                        if (result == null || !result.isApiSuccess() || result.data == null)
                            return;
                        JSONObject resultObj = (JSONObject) result.data;
                        try {
                            String version = resultObj.getJSONObject("data").getJSONArray("result")
                                    .getJSONObject(0).getJSONObject("data").getString("version");
                            SearchAB.useNewSearch = "B".equals(version);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(String id, int progress, int total) {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("SearchInput", "finish showAnim: " + showAnim);
        // Runs after super.finish, so the exit animation is also suppressed when the activity
        // opened without one.
        if (!showAnim) {// 没有动画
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
        if (intent.getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }

        // Runs before initIntent, so the view is reset and then filled from the new intent's
        // extras; hintText is also replaced by the new placeholder extra.
        inputView.clearKeyWord();
        initIntent(intent);
    }

    private void initIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String typeStr = intent.getStringExtra("type");
        String key = intent.getStringExtra("key");
        String tags = intent.getStringExtra("tags");
        String verticalProductFlag = intent.getStringExtra("verticalProductFlag");
        String sceneName = intent.getStringExtra("sceneName");
        hintText = intent.getStringExtra("placeholder");

        // The wapimall flag forces type 4 whatever the type extra says. Otherwise type is parsed
        // from its string: "2" gives 2, while an empty or non-numeric value such as "abc" leaves
        // 0.
        if ("wapimall".equals(verticalProductFlag)) {
            inputView.setType(4);
        } else {
            int type = 0;
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.valueOf(typeStr);
                } catch (Exception e) {
                    // ignore
                }
            }
            inputView.setType(type);
        }

        inputView.setKeyWord(key);
        inputView.setTags(tags);
        inputView.setVerticalProductFlag(verticalProductFlag);
        inputView.setHintText(hintText);
        inputView.setSceneName(sceneName);
        // The wapdaixiao flag also hides the tab and the search image; the type chosen above still
        // applies.
        if ("wapdaixiao".equals(verticalProductFlag)) {
            inputView.dismissTab();
            inputView.dismissSearchImage();
        }
    }

    @Override
    public void onPause() {
        // hintText holds the placeholder from the latest intent, or null when none was given.
        DataTrack.getInstance().updatePageProperty(this, "hintText", hintText);

        DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());

        super.onPause();
    }

    /**
     * Builds an explicit intent that carries only type and key. An activity opened with it gets no
     * placeholder, tags or vertical flag, and checkAnim turns its transitions off.
     */
    public static Intent getToMeIntent(Context context, int type, String keyword) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // initIntent reads "type" as a string extra
        bundle.putString("type", String.valueOf(type));
        bundle.putString("key", keyword);
        intent.putExtras(bundle);
        intent.setClass(context, OldSearchInputActivity.class);
        return intent;
    }

}
