/*
 * Reads files and streams into strings, writes byte arrays to files, and copies or deletes files
 * and directory trees. Failures are absorbed: reads return null, while writes and copies log
 * through WingLOG and return normally, so a caller sees an error only as a null result or a
 * missing file. The directory copy calls itself for each subfolder and copyFile for each plain
 * file. The delete recurses the same way, removing children before their parent.
 */
package com.alibaba.android.wing.util.io;

import com.alibaba.android.wing.util.log.WingLOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 
 * 文件读写通用类，数据文件读写时使用
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 读取文件的文本内容（默认为UTF-8编码）
     * <p>
     * 注意：只有在文件较小的时候使用，因为它会使用占内存
     * </p>
     * 
     * @param is
     *            输入流
     * @return 字符串
     */
    public static String readContentAsString(InputStream is) {
        return readContentAsString(is, "UTF-8");
    }

    /**
     * 
     * 按指定的编码读取文本
     * 
     * @param is
     *            输入流
     * @param encoding
     *            编码
     * @return 字符串
     */
    public static String readContentAsString(InputStream is, String encoding) {
        // Stays null if IOUtils.toString throws, so any read or decoding failure yields null
        // rather than an exception; the stream is closed in every case, so the caller must not
        // reuse it.
        String res = null;
        try {
            res = IOUtils.toString(is, encoding);
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(is);
        }
        return res;
    }

    /**
     * 
     * 读取文本（默认编码UTF-8）
     * 
     * @param file
     *            文件对象
     * @return 字符串
     */
    public static String readContentAsString(File file) {
        return readContentAsString(file, "UTF-8");
    }

    /**
     * 读取文本
     * 
     * @param file
     *            文件对象
     * @param encoding
     *            编码
     * @return 字符串
     */
    public static String readContentAsString(File file, String encoding) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(file);
            StringWriter result = new StringWriter();
            PrintWriter out = new PrintWriter(result);
            reader = new BufferedReader(new InputStreamReader(is, encoding));
            // Lines are rejoined with println, so each line, including the last, ends with the
            // platform line separator whatever the file used: a file holding "a\r\nb" comes back
            // as "a", separator, "b", separator.
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                out.println(line);
            return result.toString();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(reader);
            // The separate close of is covers the case where the InputStreamReader could not be
            // built, for example with an unsupported encoding, which leaves reader null while the
            // file is already open.
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * 
     * 以字节流形式写文件
     * 
     * @param temp
     * @param bytes
     */
    public static void writeToFile(File temp, byte[] bytes) {

        OutputStream os = null;
        try {
            // Existing contents are overwritten because the stream opens in non-append mode; a
            // missing parent directory makes the open fail, which is logged, not thrown.
            if (!temp.exists()) {
                temp.createNewFile();
            }
            os = new FileOutputStream(temp);
            IOUtils.write(bytes, os);
            os.flush();

        } catch (Exception e) {
            WingLOG.e(TAG, "writeToFile fail!", e);
        } finally {
            if (os != null) {
                IOUtils.closeQuietly(os);
            }
        }
    }

    /**
     * 拷贝文件
     * 
     * @param sourceFile
     * @param targetFile
     */
    public static void copyFile(File sourceFile, File targetFile) {

        // Directories on either side end the call silently; only file-to-file copies run.
        if (sourceFile.isDirectory() || targetFile.isDirectory()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceFile);
            // The source is opened before the target is deleted, so a missing source throws first
            // and leaves the existing target untouched.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            out = new FileOutputStream(targetFile);
            IOUtils.copy(in, out);
            out.flush();

        } catch (Exception e) {
            WingLOG.e(TAG, "copyFile fail!", e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 拷贝文件夹, 不对隐藏文件进行拷贝
     * 
     * @param sourceDir
     * @param targetDir
     */
    public static void copyDirectiory(File sourceDir, File targetDir) {

        // Hidden or missing roots are skipped; a null target also ends the call before anything is
        // created.
        if (!sourceDir.exists() || sourceDir.isHidden()) {
            return;
        }
        if (targetDir == null) {
            return;
        }

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        String sourceDirPath = sourceDir.getAbsolutePath();
        // Copying a folder onto itself, judged by equal absolute paths, is refused with a warning.
        if (sourceDirPath.equals(targetDir.getAbsolutePath())) {
            WingLOG.w("copyDirectory", "copy the same directory " + sourceDirPath);
            return;
        }

        // listFiles returns null when the path is not a readable directory, and an empty folder
        // has nothing to copy, so both end here after the target folder has already been created.
        File[] files = sourceDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        File sourceFile;
        File targetFile;
        for (File file : files) {
            // Hidden plain files and hidden directories are both skipped, as the method doc
            // says.
            if (file.isFile() && !file.isHidden()) {
                sourceFile = file;
                targetFile = new File(targetDir, file.getName());
                copyFile(sourceFile, targetFile);
            }

            // Each visible subfolder gets its own target folder and is copied by a recursive call,
            // so nothing under a hidden subfolder is reached.
            if (file.isDirectory() && !file.isHidden()) {
                File targetChildDir = new File(targetDir, file.getName());

                if (!targetChildDir.exists()) {
                    targetChildDir.mkdir();
                }
                copyDirectiory(file, targetChildDir);
            }
        }
    }
    
    
    /**
     * 删除目录.及文件
     * 
     * @param file
     */
    public static void deleteDirOrFile(File file) {

        if (file == null ||!file.exists()) {
            return;
        }
        // Children are deleted first because File.delete cannot remove a non-empty directory; a
        // failed delete of any child is ignored, and the parent's delete then also fails without
        // notice.
        if(file.isFile()) {
            file.delete();
        }else if(file.isDirectory()){
            File[] files = file.listFiles();

            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteDirOrFile(f);
                }
            }
            file.delete();
        }
    }

}
