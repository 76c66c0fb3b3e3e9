/*
 * Loads a liveness model and runs it on NV21 camera frames. prepareNet either copies the bundled
 * asset into app storage and builds the net and its session in LocalPrepareTask, or gives
 * NetPrepareTask a factory that builds them from a dynamic model directory. Either way the
 * listener receives the net or a failure. inference converts the frame into the input tensor, runs
 * the session and commits a monitor record marking the output valid or not. inference and release
 * synchronize on the instance.
 */
package com.taobao.android.alinnkit.net;

import android.content.Context;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.taobao.android.alinnkit.alinn.AliNNImageProcess;
import com.taobao.android.alinnkit.alinn.AliNNNetInstance;
import com.taobao.android.alinnkit.help.AliNNMonitor;
import com.taobao.android.alinnkit.help.KLog;
import com.taobao.android.alinnkit.help.NetPrepareTask;
import com.taobao.android.alinnkit.help.Utility;
import com.taobao.android.alinnkit.intf.AliNNKitNetFactory;
import com.taobao.android.alinnkit.intf.NetPreparedListener;

import java.io.File;
import java.io.IOException;

public class LivenessFullNet extends AliNNKitBaseNet {

    public final static String BIZ_NAME = "Liveness";
    /**
     * LocalPrepareTask drops the part before '/', so the asset is copied to filesDir plus
     * "/lv_00003_1".
     */
    private final static String ModelFileName = "lv/lv_00003_1";
    private final static int TargetWidth = 144;
    private final static int TargetHeight = 144;

    private AliNNNetInstance mNetInstance;
    private AliNNNetInstance.Session mSession;
    private AliNNNetInstance.Session.Tensor mInputTensor;

    private LivenessFullNet(AliNNNetInstance netInstance, AliNNNetInstance.Session session) {
        mNetInstance = netInstance;
        mSession = session;
    }

    /**
     * 准备网络(从assets文件夹加载模型文件)
     * @param context 不能为空
     * @param listener 不能为空
     * @throws IllegalArgumentException
     */
    public static void prepareNet(Context context, NetPreparedListener<LivenessFullNet> listener, String authCode) throws IllegalArgumentException {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("parameter cannot be null");
        }

