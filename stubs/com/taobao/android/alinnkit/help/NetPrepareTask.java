// Stand-in for the outside class NetPrepareTask (com.taobao.android.alinnkit.help, not served): AliNN kit: prepares a net from model files
// on the device. No model is downloaded here: a model that is not on the device fails to prepare.
package com.taobao.android.alinnkit.help;

import android.content.Context;

import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

import java.io.File;
import java.io.FileNotFoundException;

public class NetPrepareTask<T> {
    private static final String MODELS_DIR = "alinn_models";

    private final Context context;
    private final NetPreparedListener<T> listener;
    private final AliNNKitNetFactory<T> factory;

    public NetPrepareTask(Context context, NetPreparedListener<T> listener, AliNNKitNetFactory<T> factory) {
        this.context = context;
        this.listener = listener;
        this.factory = factory;
    }

    /** Builds the net from the directory of the named models when they all lie on the device. */
    public void execute(String... modelNames) {
        File dir = new File(context.getFilesDir(), MODELS_DIR);
        for (String name : modelNames) {
            if (name == null || !new File(dir, name).exists()) {
                if (listener != null) {
                    listener.onFailed(new FileNotFoundException("model " + name + " is not on the device"));
                }
                return;
            }
        }
        T net = factory == null ? null : factory.newAliNNKitNet(dir);
        if (listener == null) {
            return;
        }
        if (net == null) {
            listener.onFailed(new IllegalStateException("no net built from " + dir));
        } else {
            listener.onProgressUpdate(100);
            listener.onSucceeded(net);
        }
    }

    /** The path of the model of that name and version on the device, or null when it is not there. */
    public static String getNetModelPath(Context context, String modelName, String versionName) {
        File file = new File(new File(context.getFilesDir(), MODELS_DIR), modelName + File.separator + versionName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static class ResultEntry<T> {
        public ResultEntry() {
        }

        public T kitNet;

        public Throwable throwable;
    }
}
