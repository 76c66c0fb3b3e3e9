/*
 * Shared entry point that turns plan-feature calls into requests and sends them: the plan list,
 * one page of a plan's content, adding an alert and removing one. Each method builds a fresh
 * request, copies its arguments in, and hands it to a new AliApiProxy through asyncApiCall. The
 * call also takes the expected reply class and the caller's listener, so results reach the
 * listener, not a return value. The instance holds no fields, so calls share no state.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.v5.request.V5RequestListener2;

public class ShanPiBO {
    private ShanPiBO(){

    }
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ShanPiBO sInstance = new ShanPiBO();
    public static ShanPiBO getInstance(){
        return sInstance;
    }

    /**
     * Page sizes for callers of queryPlanContent, which takes pageSize as an argument and does not
     * read these itself.
     */
    public static final long PAGE_SIZE = 20;
    public static final long PAGE_SIZE_FCTORY = 200;
    public void queryPlanList(V5RequestListener2<ShanPiPlanListResponseData> resultListener){
    	ShanPiQueryPlanListRequest req = new ShanPiQueryPlanListRequest();
    	AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(req, ShanPiPlanListResponse.class, resultListener);
    }
    public void queryPlanContent(long planId, String bizType, String topOfferIds, long pageId, long pageSize, long categoryId, V5RequestListener2<ShanPiPlanContentResponseData> resultListener){
    	ShanPiQueryPlanContentRequest req = new ShanPiQueryPlanContentRequest();
    	req.planId = planId;
    	req.bizType = bizType;
    	req.topOfferIds = topOfferIds;
    	req.pageId = pageId;
    	req.pageSize = pageSize;
    	req.categoryId = categoryId;
    	// Must follow the field assignments, because updateParams copies them into the params
    	// text; without this call, params stays {}.
    	req.updateParams();
    	AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(req, ShanPiPlanContentResponse.class, resultListener);
    }
    
    /**
     * Builds the page link stored in the alert, adding topOfferIds only when it is non-empty.
     * Example: planId 5 and "1,2" give ...?planId=5&topOfferIds=1,2, while null or "" leaves just
     * ?planId=5.
     */
    public static String getPlanAlertUrl(long planId, String topOfferIds){
    	String url = "http://boltwhole.m.1688.com/page/index.htm?planId="+planId;
    	if(!TextUtils.isEmpty(topOfferIds)){
    		url+="&topOfferIds="+topOfferIds;
    	}
    	return url;
    }
    public static String getPlanAlertTitle(){
    	return "闪电批提醒";
    }
    /**
     * offerId becomes the subject id, planId and topOfferIds only shape the url, and the title is
     * the fixed text from getPlanAlertTitle.
     */
    public void alertShanPiPlan(long offerId, String topOfferIds, String bizType, long planId,
    		boolean needPush,  long startTime, long expireTime,
    		V5RequestListener2<AlertPlanResponseData> resultListener){
    	ShanPiAlertPlanRequest req = new ShanPiAlertPlanRequest();
    	req.setSubjectId(offerId);
    	req.setBizType(bizType);
    	// Either order of url and title gives the same params, since each setter rebuilds it from
    	// both fields.
    	req.setUrl(getPlanAlertUrl(planId, topOfferIds));
    	req.setTitle(getPlanAlertTitle());
    	req.setIsNeedPush(needPush);
    	req.setStartTime(startTime);
    	req.setExpiredTime(expireTime);
    	AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(req, AlertPlanResponse.class, resultListener);
    }
    
    /**
     * Sends only the offer id and biz type; removing an alert needs no plan id, url or times.
     */
    public void cancelAlertShanPiPlan(long offerId, String bizType, 
    		V5RequestListener2<ShanPiCancelAlertPlanResponseData> resultListener){
    	ShanPiCancelAlertPlanRequest req = new ShanPiCancelAlertPlanRequest();
    	req.setSubjectId(offerId);
    	req.setBizType(bizType);
    	AliApiProxy proxy = new AliApiProxy();
		proxy.asyncApiCall(req, ShanPiCancelAlertPlanResponse.class, resultListener);
    }

}
