/*
 * Starts preparation of a single model through the AliNNKit NetPrepareTask, with a listener that
 * only logs success or failure.
 */
package com.taobao.mira.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelUtils {

    public static void initModel(Context context,String assetsModelPath){
        // An empty path returns before any task is created.
        if (TextUtils.isEmpty(assetsModelPath)) {
            return;
        }
        // The path becomes the only element of the identifier array passed to execute.
        List<String> modelUrls = new ArrayList<>();
        modelUrls.add(assetsModelPath);
        String[] uuids = new String[modelUrls.size()];
        modelUrls.toArray(uuids);
        NetPreparedListener netPreparedListener = new NetPreparedListener<AliNNKitBaseNet>() {
            @Override
            public void onSucceeded(AliNNKitBaseNet aliNNKitBaseNet) {
                MiraLog.loge("NetPrepareTask","onSucceeded");
            }
            @Override
            public void onFailed(Throwable throwable) {
                MiraLog.loge("NetPrepareTask","onFailed："+throwable.getMessage());
            }
            @Override
            public void onProgressUpdate(int i) {

            }
        };
        // Neither the factory nor the listener keeps a net object: the factory returns null for
        // any file, and onSucceeded only logs.
        AliNNKitNetFactory aliNNKitNetFactory = new AliNNKitNetFactory() {
            @Override
            public AliNNKitBaseNet newAliNNKitNet(File file) {
                return null;
            }
        };
        NetPrepareTask<AliNNKitBaseNet> netPrepareTask = new NetPrepareTask<AliNNKitBaseNet>(context, netPreparedListener, aliNNKitNetFactory);
        // Nothing is returned, so callers see the outcome only in the NetPrepareTask log lines.
        netPrepareTask.execute(uuids);
    }
}
