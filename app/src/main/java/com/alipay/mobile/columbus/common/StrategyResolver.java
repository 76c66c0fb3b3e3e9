/*
 * Asks the server whether a given questionnaire should be shown to the current user and device.
 * The request is filled from the app data provider and from the collection uuid that ConfigService
 * cached for the same questionnaire, then sent through a proxy from RpcResolver. Only a successful
 * answer that arrives within three seconds can produce 1; every other outcome, including any
 * exception, produces 0.
 */
package com.alipay.mobile.columbus.common;

import android.os.Environment;
import android.os.SystemClock;

import com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade;
import com.alipay.antuxsys.mobilerpc.request.sdk.JudgeShowSdkQuestRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.JudgeShowSdkQuestResultPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * <strong>策略相关桥接类</strong> <br>
 */
public class StrategyResolver {
    public static final String TAG = "StrategyResolver";

    /**
     * 通过RPC请求判断是否需要弹出问卷
     * @param uuid 需要判断的问卷uuid
     * @return 1.弹出 0.不弹出
     */
    public static int judgeShowQuestionnaire(String uuid) {

        int result = 0;
        try {

            // Start of the timing window; elapsedRealtime is monotonic, so a change of the wall
            // clock does not skew the measured delay.
            long t0 = SystemClock.elapsedRealtime();

            AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();

            JudgeShowSdkQuestRequestPB judgeShowSdkQuestRequestPB = new JudgeShowSdkQuestRequestPB();
            judgeShowSdkQuestRequestPB.appVersion = appDataProvider.getProductVersion();
            // An empty string when ConfigService holds no entry for this uuid, so the request may
            // be sent without a collection id.
            judgeShowSdkQuestRequestPB.collectionUuid = ConfigService.getInstance().getCollectionUuid(uuid);
            judgeShowSdkQuestRequestPB.deviceId = appDataProvider.getUtdid();
            judgeShowSdkQuestRequestPB.platform = "android";
            judgeShowSdkQuestRequestPB.sdkVersion = "1.0.1";
            judgeShowSdkQuestRequestPB.userId = appDataProvider.getCurrentUserId();
            judgeShowSdkQuestRequestPB.uuid = uuid;

            // If no proxy can be built this is null and the next call throws, ending in the catch
            // with result 0; a null data provider above ends the same way.
            QuestionnaireSdkFacade sdkFacade = RpcResolver.getRpcProxy(QuestionnaireSdkFacade.class);

            JudgeShowSdkQuestResultPB judgeShowSdkQuestResultPB = sdkFacade.judgeShowSdkQuest(judgeShowSdkQuestRequestPB);
            LogUtil.info(TAG, "查询用户结果：" + judgeShowSdkQuestResultPB);
            if (judgeShowSdkQuestResultPB.success) {

                // Measured after the RPC returns, so it covers request building, proxy lookup and
                // the round trip. For example, an answer with showFlag true after 3200 ms still
                // yields 0, while the same answer after 2800 ms yields 1.
                long offset = SystemClock.elapsedRealtime() - t0;
                LogUtil.info(TAG, "查询用户结果耗时:" + offset);
                // 耗时超过3秒则不弹出
                if (offset <= 3000) {
                    result = judgeShowSdkQuestResultPB.showFlag ? 1 : 0;
                }

            }

        } catch (Throwable e) {
            LogUtil.warn(TAG, e);
        }

        return result;
    }

    /**
     * 测试代码，用来读取sd卡指定位置的文件，从而mock出RPC接口返回
     *
     * @return 1.弹出 0.不弹出 -1.不mock数据
     */
    private static int readTestData() {

        int result = -1;

        try {

            File file = new File(Environment.getExternalStorageDirectory(), "judgeShowQuestionnaire.txt");
            if (file.exists()) {

                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                String data = bufferedReader.readLine();
                result = "true".equals(data) ? 1 : 0;
                LogUtil.info(TAG, "mock圈人rpc数据:" + data);
                bufferedReader.close();

            }

        } catch (Exception e) {
            LogUtil.warn(TAG, "ConfigLoaderTask " + e);
        }

        return result;
    }

}
