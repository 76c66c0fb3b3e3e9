/*
 * Keeps a face feature extracted from a Base64-encoded upload image, and lazily builds a face
 * recognizer set up with a model path. updateFeatureSign re-extracts the template only when the
 * given sign is null or differs from the stored one, and getTemplateFeature returns whatever the
 * latest extraction left. getFaceRecognizer caches its recognizer in a field after a successful
 * init and tries again on the next call after a failed one.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.rp.utils.Base64Utils;

public class FaceTemplateHolder {

    /**
     * Passed to the recognizer as KEY_FACEMODEL_PATH during init; a null path leaves that key out
     * of the bundle.
     */
    private String modelPath;

    public FaceTemplateHolder(String modelPath) {
        this.modelPath = modelPath;
    }

    /**
     * Sign of the image behind templateFeature, compared in updateFeatureSign to skip a repeated
     * extraction.
     */
    private String featureSign;

    private FaceFeature templateFeature;

    protected IFaceRecognizer faceRecognizer;
    
    public FaceFeature getTemplateFeature() {
        return templateFeature;
    }

    /**
     * Returns true only when a new sign's image decodes and yields a feature. The sign is stored
     * before decoding, so a later call with the same non-null sign returns false without trying
     * again, even if this attempt failed. A Base64 or bitmap decode failure keeps the earlier
     * templateFeature, while a null extraction sets it to null.
     */
    public boolean updateFeatureSign(String featureSign, String uploadImageData) {
        if (featureSign == null || !featureSign.equals(this.featureSign)) {
            this.featureSign = featureSign;
            byte[] imageData= Base64Utils.base64Decode(uploadImageData);
            if (imageData == null) {
                return false;
            }
            Bitmap uploadImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            if (uploadImage == null) {
                return false;
            }
            
            if (imageData != null) {
                IFaceRecognizer faceRecognizer = FaceRecognizerFactory.getInstance();
                if (faceRecognizer == null) {
                    return false;
                }
                
                templateFeature = faceRecognizer.extractFeature(uploadImage);
                if (templateFeature == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public IFaceRecognizer getFaceRecognizer(Context context) {
        if (faceRecognizer == null) {
            faceRecognizer = FaceRecognizerFactory.getInstance();
            if (faceRecognizer == null) {
                Log.e("FaceRecognizer", "Failed to init FaceRecognizer, FaceRecognizerFactory.getInstance() return null");
                return null;
            }
            
            Bundle param = new Bundle();
            if (modelPath != null)
                param.putString("KEY_FACEMODEL_PATH", modelPath);
            // Any non-zero init result counts as failure and is logged together with the
            // recognizer version.
            int initResult = faceRecognizer.init(context, param);
            if (initResult != 0){
                Log.e("FaceRecognizer", "Failed to init FaceRecognizer, result=" + initResult + ", version=" + faceRecognizer.getVersion());
                
                // Clearing the field makes the next call ask the factory again and repeat init.
                faceRecognizer = null;
            }
        }
        return faceRecognizer;
    }
}
