package interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import app.nav2.NavRouter;
import app.search.interceptor.BaseSearchInterceptor;

/**
 * Takes the searches made from the map scene (callback source "mapSearch") with a non-empty
 * keyword and opens the map result page for them; every other search passes on down the chain.
 * The map page links may be replaced by the "baseUrl" and "contentUrl" keys of the
 * main_search_base_config remote config (both keys must be present; an empty value keeps the
 * current link).
 */
public final class SearchResultInterceptor extends BaseSearchInterceptor {
    private String baseLink = "https://magicmap.m.market.example/index.html?zoomLevel=5";
    private String contentUrl = "https%3A%2F%2Fmind.market.example%2Fmarket%2Fchandi%2Fmap2%2Findex.html%3Fwh_pha%3Dtrue%26wh_pid%3D2637855%26groupId%3D52%26__existtitle__%3D1";

    @Override
    public final boolean onSearch(SearchModel model) {
        if (model.getCallback() == null || !"mapSearch".equals(model.getCallback().getSource())) {
            return false;
        }
        String keyword = model.getBizId();
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("main_search_base_config");
        if (config != null && config.containsKey("baseUrl") && config.containsKey("contentUrl")) {
            if (!TextUtils.isEmpty(config.get("baseUrl"))) {
                baseLink = config.get("baseUrl");
            }
            if (!TextUtils.isEmpty(config.get("contentUrl"))) {
                contentUrl = config.get("contentUrl");
            }
        }
        Uri.Builder builder = Uri.parse(baseLink).buildUpon();
        builder.appendQueryParameter("needUserLocation", "true");
        builder.appendQueryParameter("keyword", keyword);
        String passParams = model.getCallback().getPassParams();
        if (!TextUtils.isEmpty(passParams)) {
            builder.appendQueryParameter("passParams", passParams);
        }
        builder.appendQueryParameter("contentUrl", contentUrl);
        NavRouter.create(model.getContext()).navigate(builder.build());
        return true;
    }
}
