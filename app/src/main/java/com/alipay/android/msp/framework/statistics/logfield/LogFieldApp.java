/*
 * Builds the "app" field from the host package name and version, the wallet product id and
 * optional caller-app info read from a bizcontext JSON. analysis is the parsing entry point.
 * format emits five values, the last a reserved "-".
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;

public class LogFieldApp extends LogField {

    private String appName;
    private String appVersion;
    private String productId;
    private String extAppInfo;
    private String reserved = fieldValue;

    public LogFieldApp() {
        super("app");
    }

    /**
     * Empty inputs are stored as "-". extAppInfo joins the caller-app name and version with "|",
     * or is "-" when no name was found.
     */
    private LogFieldApp(String name, String version, String productId, String eName,
            String eVersion) {
        this();
        appName = TextUtils.isEmpty(name) ? fieldValue : name;
        appVersion = TextUtils.isEmpty(version) ? fieldValue
                : version;
        this.productId = TextUtils.isEmpty(productId) ? fieldValue : productId;
        extAppInfo = (!TextUtils.isEmpty(eName)) ? eName + "|" + eVersion
                : fieldValue;
    }

    public LogFieldApp(String name, String version) {
        this();
        appName = name;
        appVersion = version;
        // Read from the wallet engine at construction, so the value is fixed for this instance.
        productId = PhoneCashierMspEngine.getMspWallet().getProductId();
        extAppInfo = fieldValue;
    }

    public static LogFieldApp analysis(String bizContext) {
        String name = GlobalHelper.getInstance().getPackageName();
        String version = GlobalHelper.getInstance().getPackageVersion();
        String productId = PhoneCashierMspEngine.getMspWallet().getProductId();
        String bizcontext = null;
        if (!TextUtils.isEmpty(bizContext)) {
            // Expects "key=value" pairs joined by "&", and the key is matched without regard to
            // case. A pair whose value itself contains "=" splits into more than two parts and is
            // skipped. Example: "a=1&bizcontext={\"an\":\"demo\",\"av\":\"2\"}" selects the JSON,
            // giving extAppInfo "demo|2".
            String[] ss = bizContext.split("&");
            for (String s : ss) {
                String[] sss = s.split("=");
                if (sss.length == 2 && sss[0].equalsIgnoreCase("bizcontext")) {
                    bizcontext = sss[1];
                    break;
                }
            }
        }
        String ext_appName = null;
        String ext_appVersion = null;
        try {
            // Only text wrapped in braces is parsed. A parse failure is logged and leaves the name
            // null, so extAppInfo becomes "-".
            if (!TextUtils.isEmpty(bizcontext) && bizcontext.startsWith("{") && bizcontext.endsWith("}")) {
                JSONObject json = JSON.parseObject(bizcontext);
                if (json != null) {
                    ext_appName = json.getString("an");
                    ext_appVersion = json.getString("av");
                }
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return new LogFieldApp(name, version, productId, ext_appName, ext_appVersion);
    }

    @Override
    public String format() {
        return super.format(appName, appVersion, productId, extAppInfo, reserved);
    }

    @Override
    public String getDefault() {
        return super.getDefault(5);
    }

	@Override
	public String getPrefix() {
		return "";
	}
}
