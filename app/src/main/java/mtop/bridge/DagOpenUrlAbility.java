/*
 * Opens a URL given in ability parameters and provides static helpers that report events and
 * errors. onExecuteWithData takes the "url" string and, when a "queryParams" object is present,
 * passes both through a_2.b. It then parses the result into a Uri and navigates with Navn. A
 * missing URL or a navigation exception becomes an InterruptResult with code 10006. The helpers
 * always write to AppLogger, and also to the context's StatisticInfo when both the context and
 * that info are non-null.
 */
package mtop.bridge;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alipay.android.msp.framework.statisticsv2.StatisticInfo;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.taobao.android.abilitykit.AKAbilityOpenUrl;

import ability.core.AbilityParams;
import ability.core.ErrorDetail;
import ability.core.InterruptResult;
import ability.core.JsonResult;
import ability.core.ResultWrapper;

import logging.AppLogger;
import stats.StatisticsContext;
import config.ConfigFlags;

public final class DagOpenUrlAbility implements AKAbilityOpenUrl {
    public static DagOpenUrlAbility instance;

    public static boolean isDagStageSwitchOff(String stage) {
        // The flag key is the stage appended to a fixed prefix, so stage "render" checks
        // ".dag_switch_stage_off_render". A null stage throws from concat.
        return ConfigFlags.isEnabled(".dag_switch_stage_off_".concat(stage));
    }

    public static void recordEvent(StatisticsContext context, String action, String name, String detail) {
        AppLogger.event(action, name, detail);
        if (context != null) {
            StatisticInfo statisticInfo = context.statisticInfo;
            if (statisticInfo != null) {
                statisticInfo.addEvent(new StEvent(action, name, detail));
            }
        }
    }

    public static void recordClientBindTimeout(StatisticsContext context) {
        // Reported as a "biz" error with no Throwable, so StatisticInfo receives an empty detail
        // string.
        recordError(context, "biz", "ClientBindTimeOut", null);
    }

    public static void recordError(StatisticsContext context, String type, String code, Throwable error) {
        AppLogger.error(error, type, code);
        if (context != null) {
            StatisticInfo statisticInfo = context.statisticInfo;
            if (statisticInfo != null) {
                // With a Throwable, the error object itself is recorded. Without one, the overload
                // taking an empty string is used instead, and the early return keeps the two from
                // both running.
                if (error != null) {
                    statisticInfo.addError(type, code, error);
                    return;
                }
                statisticInfo.addError(type, code, "");
            }
        }
    }

    @Override
    public ResultWrapper onExecuteWithData(Context context, AbilityParams abilityParams) {
        // A null parameter object skips navigation entirely and still reports success with an
        // empty JsonResult.
        if (abilityParams != null) {
            String originUrl = abilityParams.getString("url");
            JSONObject params = abilityParams.getJSONObject("queryParams");
            if (params != null) {
                originUrl = com.taobao.android.megautils.a_2.b(params, originUrl);
            }
            if (originUrl == null) {
                // 返回参数错误结果
                ErrorDetail errorDetail = new ErrorDetail(10006, "TAKOpenUrlAbilityImpl miss url");
                return new InterruptResult(errorDetail, false);
            }
            try {
                Uri uri = Uri.parse(originUrl);
                Navn.from().to(uri);
            } catch (Exception exception) {
                ErrorDetail errorDetail = new ErrorDetail(10006, "cbu open url exception");
                return new InterruptResult(errorDetail, false);
            }
        }
        return new JsonResult();
    }
}
