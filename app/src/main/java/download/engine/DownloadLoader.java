/*
 * Downloads one request into a hashed temp file under its cache directory, then checks it and
 * renames it to the final name. performRequest drives a retry loop: each attempt prepares the
 * cache directory and temp file, calls prepareConnection to open and validate the HTTP response,
 * then calls writeResponse to stream the body into the file. The tempFile field is shared state:
 * performRequest must set it before prepareConnection reads it, so a partial file can be resumed
 * with a Range header. Every attempt fills in request.result, and retries clear it first.
 */
package download.engine;

import android.os.StatFs;
import android.text.TextUtils;

import b2.ProcessInfoProvider;
import com.taobao.xdownloader.api.ReqQueueReceiver;
import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.inner.ICustomFileChecker;
import com.taobao.xdownloader.inner.INetConnection;
import com.taobao.xdownloader.util.LoaderException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import te0.Navigator2;

import com.taobao.xdownloader.impl.DefaultHurlNetConnection;

import y71.IoUtils;

/**
 * Downloads a request into a temp file in its cache directory, resuming and retrying where possible.
 */
public final class DownloadLoader {
    /**
     * Size of the byte array each writeResponse call allocates (32768 bytes); it is a mutable
     * static, so changing it affects all later downloads.
     */
    public static int DEFAULT_BUFFER_SIZE = 32 * 1024;
    /**
     * Partial download for the current request; performRequest assigns it on every attempt, and
     * prepareConnection reads, measures and may delete it.
     */
    public File tempFile;

    /**
     * Checked before each attempt and before each chunk read, so a pause or cancel takes effect
     * between chunks. Besides checking, it may change the request's state.
     */
    public static boolean shouldStop(Request request) {
        // A request limited to WIFI is paused as soon as the receiver reports a MOBILE network;
        // any other pairing leaves its state as it is.
        if (request.network == Request.Network.WIFI &&
                ReqQueueReceiver.curNetwork == Request.Network.MOBILE) {
            Navigator2.logWarn("LoaderEngine", "checkReqStopOrCancel not allow in illegal network", request.getTag(), "curNetwork", ReqQueueReceiver.curNetwork, "request.network", request.network);
            request.paused = true;
            request.setStatus(Request.Status.PAUSED);
        }
        // The answer comes from request.isStopped(), read after the possible pause above.
        return request.isStopped();
    }

