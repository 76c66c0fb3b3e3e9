/*
 * Decides, per upload URL, whether crash data may be sent by drawing a random number in [0, 9999]
 * and comparing it with a per-URL threshold. Thresholds come from a config string supplied by a
 * registered AdapterController, or else from a file under the app's private "tombstone" directory.
 * AdapterConfigBuilder parses that string into a URL-to-integer map. Without a usable map a fixed
 * threshold of 1000 applies. Controller config is written back to the file, and both file reads
 * and writes are throttled to once per minute.
 */
package com.alibaba.motu.crashreportadapter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

public class AdapterConfig {

    final static AdapterConfig INSTANCE = new AdapterConfig();
    private AdapterController adapterController = null;
    private OutputStream mOutputStream = null;
    private Context context = null;
    private String fileName = "adapter.config";
    private AdapterConfigBuilder builder = new AdapterConfigBuilder();

    private Long lastWriteTimestamp = null;
    private Long lastReadTimestamp = null;
    private String readContentCache = null;
    /**
     * Throttle window in milliseconds (60000), shared by the read cache and the write-back.
     */
    private Long internal = 1000 * 60l;
    private Integer min = 0;
    private Integer max = 10000;

    /**
     * 默认配置，在[min,max)内取随机数，
     * 落在(0,1000]内就返回true，否则返回false
     */
    private Boolean defaultConfig() {
        // Only draws 1..1000 pass, which is 1000 of the 10000 possible values, or about 10% of
        // calls; a draw of 0 fails.
        int temp = getRandom();
        if (temp > 0 && temp <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * 从本地文件读取配置，并且有一定的缓存机制在里面
     */
    private String getLocalConfig() {

        // A cached read is reused for up to a minute. A missing or empty file returns null without
        // setting the timestamp, so the next call reads the file again.
        if (lastReadTimestamp != null && (System.currentTimeMillis() - lastReadTimestamp) < internal) {
            return readContentCache;
        } else {

            String path = getStorePath(context) + File.separator + fileName;
            String content = read(path);
            if (content != null && content.length() > 0) {
                lastReadTimestamp = System.currentTimeMillis();
                readContentCache = content;
                return readContentCache;
            }
            return null;
        }
    }

    private Integer getRandom() {
        Random random = new Random();
        int nextInt = random.nextInt(max);
        // nextInt(max) already yields 0..9999, so taking it modulo 10001 and adding min 0 leaves
        // it unchanged; for example, 4321 stays 4321.
        int temp = nextInt % (max - min + 1);
        temp = min + temp;
        return temp;
    }

    private String getStorePath(Context context) {

        File fileDir = context.getDir("tombstone", Context.MODE_PRIVATE);
        String filePath = fileDir.getAbsolutePath();

        String path = filePath + File.separator + "adapter";
        File file = new File(path);
        if (file.exists() == false) {
            file.mkdir();
        }
        return path;
    }

    private String read(String path) {
        File file = new File(path);
        if (file.exists() == false) {
            return null;
        }
        String content = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line = "";
            // Lines are concatenated without their line breaks. On a read error the content stays
            // null.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
        }
        return content;
    }

    /**
     * 使用服务端下发过来的策略判断是否可以发送
     */
    private Boolean serverConfig(Map<String, Integer> configMap, String upload_url) {
        Integer random = getRandom();
        Integer integer = configMap.get(upload_url);
        // A threshold of 0 blocks the URL outright. Otherwise a threshold such as 500 lets draws
        // 1..500 through, about 5% of calls. A URL missing from the map falls back to the 10%
        // default.
        if (integer != null) {
            if (integer.equals(0)) {
                return false;
            }

            if (random > 0 && random <= integer) {
                return true;
            }
            return false;

        } else {
            return defaultConfig();
        }

    }

    private void write(String path, String content) {
        // The stream is opened for each write and closed and cleared in finally, so each write
        // replaces the file's contents.
        if (mOutputStream == null) {
            try {
                mOutputStream = new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            mOutputStream.write(content.getBytes("UTF-8"));
            mOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (Exception e) {

                }
                // a closed stream cannot be reused by the next write
                mOutputStream = null;
            }
        }
    }

    private void writeToLocalConfig(String str) {
        String path = getStorePath(context) + File.separator + fileName;
        // The first write happens at once. Later writes are skipped unless more than a minute has
        // passed, so a changed config can reach the file late.
        if (lastWriteTimestamp == null) {
            write(path, str);
            lastWriteTimestamp = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastWriteTimestamp) > internal) {
                write(path, str);
                lastWriteTimestamp = System.currentTimeMillis();
            }
        }

    }

    public Boolean canSendData(Context context, String upload_url) {
        if (this.context == null) {
            this.context = context;
        }
        // Without a controller the decision rests on the local file alone, and nothing is written
        // back.
        if (adapterController == null) {
            String localConfig = getLocalConfig();
            if (localConfig == null || localConfig.length() <= 0) {
                return defaultConfig();
            }

            Map<String, Integer> collect = builder.builder(localConfig);
            if (collect != null && collect.size() > 0) {
                return serverConfig(collect, upload_url);
            }
            return defaultConfig();
        }

        try {
            String controllerConfig = adapterController.controllerConfig();

            // When the controller returns null, the local file is used instead. Any content that
            // parses to a non-empty map is written back (subject to the throttle) before the
            // decision.
            if (controllerConfig == null) {
                controllerConfig = getLocalConfig();
            }
            if (controllerConfig != null) {

                Map<String, Integer> collect = builder.builder(controllerConfig);
                if (collect != null && collect.size() > 0) {
                    writeToLocalConfig(controllerConfig);
                    return serverConfig(collect, upload_url);
                }
                return defaultConfig();

            }
            return defaultConfig();
        } catch (Exception e) {

            e.printStackTrace();
            // An exception from the controller or the builder blocks sending for this call.
            return false;
        }
    }

    public static AdapterConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigListener(AdapterController adapterController) {
        // A null argument is ignored, so this method cannot clear a controller once one is
        // registered.
        if (adapterController != null) {
            this.adapterController = adapterController;
        }
    }
}
