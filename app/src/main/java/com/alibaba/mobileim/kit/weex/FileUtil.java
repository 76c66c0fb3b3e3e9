/*
 * Static helpers for files on local storage: creating a fresh empty file, copying a stream into a
 * file, extracting a zip archive into a directory, reading and writing raw bytes, text and
 * Java-serialized objects, and choosing app storage directories. createSDFile is the shared first
 * step for every writer: it deletes any existing file at the path and creates missing parent
 * directories, so writeFile, writeObjectToFile and write2SDFromInput replace a file rather than
 * append to it. unZipFile builds on write2SDFromInput, which in turn uses checkDirectoryPath to
 * join a directory and a file name. Most methods swallow exceptions and report failure as null or
 * false, while unZipFile lets IOException from opening or reading the archive reach the caller.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 处理文件常用方法
 */
public class FileUtil {

  private static final String TAG = "FileUtil";

  static {
    // Runs once when the class is loaded and registers it with ReportUtil under a fixed numeric
    // id.
    ReportUtil.addClassCallTime(-2054285333);
  }

  /**
   * 创建 File
   */
  public static File createSDFile(String path) {
    // A null or empty path yields null without touching the file system.
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    File file;
    try {
      file = new File(path);
      // An existing file is deleted first, so the caller always gets an empty file, and the old
      // contents are lost even if a later step fails.
      if (file.exists()) { // 文件是否存在
        file.delete(); // 删除文件
      }
      // getParentFile is null for a bare name such as "a.txt", and the resulting
      // NullPointerException is caught below, so the method returns null.
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      file.createNewFile(); // 创建文件
    } catch (Exception e) {
      e.printStackTrace();
      file = null;
    }
    return file;
  }

  /**
   * 解压文件
   */
  public static ArrayList<File> unZipFile(File file, String outPutDir) throws IOException {
    ArrayList<File> files = new ArrayList<>();
    // With no output directory nothing is extracted: an empty list is returned and the archive is
    // never opened.
    if (TextUtils.isEmpty(outPutDir)) {
      return files;
    }
    // Adds a trailing separator so that entry names can be appended directly, e.g. "/data/out"
    // becomes "/data/out/".
    outPutDir = checkDirectoryPath(outPutDir);
    File baseFile = new File(outPutDir);
    if (!baseFile.exists()) {
      baseFile.mkdir();
    }
    // The canonical form resolves ".." and symbolic links, and every extracted file must start
    // with it. The trailing separator stops a sibling such as "/data/outX" from matching the
    // prefix "/data/out".
    String basePath = baseFile.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    ZipFile zipFile = null;
    try {
      zipFile = new ZipFile(file);
      Enumeration enu = zipFile.entries();
      while (enu.hasMoreElements()) {
        ZipEntry zipEntry = (ZipEntry) enu.nextElement();
        // checkEntryName first cuts each entry name after its last "../", and the result is
        // appended to outPutDir, which is not canonical.
        String tmpPath = outPutDir + checkEntryName(zipEntry.getName());
        File zipFile2 = new File(tmpPath);
        // An entry whose resolved path falls outside the base directory is skipped silently and
        // does not appear in the result.
        if (!zipFile2.getCanonicalPath().startsWith(basePath)) {
          continue;
        }
        // Entries of size 0 are skipped, which covers directory entries and empty files.
        // Directories are instead created on demand by createSDFile when a file inside them is
        // written.
        if (zipEntry.getSize() != 0) {
          zipEntry.getSize();
          InputStream is = zipFile.getInputStream(zipEntry);

          if (is != null) {
            File tmp =zipFile2.getParentFile();
            String fileName = zipFile2.getName();
            // write2SDFromInput closes the stream itself, so the close below is a second close. An
            // entry that fails to copy returns null and is left out of the result list.
            File writeFile=write2SDFromInput(tmp.getAbsolutePath(),fileName,is);
            if(writeFile!=null){
              files.add(writeFile);
            }
            is.close();
          }
        }
      }
    } finally {
      // The archive is closed even when an entry throws, and that IOException then propagates to
      // the caller.
      if (zipFile != null) {
        zipFile.close();
      }
    }
    return files;
  }

  /**
   * 避免多层 "../"引起路径穿越问题
   */
  public static String checkEntryName(String checkString) {
    // Keeps the text after the last "../", starting from its second character: in "a/../../b.txt"
    // the last "../" is at index 5, so substring(6) returns "./b.txt". A name without "../" passes
    // through unchanged.
    int index = checkString.lastIndexOf("../");
    if (index == -1) {
      return checkString;
    } else {
      return checkString.substring(index+1);
    }
  }

  /**
   * 输入路径都把目录结尾补个"/",如没指定路径，就用根目录
   */
  public static String checkDirectoryPath(String path) {
    // A null or empty path falls back to the absolute path of
    // Environment.getDownloadCacheDirectory().
    if (TextUtils.isEmpty(path)) {
      path = Environment.getDownloadCacheDirectory().getAbsolutePath();
    }
    // Adds a separator only when one is missing, so calling this twice on the same path gives the
    // same result.
    if (!path.endsWith(File.separator)) {
      path = path + File.separator;
    }
    return path;
  }

