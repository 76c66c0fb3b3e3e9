/*
 * Nests one URL inside another and opens the result through Navn. Each URL gets its own parameter
 * map appended as key=value pairs. The content URL is then encoded and added to the link as its
 * contentUrl parameter. When either URL is empty nothing is opened, and a new JsonResult is
 * returned in both cases.
 */
package app.ability;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

import java.util.Set;

import ability.core.Ability;
import ability.core.AbilityParams;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

public final class UrlJumpAbility extends Ability {

    @Override
    public final ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
                                                 AKIAbilityCallback callback) {
        String contentUrl = params.getString("contentUrl");
        String linkUrl = params.getString("linkUrl");
        JSONObject contentUrlParams = params.getJSONObject("contentUrlParams");
        JSONObject linkUrlParams = params.getJSONObject("linkUrlParams");
        // Both strings must be non-empty. If either is missing, navigation is skipped without any
        // error reaching the caller.
        if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(contentUrl)) {
            StringBuilder linkUrlSb = new StringBuilder(linkUrl);
            // The separator is chosen so that appended pairs extend an existing query instead of
            // starting a second one.
            if (linkUrl.contains("?")) {
                linkUrlSb.append("&");
            } else {
                linkUrlSb.append("?");
            }
            if (linkUrlParams != null) {
                Set<String> keySet = linkUrlParams.keySet();
                for (String key : keySet) {
                    // Every pair ends with '&', and that trailing '&' is left in place because
                    // contentUrl= is always appended after these pairs.
                    linkUrlSb.append(key).append("=").append(linkUrlParams.getString(key)).append("&");
                }
            }
            // Example: content "a?x=1" with {y:2} gives "a?x=1&y=2", and the link becomes
            // "l?k=v&contentUrl=" followed by that content URL, encoded.
            StringBuilder contentUrlSb = new StringBuilder(contentUrl);
            if (contentUrl.contains("?")) {
                contentUrlSb.append("&");
            } else {
                contentUrlSb.append("?");
            }
            if (contentUrlParams != null) {
                Set<String> keySet = contentUrlParams.keySet();
                for (String key : keySet) {
                    contentUrlSb.append(key).append("=").append(contentUrlParams.getString(key)).append("&");
                }
            }
            // Only a trailing '&' is removed. With no parameters, a content URL without '?' keeps
            // the added '?', so "a" becomes "a?".
            if (contentUrlSb.charAt(contentUrlSb.length() - 1) == '&') {
                contentUrlSb.deleteCharAt(contentUrlSb.length() - 1);
            }
            // The content URL is encoded, so its own '&' pairs stay inside the contentUrl
            // parameter of the final link.
            String realUrl = linkUrlSb.append("contentUrl=").append(Uri.encode(contentUrlSb.toString())).toString();
            // Keys and values from both maps were appended as given. Only the content URL as a
            // whole is encoded before parsing.
            Navn.from().to(Uri.parse(realUrl));
        }
        return new JsonResult();
    }

    public static final class UrlJumpAbilityBuilder implements AKIBuilderAbility {
        @Override
        public final Ability build(Object param) {
            // Each build call returns a new instance and ignores its argument.
            return new UrlJumpAbility();
        }
    }

}
