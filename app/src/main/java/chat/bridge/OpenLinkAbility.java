/*
 * Builds a navigation URL from a link URL and a content URL, each extended with its own key-value
 * parameters, and opens it through Navn. The content URL, with its parameters, is percent-encoded
 * and placed in the link URL as the value of a "contentUrl" query parameter. Nothing is opened
 * unless both base URLs are non-empty. The builder and the hook check follow the same pattern as
 * the other abilities.
 */
package chat.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class OpenLinkAbility extends Ability {

    private static transient ISurgeon $surgeonFlag;

    public static final class OpenLinkAbilityBuilder implements AKIBuilderAbility {

        private static transient ISurgeon $surgeonFlag;

        @Override // com.taobao.android.abilitykit.AKIBuilderAbility
        public final Ability build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (OpenLinkAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new OpenLinkAbility();
        }
    }

    @Override // ability.core.Ability
    public final ResultWrapper onExecuteWithData(AbilityParams abilityParams, AKAbilityRuntimeContext abilityContext, AKIAbilityCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResultWrapper) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, abilityContext, callback});
        }
        String contentUrl = abilityParams.getString("contentUrl");
        String linkUrl = abilityParams.getString("linkUrl");
        JSONObject contentUrlParams = abilityParams.getJSONObject("contentUrlParams");
        JSONObject linkUrlParams = abilityParams.getJSONObject("linkUrlParams");
        // Both base URLs must be non-empty; either being null or "" skips navigation, and an empty
        // result is still returned.
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(contentUrl)) {
            // "?" is always added, so linkUrl "L" with no link params becomes "L?contentUrl=…".
            StringBuilder linkBuilder = new StringBuilder(linkUrl).append("?");
            if (linkUrlParams != null) {
                // Pairs go in keySet order, each followed by "&". Keys and values are not encoded
                // here, and a null value is appended as "null".
                for (String key : linkUrlParams.keySet()) {
                    linkBuilder.append(key);
                    linkBuilder.append("=");
                    linkBuilder.append(linkUrlParams.getString(key));
                    linkBuilder.append("&");
                }
            }
            // The content URL is joined to its params with "&", not "?". With contentUrl "C" and
            // {m:n}, the builder reads "C&m=n&".
            StringBuilder contentBuilder = new StringBuilder(contentUrl).append("&");
            if (contentUrlParams != null) {
                for (String key : contentUrlParams.keySet()) {
                    contentBuilder.append(key);
                    contentBuilder.append("=");
                    contentBuilder.append(contentUrlParams.getString(key));
                    contentBuilder.append("&");
                }
            }
            // Drops the last "&", so "C&m=n&" becomes "C&m=n", and "C&" (no params) becomes "C".
            if (contentBuilder.charAt(contentBuilder.length() - 1) == '&') {
                contentBuilder.deleteCharAt(contentBuilder.length() - 1);
            }
            linkBuilder.append("contentUrl");
            linkBuilder.append("=");
            // Uri.encode escapes reserved characters, so "C&m=n" becomes "C%26m%3Dn". Its "&" and
            // "=" therefore cannot split the outer query. Full example:
            // "L?k=v&contentUrl=C%26m%3Dn".
            linkBuilder.append(Uri.encode(contentBuilder.toString()));
            String url = linkBuilder.toString();
            // Navigation starts from a fresh Navn.from() builder on each call; failures are not
            // caught, so they surface from this method.
            Navn.from().to(Uri.parse(url));
        }
        return new JsonResult();
    }
}
