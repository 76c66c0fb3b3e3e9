/*
 * Sends an already serialized events JSON string as one batch report request through the shared
 * network adapter; empty input sends nothing.
 */
package com.taobao.mira.core.channel.report;

import android.text.TextUtils;

import com.taobao.mira.core.adapter.TMiraAdapter;

public class MiraDataReport {

    public static void report(String jsonData, String liveid, String accountId) {
        if(TextUtils.isEmpty(jsonData)) {
            return;
        }

        MtopTaobaoIliadEventReportBatchRequest netRequest = new MtopTaobaoIliadEventReportBatchRequest();
        netRequest.setLiveEventsJson(jsonData);
        // Ids are attached only when non-empty and all digits, e.g. "12345" becomes 12345 while
        // "abc" leaves the default 0; a digit string beyond long range makes parseLong throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(liveid) && TextUtils.isDigitsOnly(liveid)) {
            netRequest.setLiveId(Long.parseLong(liveid));
        }
        if(!TextUtils.isEmpty(accountId) && TextUtils.isDigitsOnly(accountId)) {
            netRequest.setAnchorId(Long.parseLong(accountId));
        }

        TMiraAdapter.getInstance().getNetworkAdapter().request(netRequest, null, true);
    }

}
