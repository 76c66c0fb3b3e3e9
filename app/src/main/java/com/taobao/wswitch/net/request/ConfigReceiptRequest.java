/*
 * Reports to the server how a config or command was applied. Both doReceipt overloads build a
 * ReceiptInfo only when EntityHelper.isReceiptedNeeded accepts the entry's status, stamped with
 * the current time. configReceiptRequest then sends it as an asynchronous POST carrying the
 * current config token. A ReceiptRequestListener puts the receipt back into ReceiptUtil if the
 * call fails.
 */
package com.taobao.wswitch.net.request;

import android.content.Context;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigReceiptInputDO;
import com.taobao.wswitch.model.ReceiptInfo;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.util.EntityHelper;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

public class ConfigReceiptRequest {
	/**
	 * 直接发送回执请求,回执请求不落库
	 */
	public static synchronized void configReceiptRequest(ReceiptInfo receiptInfo) {
        // A null version or id is passed as null rather than turned into the text "null". The
        // token may be null if none has been loaded or set.
        ConfigReceiptInputDO model = new ConfigReceiptInputDO(receiptInfo.g,
                receiptInfo.v != null ? String.valueOf(receiptInfo.v) : null, 
                ConfigTokenManager.getInstance().getConfigTokenValue(),
                receiptInfo.i != null ? String.valueOf(receiptInfo.i) : null, receiptInfo.e);
        // The listener keeps this receipt so it can add it back to ReceiptUtil when the request
        // fails.
        ReceiptRequestListener listener = new ReceiptRequestListener(receiptInfo);
        Context context = ConfigContainer.getInstance().mGlobalContext;
        Mtop.instance(context).build(model, null).addListener(listener).reqMethod(MethodEnum.POST).setBizId(4097).asyncRequest();		  
	}

    public static void doReceipt(XcmdGroupEntity xcmdEntity, String error) {
        // Entries whose status does not need a receipt produce no request.
        if (EntityHelper.isReceiptedNeeded(xcmdEntity.s)) {
            ReceiptInfo receiptInfo = new ReceiptInfo(xcmdEntity.g, EntityHelper.toLong(xcmdEntity.v, null), 
            				System.currentTimeMillis(), Long.valueOf(xcmdEntity.i), error);
            configReceiptRequest(receiptInfo);
        }
    }

    public static void doReceipt(ConfigFile cfile, String error) {
        if (EntityHelper.isReceiptedNeeded(cfile.status)) {
            // EntityHelper.toLong parses the version text and gives null on null or non-numeric input.
            ReceiptInfo receiptInfo = new ReceiptInfo(cfile.name, EntityHelper.toLong(cfile.version, null), 
            				System.currentTimeMillis(), cfile.id, error);
            configReceiptRequest(receiptInfo);
        }
    }	
}
