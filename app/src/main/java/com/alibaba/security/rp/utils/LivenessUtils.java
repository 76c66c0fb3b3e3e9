/*
 * Maps numeric liveness action codes to action names, and turns an encrypted file into a saved
 * image. decrypt reads the file with readFileSdcardFile, passes the bytes and a key built from the
 * sign string to DESCoder, hands the result to ImageUtils, and returns the saved path or null.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p>
 * 活体文件的解密以及保存的实现类
 *
 */
public class LivenessUtils {

    /**
     * Codes other than the five constants below match no case and return null; for example 10
     * gives "RaiseHeadDown" and 4 gives null.
     */
    public static String getActionType(int action) {
        String actionType = null;
        switch (action) {
            case YAW:
                actionType = "ShakeHead";
                break;
            case MOUTH:
                actionType = "OpenMouth";
                break;
            case STILL:
                actionType = "KeepStill";
                break;
            case PITCHDOWN:
                actionType = "RaiseHeadDown";
                break;
            case NONE:
                actionType = "None";
                break;
        }
        return actionType;

    }

    /**
     * 解密并保存文件
     *
     * @param sign 用于生成解密密钥的字符串
     * @param fileName 文件名
     * @param context 上下文对象
     * @return 文件保存路径
     */
    public static String decrypt(String sign, String fileName, Context context) {
        String path = null;
        try {
            byte[] secretImageArray = readFileSdcardFile(fileName);
            // A null array means the file could not be opened; path then stays null and null is
            // returned.
            if (secretImageArray != null) {
                //解密byte数组
                byte[] decryptedImageArray = DESCoder.decrypt(secretImageArray,
                        DESCoder.initKey(sign));
                //保存文件并返回保存地址
                path = ImageUtils.saveImage(decryptedImageArray,context);
            }
        } catch (Exception e) {
            //处理文件失败分支
            Log.e("RPSDKLOG", "decrypt failed", e);
            // Any failure in reading, decrypting or saving ends here with null, so callers must
            // treat null as failure.
            return null;
        }
        return path;
    }

    /**
     * 读取SDK写入本地的活体文件
     *
     * @param fileName 文件名
     * @return 读到的字节数组
     */
    public static byte[] readFileSdcardFile(String fileName) throws IOException {
        byte[] buffer = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            int length = fin.available();
            buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            return buffer;//返回读到的文件
        } catch (Exception e) {
            Log.e("RPSDKLOG", e.getLocalizedMessage());
            // If an error comes after the buffer is allocated, the partly filled array is returned
            // rather than null.
            return buffer;
        } finally {
            if (fin != null) {
                fin.close();
            }
        }
    }
    /**
     * Action codes accepted by getActionType.
     */
    public final static int YAW      = 3;
    public final static int MOUTH    = 2;
    public final static int NONE     = 6;
    public final static int PITCHDOWN= 10;
    public final static int STILL    = 11;

}
