/*
 * Sends an A/B test request in the background and records the outcome. abtest queues a task that
 * builds a signed URL keyed by a random log id, sends the request, and reads the number "t" from a
 * successful JSON reply. The task then commits the log id, event id and that timestamp through
 * UTDC, even when the request fails.
 */
package com.alibaba.mtl.log.monitor;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.utils.ApiResponseParse;
import com.alibaba.mtl.log.utils.HttpUtils;
import com.alibaba.mtl.log.utils.Logger;
import com.alibaba.mtl.log.utils.TaskExecutor;
import com.alibaba.mtl.log.utils.UrlWrapper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ABTest {
    private static final String TAG = "ABTest";
    public static void abtest(int aEventID) {
        ABTestTask task = new ABTestTask(aEventID);
        try {
			// Scheduling errors are swallowed, so abtest never throws to its caller.
			TaskExecutor.getInstance().postDelayed(3, task, 0L);
		} catch (Throwable e) {

		}
    }

    private static class ABTestTask implements Runnable {

        private int eventId;

        public ABTestTask(int eventId) {
            this.eventId = eventId;
        }

        @Override
        public void run() {
        	String lLogID = null;
        	// Stays -1 when no usable reply arrives; it becomes 0 when a successful reply has no
        	// readable "t".
        	long lSTimestamp = -1;
        	try {
        		lLogID = URLEncoder.encode(UUID.randomUUID().toString(), "UTF-8");
                Map<String,Object> lQueryMap = new HashMap<String, Object>();
                lQueryMap.put("logid", lLogID);
                String lABTestUrl = UrlWrapper.getSignedABTestUrl("http://adash.m.taobao.com/rest/abtest", lQueryMap,null);
                Logger.d(TAG, lABTestUrl);
                HttpUtils.HttpResponse response =  HttpUtils.sendRequest(1, lABTestUrl, null, false);
                byte[] lSResult = response.data;
                if (lSResult != null && lSResult.length > 0){
                    String lStrResult = new String(lSResult, "UTF-8");
                    if (ApiResponseParse.parseResult(lStrResult).isSuccess){
                        try {
                            JSONObject lJson = new JSONObject(lStrResult);
                            if (lJson != null){
                                lSTimestamp = lJson.getLong("t");
                            }
                        } catch (Exception e) {
                        	lSTimestamp = 0;
                        }
                    }
                }
        	} catch (Throwable e) {
        	}
        	// Sits outside the try, so a record is sent on every path; lLogID is null if encoding
        	// the UUID failed.
        	UTDC.commit("ABTest", "6677", lLogID, ""+eventId,""+lSTimestamp, null);
        }
    }
}
