/*
 * Static helpers for the GPU view code: checking conditions and reporting failures, reading text
 * from assets and raw resources, checking GL errors, and testing codec color formats.
 * checkExpression and checkExpressionNot send failures to illegal, which logs locally and then
 * hands the message to commitError for TLog. Both text readers catch their own exceptions, so
 * callers get a string back instead of an exception.
 */
package com.taobao.gpuviewx;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.opengl.GLES20;

import com.taobao.tao.log.TLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Utils {

    /**
     * Negates the condition and passes it on, so a report happens when expression is true and the
     * negated value is returned.
     */
    public static final boolean checkExpressionNot(boolean expression, Object result) {
        return checkExpression(!expression, result);
    }

    /**
     * 用于检查一个表达式，不成立时上报错误
     *
     * @param expression 要检查的表达式
     * @param result     表达式不成立时上报的信息
     * @return 表达式的真实结果
     */
    public static final boolean checkExpression(boolean expression, Object result) {
        if (!expression) {
            illegal(result);
        }
        return expression;
    }

    public static final void illegal(Object msg) {
        Log.e("illegal", msg);
        commitError(msg);
    }

    public static String readFromAssets(Context context, String fileName) {

        // Stays empty when the asset can't be opened or read, because every exception is caught
        // below.
        String result = "";
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                // readLine strips line terminators and nothing adds them back, so a multi-line
                // asset comes back as one joined line.
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                result = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String loadRawString(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try (InputStream stream = inputStream) {
            // Copies in 1024-byte chunks until read returns -1; on an IOException the bytes
            // already copied are kept and returned.
            for (int readCnt; (readCnt = stream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, readCnt);
            }
        } catch (IOException e) {
            Log.e(e.toString());
        }

        // Bytes are decoded with the platform default charset.
        return outputStream.toString();
    }

    public static void glCheckGlError(String op) {
        int error;
        // Throws on the first pending error, so only that one code is logged; any further queued
        // GL errors stay queued.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GpuViewGLError", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static void commitError(Object error) {
        // Null errors are ignored, and a Throwable from TLog is caught and turned into a local log
        // line.
        if (error != null) {
            try {
                TLog.loge("GPUView", "checkError", error.toString());
            } catch (Throwable e) {
                Log.e("commitError", "TLog failed");
            }
        }
    }

    public static boolean isColorFormatSupported(int colorFormat, MediaCodecInfo.CodecCapabilities caps) {
        // Linear scan of the color formats the codec reports.
        for (int c : caps.colorFormats) {
            if (c == colorFormat) {
                return true;
            }
        }
        return false;
    }
}
