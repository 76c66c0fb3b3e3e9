/*
 * Loads a native library by name, first through the system loader and then, if that fails and the
 * app id is 8, from a private copy unpacked out of the installed APK. The fallback picks an ABI
 * directory for the device and extracts lib/<abi>/lib<name>.so into the app's files directory,
 * under a name that adds a "bk" marker and the version string. It then checks the copy against a
 * list of Adler-32 checksums before calling System.load. init must run first with a Context, and
 * all state is static. sCheckFile is overwritten by each loadSo call, so the checksum step follows
 * the flag of the latest call.
 */
package com.alibaba.wxlib.jnilib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wxlib.config.LibVersionWrapper;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoInstallMgrSdk {
    private  static final String TAG = "LOAD_SO";

    private static final String ARM64_V8A = "arm64-v8a";
    private static final String ARMEABI = "armeabi";
    private static final String X86 = "x86";
    private static final String X86_64 = "x86_64";

    static {
        ReportUtil.addClassCallTime(-1976659938);
    }

    /**
     * Set by init and used by every file-system step; loadSo returns false while it is null.
     */
    static Context mContext = null;

    /**
     * Accepted Adler-32 values, read once when the class loads; an extracted library passes if its
     * checksum equals any entry, so an empty array rejects every file.
     */
    private static final long[] mCheckSums = LibVersionWrapper
            .getChecksum();
    /**
     * Written on each loadSo call and read later by checkTargetFile rather than passed as a
     * parameter, so it reflects the most recent loadSo call.
     */
    static boolean sCheckFile = true;

    public static void init(Context context) {
        mContext = context;
    }


    /** Loads the library; an UnsatisfiedLinkError when it cannot be loaded. */
    public static void initSo(String name, int version) {
        // The int version becomes the type string in the copied file's name, e.g. initSo("foo", 3)
        // falls back to libfoobk3.so.
        if (!loadSo(name, String.valueOf(version))) {
            throw new UnsatisfiedLinkError("load " + name + " failed");
        }
    }

    /**
     * Same as the three-argument form with checksum verification switched on.
     */
    public static boolean loadSo(String path, String type) {
        return loadSo(path, type, true);
    }

    public static boolean loadSo(String path, String type, boolean checkFile) {
        sCheckFile = checkFile;

        if (mContext == null) {
            BaseLog.e(TAG, "must call init first with Application context.");
            return false;
        }
        // The library installed with the APK is tried first; the extracted copy is only touched
        // when this fails.
        boolean result = loadLibSo(path);
        if (result) {
            return true;
        }
        // Falling back to the copy unpacked from the APK is only done for app id 8
        if (SysUtil.sAPPID == 3) {
            return false;
        }
        if (SysUtil.sAPPID != 8) {
            return false;
        }
        return loadFileSo(path, type);
    }


    /**
     * NoClassDefFoundError is rethrown so callers see it; every other Throwable, including
     * UnsatisfiedLinkError, is logged and yields false.
     */
    private static boolean loadLibSo(String path) {
        try {
            System.loadLibrary(path);
            return true;
        } catch (java.lang.NoClassDefFoundError e) {
            throw e;
        } catch (Throwable e) {
            BaseLog.w(TAG, "init library failed(Error):" + e.getMessage(), e);
            return false;
        }
    }

    private static boolean loadFileSo(String path, String type) {
        BaseLog.d(TAG, "loadFileSo:" + path);
        String fileSoPath = getFileSoPath(path, type);
        File file = new File(fileSoPath);
        // A copy already present from an earlier extraction is loaded as is, without re-checking
        // its checksum; extraction and checking happen only when the file is absent.
        if (!file.exists()) {
            BaseLog.d(TAG, "--- " + fileSoPath + " is not exist.");
            if (!unzipFileSo(path, type)) {
                return false;
            }
        }

        try {

            // The path is recomputed from the same inputs, so it names the same file that was just
            // checked or written.
            System.load(getFileSoPath(path, type));
            return true;
        } catch (java.lang.NoClassDefFoundError e) {
            throw e;
        } catch (Throwable e) {
            // A copy that fails to load is deleted so the next call extracts it afresh; deleteFile
            // takes a bare name, which works because getFileSoPath places the file directly in
            // getFilesDir.
            mContext.deleteFile(file.getName());
            BaseLog.e(TAG, "loadFileSo " + path + ",e=" + e.getMessage() + " name:" + file.getName(), e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static boolean unzipFileSo(String path, String type) {
        BaseLog.d(TAG, "--- unzipFileSo.");
        // Old copies are cleared before the new one is written, which drops files left over with
        // other version strings.
        cleanHistorySoFiles(path);

        String cpuType = getCpuType();
        if (TextUtils.isEmpty(cpuType)) {
            BaseLog.e(TAG, "This cpu type is not support.");
        }
        // With cpuType armeabi and path foo, the prefix is lib/armeabi/ and the entry sought is
        // lib/armeabi/libfoo.so.
        String libStartsWith = "lib/" + cpuType + "/";
        String uzipSoPath = "lib/" + cpuType + "/" + "lib"
                + path + ".so";
        BaseLog.d(TAG, "--- sourcePath:" + uzipSoPath);
        ZipFile zipFile = null;
        try {
            String sourceDir = mContext.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<ZipEntry> e = (Enumeration<ZipEntry>) zipFile
                    .entries();
            ZipEntry entry  = null;
            // bCpuType64 records that the APK has any entry under the chosen ABI directory,
            // whatever its bitness; bCpuTypeXSo records that the wanted entry existed but
            // extracted to zero bytes.
            boolean bCpuType64 = false;
            boolean bCpuTypeXSo = false;
            while (e.hasMoreElements()) {
            	 entry = e.nextElement();
                 if (entry.getName().startsWith(libStartsWith)) {
                 	bCpuType64 = true;
                 }
                // This is a prefix match, so an entry whose name only starts with the wanted path
                // also matches; the first match is extracted.
                if (entry.getName().startsWith(uzipSoPath)) {
                    BaseLog.d(TAG, "--- begin unzip file");
                    InputStream is = null;
                    FileChannel oChannel = null;
                    FileOutputStream out = null;
                    int filesize = 0;
                    try {
                        is = zipFile.getInputStream(entry);
                        // Mode 0 is private and truncates, overwriting any earlier file of this
                        // name.
                        out = mContext.openFileOutput("lib" + path + "bk"
                                + type + ".so", 0);
                        oChannel = out.getChannel();
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // Copies in 1 KB chunks until read signals end of stream, counting bytes
                        // so an empty entry can be told apart from a real one.
                        while ((len = is.read(buf)) > 0) {
                            oChannel.write(ByteBuffer.wrap(buf, 0, len));
                            filesize += len;
                        }
                        BaseLog.i(TAG, "so filesize:"+filesize);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        if (oChannel != null) {
                            try {
                                oChannel.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }

                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                        // The archive is closed here because the method returns right after this
                        // entry; nulling it keeps the outer finally from closing it again.
                        if (zipFile != null) {
                            zipFile.close();
                            zipFile = null;
                        }
                    }

                    // A non-empty copy ends the search, and the result is whatever the checksum
                    // test says.
                    if (filesize > 0) {
                        // uzip成功后，比较文件是否完整
                        return checkTargetFile(path, type);
                    } else {
                        bCpuTypeXSo = true;
                    }
                }
            }
            // In debug builds only, an ABI directory that lacks the library produces a
            // RuntimeException with Chinese guidance. For a 32-bit ABI the message asks for the
            // matching library to be copied into the project. For a 64-bit ABI it suggests
            // deleting that directory so the system falls back on its own. The catch below logs
            // this exception and returns false.
            if (SysUtil.isDebug()) {
                // The APK has a directory for this CPU type but the library is missing from it
                if (bCpuType64 && !bCpuTypeXSo) {
                    StringBuilder sb = new StringBuilder();
                    if (cpuType.indexOf("64") == -1) {//32
                        sb.append(libStartsWith).append("路径下没有").append("lib").append(path).append(".so")
                                .append(",请从openIMDemo中拷贝对应CPU类型:\"").append(cpuType).append("\"").append("的so文件到您的工程!");
                        throw new RuntimeException(sb.toString());
                    } else {//64
                        sb.append(libStartsWith).append("路径下没有").append("lib").append(path).append(".so")
                                .append(",删除相关目录，确保最终生成的APK不包含此路径\"").append(libStartsWith).append("\"，请放心删除，Android系统在加载so时会做兼容处理。");
                        throw new RuntimeException(sb.toString());
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            BaseLog.e(TAG, "unzip fail:" + path + ",e=" + e.getMessage(), e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * Matching is by substring on the library name, so any file in the files directory whose name
     * contains it is deleted, not only earlier copies.
     */
    private static void cleanHistorySoFiles(String path) {
        File appDir = mContext.getFilesDir();
        File[] files = appDir.listFiles();
        for (File f : files) {
            if (f.isFile() && f.getName().contains(path)) {
                mContext.deleteFile(f.getName());
            }
        }
    }

    /**
     * 获取当前手机的cpu类型
     *
     * @return armeabi/x86/arm64-v8a/x86_64，不支持时返回空字符串
     */
    private static String getCpuType() {
        // An empty result means no supported ABI matched.
        String type = "";
        // Before API 21 only the two legacy ABI fields are read. armeabi is checked with contains,
        // so armeabi-v7a also maps to armeabi, and it wins over the 64-bit and x86 names.
        if (Build.VERSION.SDK_INT < 21) {
            if (Build.CPU_ABI.contains(ARMEABI) || Build.CPU_ABI2.contains(ARMEABI)) {
                type = ARMEABI;
            } else if (Build.CPU_ABI.equals(ARM64_V8A) || Build.CPU_ABI2.equals(ARM64_V8A)) {
                type = ARM64_V8A;
            } else if (Build.CPU_ABI.equals(X86_64) || Build.CPU_ABI2.equals(X86_64)) {
                type = X86_64;
            } else if (Build.CPU_ABI.equals(X86) || Build.CPU_ABI2.equals(X86)) {
                type = X86;
            }
        } else {
            // From API 21 a 64-bit ABI is preferred: the first arm64-v8a or x86_64 in the device's
            // ordered list is returned at once.
            String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;
            for (String abi : supported64BitAbis) {
                BaseLog.d(TAG, "SUPPORTED_64_BIT_ABIS:" + abi);
                if (abi.equals(ARM64_V8A)) {
                    return ARM64_V8A;
                } else if (abi.equals(X86_64)) {
                    return X86_64;
                }
            }
            String[] supported32BitAbis = Build.SUPPORTED_32_BIT_ABIS;
            for (String abi : supported32BitAbis) {
                BaseLog.d(TAG, "SUPPORTED_32_BIT_ABIS:" + abi);
                // contains lets armeabi-v7a select the armeabi directory.
                if (abi.contains(ARMEABI)) {
                    type = ARMEABI;
                    break;
                } else if (abi.equals(X86)) {
                    type = X86;
                    break;
                }
            }
        }
        return type;
    }


    /**
     * 获取openim本地so文件的绝对路径
     */
    static String getFileSoPath(String path, String type) {
        // This default is used only if getFilesDir returns null. E.g. path foo and type 3 give
        // <files>/libfoobk3.so.
        String ftd = "/data/data/" + mContext.getPackageName()
                + "/files";
        File files = mContext.getFilesDir();
        if (files != null) {
            ftd = files.getPath();
        }
        return ftd + "/lib" + path + "bk" + type
                + ".so";
    }

    private static boolean checkTargetFile(String path, String type) {
        boolean bRet = false;
        BaseLog.d(TAG, "begin checkTargetFile");
        // With checking off, any extracted file is accepted without being read.
        if (!sCheckFile) {
            return true;
        }

        String fileSoPath = getFileSoPath(path, type);
        File file = new File(fileSoPath);
        if (!file.exists()) {
            return false;
        }
        try {

            // The stream is closed inside _validateAdler32.
            bRet = _validateAdler32(new FileInputStream(fileSoPath));
            if (bRet) {
                BaseLog.d(TAG, "checkTargetFile success");
                return true;
            }
            BaseLog.d(TAG, "checkTargetFile failed");
        } catch (Throwable t) {
            BaseLog.d(TAG, "checkTargetFile e=" + t.getMessage(), t);
        }

        // A file that fails the check or cannot be read is removed, so a later loadFileSo does not
        // load it.
        mContext.deleteFile(file.getName());
        return false;
    }

    /**
     * 通过输入流计算SO文件的Adler32值，并对比是否跟预置的值相等
     */
    private static boolean _validateAdler32(FileInputStream fis) {
        try {
            if(fis == null) {
                return false;
            }

            // The buffer is sized from available(), which for a local file is its remaining
            // length, and a single read fills it; a zero-length file skips the check and yields
            // false.
            byte[] tempBuf = new byte[fis.available()];
            if(tempBuf != null && tempBuf.length > 0) {
                fis.read(tempBuf);
                return _validateAdler32(tempBuf);
            }
        } catch (IOException e) {
            BaseLog.d(TAG, "_validateAdler32(FileInputStream) e=" + e.getMessage());
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    BaseLog.d(TAG, "_validateAdler32(FileInputStream) e=" + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 通过输入字节数组计算SO文件的Adler32值，并对比是否跟预置的值相等
     */
    private static boolean _validateAdler32(byte[] data) {


        if (data != null) {
            Adler32 md = new Adler32();
            md.reset();
            md.update(data);
            long v = md.getValue();
            // Linear scan over all accepted values; the first equal one accepts.
            for (int i = 0; i < mCheckSums.length; i++) {
                if (v == mCheckSums[i])
                    return true;
            }
        }
        BaseLog.d(TAG, "_validateAdler32 return false");
        return false;
    }

    /**
     * Loads the fixed library "uninstall" through the system loader only, with no extraction
     * fallback and no use of init; errors follow the same rules as loadLibSo.
     */
    public static boolean loadUninstallSo() {
        String path = "uninstall";
        try {
            System.loadLibrary(path);
            BaseLog.d(TAG, "init library success:" + path);
            return true;
        } catch (java.lang.NoClassDefFoundError e) {
            throw e;
        } catch (Throwable e) {
            BaseLog.w(TAG, "init uninstall library failed(Error):"
                    + e.getMessage(), e);
            return false;
        }
    }

}