        // If checkIfNativeUnavailable reports true for this listener, no task is started.
        if (checkIfNativeUnavailable(listener)) {
            return;
        }
        // Argument order matters: doInBackground reads args[0] as the asset path and args[1] as
        // the auth code.
        new LocalPrepareTask(context, listener).execute(ModelFileName, authCode);
    }

    public static void prepareNet(Context context, NetPreparedListener<LivenessFullNet> listener, boolean isDynamic, final String authCode) throws IllegalArgumentException {
        if (!isDynamic) {
            prepareNet(context, listener, authCode);
        }
        else {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("parameter cannot be null");
            }

            if (checkIfNativeUnavailable(listener)) {
                return;
            }

            // The factory returns null when the model file is absent or creating the instance or
            // session fails.
            new NetPrepareTask<LivenessFullNet>(context.getApplicationContext(), listener, new AliNNKitNetFactory<LivenessFullNet>() {
                @Override
                public LivenessFullNet newAliNNKitNet(File dynamicModelsDir) {
                    String mnnFilePath = new File(dynamicModelsDir, "lv_00003_1").getPath();
                    File file = new File(mnnFilePath);
                    LivenessFullNet net = null;
                    if (file.exists()) {
                        AliNNNetInstance netInstance = AliNNNetInstance.createFromFile(context, mnnFilePath, authCode);
                        // A session is only attempted when the instance was created.
                        AliNNNetInstance.Session session = netInstance != null ? netInstance.createSession(null) : null;
                        if (netInstance != null && session != null) {
                            net = new LivenessFullNet(netInstance, session);
                        }
                    }
                    return net;
                }
            }).execute(BIZ_NAME);
        }
    }

    /**
     * 推理接口
     * @param src YUV420SP图像数据
     * @param srcW 图像宽度
     * @param srcH 图像高度
     * @return 概率分布
     */
    public synchronized float[] inference(byte[] src, int srcW, int srcH) {
        if (mNetInstance == null || mSession == null) {
            return null;
        }

        // The input tensor is fetched once and cached for later calls.
        if (mInputTensor == null) {
            mInputTensor = mSession.getInput(null);
        }

        AliNNImageProcess.Config config = new AliNNImageProcess.Config();
        // Mean 127.5 with scale 0.0078125 maps pixel 0 to about -0.996 and 255 to about 0.996,
        // e.g. (255 - 127.5) * 0.0078125 = 0.99609.
        config.mean = new float[]{127.5f, 127.5f, 127.5f};
        config.normal = new float[]{0.0078125f, 0.0078125f, 0.0078125f};
        config.source = AliNNImageProcess.Format.YUV_NV21;
        config.dest = AliNNImageProcess.Format.BGR;

        Matrix matrix = new Matrix();
        // Translates by half the size difference using integer division, e.g. a 640x480 frame
        // gives offsets (248, 168).
        matrix.postTranslate((srcW - TargetWidth) / 2, (srcH - TargetHeight) / 2);
        AliNNImageProcess.convertBuffer(src, srcW, srcH, mInputTensor, config, matrix);

        AliNNMonitor.InferenceRecords inferenceRecords = new AliNNMonitor.InferenceRecords();
        mSession.run();
        // get output tensor
        AliNNNetInstance.Session.Tensor output = mSession.getOutput(null);
        float[] result = output.getFloatData();
        String errorCode = "0";
        float success = 1.000f;
        float error = -998.999f;

        // The output counts as valid when it has at least three values whose first three sum to
        // within 1e-6 of 1, e.g. {0.2, 0.3, 0.5}. Anything else is recorded with error code
        // "10001", but the result is still returned.
        if (result != null && result.length >= 3 && (Math.abs(result[0] + result[1] + result[2] - 1) <= 0.000001)) {
            success = 1.000f;
            error = -998.999f;
            errorCode = "0";
        }
        else {
            success = -998.999f;
            error = 1f;
            errorCode = "10001";
        }
        // mModelId and mModelFiles come from the base class and identify the model in the monitor
        // record.
        inferenceRecords.commit(BIZ_NAME, mModelId, mModelFiles, errorCode, success, error, false);
        return result;
    }

    @Override
    public synchronized void release() {
        if (mNetInstance != null) {
            mNetInstance.release();
        }
    }

    /**
     * 这个任务会读取并初始化网络模型
     */
    public static class LocalPrepareTask extends AsyncTask<String, Integer, NetPrepareTask.ResultEntry<LivenessFullNet>> {
        private final NetPreparedListener<LivenessFullNet> mListener;
        private final Context mContext;

        public LocalPrepareTask(Context context, NetPreparedListener<LivenessFullNet> listener) {
            mListener = listener;
            mContext = context;
        }

        @Override
        protected NetPrepareTask.ResultEntry<LivenessFullNet> doInBackground(String[] args) {
            String fileName = args[0];
            String authCode = args[1];
            // E.g. "lv/lv_00003_1" becomes the app files directory plus "/lv_00003_1".
            String targetFileName = mContext.getFilesDir() + fileName.substring(fileName.indexOf('/'));

            NetPrepareTask.ResultEntry<LivenessFullNet> result = new NetPrepareTask.ResultEntry<>();
            try {
                // Progress goes 0 before the copy, 10 before loading and 100 once a session
                // exists.
                publishProgress(0);
                Utility.copyAssetResource2File(mContext, fileName, targetFileName);
                publishProgress(10);
                AliNNNetInstance netInstance = AliNNNetInstance.createFromFile(mContext, targetFileName, authCode);
                // Returns a result with both kitNet and throwable null, so the listener's onFailed
                // gets null.
                if (null == netInstance) {
                    return result;
                }
                AliNNNetInstance.Session session = netInstance.createSession(null);
                if (null == session) {
                    return result;
                }
                publishProgress(100);
                result.kitNet = new LivenessFullNet(netInstance, session);
            } catch (IOException e) {
                result.throwable = e;
            }
            KLog.i("AliNNJava","init net model result=%s, error=%s", result.kitNet, result.throwable);
            return result;
        }

        @Override
        protected void onPostExecute(NetPrepareTask.ResultEntry ret) {
            if (ret.kitNet != null) {
                mListener.onSucceeded((LivenessFullNet) ret.kitNet);
            } else {
                mListener.onFailed(ret.throwable);
            }
        }
    }
}
