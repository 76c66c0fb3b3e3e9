/*
 * Declares one remote call, judgeShowQuestionnaire, which sends a JudgeShowQuestionnaireRequestPB
 * holding a uuid plus tinnyAppId and tinnyAppName and returns a JudgeShowQuestionnaireResultPB.
 */
package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Its method carries CheckLogin as well as SignCheck, making it the only operation across these
 * three interfaces with the login-check marker.
 */
public interface QuestionnaireMobileFacade {
    /**
     * @Title [judgeShowQuestionnaire]
     * @Description 判断是否显示问卷
     * @Request [JudgeShowQuestionnaireRequestPB]
     * @Result [JudgeShowQuestionnaireResultPB]
     */
    @SignCheck
    @CheckLogin
    @OperationType("com.alipay.antuxsys.mobilerpc.QuestionnaireMobileFacade.judgeShowQuestionnaire")
    JudgeShowQuestionnaireResultPB judgeShowQuestionnaire(JudgeShowQuestionnaireRequestPB request);
}
