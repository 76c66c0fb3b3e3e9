/*
 * Small blocking file helpers. writeFile creates the parent folder through makeDirs, then writes a
 * string in the given encoding. readFile reads a whole file line by line. close ignores
 * IOException. Reads and writes print IOException and report failure instead of throwing.
 */
package com.alibaba.android.dingtalk.landanor.base.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ACFileUtils {

    public static boolean writeFile(File file, String content, String encoding) {
        BufferedWriter writer = null;
        try {
            makeDirs(file.getAbsolutePath());
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
            writer.write(content);
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
        return false;
    }

    public static String readFile(File file) {
        return readFile(file, "UTF-8");
    }

    /**
     * 读取整个文件，每行后追加换行符
     */
    public static String readFile(File file, String charsetName) {
        // On IOException, whatever was read so far is returned, possibly empty. Every line ends in
        // "\n", including the last one.
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
                fileContent.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }

        return fileContent.toString();
    }

    /**
     * 确保目录存在
     */
    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);

        // getFolderName gives "" when the path has no separator, so a bare file name gives false.
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        // Gives true when the folder already exists as a directory; otherwise gives the result of
        // mkdirs.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        // For example, "/a/b/c.txt" gives "/a/b" and "c.txt" gives "".
        int filePos = filePath.lastIndexOf(File.separator);
        return (filePos == -1) ? "" : filePath.substring(0, filePos);
    }

    public static void close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }
}
