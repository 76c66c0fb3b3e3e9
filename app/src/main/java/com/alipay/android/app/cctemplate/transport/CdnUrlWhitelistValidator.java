/*
 * Checks whether a URL's host belongs to a list of allowed domains. The constructor loads the list
 * once from the DRM rule "config_tpl_cdn_whitelist", using its "domain" array. It keeps the
 * built-in default when the rule, the array or its entries are missing, or when reading fails.
 * isValid then matches each URL against whichever list was chosen.
 */
package com.alipay.android.app.cctemplate.transport;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.cctemplate.utils.DrmUtil;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
class CdnUrlWhitelistValidator {

    private static final List<String> defaultDomains =
            Arrays.asList("alipayobjects.com");

    /**
     * Starts as the shared default list and is replaced only by a non-empty configured array.
     */
    private List<String> domains = defaultDomains;

    CdnUrlWhitelistValidator(Context context) {
        try {
            final JSONObject drmRule =
                    DrmUtil.getDrmValueFromKey(context, "config_tpl_cdn_whitelist", null);
            if (drmRule == null) {
                return;
            }
            final JSONArray ruleDomains = drmRule.getJSONArray("domain");
            if (ruleDomains == null) {
                return;
            }
            final String[] domains = ruleDomains.toArray(new String[0]);
            if (domains != null && domains.length > 0) {
                this.domains = Arrays.asList(domains);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    boolean isValid(String url) {
        try {
            LogUtils.record(2,
                    "CdnUrlWhitelistValidator::isValid",
                    "检查 " + url + ", 规则 " + this.domains);
            // A malformed or null URL makes the URL constructor throw, which lands in the catch
            // and returns false.
            final String host = new URL(url).getHost();
            for (String domain : this.domains) {
                // Matches the exact domain or any subdomain. The leading dot is required, so for
                // alipayobjects.com the host a.alipayobjects.com passes but xalipayobjects.com
                // does not.
                if (TextUtils.equals(domain, host)
                        || host.endsWith("." + domain)) {
                    LogUtils.record(2,
                            "CdnUrlWhitelistValidator::isValid",
                            "通过 " + domain);
                    return true;
                }
            }
            LogUtils.record(2,
                    "CdnUrlWhitelistValidator::isValid",
                    "未通过");
        } catch (Exception e) {
            LogUtils.record(2,
                    "CdnUrlWhitelistValidator::isValid",
                    "校验异常");
            LogUtils.printExceptionStackTrace(e);
        }
        return false;
    }
}
