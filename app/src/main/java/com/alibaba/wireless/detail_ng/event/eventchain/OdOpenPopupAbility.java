/*
 * Opens a popup by building one navigation URL from the ability data. linkUrlParams are appended
 * to linkUrl and contentUrlParams to contentUrl, then the finished content URL is encoded and
 * added to the link as its contentUrl value before Navn navigates to it. Builder makes a new
 * ability for each build.
 */
package com.alibaba.wireless.detail_ng.event.eventchain;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.Set;

/**
 * 拼装 contentUrl 的参数，打开弹框
 */
public class OdOpenPopupAbility extends AKBaseAbility {
    public static final long ODOPENPOPUP = 4511966838310724996L;

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData, AKAbilityRuntimeContext context, AKIAbilityCallback abilityCallback) {
        String contentUrl = abilityData.getString("contentUrl");
        String linkUrl = abilityData.getString("linkUrl");
        // Either params object may be absent; its loop below is then skipped.
        JSONObject contentUrlParams = abilityData.getJSONObject("contentUrlParams");
        JSONObject linkUrlParams = abilityData.getJSONObject("linkUrlParams");
        // Both URLs are required. If either is null or empty, nothing opens, yet the ability still
        // reports finished.
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(contentUrl)) {
            StringBuilder linkBuilder = new StringBuilder(linkUrl);
            // Adds '&' if the link already has a query, otherwise '?'. Each link param ends with
            // '&', so contentUrl can follow directly.
            if (linkUrl.contains("?")) {
                linkBuilder.append("&");
            } else {
                linkBuilder.append("?");
            }
            if (linkUrlParams != null) {
                Set<String> keySet = linkUrlParams.keySet();
                for (String key : keySet) {
                    // Pairs follow the key set's iteration order, and keys and values go in as
                    // given, without encoding.
                    linkBuilder.append(key).append("=").append(linkUrlParams.getString(key)).append("&");
                }
            }

            // contentUrl gets the same separator and pairs, but becomes a single value of linkUrl,
            // so its trailing '&' is trimmed next.
            StringBuilder contentUrlbuilder = new StringBuilder(contentUrl);
            if (contentUrl.contains("?")) {
                contentUrlbuilder.append("&");
            } else {
                contentUrlbuilder.append("?");
            }
            if (contentUrlParams != null) {
                Set<String> keySet = contentUrlParams.keySet();
                for (String key : keySet) {
                    contentUrlbuilder.append(key).append("=").append(contentUrlParams.getString(key)).append("&");
                }
            }
            //去除最后多余一个&
            if (contentUrlbuilder.charAt(contentUrlbuilder.length() - 1) == '&') {
                // Only a trailing '&' is dropped: contentUrl "c" with no params stays "c?", while
                // "c?y=2" with no params comes back as "c?y=2".
                contentUrlbuilder.deleteCharAt(contentUrlbuilder.length() - 1);
            }
            // For example, linkUrl "p" with {x:1} and contentUrl "c?y=2" with {z:3} give
            // "p?x=1&contentUrl=c%3Fy%3D2%26z%3D3".
            linkBuilder.append("contentUrl=").append(Uri.encode(contentUrlbuilder.toString()));
            // Navigation runs right here, so the ability can report finished at once.
            Navn navigator = Navn.from();
            navigator.to(Uri.parse(linkBuilder.toString()));
        }
        // The callback is never used; the result is finished whether or not navigation happened.
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility {
        @Override
        public OdOpenPopupAbility build(Object config) {
            return new OdOpenPopupAbility();
        }
    }
}
