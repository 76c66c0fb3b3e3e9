/*
 * Writes in-memory page logs to one text file per key in the app's private diagnose2 directory,
 * reads such a file back, and prunes the directory. flushErrorInfo builds a file name from the
 * bean, recreates that file empty, trims the directory and then stores the pages into it. readFile
 * takes the same key without the .txt suffix. Pruning is by count and total size in trimToSize and
 * by age in clearExpireFiles.
 */
package com.alibaba.wireless.divine.support.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.split.StatisticalBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 日志文件管理，文件日志存储
 * 文件总大小超过sMaxFileMemorySize或文件个数超过sMaxFileSize时，删除较旧的文件
 *
 * 目录结构：
 * 文件夹diagnose2
 *      |
 *      |--pageName+md5.txt
 */
public class LogFileManager {

    private static final String LOG_DIR = "diagnose2";

    public static void flushErrorInfo(StatisticalBean writeBean,List<PageLog> pageLogs) {
        try {
            // With no page name or no pages, nothing is written and no file is touched.
            if (writeBean == null || TextUtils.isEmpty(writeBean.getPageName())) {
                return;
            }
            if (pageLogs == null || pageLogs.size() == 0) {
                return;
            }

            //文件名称
            String fileKey = writeBean.getPageName();
            // The name is the page name, followed by MD5.getNewMD5 of the url and then of the log
            // key, each appended only when non-empty. With an empty url and log key the name is
            // just the page name, so equal bean fields always map to the same file.
            if (!TextUtils.isEmpty(writeBean.getUrl())) {
                fileKey += MD5.getNewMD5(writeBean.getUrl());
            }

            if (!TextUtils.isEmpty(writeBean.getLogKey())) {
                fileKey += MD5.getNewMD5(writeBean.getLogKey());
            }

            File dirFile = AppUtil.getApplication().getDir(LOG_DIR, Context.MODE_PRIVATE);
            File logFiles = new File(dirFile.getPath());
            if (!logFiles.exists()) {
                logFiles.mkdirs();
            }
            File errorFile = new File(logFiles,fileKey + ".txt");
            // If a directory occupies the name, its direct children are removed first, because
            // File.delete only succeeds on an empty directory.
            if (errorFile.isDirectory()) {
                File[] files = errorFile.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
            // Any earlier file for this key is replaced rather than appended to.
            errorFile.delete();
            errorFile.createNewFile();

            //清除旧文件，控制目录中文件个数和大小
            trimToSize();

            //往文件中写入相关的数据
            store(pageLogs, errorFile);
        } catch (Exception e) {
            // Any exception from building the name, creating the file, trimming or storing is only
            // logged at debug level, and the method returns.
            Log.d("exception","e:" + e.getMessage());
        }
    }

    /**
     * 持久化文件日志
     * @param pageLogs
     * @param file
     */
    public static void store(List<PageLog> pageLogs,File file) {
        if (pageLogs != null && pageLogs.size() > 0) {
            FileWriter fileWriter = null;
            try {
                // Opened in overwrite mode. Each page becomes a block: a separator, a line with
                // "page :" and "url :", one line per entry from LogEntity.toString, and a closing
                // separator. Lines end with CRLF, and a final marker block follows the last page.
                fileWriter = new FileWriter(file, false);
                //将一串String写入指定的文件中
                for (PageLog pageLog : pageLogs) {
                    fileWriter.write("######################################");
                    fileWriter.write("\r\n");
                    fileWriter.write("page :" + pageLog.pageName + "url :" + pageLog.url);
                    fileWriter.write("\r\n");
                    List<LogEntity> entities = pageLog.entities;
                    if (entities != null && entities.size() > 0) {
                        for (LogEntity logEntity : entities) {
                            fileWriter.write(logEntity.toString());
                            fileWriter.write("\r\n");
                        }
                    }
                    fileWriter.write("######################################");
                    fileWriter.write("\r\n");
                }
                fileWriter.write("######################################");
                fileWriter.write("\r\n");
                fileWriter.write("截屏反馈日志");
                fileWriter.write("\r\n");
            } catch (Exception e) {

            } finally {
                // Closing in finally also flushes whatever was written before an exception.
                if (fileWriter != null) {
                    safeClose(fileWriter);
                }
            }
        }
    }

    /**
     * 按修改时间从新到旧排序，文件个数达到sMaxFileSize
     * 或累计大小达到sMaxFileMemorySize后的文件被删除
     */
    public static void trimToSize() {
        // Trimming runs before store writes, so the newly created file counts with zero length;
        // listFiles returning null leaves the directory untouched.
        File[] vintageItemFiles =AppUtil.getApplication().getDir(LOG_DIR, Context.MODE_PRIVATE).listFiles();
        if (vintageItemFiles != null) {
            Arrays.sort(vintageItemFiles, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Sorts newest first; reducing the long difference to -1, 0 or 1 avoids
                    // truncating large millisecond gaps to int.
                    long diff = lhs.lastModified() - rhs.lastModified();
                    if (diff > 0) {
                        return -1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });

            //按照顺序进行校验
            int fileSize = 0;
            // The counters only grow, so once a limit is hit, that file and every older file after
            // it are deleted. With the default of 8, nine files lose the 8th and 9th newest,
            // leaving 7. With 3 MB files, the second newest already brings the total to 6 MB, past
            // 4 MB, so only the newest stays.
            long memorySize = 0;
            for (File file : vintageItemFiles) {
                fileSize++;
                memorySize += file.length();
                if (fileSize >= HygeaLogConfig.sMaxFileSize || memorySize >= HygeaLogConfig.sMaxFileMemorySize) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 清除超过一个星期的文件数据
     */
    public static void clearExpireFiles() {
        // Deletes files last modified more than one week before now; the cutoff is recomputed from
        // the current time for each file.
        File[] vintageItemFiles =AppUtil.getApplication().getDir(LOG_DIR, Context.MODE_PRIVATE).listFiles();
        if (vintageItemFiles != null) {
            long times;
            for (File file : vintageItemFiles) {
                times = file.lastModified();
                Date date = new Date(times);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                //此次处理的是，当文件时间小于规定时间的时候，进行file.delete()
                calendar.add(Calendar.WEEK_OF_YEAR,-1);
                if (date.before(calendar.getTime())) {
                    file.delete();
                }
            }
        }
    }

    /**
     * A failing close is ignored, so the caller carries on.
     */
    public static void safeClose(FileWriter input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    /**
     * Returns the file's lines, each followed by CRLF. A file that is missing or cannot be opened
     * gives an empty string, and a read failure part-way returns what was read up to that point.
     */
    public static String readFile(String key) {
        StringBuilder stringBuilder = new StringBuilder();
        File dirFile = AppUtil.getApplication().getDir(LOG_DIR, Context.MODE_PRIVATE);
        File logFiles = new File(dirFile.getPath());
        if (!logFiles.exists()) {
            return "";
        }
        File errorFile = new File(logFiles,key +".txt");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(errorFile);
            InputStreamReader streamReader = new InputStreamReader(inputStream,"utf-8");
            //用于包装InputStreamReader,对文件内容来源进行缓存，考虑到效率
            BufferedReader reader = new BufferedReader(streamReader);
            String line = null;
            //分行读取
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\r\n");
            }
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    // ignore
                }
            }
        }

        return stringBuilder.toString();
    }

}
