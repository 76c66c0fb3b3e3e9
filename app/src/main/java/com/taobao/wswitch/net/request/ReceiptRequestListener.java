/*
 * Handles the server's answer to a receipt request. A successful answer is only logged. A failed
 * API call adds the receipt back to ReceiptUtil, where ConfigDetaiInitRequest picks it up and
 * sends it with the next config detail request.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.util.ReceiptUtil;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

class ReceiptRequestListener extends DefaultMtopCallback {
	
	private static final String TAG = "wswitch.ReceiptRequestListener";
	
	private ReceiptInfo receiptInfo;
	
	public ReceiptRequestListener(ReceiptInfo receiptInfo) {
		this.receiptInfo = receiptInfo;
	}

	@Override
	public void onFinished(MtopFinishEvent event, Object obj) {
		super.onFinished(event, obj);
        // A missing event or response only logs a warning; the receipt is not added back and is
        // dropped.
        if (event == null || event.getMtopResponse() == null){
        	TBSdkLog.w(TAG,"[onFinished]invalid MtopFinishEvent or MtopResponse ");
        	return;
        }
		TBSdkLog.d(TAG, "[onFinished]XcmdReceiptRequest onFinished");
		MtopResponse res = event.getMtopResponse();
		if(res.isApiSuccess()){
			TBSdkLog.d(TAG,"[onFinished]xcmd detail receipt success!");			
		}else{
			if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
				StringBuilder logBuilder = new StringBuilder();
				logBuilder.append("[onFinished]xcmd result receipt fail,detail:").append(res.getRetCode()).append(",")
				.append(res.getRetMsg());
				TBSdkLog.d(TAG, logBuilder.toString());
			}
			// Only failures reported by the API put the receipt back for a later attempt.
			ReceiptUtil.addReceipt(receiptInfo);
		}
	}
}
