/*
 * Fetches, verifies and unpacks native library patches described by PatchObject, alongside file,
 * naming and logging helpers. downloadPatchObject writes the download to patchFilePath through
 * downloadToFile, which prefers the Downloader singleton and falls back to a plain HTTP GET. It
 * then checks the written file with PatchObjectFileCheck against the expected size and MD5, and
 * reports any failure to Monitor. unzipPatchObject extracts an archive beside itself and turns
 * each extracted .so into a new PatchObject whose cpuType is its parent folder name. The only
 * shared state is the ABI string cached in mAbi, filled lazily by cpuType with no locking.
 */
package com.taobao.soloader;

import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.soloader.object.PatchObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLoaderUtils {

    /**
     * Lowercased CPU ABI, empty until cpuType runs for the first time and then reused for every
     * later call.
     */
    private static String mAbi;

    /**
     * @param file 需要计算md5的文件
     * @return 计算返回后的md5
     */
    public static String getFileMD5(final File file) {
        // Null, missing or directory input yields null rather than a hash, so a comparison against
        // an expected MD5 sees a mismatch.
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        FileInputStream in = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 makes BigInteger treat the 16 digest bytes as unsigned, and %032x pads with
            // leading zeros, so a digest starting with byte 0x0a still gives 32 lowercase hex
            // characters beginning with "0a".
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIo(in);
        }
    }

    /**
     * An absent object or empty path reports FILE_NOT_FIND before the overload's fuller field
     * check runs.
     */
    public static SoLoaderConstants.SoLoaderError PatchObjectFileCheck(final PatchObject patchObject) {
        if (patchObject == null || TextUtils.isEmpty(patchObject.patchFilePath)) {
            return SoLoaderConstants.FILE_NOT_FIND;
        }
        return PatchObjectFileCheck(patchObject, new File(patchObject.patchFilePath));
    }

    /**
     * Checks run in a fixed order (required fields, existence, size, then MD5), so the first
     * failing one decides the error, and the whole file is hashed only after the size matched.
     * Size is compared as decimal text: "1024" matches a 1024-byte file, but "01024" does not.
     */
    public static SoLoaderConstants.SoLoaderError PatchObjectFileCheck(PatchObject patchObject, final File file) {
        if (!patchObjectValid(patchObject)) {
            return SoLoaderConstants.SO_OBJECT_IS_INVALID;
        }
        if (file == null || !file.exists()) {
            return SoLoaderConstants.FILE_NOT_FIND;
        }

        // patchObjectValid has already required size and md5 to be non-empty, so both comparisons
        // always run here.
        if (!TextUtils.isEmpty(patchObject.size) && !TextUtils.equals(patchObject.size, String.valueOf(file.length()))) {
            return SoLoaderConstants.SO_FILE_SIZE_IS_INVALID;
        }
        // A null hash becomes the text "null" through String.valueOf, which differs from any
        // 32-character hex digest.
        if (!TextUtils.isEmpty(patchObject.md5) && !TextUtils.equals(patchObject.md5, String.valueOf(getFileMD5(file)))) {
            return SoLoaderConstants.SO_FILE_MD5_IS_INVALID;
        }
        return SoLoaderConstants.SUCCESS;
    }


    /**
     * 得到异常的完整堆栈
     *
     * @param throwable 异常
     * @return 异常完整堆栈
     */
    public static String getStackTrace(Throwable throwable) {
        // A null throwable gives an empty string rather than "null".
        if (throwable == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw = null;
        String result = "";
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // Flushing pushes text buffered in the PrintWriter into the StringWriter before
            // toString reads it.
            pw.flush();
            sw.flush();
            result = sw.toString();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        return result;
    }

    /**
     * Overwrites outFile with everything up to end of stream in 8 KB chunks; only the output is
     * closed here, so the caller stays responsible for inputStream, and any exception propagates
     * after the output is closed.
     */
    private static void inputStreamToFile(InputStream inputStream, File outFile) throws Exception {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            closeIo(out);
        }
    }

    /**
     * Both streams are closed even on failure; output's parent folder must already exist, as
     * nothing here creates it.
     */
    public static void copyFileWithException(File input, File output) throws Exception {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(input);
            inputStreamToFile(fis, output);
        } finally {
            closeIo(fis);
        }
    }

    /**
     * Close failures are logged and swallowed, so this can run in finally blocks without replacing
     * the exception already in flight.
     */
    public static void closeIo(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            LogUtils.throwAble(e);
        }
    }

    /**
     * Resolved once and cached; a throwing or empty ABI lookup falls back to "armeabi". The result
     * is lowercased, as are the cpuType values set in unzipPatchObject.
     */
    public static String cpuType() {
        if (TextUtils.isEmpty(mAbi)) {
            try {
                mAbi = Build.getCPU_ABI();
            } catch (Throwable e) {
                LogUtils.throwAble(e);
                mAbi = "armeabi";
            }
            if (TextUtils.isEmpty(mAbi)) {
                mAbi = "armeabi";
            }
            mAbi = mAbi.toLowerCase();
        }
        return mAbi;
    }


    /**
     * Returns null for an invalid object or a missing archive, otherwise a possibly empty list of
     * extracted .so files. Extraction targets the archive's own folder, so entry
     * "armeabi-v7a/libfoo.so" in /data/p/patch.zip lands at /data/p/armeabi-v7a/libfoo.so with
     * cpuType "armeabi-v7a"; existing files are overwritten. The zip is closed in finally, and
     * exceptions propagate.
     */
    public static List<PatchObject> unzipPatchObject(PatchObject patchObject) throws Exception {
        if (!patchObjectValid(patchObject)) {
            return null;
        }
        File patchZipFile = new File(patchObject.patchFilePath);
        if (!patchZipFile.exists()) {
            return null;
        }
        // A patchFilePath with no parent folder gives null here, and isInsideFolder then measures
        // against the working directory.
        File unzipFloder = patchZipFile.getParentFile();
        ZipFile zipFile = null;
        List<PatchObject> result = new ArrayList<PatchObject>();
        try {
            zipFile = new ZipFile(patchZipFile);
            Enumeration<? extends ZipEntry> em = zipFile.entries();
            while (em.hasMoreElements()) {
                ZipEntry ze = em.nextElement();
                if (ze == null) continue;
                File file = new File(unzipFloder, ze.getName());
                // Entries whose canonical path leaves the target folder, such as "../x.so", are
                // skipped without error.
                if (!isInsideFolder(unzipFloder, file)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    if (!file.exists()) {
                        SoLoaderUtils.mkdirs(file);
                    }
                } else {
                    File fileDir = file.getParentFile();
                    if (fileDir != null && !fileDir.exists()) {
                        SoLoaderUtils.mkdirs(fileDir);
                    }

                    InputStream inputStream = zipFile.getInputStream(ze);
                    if (inputStream == null) {
                        continue;
                    }
                    // Parent folders were created just above, so writing the entry cannot fail for
                    // lack of a directory unless mkdirs itself failed.
                    SoLoaderUtils.inputStreamToFile(inputStream, file);
                    String soName = file.getName();
                    // Only files ending in .so are reported; other entries are extracted but left
                    // out of the result.
                    if (file.exists() && !TextUtils.isEmpty(soName) && soName.endsWith(".so")) {
                        PatchObject unzipObject = new PatchObject();
                        // "libfoo.so" becomes "libfoo", keeping the lib prefix, unlike cutSoName.
                        soName = soName.replace(".so", "");
                        if (soName.startsWith("lib")) {
                            soName = soName.substring(soName.indexOf("lib"));
                        }
                        unzipObject.patchFilePath = file.getAbsolutePath();
                        unzipObject.name = soName;
                        // md5 and size describe the extracted file itself, not values carried by
                        // the original patch.
                        unzipObject.md5 = getFileMD5(file);
                        unzipObject.size = String.valueOf(file.length());
                        // For an entry at the archive root, this is the name of the folder holding
                        // the archive.
                        unzipObject.cpuType = file.getParentFile().getName().toLowerCase();
                        result.add(unzipObject);
                    }
                    SoLoaderUtils.closeIo(inputStream);
                }

            }
        } finally {
            SoLoaderUtils.closeIo(zipFile);
        }
        return result;
    }

    /**
     * Canonical paths resolve "..", "." and symlinks before the prefix test. Appending the
     * separator keeps a sibling such as /data/p2 from passing as inside /data/p, while the folder
     * itself counts as inside.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = (folder != null ? folder : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(base)) {
            return true;
        }
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return path.startsWith(base);
    }

    /**
     * Missing url or path returns ERROR without reporting. Otherwise every non-success outcome,
     * whether from the download or from the file check, is reported with the patch version, code
     * and message; exceptions thrown while downloading propagate unreported.
     */
    public static SoLoaderConstants.SoLoaderError downloadPatchObject(final PatchObject patchObject) throws Exception {

        if (patchObject == null || TextUtils.isEmpty(patchObject.downloadUrl) || TextUtils.isEmpty(patchObject.patchFilePath)) {
            return SoLoaderConstants.ERROR;
        }

        File downloadFile = new File(patchObject.patchFilePath);
        SoLoaderConstants.SoLoaderError error = downloadToFile(patchObject.downloadUrl, downloadFile);
        if (error == SoLoaderConstants.SUCCESS) {
            // Re-opens the same patchFilePath that was just written, checking fields, size and
            // MD5.
            error = PatchObjectFileCheck(patchObject);
            if (error != SoLoaderConstants.SUCCESS) {
                Monitor.CommitUpdateFailed(patchObject.patchVersion, String.valueOf(error.errorCode), error.msg);
            }
            return error;
        } else {
            Monitor.CommitUpdateFailed(patchObject.patchVersion, String.valueOf(error.errorCode), error.msg);
        }
        return error;
    }

    /**
     * Only HTTP 200 counts as success, with a 3000 ms connect timeout; other codes append the
     * reason to the returned error, e.g. a 404 ends its msg with "ResponseCode is 404".
     */
    private static SoLoaderConstants.SoLoaderError downloadToFileUseHttp(String downloadUrl, File outFile) throws Exception {
        InputStream input = null;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                input = connection.getInputStream();
                if (input != null) {
                    inputStreamToFile(input, outFile);
                    input.close();
                    return SoLoaderConstants.SUCCESS;
                } else {
                    SoLoaderConstants.SoLoaderError error = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                    error.msg += "download inputStream is null";
                    return error;
                }
            } else {
                SoLoaderConstants.SoLoaderError error = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                error.msg += "ResponseCode is " + responseCode;
                return error;
            }
        } finally {
            closeIo(input);
        }

    }

    /**
     * Sends a one-item request storing the file in outFile's folder under outFile's name, then
     * blocks the caller with no timeout until onFinish counts the latch down. The result starts as
     * SUCCESS and changes only if onDownloadError fires first. The one-element array lets the
     * listener write the result, since captured locals must be effectively final, and the latch
     * makes that write visible after await returns.
     */
    private static SoLoaderConstants.SoLoaderError downloadToFileUseTBDownloadSdk(String downloadUrl, File outFile) throws Exception {
        DownloadRequest request = new DownloadRequest();
        Item item = new Item();
        item.url = downloadUrl;
        item.name = outFile.getName();

        request.downloadList.add(item);
        request.downloadParam.bizId = "soLoader";
        request.downloadParam.fileStorePath = outFile.getParent();

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final SoLoaderConstants.SoLoaderError[] error = new SoLoaderConstants.SoLoaderError[]{SoLoaderConstants.SUCCESS};

        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                LogUtils.log_test(s + " : " + s1);
                // Appends the error code and message, e.g. code 404 with "not found" adds "404
                // msg:not found".
                error[0] = SoLoaderConstants.DOWNLOAD_FAILED.copy();
                error[0].msg += i + " msg:" + s1;
            }

            @Override
            public void onFinish(boolean b) {
                countDownLatch.countDown();
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                LogUtils.log_test(s + " : " + s1);
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        });

        countDownLatch.await();

        return error[0];
    }

    /**
     * The SDK path is chosen whenever getInstance returns an instance; HTTP is used only if it
     * throws or returns null.
     */
    public static SoLoaderConstants.SoLoaderError downloadToFile(final String downloadUrl, File outFile) throws Exception {
        Downloader downloader = null;
        try {
            downloader = Downloader.getInstance();
        } catch (Throwable e) {
            LogUtils.throwAble(e);
        }
        if (downloader != null) {
            return downloadToFileUseTBDownloadSdk(downloadUrl, outFile);
        }
        return downloadToFileUseHttp(downloadUrl, outFile);
    }

    /**
     * All five string fields must be non-empty; patchFilePath and name are not checked here.
     */
    public static boolean patchObjectValid(final PatchObject patchObject) {
        return patchObject != null
                && !TextUtils.isEmpty(patchObject.baseVersion)
                && !TextUtils.isEmpty(patchObject.downloadUrl)
                && !TextUtils.isEmpty(patchObject.md5)
                && !TextUtils.isEmpty(patchObject.patchVersion)
                && !TextUtils.isEmpty(patchObject.size);
    }

    /**
     * "libfoo.so" becomes "foo", while "foo" stays unchanged. replace removes every ".so"
     * occurrence, not only the suffix.
     */
    public static String cutSoName(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return soName;
        }
        if (soName.startsWith("lib")) {
            soName = soName.substring("lib".length());
        }
        if (soName.endsWith(".so")) {
            soName = soName.replace(".so", "");
        }
        return soName;
    }

    /**
     * Reverses cutSoName: "foo" becomes "libfoo.so" and " libbar " becomes "libbar.so". soName
     * must be non-null, since trim runs before the empty check.
     */
    public static String reBuildSoName(String soName) {
        String result = soName.trim();
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        if (!result.startsWith("lib")) {
            result = "lib" + result;
        }
        if (!result.endsWith(".so")) {
            result += ".so";
        }
        return result;
    }

    public static void calTime(Runnable runnable){
        calTime(runnable,null);
    }

    /**
     * Runs synchronously on the caller's thread and logs elapsed wall-clock milliseconds; if the
     * runnable throws, nothing is logged.
     */
    public static void calTime(Runnable runnable,String msg){
        long start = System.currentTimeMillis();
        runnable.run();
        if (msg==null){
            msg="";
        }
        LogUtils.log_test(msg+" cost : "+(System.currentTimeMillis()-start));
    }


    /**
     * Empty input returns a new ArrayList, otherwise a fixed-size list whose add and remove throw.
     * split drops trailing empties, so "a;b;" gives [a, b], while "a;;b" keeps an empty middle
     * element.
     */
    public static List<String> soNamesToList(String soNames) {
        List<String> result = new ArrayList<String>();
        if (TextUtils.isEmpty(soNames)) {
            return result;
        }
        return Arrays.asList(soNames.split(";"));
    }

    /**
     * Stores short names with a trailing separator: ["libfoo.so", "bar"] becomes "foo;bar;", which
     * soNamesToList reads back as [foo, bar]. Null or empty entries are skipped.
     */
    public static String listToSoNames(final List<String> soNames) {
        StringBuilder builder = new StringBuilder();
        if (soNames == null || soNames.isEmpty()) {
            return builder.toString();
        }
        for (String so : soNames) {
            so = cutSoName(so);
            if (TextUtils.isEmpty(so)) {
                continue;
            }
            builder.append(so);
            builder.append(";");
        }
        return builder.toString();
    }


    /**
     * Deletes depth-first, children before their folder, and stops at the first failure, possibly
     * after removing some entries. A missing path counts as success.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Null or non-numeric input such as "12a" gives 0, the same as a real "0".
     */
    public static long getLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Throwable e) {
            // unparsable values count as 0
        }
        return result;
    }

    /**
     * exists() is also true for a regular file at that path, so true does not guarantee a
     * directory. A failed mkdirs is tried once more, and if either call throws, the result is
     * whether the path exists afterwards.
     */
    public static boolean mkdirs(File folder) {
        if (folder == null) {
            return false;
        }
        if (folder.exists()) {
            return true;
        }

        boolean mkdirs;
        try {
            mkdirs = folder.mkdirs();
            if (!mkdirs) {
                // retry once
                mkdirs = folder.mkdirs();
            }
        } catch (Throwable e) {
            mkdirs = folder.exists();
        }

        return mkdirs;
    }

}
