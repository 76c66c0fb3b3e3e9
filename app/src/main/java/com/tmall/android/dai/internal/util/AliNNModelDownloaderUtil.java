/*
 * Looks up the path of an AliNN network model that has already been prepared locally for a given
 * model name and version. When no such path exists, it starts a background NetPrepareTask for the
 * model and returns null at once. The class extends the AliNN base net and is used as the task's
 * net type. Its listener and factory callbacks do nothing, so a caller learns that preparation has
 * finished only by calling getModelPath again.
 */
package com.tmall.android.dai.internal.util;

import android.content.Context;
import androidx.annotation.Keep;

import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.tmall.android.dai.internal.SdkContext;

import java.io.File;

/**
 * alinn模型下载工具类
 */
@Keep
public class AliNNModelDownloaderUtil extends AliNNKitBaseNet {
    @Override
    public void release() {
        // do nothing
    }

    @Keep
    public static String getModelPath(String modelName, String versionName) {
        String modelPath = null;

        // The context comes from the SDK singleton. If the application context is null, the method
        // returns null without starting any task.
        Context context = SdkContext.getInstance().getContext().getApplicationContext();
        if (context != null) {
            String netModelPath = NetPrepareTask.getNetModelPath(context, modelName, versionName);
            if (netModelPath != null) {
                modelPath = netModelPath;
            } else {
                // The task receives only the model name, because the version is used only in the
                // lookup above. On this branch the method always returns null.
                new NetPrepareTask<>(context, new NetPreparedListener<AliNNModelDownloaderUtil>() {
                    @Override
                    public void onSucceeded(AliNNModelDownloaderUtil net) {
                        // do nothing
                    }

                    @Override
                    public void onProgressUpdate(int i) {
                        // do nothing
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // do nothing
                    }
                }, new AliNNKitNetFactory<AliNNModelDownloaderUtil>() {
                    @Override
                    public AliNNModelDownloaderUtil newAliNNKitNet(File file) {
                        return null;
                    }
                }).execute(modelName);
            }
        }

        return modelPath;
    }
}