  /**
   * 将一个InputStream里面的数据写入到SD卡中
   */
  public static File write2SDFromInput(String path, String fileName, InputStream input) {
    // Always closes input, whether the copy succeeds or fails. Returns null when the file
    // could not be created or when copying throws partway; a partly written file is deleted.
    File file = null;
    FileOutputStream output = null;
    try {
      // path goes through checkDirectoryPath, so a null or empty path puts the file in the
      // download cache directory.
      String fullPath = checkDirectoryPath(path) + fileName;
      file = createSDFile(fullPath);
      if (file != null) {
        output = new FileOutputStream(file);
        byte buffer[] = new byte[8 * 1024];
        int temp;
        // Copies in 8 KB chunks and stops when read returns -1 at the end of the stream.
        while ((temp = input.read(buffer)) > 0) {
          output.write(buffer, 0, temp);
        }
        output.flush();
      }
    } catch (Exception e) {
      if (file != null) {
        file.delete();
      }
      file = null;
    } finally {
      try {
        if (output != null) {
          output.close();
        }
      } catch (Exception e) {
      }

      try {
        if (input != null) {
          input.close();
        }
      } catch (Exception e) {
      }
    }
    return file;
  }

  /**
   * Sizes the buffer from available() and fills it with a single read call. Returns null when the
   * file cannot be opened or read.
   */
  public static byte[] readFile(String file) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      byte[] buffer = new byte[fis.available()];
      fis.read(buffer);
      return buffer;
    } catch (Exception e) {
      return null;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Replaces the file at path with data by way of createSDFile. Returns true only if the write,
   * the flush and the close all succeed, and false if the file could not be created.
   */
  public static boolean writeFile(String path, byte[] data) {
    File file = createSDFile(path);
    boolean ret = false;
    if (file != null) {
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(file);
        fos.write(data);
        fos.flush();
        ret = true;
      } catch (Exception e) {
      } finally {
        try {
          fos.close();
        } catch (Exception e) {
          ret = false;
        }
      }
    }
    return ret;
  }

  /**
   * Writes object with Java serialization into a freshly recreated file, and the caller gets no
   * signal of failure. An object that does not implement Serializable raises
   * NotSerializableException, an IOException, which is printed and leaves a partly written file
   * behind.
   */
  public static void writeObjectToFile(String fileName, Object object) {
    FileOutputStream out = null;
    ObjectOutputStream objOut = null;
    try {
      File file = FileUtil.createSDFile(fileName);
      if (file == null) {
        return;
      }
      out = new FileOutputStream(file);
      objOut = new ObjectOutputStream(out);
      objOut.writeObject(object);
      objOut.flush();
      objOut.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Closing objOut already closes out. This close covers the case where writing threw before
      // objOut.close was reached.
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }
  }

  /**
   * Reads one serialized object from filePath. Returns null and prints the exception when the file
   * is missing or unreadable, or when it names a class that cannot be found.
   */
  public static Object readObjectFromFile(String filePath) {
    FileInputStream fis = null;
    ObjectInputStream objIn = null;
    Object obj = null;
    try {
      File fi = new File(filePath);
      fis = new FileInputStream(fi);
      objIn = new ObjectInputStream(fis);
      obj = objIn.readObject();
      objIn.close();
      return obj;
    } catch (IOException ex) {
      ex.printStackTrace();
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }
    return obj;
  }


  public static String getDiskFileDir(Context context, String uniqueName) {
    // Check if media is mounted or storage is built-in, if so, try and use external files dir
    // otherwise use internal files dir
    File externalFilesDir = context.getExternalFilesDir(null);
    // getExternalFilesDir can return null, for example when external storage is unavailable, and
    // the null check sends that case to the internal files directory.
    final String cachePath =
        (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
            && externalFilesDir != null ?
            externalFilesDir.getAbsolutePath() :
            context.getFilesDir().getAbsolutePath();
    // Only joins uniqueName onto the chosen directory. No subdirectory is created here.
    return cachePath + File.separator + uniqueName;
  }

  /**
   * Makes the same external-or-internal choice as getDiskFileDir, applied to the cache directories
   * instead of the files directories.
   */
  public static String getDiskCacheDir(Context context, String uniqueName) {
    // Check if media is mounted or storage is built-in, if so, try and use external cache dir
    // otherwise use internal cache dir
    final String cachePath =
        (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
            && context.getExternalCacheDir() != null ?
            context.getExternalCacheDir().getAbsolutePath() :
            context.getCacheDir().getAbsolutePath();
    return cachePath + File.separator + uniqueName;
  }

  /**
   * Returns false for a null or empty name, and also when exists() throws, for example with a
   * SecurityException.
   */
  public static boolean isFileExists(String file) {
    boolean exists;
    try {
      exists = !TextUtils.isEmpty(file) && new File(file).exists();
    } catch (Exception e) {
      exists = false;
    }

    return exists;
  }

  /**
   * Reads the whole file as text in the platform default charset. Returns null for a null name or
   * a file that cannot be opened.
   */
  public static String readTextFile(String filename) {
    if (filename == null) {
      return null;
    }

    InputStream input = null;
    BufferedReader reader = null;
    StringBuilder out = null;
    try {
      input = new FileInputStream(filename);
      // available() plus 10 is only the starting capacity, and the builder grows if the text is
      // longer.
      out = new StringBuilder(input.available() + 10);
      reader = new BufferedReader(new InputStreamReader(input));

      char[] buf = new char[2048];
      int read = -1;
      while ((read = reader.read(buf)) > 0) {
        out.append(buf, 0, read);
      }
    } catch (IOException ioe) {
      // keep whatever was read so far
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
        }
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
        }
      }
    }
    // out stays null only when FileInputStream or available() threw. A file that opened but failed
    // partway through still returns the text read up to that point.
    if (out == null) {
      return null;
    } else {
      return out.toString();
    }
  }

}
