/*
 * Reads a named asset of the application into one string by joining its lines without their line
 * breaks. It returns an empty string for an empty name, and when the read fails it logs the error
 * and keeps whatever was read before the failure.
 */
package com.alibaba.wireless.nav.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *
 * ClassName: AssetsReader
 *
 * Description: 读取assets工具类
 * 
 */
public class AssetsReader {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 读取Assets中的配置文件
     *
     * @param fileName 配置文件名
     * @return 配置文件中的JSON内容
     */
    public static String readAssets(String fileName) {
        // When InstrumentAPI.support reports that $surgeonFlag handles id "1", the call goes to
        // surgeon$dispatch with the file name and that result is returned; the body below does not
        // run.
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{fileName});
        }
        StringBuilder sb = new StringBuilder();

        if(!TextUtils.isEmpty(fileName)) {

            // try-with-resources closes the reader on both normal exit and exception;
            // InputStreamReader is built without a charset, so the platform default is used.
            try(BufferedReader bf = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets().open(fileName)), 1024)) {

                String line = null;

                while( (line = bf.readLine()) != null ) {
                    // readLine strips line breaks and none are added back, so a file holding "{",
                    // "\"a\":1", "}" on three lines yields "{\"a\":1}".
                    sb.append(line);
                }
            } catch (IOException e) {
                Log.e("NavnConfigHelper", "readAssets error: " + e.getMessage());
            }
        }

        return sb.toString();
    }
    
}
