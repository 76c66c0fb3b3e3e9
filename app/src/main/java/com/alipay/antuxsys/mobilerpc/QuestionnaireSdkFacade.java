/*
 * Declares the two SDK-side remote calls: judgeShowSdkQuest sends client version, device, user and
 * questionnaire keys and returns a JudgeShowSdkQuestResultPB, while reportSdkBehavior sends a
 * ReportSdkBehaviorRequestPB and returns a ReportSdkBehaviorResultPB. Both carry SignCheck and use
 * OperationType strings under this interface's own name, a prefix that QuestionnaireConfigFacade's
 * query shares.
 */
package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.sdk.JudgeShowSdkQuestRequestPB;
import com.alipay.antuxsys.mobilerpc.request.sdk.ReportSdkBehaviorRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.JudgeShowSdkQuestResultPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.ReportSdkBehaviorResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface QuestionnaireSdkFacade {
    /**
     * @Title [judgeShowSdkQuest]
     * @Description SDK:判断是否显示问卷
     */
    @SignCheck
    @OperationType("com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade.judgeShowSdkQuest")
    JudgeShowSdkQuestResultPB judgeShowSdkQuest(JudgeShowSdkQuestRequestPB request);

    /**
     * @Title [reportSdkBehavior]
     * @Description 上报客户端行为日志
     */
    @SignCheck
    @OperationType("com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade.reportSdkBehavior")
    ReportSdkBehaviorResultPB reportSdkBehavior(ReportSdkBehaviorRequestPB request);
}