    /**
     * Appends the response body to the open file until the stream ends or the request stops; I/O
     * failures become error -7, and the channel is closed in every case.
     */
    public static void writeResponse(Request request, INetConnection mConnection, RandomAccessFile outputStream) throws LoaderException {
        FileChannel foutC = null;
        try {
            foutC = outputStream.getChannel();
            // Seeks to the current file end so bytes are appended after any data a Range resume
            // kept; when the temp file was deleted and recreated, this is offset 0.
            foutC.position(outputStream.length());
            byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
            while (true) {
                if (shouldStop(request)) {
                    Navigator2.logWarn("LoaderEngine", "saveData break", request.getTag());
                    break;
                }
                // A count of zero or less ends the loop, as at end of stream.
                int len = mConnection.read(buf);
                if (len > 0) {
                    // startOffset grows by every chunk written, whether or not a total size is
                    // known.
                    request.startOffset += len;
                    foutC.write(ByteBuffer.wrap(buf, 0, len));
                    // Progress is reported only when prepareConnection found a positive total. For
                    // example, 1000 resumed bytes plus a 500-byte chunk reports 1500 of 5000.
                    if (request.result.totalSize > 0) {
                        request.result.downloadedSize += len;
                        request.listener.onProgress(request.result.downloadedSize, request.result.totalSize);
                    }
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            throw new LoaderException(-7, e);
        } finally {
            IoUtils.closeQuietly(foutC);
        }
    }

    /**
     * Builds, opens and connects a connection, then sets request.result sizes from the response
     * headers. The caller must disconnect the returned connection.
     */
    public final INetConnection prepareConnection(Request request) throws LoaderException {
        INetConnection mConnection = null;
        try {
            Class<? extends INetConnection> netConnectionClass = request.netConnectionClass;
            // newInstance needs an accessible no-arg constructor. Any Throwable here, including a
            // null class, is only logged, and the finally block below substitutes
            // DefaultHurlNetConnection.
            mConnection = netConnectionClass.newInstance();
        } catch (Throwable t) {
            Navigator2.logException("LoaderEngine", "getConnection", request.getTag(), t);
        } finally {
            if (mConnection == null) {
                Navigator2.logWarn("LoaderEngine", "getConnection", request.getTag(), "use default HurlNetConnection");
                mConnection = new DefaultHurlNetConnection();
            }
        }
        if (Navigator2.isLoggable(0)) {
            String tag = request.getTag();
            String name = mConnection.getClass().getSimpleName();
            Navigator2.beginDebug("LoaderEngine");
            Navigator2.logDebug("getConnection", tag, new Object[]{"connection.type", name});
        }
        try {
            // A null method defaults to GET. Timeouts and redirect handling come from the
            // request's retry policy and flag.
            Request.Method method = request.method == null ? Request.Method.GET : request.method;
            mConnection.openConnection(method.name(), request.url,
                    request.retryPolicy.getConnectTimeout(), request.retryPolicy.getReadTimeout(), request.followRedirect);
        } catch (IOException e) {
            throw new LoaderException(-4, e);
        }
        // When resuming, the existing temp file length becomes both the starting downloadedSize
        // and the Range start.
        if (request.supportRange) {
            long downloadedSize = 0;
            if (tempFile.exists()) {
                downloadedSize = tempFile.length();
            }
            request.result.downloadedSize = downloadedSize;
            // For example, a 1000-byte temp file gives "bytes=1000-"; a missing file gives
            // "bytes=0-".
            String recordedRange = "bytes=" + downloadedSize + "-";
            if (Navigator2.isLoggable(2)) {
                Navigator2.logVerbose("LoaderEngine", "getConnection", request.getTag(), "Range", recordedRange);
            }
            //直接接着下载
            mConnection.addRequestProperty("Range", recordedRange);
        } else {
            Navigator2.logWarn("LoaderEngine", "getConnection", request.getTag(), "not need Range download");
            // Without range support, stale partial data is dropped so the fresh body is not
            // appended to it.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        try {
            // No body is sent. A failure here becomes error -5.
            mConnection.setBody(null, null);
        } catch (IOException e) {
            throw new LoaderException(-5, e);
        }
        // From connect onward, any LoaderException disconnects the connection before it
        // propagates.
        try {
        try {
            mConnection.connect();
        } catch (IOException e) {
            throw new LoaderException(-6, e);
        }
        int responseCode;
        try {
            responseCode = mConnection.getResponseCode();
        } catch (IOException e) {
            throw new LoaderException(-2, e);
        }
        if (Navigator2.isLoggable(1)) {
            Navigator2.logInfo("LoaderEngine", "getConnection", request.getTag(), "responseCode", responseCode);
        }
        // 206 means the server honoured the Range, so the existing temp bytes are kept.
        if (responseCode == 206) {
            if (Navigator2.isLoggable(1)) {
                Navigator2.logInfo("LoaderEngine", "getConnection", request.getTag(), "support Range download");
            }
        } else if (responseCode == 200) {
            // A 200 carries the whole file, so the partial data is discarded and the count
            // restarts at zero. writeResponse then writes from offset 0 into the file
            // performRequest recreates.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            request.result.downloadedSize = 0;
            if (request.supportRange) {
                Navigator2.logWarn("LoaderEngine", "getConnection", request.getTag(), "not support Range download");
            }
            // Clearing supportRange makes the total below equal the Content-Length alone.
            request.supportRange = false;
        } else {
            // 416 means the range start is not satisfiable, so the temp file is removed and the
            // next retry starts from zero. Every non-200/206 code is thrown with the HTTP code as
            // its error code, which the caller retries.
            if (responseCode == 416) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            throw new LoaderException(responseCode, "connection responseCode error:" + responseCode);
        }
        long contentLen = -1;
        String contentLenStr = mConnection.getHeaderField("Content-Length");
        // A missing Content-Length is fatal (-40) only when autoCheckSize is set.
        if (TextUtils.isEmpty(contentLenStr) && request.autoCheckSize) {
            throw new LoaderException(-40, "not exist Content-Length");
        }
        // isDigitsOnly rejects signs and other characters, and a value too large for long is
        // swallowed, so contentLen stays -1 whenever it cannot be read.
        if (!TextUtils.isEmpty(contentLenStr) && TextUtils.isDigitsOnly(contentLenStr)) {
            try {
                contentLen = Long.valueOf(contentLenStr);
            } catch (Exception e) {
            }
        }
        // downloadSize holds the byte count of this response only, not the resumed total.
        request.result.downloadSize = contentLen;
        String contentRangeStr = mConnection.getHeaderField("Content-Range");
        if (Navigator2.isLoggable(1)) {
            Navigator2.logInfo("LoaderEngine", "getConnection", request.getTag(), "Content-Length", contentLenStr, "Content-Range", contentRangeStr);
        }
        if ("gzip".equals(mConnection.getHeaderField("Content-Encoding"))) {
            Navigator2.logWarn("LoaderEngine", "getConnection", request.getTag(), "final zip file as Content-Encoding=gzip");
        }
        // Free space is compared only against the bytes still to come, and only when that length
        // is positive; too little space gives error -12, which is never retried.
        if (contentLen > 0) {
            //首先判断可用空间
            String cachePath = request.cachePath;
            StatFs localStatFs = new StatFs(cachePath);
            long usableSpace = localStatFs.getAvailableBytes();
            //判断可用空间是否大于文件长度
            if (contentLen > usableSpace) {
                throw new LoaderException(-12, "connection Content-Length:" + contentLen);
            }
        } else {
            String transferEncoding = mConnection.getHeaderField("Transfer-Encoding");
            String contentEncoding = mConnection.getHeaderField("Content-Encoding");
            if (Navigator2.isLoggable(1)) {
                Navigator2.logInfo("LoaderEngine", "getConnection perhaps already auto handle gzip, no onProgress callback.", request.getTag(), "Transfer-Encoding", transferEncoding, "Content-Encoding", contentEncoding);
            }
        }

        // For example, 1000 resumed bytes plus a Content-Length of 4000 gives totalSize 5000.
        // After a 200, or with no length, totalSize is just contentLen, possibly -1.
        if (request.supportRange && contentLen >= 0) {
            request.result.totalSize = request.result.downloadedSize + contentLen;
        } else {
            request.result.totalSize = contentLen;
        }
        } catch (LoaderException e) {
            mConnection.disconnect();
            throw e;
        }
        return mConnection;
    }

    /**
     * Runs attempts until one succeeds, the request stops, or an error is not retried. It returns
     * normally on success or stop and throws the last LoaderException otherwise.
     */
    public final void performRequest(Request request) throws LoaderException {
        int retryCount = 0;
        do {
            try {
                if (shouldStop(request)) {
                    Navigator2.logWarn("LoaderEngine", "performRequest break", request.getTag());
                    return;
                }
                // tmpFile is the final target; deleting any earlier copy keeps old output from
                // remaining and lets the later rename proceed.
                File tmpFile = new File(request.cachePath, request.name);
                // Only the target file is removed here; the temp file stays so it can be resumed.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                // 新建缓存目录
                File tmpDir = new File(request.cachePath);
                if (tmpDir.exists()) {
                    if (!tmpDir.isDirectory()) {
                        Navigator2.logWarn("LoaderEngine", "performRequest break", request.getTag(), "reason", "cachePath is not directory");
                        throw new LoaderException(-13, "cachePath is not directory");
                    }
                } else {
                    boolean mkdirs = tmpDir.mkdirs();
                    if (!mkdirs) {
                        Navigator2.logWarn("LoaderEngine", "performRequest break", request.getTag(), "reason", "cachePath mkdirs fail");
                        throw new LoaderException(-13, "cachePath mkdirs fail");
                    }
                }
                // The temp name is a hash of the request summary, so every attempt for the same
                // summary finds the same partial file and can resume it.
                tempFile = new File(tmpDir, ProcessInfoProvider.hash(request.getSummary()) + ".temp");
                boolean hasTempFile = tempFile.exists();
                if (!hasTempFile) {
                    try {
                        tempFile.createNewFile();
                    } catch (IOException e) {
                        Navigator2.logWarn("LoaderEngine", "performRequest", "fail create tempFile");
                    }
                }
                RandomAccessFile raf = null;
                INetConnection mConnection = null;
                try {
                    if (Navigator2.isLoggable(2)) {
                        Navigator2.logVerbose("LoaderEngine", "performRequest start", request.getTag(), "curRetryCount", retryCount);
                    }
                    long startEvent = System.currentTimeMillis();
                    mConnection = prepareConnection(request);
                    // endOffset receives the milliseconds spent in prepareConnection.
                    request.endOffset = System.currentTimeMillis() - startEvent;

                    // prepareConnection may have deleted the temp file after a 200, 416 or
                    // non-range start, so it is created again before opening.
                    if (!tempFile.exists()) {
                        try {
                            tempFile.createNewFile();
                        } catch (IOException e) {
                            Navigator2.logWarn("LoaderEngine", "performRequest", null, "fail create tempFile");
                        }
                    }

                    try {
                        raf = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        throw new LoaderException(-10, e);
                    }
                    startEvent = System.currentTimeMillis();
                    // lastUpdate receives the milliseconds spent streaming the body.
                    writeResponse(request, mConnection, raf);
                    request.lastUpdate = System.currentTimeMillis() - startEvent;
                    // A stop during streaming leaves the loop without checking or renaming, so the
                    // partial temp file stays for a later resume.
                    if (request.isStopped()) {
                        break;
                    }

                    String resMd5 = ProcessInfoProvider.fileMd5(tempFile);
                    long resSize = tempFile.length();
                    if (tempFile.exists() && tempFile.length() > 0) {
                        ICustomFileChecker.CheckResult fileCheckRet = ICustomFileChecker.CheckResult.FAIL;
                        String reqMd5 = null;
                        if (TextUtils.isEmpty(reqMd5)) {
                            boolean md5MatchFlag = true;
                            boolean sizeMatchFlag;
                            // With autoCheckSize, the file length must equal the computed total
                            // (for example, 5000); any other length fails with -11.
                            if (request.autoCheckSize && (request.result.totalSize != resSize)) {
                                sizeMatchFlag = false;
                            } else {
                                sizeMatchFlag = true;
                            }
                            if (Navigator2.isLoggable(1)) {
                                Navigator2.logInfo("LoaderEngine", "performRequest custom check ", request.getTag(), "fileCheckRet", (sizeMatchFlag && md5MatchFlag), "sizeMatchFlag", sizeMatchFlag, "md5MatchFlag", md5MatchFlag);
                            }
                            // On a match, the result records the file's MD5 and length as complete
                            // before the temp file is moved into place.
                            if (sizeMatchFlag && md5MatchFlag) {
                                request.result.md5 = resMd5;
                                request.result.downloadedSize = resSize;
                                request.result.totalSize = resSize;
                                request.result.incomplete = false;
                                if (Navigator2.isLoggable(2)) {
                                    Navigator2.logVerbose("LoaderEngine", "performRequest success", request.getTag(), "response", request.result, "request result", request);
                                }
                                // If the rename fails, the temp file is deleted and error -9 is
                                // thrown, so a retry downloads from zero.
                                boolean succRename = tempFile.renameTo(tmpFile);
                                if (!succRename) {
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    throw new LoaderException(-9, "temp file rename to target file");
                                }
                            } else {
                                Navigator2.logWarn("LoaderEngine", "performRequest fail", request.getTag(), "reason", "md5/size not match.", "req.md5", reqMd5, "res.md5", resMd5, "req.size", 0L, "res.size", resSize, "res.contentLength", request.result.downloadSize);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                throw new LoaderException(-11, "download file size or md5 not match");
                            }
                        }
                    } else {
                        Navigator2.logWarn("LoaderEngine", "performRequest fail", request.getTag(), "reason", "download file is empty.");
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        throw new LoaderException(-8, "download file is empty");
                    }
                    // Success leaves the retry loop.
                    break;
                } catch (LoaderException e) {
                    Navigator2.logException("LoaderEngine", "performRequest fail", request.getTag(), e);
                    throw e;
                } catch (Throwable e) {
                    Navigator2.logException("LoaderEngine", "performRequest fail", request.getTag(), e);
                    // Any non-LoaderException failure is wrapped as error -1, which the outer
                    // handler may retry.
                    throw new LoaderException(-1, e);
                } finally {
                    // The file and connection are released after every attempt, whether it
                    // succeeded, stopped or failed.
                    IoUtils.closeQuietly(raf);
                    if (mConnection != null) {
                        mConnection.disconnect();
                    }
                }
            } catch (LoaderException e) {
                // Codes -12 (not enough space) and -13 (cache directory unusable) are thrown at
                // once, since another attempt would not change them.
                if (e.getErrorCode() == -12 ||
                        e.getErrorCode() == -13) {
                    throw e;
                }
                // Retries are counted from zero, so a policy retry count of 2 allows three
                // attempts in all.
                if (retryCount < request.retryPolicy.getRetryCount()) {
                    retryCount++;
                    // Result fields are reset so a failed attempt leaves no partial values;
                    // prepareConnection then rebuilds downloadedSize from the temp file length.
                    request.result.errorCode = 0;
                    request.result.errorMessage = "";
                    request.result.md5 = null;
                    request.result.totalSize = 0L;
                    request.result.downloadedSize = 0L;
                    request.result.downloadSize = 0L;
                    request.result.incomplete = true;
                    try {
                        // An interrupt during the pause restores the thread's interrupt flag and
                        // rethrows the original LoaderException instead of retrying.
                        Thread.sleep(500L);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                } else {
                    throw e;
                }
            }
        } while (true);
    }
}
