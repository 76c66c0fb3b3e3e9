/*
 * Runs a network diagnosis and uploads the result as a file. dump returns null and plays no part
 * in the upload. dumpAndUpload starts a diagnosis task, and on finish writes its JSON to
 * network_condition.json in a newly created dump directory, then uploads that file with the card
 * params plus a "content" reason. setup must run first, because mContext locates the dump
 * directory. Diagnosis errors and write failures are only logged.
 */
package com.alibaba.wireless.twist.internal;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.detect.AliPrireRexManager;
import com.alibaba.wireless.net.detect.AliNetworkDiagnosisTask;
import com.alibaba.wireless.twist.cards.TFAbsCard;
import twist.card.DumpDirectory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TFNetworkCard extends TFAbsCard {
    /**
     * Set in setup and read when the diagnosis finishes to find the dump directory; it is null
     * until setup has run.
     */
    private Context mContext;

    @Override
    protected void setup(Context ctx) {
        mContext = ctx;


    }

    @Override
    public String dump(Map<String, String> params) {
        return null;
    }

    @Override
    public void dumpAndUpload(final Map<String, String> upperParams) {
        AliPrireRexManager.startDiagnosisTask(new AliNetworkDiagnosisTask() {
            @Override
            public void onFinish(JSONObject jsonObject) {
                // createDumpDir is given the base dump directory from getDumpDir, and the returned
                // path is the folder that holds the JSON file.
                String dumpFileDir = DumpDirectory.createDumpDir(DumpDirectory.getDumpDir(mContext));
                String content = jsonObject.toJSONString();
                String filePath = dumpNetwork(dumpFileDir, content);
                // A null path means the write failed, so nothing is uploaded.
                if (filePath == null) {
                    Log.e("TFNetworkCard", "network diagnosis file was not written");
                    return;
                }
                // A null params map is replaced with a one-entry map that holds only "content";
                // otherwise "content" is put into the map getParams returned.
                Map<String, String> params = TFNetworkCard.this.getParams();
                if (params == null) {
                    params = new HashMap<>(1);
                }
                params.put("content", getReason());
                upload(filePath, params);
            }

            @Override
            public void onError(String s) {
                Log.e("TFNetworkCard", s);
            }
        });
    }

    /**
     * FileWriter replaces any existing file at this path. Returns null if writing, flushing or
     * closing the file threw.
     */
    private String dumpNetwork(String fileDir, String content){
        String path = fileDir + File.separator + "network_condition.json";
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(path));
            bw.write(content);
            bw.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write leaves path null so the caller skips the upload.
            path = null;
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed flush or close also makes path null, even when the write itself
                    // succeeded.
                    path = null;
                }
            }
        }
        return path;
    }

    @Override
    public String name() {
        return "network_condition";
    }
}
