/*
 * Fetches hot-patch metadata from a CDN URL on a background thread. Back on the main thread, it
 * forwards a found patch to HotPatchManager tagged "CDN" or reports failure to the
 * DownloadResultListener. doInBackground yields either a PatchInfo or null, and onPostExecute
 * decides from that value alone. Statistics events go to the optional IStatisticsCDNListener, and
 * either listener may be null.
 */
package com.taobao.updatecenter.query;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.updatecenter.hotpatch.DownloadResultListener;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CDNHotPatchInfoDownloader extends AsyncTask<String, Void, PatchInfo> {
    private DownloadResultListener downloadResultListener;
    private HttpResponse mResponse;
    private HttpGet mHttpGet;
    private HttpClient mClient;
    private IStatisticsCDNListener statisticsCDNListener;

    public CDNHotPatchInfoDownloader(DownloadResultListener downloadResultListener, IStatisticsCDNListener statisticsCDNListener) {
        this.downloadResultListener = downloadResultListener;
        this.statisticsCDNListener = statisticsCDNListener;
    }

    /**
     * Only the first URL argument is used. It returns null for an empty URL, an I/O or JSON error,
     * a 302 or any other non-200 status, and onPostExecute reports all of these as failure.
     */
    protected PatchInfo doInBackground(String... sUrl) {
        try {
            String urlString = sUrl[0];
            if (TextUtils.isEmpty(urlString)) {
                return null;
            }
            mClient = new DefaultHttpClient();
            mHttpGet = new HttpGet(urlString);
            mResponse = mClient.execute(mHttpGet);
            // The expected body looks like {"data":{"hasUpdate":true,"hotpatch":{...}}}. hasUpdate
            // is treated as false when the key is absent.
            if (mResponse != null && mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseJSON = EntityUtils.toString(mResponse.getEntity(), "utf-8");
                try {
                    if (!TextUtils.isEmpty(responseJSON)) {
                        JSONObject resultJSONObj = JSON.parseObject(responseJSON);
                        if (resultJSONObj.containsKey("data")) {
                            JSONObject dataJSONObj = resultJSONObj.getJSONObject("data");
                            boolean hasUpdate = false;
                            if (dataJSONObj.containsKey("hasUpdate")) {
                                hasUpdate = dataJSONObj.getBoolean("hasUpdate");
                            }
                            if (hasUpdate) {
                                JSONObject hotpatchJSONObj = dataJSONObj.getJSONObject("hotpatch");
                                PatchInfo updatePatchInfo = PatchInfo.create(hotpatchJSONObj);
                                Map<String,String> params=new HashMap<String, String>();
                                params.put("patchversion",String.valueOf(updatePatchInfo.version));
                                if(statisticsCDNListener!=null){
                                    // The found patch version is logged under point id 22064
                                    // before the patch is returned.
                                    statisticsCDNListener.sendLog(22064,params);
                                }
                                return updatePatchInfo;
                            }
                        }
                    }
                    // This is reached when the body is empty, lacks "data" or has hasUpdate false.
                    // onPostExecute still treats this non-null result as failure unless its
                    // hasUpdate field is true.
                    return new PatchInfo(false);
                } catch (Exception e) {

                }
            }else if(mResponse != null && mResponse.getStatusLine().getStatusCode() == 302){
                String responseJSON = EntityUtils.toString(mResponse.getEntity(), "utf-8");
                Map<String,String> params=new HashMap<String, String>();
                params.put("getStatusCode","302");
                params.put("responseBody", responseJSON);
                if (statisticsCDNListener != null) {
                    statisticsCDNListener.sendLog(22064,params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the client's connections are shut down on every path once
            // the client exists, including after exceptions.
            if (mClient != null) {
                mClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute(PatchInfo updatePatchInfo) {
        // Only a non-null result with hasUpdate set reaches HotPatchManager, and every other
        // outcome calls onFail.
        if (updatePatchInfo != null && updatePatchInfo.hasUpdate) {
            HotPatchManager.getInstance().dealPatchInfo(updatePatchInfo, "CDN");
        } else {
            if (downloadResultListener != null) {
                downloadResultListener.onFail();
            }
        }
    }
}
