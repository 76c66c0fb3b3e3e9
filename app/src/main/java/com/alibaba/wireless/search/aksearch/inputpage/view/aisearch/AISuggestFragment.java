/*
 * Fragment for the question-style search guide page. newInstance builds the argument bundle: the
 * fixed page URL with the device id appended, the scene name, flags that turn off refresh and
 * load-more, and values taken from the launching activity's extras, the search scene params and
 * the passed bundle. createCtInstance puts in a SuggestContainer, so loading, no-network and
 * no-data tips stay hidden. initRecyclerView picks the list background from the AI search config
 * flag.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.aisearch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.search.aksearch.inputpage.view.SuggestContainer;
import com.alibaba.wireless.util.AppUtil;

import app.request.SearchSceneParams;
import app.share.intent.ShareKeywordParser;
import app.aisearch.AiSearchUtils;
import device.DeviceIdProvider;
import search.config2.AppConfig;

import java.util.List;

/**
 * 问答式搜索页面
 */
public class AISuggestFragment extends CyberDataTrackFragment {

    /**
     * 问答引导页地址
     */
    private static final String AI_SUGGEST_PAGE_URL = "https://cybert.m.market.example/market_search/native_search/docv4i4hr/index.html?__pageId__=4395067&sceneName=pegasus_4395067&pegasus_pageId=4395067";

    /**
     * Scene name stored in the arguments under "sceneName".
     */
    private static final String AI_SUGGEST_SCENE = "pegasus_4395067";

    /**
     * 初始化问答搜索引导页 fragment
     */
    public static AISuggestFragment newInstance(Context context, SearchSceneParams sceneParams, Bundle intent) {
        // The "searchScene" activity extra is preferred, and "sceneName" is read only when it is
        // empty.
        String jumpScene = ShareKeywordParser.getActivityExtra(context, "searchScene");
        if (TextUtils.isEmpty(jumpScene)) {
            jumpScene = ShareKeywordParser.getActivityExtra(context, "sceneName");
        }

        String url = AI_SUGGEST_PAGE_URL;
        AISuggestFragment fragment = new AISuggestFragment();
        Bundle bundle = new Bundle();

        String deviceId = DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication());

        // The base URL already has a query string, so the device id is joined with "&"; the id is
        // also stored on its own under "deviceId".
        url += "&deviceId=" + deviceId;
        bundle.putString("URL", url);
        bundle.putString("sceneName", AI_SUGGEST_SCENE);
        // 禁用下拉刷新
        bundle.putString("disable_refresh", "true");
        // 不允许上拉翻页
        bundle.putString("enable_loadmore", "false");
        // SPMTrack 采集控制参数
        bundle.putBoolean("__isSkipTrack__", true);

        bundle.putString("originalUrl", ShareKeywordParser.getActivityExtra(context, "jump_url"));
        bundle.putString("searchScene", jumpScene);
        bundle.putString("deviceId", deviceId);
        // With null scene params these four keys are simply left out of the bundle.
        if (sceneParams != null) {
            bundle.putString("source", sceneParams.getSource());
            bundle.putString("subScene", sceneParams.getSubScene());
            bundle.putString("verticalProductFlag", sceneParams.getVerticalProductFlag());
            bundle.putString("tabCode", sceneParams.getTabCode());
        }
        if (intent != null) {
            bundle.putString("tags", intent.getString("tags"));
            bundle.putString("filtOfferTags", intent.getString("filtOfferTags"));
            bundle.putString("filtId", intent.getString("filtId"));
            bundle.putString("categoryId", intent.getString("categoryId"));
            bundle.putString("pageLifecycleId", intent.getString("pageLifecycleId"));
            bundle.putString("replaceKeyword", intent.getString("replaceKeyword"));
            // The caller's "key" value is passed on under the name "query".
            bundle.putString("query", intent.getString("key"));

            // "extraKeys" is re-serialized from the parsed list and added only when parsing yields
            // at least one keyword; otherwise the key is left out.
            List<String> extraKeyList = AiSearchUtils.parseKeywordList(intent.getString("extraKeys"));
            if (extraKeyList != null && !extraKeyList.isEmpty()) {
                String extraKeys = AiSearchUtils.serializeKeywords(extraKeyList);
                bundle.putString("extraKeys", extraKeys);
            }
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void createCtInstance() {
        // Registering this fragment as the render listener lets it receive the container's render
        // callbacks.
        mInstance = new SuggestContainer(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            // Transparent when AI search is enabled and white otherwise; nothing is set if the
            // recycler view does not exist.
            if (AppConfig.INSTANCE.isAiSearchEnabled()) {
                mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mRecyclerView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public String getPageName() {
        return "AISearchSuggest";
    }
}
