/*
 * Runnable that deletes the regular files directly inside dirPath whose names end with groupName.
 * It does nothing when either string is empty or the path is not an existing directory; matching
 * subdirectories are skipped, not descended into.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import logging.LogUtil2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 删除指定目录下名字以{groupName}结尾的文件
 */
public final class DownloadFileCleaner implements Runnable {
    /**
     * 指定组名: groupName
     */
    public final String groupName;

    /**
     * 待清理的目录
     */
    public final String dirPath;

    /**
     * Argument order is directory first, then group name.
     */
    public DownloadFileCleaner(String path, String str) {
        this.groupName = str;
        this.dirPath = path;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.dirPath)) {

            File file = new File(this.dirPath);
            if (file.exists() && file.isDirectory() && !TextUtils.isEmpty(this.groupName)) {

                // false selects suffix matching; listFiles returns null on an I/O error, which the
                // check below handles.
                File[] fileArray = file.listFiles(new FileNameFilter(false, this.groupName));
                if (fileArray != null && fileArray.length > 0) {
                    boolean result;
                    for (File file1 : fileArray) {
                        if (file1.isFile() && file1.exists()) {
                            result = file1.delete();
                            // A failed delete is only logged and the loop continues with the next
                            // file.
                            LogUtil2.logMessage("delete assigned group download file:" + this.groupName + (result ? "true." : "false!"));
                        }
                    }
                }
            }
        }
    }

    public final class FileNameFilter implements FilenameFilter {

        /**
         * 要匹配的前缀或后缀
         */
        public final String affix;
        /**
         * 匹配模式：true匹配开头，false匹配结尾
         */
        public final boolean matchPrefix;

        public FileNameFilter(boolean matchPrefix, @NonNull String affix){
            this.matchPrefix= matchPrefix;
            this.affix=affix;
        }

        /**
         * 是否要接受这个文件
         *
         * @param file     文件所在目录
         * @param fileName 文件的名字.
         * @return 是否匹配
         */
        @Override
        public final boolean accept(File file, String fileName) {
            // Matching is case-sensitive, and an empty affix accepts every name.
            return this.matchPrefix ? fileName.startsWith(affix) : fileName.endsWith(affix);
        }
    }
}
