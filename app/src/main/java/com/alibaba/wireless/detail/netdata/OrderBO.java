/*
 * Opens the 1688 order-confirmation web page for three kinds of order: regular SKU orders, sample
 * orders by spec id, and free samples. It can also query the buyer's sample card status. When the
 * user is logged out, the request is stored in fields of the shared instance, the instance
 * registers itself as a login listener, and login is started. success() then replays whichever
 * stored request is complete, notifies the callback and clears the stored state, while cancel()
 * and failured() report codes -1 and -2. Every launch goes through startOrderConfirmActivity,
 * which may replace the page URL.
 */
package com.alibaba.wireless.detail.netdata;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleSubmitModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.sample.QueryTaoSampleCardStatusRequest;
import com.alibaba.wireless.detail.netdata.sample.QueryTaoSampleCardStatusResponse;
import com.alibaba.wireless.detail.netdata.sample.QueryTaoSampleCardStatusResponseData;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.List;

public class OrderBO extends SessionBO {
    /**
     * Most methods first ask InstrumentAPI.support whether this flag handles their key ("1" to
     * "9"). If it does, the call and its arguments go to surgeon$dispatch and the local body is
     * skipped. sampleOrder, freeSample and taoSample have no such check.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created on the first instance() call. A later call to order, sampleOrder or freeSample while
     * logged out overwrites any pending request stored here.
     */
    private static OrderBO instance;

    private static final String sOrderUrl = "https://make.m.1688.com/page/placeOrder.html";

    private static final String sMake2OrderUrl = "https://make2.m.1688.com/page/placeOrder.html";

    /**
     * Used only when userNewMake2Url is true and Config.isMakeNeedUCNet() returns true.
     */
    private static final String sMake2OrderUrlUC = sMake2OrderUrl + "?wvUseUCNetwork=true";

    private static final String sSampleUrl = "https://h5.m.1688.com/make/page/placeOrder.html";

    private static final String sSampleUrlUC = sSampleUrl + "?wvUseUCNetwork=true";

    /**
     * The fields from here down to mNum hold a request saved while logged out, and success() reads
     * them.
     */
    private List<SkuBOModel> mTempSku;
    private ResponseCallback<OrderBO> mTempCallback;
    private long mOfferId;
    private String mFlow;
    private String mSubflow;
    private FreeSampleSubmitModel mFreeSampleSubmitModel;
    /**
     * When true, startOrderConfirmActivity ignores the url it is given and always uses a make2
     * URL.
     */
    private boolean userNewMake2Url;
    private SkuCreditInstallmentInfo mInstallmentInfo;
    private String mSpecId;
    private long mNum;

