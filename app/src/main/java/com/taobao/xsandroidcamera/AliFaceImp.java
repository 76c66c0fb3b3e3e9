/*
 * Serves the face camera service by forwarding each call to the static native methods in AliFace.
 * The initialize method first makes sure three model files sit under the app's files/taopai
 * folder. If any of them is missing, it copies the "face" asset tree there, then starts the native
 * module with those paths. The destroy method releases the native module.
 */
package com.taobao.xsandroidcamera;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.facecamera.api.IFaceCameraService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;

public class AliFaceImp
    implements IFaceCameraService, Serializable
{
    @Override
    public int initialize(final Context context) {
        String ldModelPath = getDefaultFileDir(context) + File.separator + "fa68_37v2_0308_5.jpg";
        String fdModelPath = getDefaultFileDir(context) + File.separator + "fdmodel.jpg";
        String ldClassifierPath = getDefaultFileDir(context) + File.separator + "ldClassifier.jpg";
        File fileFD = new File(fdModelPath);
        File fileLD = new File(ldModelPath);
        File fileLDClassifier = new File(ldClassifierPath);
        // The copy is skipped only when all three files exist. If even one is missing, the whole
        // "face" asset folder is copied again, overwriting files that are already there.
        if(fileFD.exists() && fileLD.exists() && fileLDClassifier.exists()){
            Log.e("initAliFaceModel", "file.exists don't copy agine mFaceInit: ");
        }else{
            // The contents of assets/face land directly in the target folder. For example, asset
            // face/fdmodel.jpg becomes files/taopai/fdmodel.jpg, which is the fdModelPath built
            // above.
            copyFilesFassets(context, "face", getDefaultFileDir(context));
        }

        Log.i("initAliFaceModel", "pLDModelNormalPathName : " + ldModelPath);
        Log.i("initAliFaceModel", "pFDModelPathName : " + fdModelPath);
        Log.i("initAliFaceModel", "pLDClassifierPathName : " + ldClassifierPath);
        // Copy failures are only printed, so this call is reached even when the model files could
        // not be written. The native result is returned unchanged.
        return AliFace.InitFaceModule(fdModelPath, ldModelPath, "", ldClassifierPath);
    }

    @Override
    public int setSizeAndAngle(final int width, final int height, final int orientation) {
        return AliFace.SetSizeAndAngle(width, height, orientation);
    }

    @Override
    public int detectFaceAndLandmark(final byte[] yuvData, final boolean isFrontCamera, final int[] result106, final float[] result106Rect6) {
        // The int array goes in as AliFace's face_rect argument and the float array as
        // face_landmark, whatever the local names suggest.
        return AliFace.DetectFaceAndLandmark(yuvData, isFrontCamera, result106, result106Rect6);
    }

    @Override
    public void destroy() {
        AliFace.DeinitFaceModule();
    }

    // 获取app的files文件夹下的taopai目录路径
    private String getDefaultFileDir(Context context){
        String defaultExternalDir;
        // Runs on every call, so each use in initialize checks the folder again.
        defaultExternalDir = context.getFilesDir().getAbsolutePath() + File.separator + "taopai";
        createDir(defaultExternalDir);
        return defaultExternalDir;
    }

    /**
     * 创建文件夹
     */
    private void createDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                // mkdir creates only the last level; its parent is the app's files folder. A
                // failed mkdir is ignored.
                dir.mkdir();
            }
        }
    }

    /**
     * 把assets文件或目录复制到指定路径
     */
    private void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            // A path whose listing is empty is handled as a single file below.
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(newPath);
                // mkdirs also creates missing parents, and its result is ignored.
                file.mkdirs();// 创建目标目录
                for (String fileName : fileNames) {
                    // Asset paths always use "/", so the separator is joined by hand on both sides
                    // as the tree is walked.
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(newPath));
                    // The file is copied in chunks of at most 1024 bytes. Only byteCount bytes
                    // from each read are written.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                } finally {
                    // The streams are closed whether or not the copy succeeds.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and dropped; a partially written file is removed so that the
            // next initialize copies it again.
            e.printStackTrace();
            new File(newPath).delete();
        }

    }
}
