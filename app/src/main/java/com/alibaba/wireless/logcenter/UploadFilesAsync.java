/*
 * An AsyncTask that turns a map of file names to contents into a POST UploadFilesRequest tagged
 * with the suggestion id given at construction. It hands that request to the NetService taken from
 * ServiceManager. doInBackground uses only the first map passed to execute and returns null. The
 * response is only logged when it arrives, and the no-data, no-net and progress callbacks do
 * nothing.
 */
package com.alibaba.wireless.logcenter;

import android.os.AsyncTask;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.logcenter.mtop.UploadFilesRequest;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponse;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.V5RequestListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asynchronous upload files.
 */

public class UploadFilesAsync extends AsyncTask<Map<String, String>, String, String> {
    private static final String TAG = "UploadFilesAsync";
    /**
     * Set once by the constructor and attached to every request this task builds.
     */
    private long mSuggestionId = 0;

    public UploadFilesAsync(long suggestionId) {
        mSuggestionId = suggestionId;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        V5RequestListener2<UploadFilesResponseData> listener = new V5RequestListener2<UploadFilesResponseData>() {
            @Override
            public void onUINoData() {
            }

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {
            }

            @Override
            public void onUIDataArrive(Object o, UploadFilesResponseData uploadLogsResponseData) {
                if (uploadLogsResponseData != null) {
                    Log.d(TAG, "onUIDataArrive, model: " + uploadLogsResponseData.getModel());
                }
            }
        };

        // Reads params[0] only; executing with no map throws ArrayIndexOutOfBoundsException, and
        // extra maps are ignored.
        setRequest(params[0], listener);

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Receives the null returned by doInBackground and does nothing beyond the superclass
        // call.
        super.onPostExecute(result);

    }

    private void setRequest(Map<String, String> fileList, NetDataListener listener) {
        UploadFilesRequest mUploadFilesRequest = new UploadFilesRequest();

        List fileNames = new ArrayList();
        List fileContents = new ArrayList();

        mUploadFilesRequest.setSuggestionId(mSuggestionId);

        // Names and contents are added in the same iteration, so index i of both lists belongs to
        // one entry, in the map's iteration order.
        for (Map.Entry<String, String> entry : fileList.entrySet()) {
            fileNames.add(entry.getKey());
            fileContents.add(entry.getValue());
        }
        mUploadFilesRequest.setFileNameList(fileNames);
        mUploadFilesRequest.setFileContentList(fileContents);

        NetRequest netRequest = new NetRequest(mUploadFilesRequest,
                UploadFilesResponse.class);
        netRequest.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, listener);
    }
}
