/*
 * Opens the order-confirmation web page for an offer, sending the user to log in first when
 * needed. order, sampleOrder and freeSample each either start the page at once and call onDone,
 * or, when logged out, store their arguments in the m-fields, register this object as a login
 * listener and start login. success() then resumes from whichever stored fields are present, while
 * cancel() and failured() report -1 and -2. Each resuming branch, cancel() and failured() end with
 * clear(). taoSample stands apart and only forwards a card-status query to the caller's listener.
 */
package com.alibaba.wireless.v5.detail.netdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.FreeSampleSubmitModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.netdata.sample.QueryTaoSampleCardStatusRequest;
import com.alibaba.wireless.v5.detail.netdata.sample.QueryTaoSampleCardStatusResponse;
import com.alibaba.wireless.v5.detail.netdata.sample.QueryTaoSampleCardStatusResponseData;
import com.alibaba.wireless.v5.detail.util.SkuUtil;

import java.util.List;

public class OrderBO extends SessionBO{
    private Context mContext;
    /**
     * Pending request state, filled only while waiting for login and read by success().
     */
    private List<SkuBOModel> mTempSku;
    private ResponseCallback<OrderBO> mTempCallback;
    private String mFlow,mSubflow;
    private long mOfferId;
    private String mSpecId;
    private long mNum;
    private FreeSampleSubmitModel mFreeSampleSubmitModel;
    /**
     * Either URL goes into the URL extra; sSampleUrl serves sample orders and resumed orders that
     * carry a subflow.
     */
    private static final String sOrderUrl = "https://make.m.1688.com/page/placeOrder.html";
    private static final String sSampleUrl = "https://h5.m.1688.com/make/page/placeOrder.html";
    public OrderBO(Context ctx){
        // Falls back to the application's context when ctx is null, and keeps only an application
        // context, so no Activity is held between the login request and its completion.
        mContext = (ctx == null ? AppUtil.getApplication() : ctx).getApplicationContext();
    }
    /**
     * Resets all pending state, so a second success() call matches no branch and does nothing.
     */
    private void clear(){
        mContext = null;
        mTempSku = null;
        mTempCallback = null;
        mOfferId = 0;
        mFlow = null;
        mSubflow = null;
        mSpecId = null;
        mNum = 0;
        mFreeSampleSubmitModel = null;
    }

    @Override
    public void success() {
        // Branch order matters: a stored free-sample model wins, then a SKU list, then a spec id;
        // freeSample stores no offer id or flow, so it needs its own branch.
        if(mFreeSampleSubmitModel != null){
            startOrderConfirmActivity(sOrderUrl,mFreeSampleSubmitModel.toJsonString());
            mTempCallback.onDone(this);
            clear();
        }else if(mTempSku != null && mOfferId > 0 && mFlow != null && mTempCallback != null){
            // A non-empty subflow picks the sample page; order() never stores a subflow, so a
            // resumed order() call has mSubflow null and opens sOrderUrl.
            String subFlow = !TextUtils.isEmpty(mSubflow)?sSampleUrl:sOrderUrl;
            startOrderConfirmActivity(subFlow,SkuUtil.getOrderParamJson(mTempSku,mOfferId,mFlow,mSubflow));
            mTempCallback.onDone(this);
            clear();
        }else if(mSpecId != null && mOfferId > 0 && mFlow != null && mTempCallback != null){
            startOrderConfirmActivity(sSampleUrl,SkuUtil.getTaoSampleParamJson(mSpecId,mNum,mOfferId,mFlow,mSubflow));
            mTempCallback.onDone(this);
            clear();
        }


    }

    @Override
    public void cancel() {
        // Runs the base no-op first, then reports -1 to a waiting caller; failured() below does
        // the same with -2, and neither passes a message.
        super.cancel();
        if(mTempCallback != null){
            mTempCallback.onFail(this,-1,null);
        }
        clear();
    }

    @Override
    public void failured() {
        super.failured();
        if(mTempCallback != null){
            mTempCallback.onFail(this,-2,null);
        }
        clear();
    }

    @Override
    public boolean isOnlyCallback() {
        // Overrides the false default from SessionBO.
        return true;
    }

    public void order(List<SkuBOModel> sku,long offerId,String flow,ResponseCallback<OrderBO> cal){
        // When logged out, the call returns without opening anything, and the page opens later
        // from success().
        if(!AliMemberHelper.getService().isLogin()){
            mTempSku = sku;
            mTempCallback = cal;
            mOfferId = offerId;
            mFlow = flow;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        }else{
            startOrderConfirmActivity(sOrderUrl,SkuUtil.getOrderParamJson(sku,offerId,flow,null));
            cal.onDone(this);
        }
    }
    /**
     * When the user is logged out, the request, including num, is stored and resumed after login.
     */
    public void sampleOrder(String specId,long num,long offerId,String flow,String subFlow,ResponseCallback<OrderBO> cal){
        if(!AliMemberHelper.getService().isLogin()){
            mSpecId = specId;
            mNum = num;
            mTempCallback = cal;
            mOfferId = offerId;
            mFlow = flow;
            mSubflow = subFlow;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        }else{
            startOrderConfirmActivity(sSampleUrl,SkuUtil.getTaoSampleParamJson(specId,num,offerId,flow,subFlow));
            cal.onDone(this);
        }
    }
    /**
     * Submits a free sample order, asking the user to log in first if needed.
     */
    public void freeSample(long offerId,String flow,String sampleType,String sampleId,String sampleOrderRecordId,ResponseCallback<OrderBO> cal){
        FreeSampleSubmitModel submitModel = new FreeSampleSubmitModel();
        // The model is built before the login check so the same object can be stored and submitted
        // after login; offerId is passed as its decimal string.
        submitModel.setFlow(flow,offerId+"");
        submitModel.setExtData(sampleType,sampleId,sampleOrderRecordId);
        if(!AliMemberHelper.getService().isLogin()){
            mFreeSampleSubmitModel = submitModel;
            mTempCallback = cal;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        }else{
            startOrderConfirmActivity(sOrderUrl,submitModel.toJsonString());
            cal.onDone(this);
        }
    }
    /**
     * Leaves login state and pending fields alone; the listener gets the response straight from
     * the proxy.
     */
    public void taoSample(String sellerId,String sampleType, V5RequestListener2<QueryTaoSampleCardStatusResponseData> implement){
        final QueryTaoSampleCardStatusRequest rq = new QueryTaoSampleCardStatusRequest();
        rq.setSellerId(sellerId);
        rq.setSampleType(sampleType);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(rq, QueryTaoSampleCardStatusResponse.class,implement);
    }
    private void startOrderConfirmActivity(String webUrl,String extStr){
        // The action and package together target a screen inside this app; the page URL and the
        // JSON parameters travel as the URL and PARAMS extras.
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(mContext.getPackageName());
        // Needed because mContext is an application context, which cannot start an activity
        // without a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL", webUrl);
        intent.putExtra("PARAMS", extStr);
        mContext.startActivity(intent);
    }
}
