/*
 * Checks that the network SDK is set up correctly for mini-programs by inspecting the config of
 * one named Mtop instance. The checks run in order and stop at the first failure: the app key must
 * be non-empty, a non-main process must use the same environment mode as the one its extension
 * reports, and in ONLINE or PREPARE mode the domain must be one of two listed hosts. SUCCESS is
 * set only after every check has passed.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.tools.extension.IMtopExtension;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.intf.Mtop;

public class MTOPEnvDetector implements Detector{
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Uses the application context from RVEnvironmentService; if that service or context
            // is unavailable, the resulting Throwable is reported through the catch below.
            Mtop instance = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "ttid");
            if (TextUtils.isEmpty(instance.getMtopConfig().appKey)) {
                result.code = CODE_FAIL_MTOP_APPKEY_EMPTY;
                result.message = "mtop未在小程序之前初始化";
                return;
            }
            String main_env = instance.getMtopConfig().envMode.name();
            // In the main process the environment comparison is skipped entirely.
            if (!ProcessUtils.isMainProcess()) {
                String behavior_env = ExtensionPoint.as(IMtopExtension.class).create().getEnviroment();
                // TextUtils.equals treats two nulls as equal, so a null environment from the
                // extension fails only against a non-null main_env.
                if (!TextUtils.equals(main_env, behavior_env)) {
                    result.code = CODE_FAIL_MTOP_ENVIROMENT;
                    result.message = "主进程MTOP环境与小程序MTOP环境不一致，当前环境:" + main_env;
                    return;
                }
            }
            // The domain is looked up for the current environment mode, so each mode is checked
            // against its own host.
            String domain = instance.getMtopConfig().mtopDomain.getDomain(instance.getMtopConfig().envMode);
            switch (instance.getMtopConfig().envMode) {
                case ONLINE:
                    // The empty branch means the domain is accepted. For example, in ONLINE mode a
                    // domain of "acs.m.taobao.com" breaks out of the switch and reaches SUCCESS,
                    // while any other host gives FAIL_MTOP_DOMAIN with that host in the message.
                    if (TextUtils.equals("guide-acs.m.taobao.com", domain)
                            || TextUtils.equals("acs.m.taobao.com", domain)) { } else {
                        result.code = CODE_FAIL_MTOP_DOMAIN;
                        result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                case PREPARE:
                    if (TextUtils.equals("guide-acs.wapa.taobao.com", domain)
                            || TextUtils.equals("acs.wapa.taobao.com", domain)) { } else {
                        result.code = CODE_FAIL_MTOP_DOMAIN;
                        result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                // Modes other than ONLINE and PREPARE skip the domain check.
                default:
                    break;
            }
        } catch (Throwable t) {
            // The return keeps the SUCCESS assignment below from overwriting this failure.
            result.code = "Exception";
            result.message = t.getMessage();
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.COREENV;
        return result;
    }
}
