/*
 * Reads two URLs and two optional parameter objects from the ability data and builds a query
 * string for each. The content URL, with its query, is percent-encoded and appended to the link
 * URL as a single parameter. The combined URL is then handed to Navn for navigation. The ability
 * reports finished whether or not navigation happened.
 */
package com.alibaba.wireless.melvitro.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * Ability that opens linkUrl with its params. contentUrl, with its own params, is nested into
 * linkUrl as the contentUrl query parameter.
 */
public class AiOpenPopupAbility extends AKBaseAbility {
    /**
     * When InstrumentAPI.support accepts dispatch "1" for this flag, each guarded method returns
     * the dispatched result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final long AIOPENPOPUP = 2763673599865765499L;

    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public AiOpenPopupAbility build(Object construction) {
            ISurgeon surgeon$bridge$ = $surgeonFlag;
            if (InstrumentAPI.support(surgeon$bridge$, "1")) {
                return (AiOpenPopupAbility) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, construction});
            }
            // Each build call yields a new ability. The construction argument is only passed on
            // when the call is dispatched.
            return new AiOpenPopupAbility();
        }
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityData,
                                                       AKAbilityRuntimeContext abilityRuntimeContext, AKIAbilityCallback abilityCallback) {
        ISurgeon surgeon$bridge$ = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$bridge$, "1")) {
            return (AKAbilityExecuteResult) surgeon$bridge$.surgeon$dispatch("1", new Object[]{this, abilityData, abilityRuntimeContext, abilityCallback});
        }
        // A null params object is skipped below, so a URL with no params still gets its '?'
        // appended.
        String contentUrl = abilityData.getString("contentUrl");
        String linkUrl = abilityData.getString("linkUrl");
        JSONObject contentUrlParams = abilityData.getJSONObject("contentUrlParams");
        JSONObject linkUrlParams = abilityData.getJSONObject("linkUrlParams");
        // Both URLs are required; if either is empty, nothing is opened.
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(contentUrl)) {
            // Both builders start with '?' unconditionally, so the link part always carries a
            // query before contentUrl is added.
            StringBuilder linkBuilder = new StringBuilder(linkUrl);
            linkBuilder.append("?");
            StringBuilder contentBuilder = new StringBuilder(contentUrl);
            contentBuilder.append("?");
            // Every link param is followed by '&', so the last one doubles as the separator before
            // contentUrl.
            if (linkUrlParams != null) {
                for (String key : linkUrlParams.keySet()) {
                    linkBuilder.append(key);
                    linkBuilder.append("=");
                    linkBuilder.append(linkUrlParams.getString(key));
                    linkBuilder.append("&");
                }
            }
            if (contentUrlParams != null) {
                for (String key : contentUrlParams.keySet()) {
                    contentBuilder.append(key);
                    contentBuilder.append("=");
                    contentBuilder.append(contentUrlParams.getString(key));
                    contentBuilder.append("&");
                }
            }
            // Only the content part loses its trailing '&'. With no content params it ends in a
            // bare '?'.
            if (contentBuilder.charAt(contentBuilder.length() - 1) == '&') {
                contentBuilder = contentBuilder.deleteCharAt(contentBuilder.length() - 1);
            }
            // For linkUrl "a" with {x:1} and contentUrl "b" with {y:2}, the link part is "a?x=1&"
            // and the content part is "b?y=2". Uri.encode turns the content part into "b%3Fy%3D2",
            // which gives "a?x=1&contentUrl=b%3Fy%3D2".
            linkBuilder.append("contentUrl=").append(Uri.encode(contentBuilder.toString()));

            // The navigation call's outcome is not checked.
            Navn.from().to(Uri.parse(linkBuilder.toString()));
        }
        // Returned on both paths, so callers cannot tell whether the popup was opened.
        return new AKAbilityFinishedResult();
    }
}