    public static OrderBO instance() {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "1")) {
            return (OrderBO) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new OrderBO();
            // Because of this, launches from the singleton go to the make2 page unless
            // setUserNewUrl(false) is called later.
            instance.setUserNewUrl(true);
        }
        return instance;
    }

    /**
     * Resets the pending request so a later login event cannot replay it.
     */
    private void clear() {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            mTempSku = null;
            mTempCallback = null;
            mOfferId = 0;
            mFlow = null;
            mSubflow = null;
            mSpecId = null;
            mNum = 0;
            mFreeSampleSubmitModel = null;
        }
    }

    public void setUserNewUrl(final boolean userNewMake2Url) {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, userNewMake2Url});
        } else {
            this.userNewMake2Url = userNewMake2Url;
        }
    }

    @Override
    public void success() {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        } else if (mFreeSampleSubmitModel != null) {
            startOrderConfirmActivity(sOrderUrl, mFreeSampleSubmitModel.toJsonString());
            mTempCallback.onDone(this);
            clear();
        } else if (mTempSku != null && mOfferId > 0 && mFlow != null && mTempCallback != null) {
            String url = sOrderUrl;
            // A non-empty subflow switches to the sample page. This is still subject to the
            // override in startOrderConfirmActivity.
            if (!TextUtils.isEmpty(mSubflow)) {
                url = sSampleUrl;
            }
            startOrderConfirmActivity(url, SkuUtil.getOrderParamJson(mTempSku, mOfferId, mFlow, mSubflow, mInstallmentInfo));
            mTempCallback.onDone(this);
            clear();
        } else if (mSpecId != null && mOfferId > 0 && mFlow != null && mTempCallback != null) {
            startOrderConfirmActivity(sSampleUrl, SkuUtil.getTaoSampleParamJson(mSpecId, mNum, mOfferId, mFlow, mSubflow));
            mTempCallback.onDone(this);
            clear();
        }
    }

    @Override
    public void cancel() {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            // The callback is told before clear() drops it. Otherwise the caller would never hear
            // that login was abandoned.
            super.cancel();
            if (mTempCallback != null) {
                mTempCallback.onFail(this, -1, null);
            }
            clear();
        }
    }

    @Override
    public void failured() {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            super.failured();
            if (mTempCallback != null) {
                mTempCallback.onFail(this, -2, null);
            }
            clear();
        }
    }

    @Override
    public boolean isOnlyCallback() {
        // Returns true unless the call is dispatched.
        return InstrumentAPI.support(OrderBO.$surgeonFlag, "7") ? (boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : true;
    }

    public void order(final List<SkuBOModel> sku, final long offerId, final String flow, SkuCreditInstallmentInfo installmentInfo, ResponseCallback<OrderBO> mCallback) {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, sku, offerId, flow, installmentInfo, mCallback});
        } else if (!AliMemberHelper.getService().isLogin()) {
            // Keep the order data until login succeeds; success() resumes the order
            mTempSku = sku;
            mTempCallback = mCallback;
            mOfferId = offerId;
            mFlow = flow;
            mInstallmentInfo = installmentInfo;

            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            // When logged in, the page opens at once with a null subflow and nothing is stored.
            startOrderConfirmActivity(sOrderUrl, SkuUtil.getOrderParamJson(sku, offerId, flow, null, installmentInfo));
            mCallback.onDone(this);
        }
    }

    /**
     * When the user is logged out, the request, including num, is stored and resumed after login.
     */
    public void sampleOrder(String specId, long num, long offerId, String flow, String subFlow, ResponseCallback<OrderBO> cal) {
        // Only the login state decides here; the instrumentation flag is not checked.
        if (!AliMemberHelper.getService().isLogin()) {
            mSpecId = specId;
            mNum = num;
            mTempCallback = cal;
            mOfferId = offerId;
            mFlow = flow;
            mSubflow = subFlow;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            // The callback's onDone runs right after the launch request, not after the page
            // completes.
            startOrderConfirmActivity(sSampleUrl, SkuUtil.getTaoSampleParamJson(specId, num, offerId, flow, subFlow));
            cal.onDone(this);
        }
    }

    /**
     * Submits a free sample order, asking the user to log in first if needed.
     */
    public void freeSample(long offerId, String flow, String sampleType, String sampleId, String sampleOrderRecordId, ResponseCallback<OrderBO> cal) {
        FreeSampleSubmitModel submitModel = new FreeSampleSubmitModel();
        // The offer id is passed as a string, e.g. 123 becomes "123".
        submitModel.setFlow(flow, offerId + "");
        submitModel.setExtData(sampleType, sampleId, sampleOrderRecordId);
        // The stored model has priority in success(), ahead of any stored SKU or spec-id request.
        if (!AliMemberHelper.getService().isLogin()) {
            mFreeSampleSubmitModel = submitModel;
            mTempCallback = cal;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            startOrderConfirmActivity(sOrderUrl, submitModel.toJsonString());
            cal.onDone(this);
        }
    }

    /**
     * Asks for the buyer's sample card status with this seller; the listener gets the response.
     */
    public void taoSample(String sellerId, String sampleType, V5RequestListener2<QueryTaoSampleCardStatusResponseData> implement) {
        // Neither touches the pending order state nor requires login. The result comes back
        // asynchronously through the listener.
        final QueryTaoSampleCardStatusRequest rq = new QueryTaoSampleCardStatusRequest();
        rq.setSellerId(sellerId);
        rq.setSampleType(sampleType);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(rq, QueryTaoSampleCardStatusResponse.class, implement);
    }

    private void startOrderConfirmActivity(String url, String param) {
        if (InstrumentAPI.support(OrderBO.$surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, url, param});
            return;
        }
        // The package is set to this app's own package, so only one of its components can resolve
        // the action. NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        intent.setPackage(AppUtil.getApplication().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The make2 page replaces the passed url; otherwise only the UC network variant overrides it
        if (userNewMake2Url) {
            // For example, with the make2 option on and UC network needed, the URL is the make2
            // page with "?wvUseUCNetwork=true". With the option off and no UC network needed, the
            // caller's url, such as sOrderUrl, is kept.
            url = Config.isMakeNeedUCNet() ? sMake2OrderUrlUC : sMake2OrderUrl;
        } else {
            if (Config.isMakeNeedUCNet()) {
                url = sSampleUrlUC;
            }
        }
        // The page reads the URL and PARAMS extras. PARAMS is the JSON string built by the caller.
        intent.putExtra("URL", url);
        intent.putExtra("PARAMS", param);
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }
}
