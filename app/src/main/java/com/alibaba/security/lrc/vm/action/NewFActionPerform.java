/*
 * Reports each F result on its own with TYPE_NEW as soon as it arrives. accept reads the pid from
 * the first operand and the F model from the liveFm entry of the JSON data. reportNewFace then
 * wraps the model in a one-element list and uploads it. In debug builds the frame is also saved as
 * a JPEG under the external cache for inspection.
 */
package com.alibaba.security.lrc.vm.action;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.security.client.smart.core.wukong.model.Operand;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.security.lrc.vm.model.FResultModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新 F
 */
public class NewFActionPerform extends BaseFActionPerform {

    /**
     * 回调
     */
    public OnHttpCallBack mNewFHttpBack = new OnHttpCallBack() {
        // Results are only logged; a failed upload is not retried.
        @Override
        public void onFail(int errorCode, String errorMsg) {
            Logging.e("WuKongAction", "New f errorCode: " + errorCode + " errorMsg: " + errorMsg);
        }

        @Override
        public void onSuccess(Object o) {
            Logging.d("WuKongAction", "New f onSuccess");
        }
    };

    public NewFActionPerform(Context context) {
        super(context);
    }

    /**
     * 上报新面孔
     *
     * @param pid         主播id
     * @param faceResult F
     */
    public void reportNewFace(final long pid, final FResultModel faceResult) {
        if (faceResult == null) {
            return;
        }
        try {
            List<FResultModel> fResultList = new ArrayList<>();
            fResultList.add(faceResult);
            // The upload starts before the debug save, so a failure while building or saving the
            // bitmap cannot stop the report.
            reportF(create(pid, fResultList, TYPE_NEW), mNewFHttpBack);
            //调试包下保存图片
            if (SystemUtils.isApkInDebug(mContext)) {
                savePic(faceResult);
            }
        } catch (Throwable throwable) {
            Logging.e("WuKongAction", throwable);
        }
    }

    /**
     * 生成bitmap
     */
    private Bitmap createBitmap(byte[] data, int width, int height) {
        // ARGB_8888 takes four bytes per pixel, so data must hold at least width*height*4 bytes,
        // for example 64 for a 4x4 frame, or copyPixelsFromBuffer throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        return bitmap;
    }

    /**
     * 适用于排查问题，仅在调试包中调用
     */
    private void savePic(FResultModel faceResult) {
        byte[] imageData = faceResult.getImageData();
        int width = faceResult.getWidth();
        int height = faceResult.getHeight();
        Bitmap bitmap = createBitmap(imageData, width, height);
        // Names the file <fId>_<timestamp>.jpg inside a face_test folder; a repeated id and
        // timestamp overwrites the earlier file.
        File image = new File(
                mContext.getExternalCacheDir() + File.separator + "face_test" + File.separator +
                        faceResult.getfId() + "_" + faceResult.getTimeStamp() + ".jpg");
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream fails and
        // the exception is printed.
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        try (FileOutputStream fs = new FileOutputStream(image)) {
            // Quality 100 is the highest JPEG setting, and try-with-resources closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
            fs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //****************************** 接口回调 ******************************

    @Override
    public String actionPerformCode() {
        return "reportNewF";
    }

    @Override
    public void accept(String tag, String data, ArrayList<Operand> inputs) {
        super.accept(tag, data, inputs);
        try {
            // The first operand must parse as a long pid; a missing operand or a non-numeric value
            // throws and is logged below, so nothing is reported.
            long pid = Long.valueOf(inputs.get(0).getValue());
            Map resultMap = JsonUtils.parseObject(data, Map.class);
            // A null or empty map ends here with no report and no log.
            if (resultMap == null || resultMap.isEmpty()) {
                return;
            }
            if (resultMap.get("liveFm") == null) {
                return;
            }
            // liveFm is serialized and parsed again to turn the generic map value into an
            // FResultModel.
            FResultModel faceResult = JsonUtils.parseObject(JsonUtils.toJSONString(resultMap.get("liveFm")), FResultModel.class);
            reportNewFace(pid, faceResult);
        } catch (Throwable throwable) {
            Logging.e("WuKongAction", throwable);
        }
    }

    @Override
    public void release() {

    }
}
