/*
 * Java side of the lrc_vm native plugin. The constructor loads three more native libraries, and
 * init hands the model paths to nInit. setParams and release pass straight to native calls, while
 * predict unpacks an FImagePredictModel into nPredict's arguments to get a list of FResultModel.
 * compareFace forwards two byte arrays and a threshold to nCompareFace and returns its score.
 */
package com.alibaba.security.lrc.vm.jni;

import android.content.Context;

import com.alibaba.security.client.smart.core.BasePluginNative;
import com.alibaba.security.lrc.vm.model.FImagePreModel;
import com.alibaba.security.lrc.vm.model.FImagePredictModel;
import com.alibaba.security.lrc.vm.model.FNativeInitModel;
import com.alibaba.security.lrc.vm.model.FResultModel;

import java.util.List;

public class FVmNative extends BasePluginNative<FNativeInitModel, FImagePredictModel, List<FResultModel>> {

    public native boolean nInit(Context context, String sdkModelPath, String featModelPath);

    public native boolean nRelease();

    public native List<FResultModel> nPredict(byte[] imageData,
                                               int imageWidth, int imageHeight, long timeStamp, int cameraRotation,
                                               float fQualityScore, float[] fPoseRange, List<FImagePreModel> preModels);

    public native float nCompareFace(byte[] fActionFeatImageBase64,
                                      byte[] f, int comparisonThreshold);

    public native void nSetParams(String paramString);

    public FVmNative(Context context, String params, long rtcHandler) {
        super(context, params, rtcHandler);
        // Any Throwable from loading is caught and ignored, so construction still succeeds when a
        // library is absent.
        try{
            System.loadLibrary("mnn_snn_engine");
            System.loadLibrary("snn");
            System.loadLibrary("verifyfacesdk");
        }catch (Throwable t){
        }
    }

    @Override
    public String libName() {
        return "lrc_vm";
    }

    @Override
    public boolean release() {
        return nRelease();
    }

    @Override
    public void setParams(String params) {
        nSetParams(params);
    }

    @Override
    public Object init(FNativeInitModel input) {
        // The boolean from nInit is returned boxed as the Object result.
        return nInit(mContext, input.sdkModelPath, input.featModelPath);
    }

    @Override
    public List<FResultModel> predict(FImagePredictModel input) {
        // angle is passed as cameraRotation, and pPoseRange is passed as fPoseRange.
        return nPredict(input.imageData,
                input.width, input.height, input.timeStamp,
                input.angle,
                input.fQualityScore, input.pPoseRange, input.preModels);
    }

    public float compareFace(byte[] fActionFeatImageBase64, byte[] f, int comparisonThreshold) {
        return nCompareFace(fActionFeatImageBase64, f, comparisonThreshold);
    }
}
