/*
 * Loads a native library by copying lib<name>.so from the class-path resources into
 * <filesDir>/<name>_bak/ and passing that file to System.load. loadLibrary drives the steps:
 * copySoToDataLib picks the resource folder from Build.CPU_ABI and clears earlier copies,
 * copyResource opens the resource, and copyStream writes it out. Each step reports success as a
 * boolean. The loader is a process-wide singleton whose Context is kept in a static field. isX86
 * and supportsNeon are separate static probes of the device CPU.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class SoLibraryLoader {

    private final String x86Abi = "x86";

    private final String arm64Abi = "arm64";

    private final String armeabiLibPath = "lib/armeabi/";

    private final String armeabiAbi = "armeabi";

    private final String armeabiLibFolder = "lib/armeabi/";

    /**
     * Set once, by the first getInstance call, and that Context is used for every later call.
     * Passing an Activity keeps it referenced for the life of the process.
     */
    private static SoLibraryLoader instance = null;

    private static Context appContext = null;



    private SoLibraryLoader(Context context) {
        appContext = context;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SoLibraryLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SoLibraryLoader(context);
        }
        return instance;
    }

    /**
     * Returns true only when the copy succeeds, the copied file exists and System.load links it.
     * For soName "foo", the loaded file is <filesDir>/foo_bak/libfoo.so. Every call copies the
     * file again, even if the library was loaded before.
     */
    public boolean loadLibrary(String soName) {
        boolean b = true;
        String bakName = soName + "_bak";
        File libPath = appContext.getFilesDir();
        String strLoadSo = "loadSO" + soName;

        if (copySoToDataLib(libPath.toString(), bakName, soName)) {

            String loadSoName = "lib" + soName + ".so";
            String soFullPath = bakName + File.separator + loadSoName;
            File soFile = new File(libPath.toString() + File.separator + soFullPath);

            if (soFile.exists()) {
                try {
                    String sumString = "System.load:" + soFile.toString();
                    System.load(soFile.toString());
                } catch (UnsatisfiedLinkError e1) {
                    Log.e("SoLoader", e1.toString());
                    b = false;
                }
            } else {
                b = false;
                String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", soName);
            }
        } else {
            b = false;
            Log.e("SoLoader", String.format(Locale.ENGLISH, "error copy %1$s lib fail", soName));
        }
        return b;
    }

    /**
     * If the folder does not exist yet, listFiles returns null and the loop throws. That exception
     * is caught and logged, and the caller then creates the folder.
     */
    private void deleteWithPrefix(File filesFolder, String prefixName) {
        try {
            File[] subFiles = filesFolder.listFiles(new PrefixFileFilter(prefixName));

            for (File file : subFiles) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            Log.e("SoLoader", e.toString());
        }
    }


    /**
     * Children are deleted before the directory itself because File.delete removes only empty
     * directories.
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * libPath is the data directory, libName the subfolder and libType the bare library name.
     * Supported ABIs are an exact "x86" match or names starting with "armeabi" or "arm64", and all
     * three read from the lib/armeabi/ resource folder. Any other ABI returns false without
     * copying.
     */
    private boolean copySoToDataLib(String libPath, String libName, String libType) {
        boolean b = false;
        String abi = Build.CPU_ABI;
        String soFileName = "lib" + libType + ".so";
        String msg = "copySo2DataLib, " +
                "dataDirectory=" + libPath + ", soFolder=" + libName + ", " +
                "soName=" + libType + ", Build.CPU_ABI=" + abi + "," +
                "soLibName="+soFileName;

        String soPath;
        if (x86Abi.equals(abi)) {
            soPath = armeabiLibPath + soFileName;
        } else if (abi.startsWith(armeabiAbi)) {
            soPath = armeabiLibFolder + soFileName;
        } else if (abi.startsWith(arm64Abi)) {
            soPath = armeabiLibFolder + soFileName;
        } else {
            Log.e("SoLoader", "model is not support for the so:" + libType);
            return b;
        }

        try {
            File dir = new File(libPath + File.separator + libName);
            File soFile = new File(dir.toString() + File.separator + soFileName);
            if (soFile != null) {
                // Removes old files whose names start with lib<libType> before mkdirs, so a fresh
                // copy replaces any earlier one.
                deleteWithPrefix(dir, "lib" + libType);
                dir.mkdirs();
                b = copyResource(libPath, soPath, soFileName, soFile);
            }
        } catch (Exception e) {
            Log.e("SoLoader", e.toString());
        }
        return b;
    }

    /**
     * soType is the class-path resource path, such as lib/armeabi/libfoo.so. A missing resource
     * returns false.
     */
    private boolean copyResource(String libPath, String soType, String soFileName, File soFile) {
        boolean b = false;
        InputStream inputStream =
                SoLibraryLoader.class.getClassLoader().getResourceAsStream(soType);

        if (inputStream != null) {
            if (libPath == null)
                Log.e("SoLoader", "directory is null");
            b = copyStream(inputStream, soFile);
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("SoLoader", e.toString());
            }
        } else {
            String msg = "error: can't find " + soFileName + " in apk";
        }

        return b;
    }

    /**
     * Replaces dstFile, then copies the stream in 1024-byte chunks until read returns -1. The
     * result is true only if every write and flush succeeds.
     */
    private boolean copyStream(InputStream inputStream, File dstFile) {
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        boolean result = false;
        try {
            if (dstFile.exists()) {
                dstFile.delete();
            }
            dstFile.createNewFile();
            bufferedInputStream = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(dstFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] readBytes = new byte[1024];
            int hasRead = 0;
            while ((hasRead = bufferedInputStream.read(readBytes)) != -1) {
                bufferedOutputStream.write(readBytes, 0, hasRead);
            }
            bufferedOutputStream.flush();
            fileOutputStream.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("SoLoader", e.toString());
        } catch (IOException e) {
            Log.e("SoLoader", e.toString());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                Log.e("SoLoader", e.toString());
                // a failed close means the copy is not trusted
                result = false;
            }
        }
        return result;
    }


    class PrefixFileFilter implements FileFilter {

        String prefix = "";

        public PrefixFileFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File file) {
            return file.getName().startsWith(prefix);
        }

    }
    /**
     * True if either reported ABI contains "x86" in any letter case, so an ABI such as x86_64 also
     * counts.
     */
    public static boolean isX86() {
        return "x86".equalsIgnoreCase(Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI2)
                || ((Build.CPU_ABI != null) &&(Build.CPU_ABI.toLowerCase().contains("x86")))
                || ((Build.CPU_ABI2 != null) &&(Build.CPU_ABI2.toLowerCase().contains("x86")));
    }
    /**
     * Scans /proc/cpuinfo in lower case and decides on the first line that begins with "features".
     * It returns true if a space-separated token contains "neon" or equals "asimd", and false
     * otherwise. A file without such a line, or any read error, also gives false.
     */
    public static boolean supportsNeon() {
        try {
            InputStream inputStream = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim().toLowerCase();
                    if (line.startsWith("features")) {
                        for (String feature : line.split(" ")) {
                            if (feature.contains("neon") || "asimd".equals(feature)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
            } finally {
                br.close();
                isr.close();
                inputStream.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
