/*
 * Declares a single remote query that sends a QuerySdkQuestDataRequestPB of client version, device
 * and user fields and returns a QuerySdkQuestDataResultPB, under an OperationType string with the
 * QuestionnaireSdkFacade prefix and the SignCheck marker.
 */
package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.sdk.QuerySdkQuestDataRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.QuerySdkQuestDataResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface QuestionnaireConfigFacade {
    /**
     * @Title [querySdkQuestData]
     * @Description 查询调查问卷数据接口
     */
    @SignCheck
    @OperationType("com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade.querySdkQuestData")
    QuerySdkQuestDataResultPB querySdkQuestData(QuerySdkQuestDataRequestPB request);
}
