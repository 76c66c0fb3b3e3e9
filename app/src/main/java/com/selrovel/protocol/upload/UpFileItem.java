/*
 * Tracks one file upload split into fragments of fragSize bytes. It hands out the next fragment
 * read from disk and keeps two bit sets: points for finished fragments and sendingPonits for those
 * in flight. Progress, success and failure are reported to registered listeners. Ids, fragment
 * size and the finished set can be saved to and restored from an UploaderExtra, with the set
 * packed into a long. setFragSize or loadFromExtra must run before fragments are requested or
 * completion is checked.
 */
package com.selrovel.protocol.upload;

import android.os.SystemClock;

import com.selrovel.protocol.config.AntiTrojanImpl;
import com.selrovel.protocol.log.Logger2;
import com.selrovel.protocol.log.LoggerFactory;
import com.selrovel.protocol.upload.Uploader.OnFileUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

/**
 * 文件上传任务描述
 *
 */
public class UpFileItem {

    /**
     * 文件地址
     */
    private final String filePath;
    private final String fileName;

    /**
     * Mime类型
     */
    private final MediaType mediaType;
    /**
     * 文件长度
     */
    private volatile int fileLen;
    /**
     * Counts calls to reset().
     */
    public volatile int resetTimes = 0;

    /**
     * 保存区域
     */
    public volatile boolean isPrivate = false;

    public volatile boolean isStreamming = false;

    public volatile boolean isHd = false;

    public volatile boolean isAvatar = false;

    public volatile boolean isMediaId = false;

    public volatile boolean isWebpToJpg = true;
    /**
     * 流文件上传完毕信号
     *
     */
    public volatile boolean streamCommitted = false;

    /**
     * 保证流文件上传
     *
     */
    public final ReentrantLock commitLock = new ReentrantLock();

    public volatile AtomicBoolean fileCommitted = new AtomicBoolean(false);

    /**
     * 文件上传前的准备工作
     *
     */
    public volatile AtomicBoolean prepareReady = new AtomicBoolean(false);

    /**
     * 文件上传任务开始的时间
     *
     */
    public long startTime = SystemClock.elapsedRealtime();

    /**
     * 文件上传准备工结束的
     *
     */
    public volatile long preStartTime = 0;

    /**
     * 文件上传结束时间
     *
     */
    public volatile long endTime = 0;

    /**
     * 文件上传失败标示
     *
     */
    public volatile boolean isFailed = false;

    public AtomicInteger retryTimes = new AtomicInteger();

    /**
     * 监听器列表
     */
    private List<OnFileUploadListener> listeners;

    /**
     * Volatile because loadPonits swaps in a whole new set rather than editing this one.
     */
    private volatile BitSet points;

    /**
     * 表明某帧数据的上传情况
     * 1: 正在上传;
     * 0: 已完成或未发送
     */
    private final BitSet sendingPonits;
    private volatile long uip;
    /**
     * Stays "-1" until setUpId or loadFromExtra supplies an id.
     */
    private volatile String upId = "-1";
    /**
     * 每帧大小
     */
    private volatile int fragSize;
    /**
     * 文件已经上传的大小
     */
    private volatile int successLen = 0;

    /**
     * idx is the fragment number; fragBody holds the bytes starting at offset idx * fragSize.
     */
    public static class Frag {
        public int idx;
        public byte[] fragBody;
    }

    public UpFileItem(final String filePath, final MediaType mediaType) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        File f = new File(this.filePath);
        // File.length() is 0 for a missing file and is cast to int here.
        this.fileLen = (int) f.length();
        this.fileName = f.getName();
        // A copy-on-write list lets the notify loops iterate while listeners are added or cleared.
        this.listeners = new CopyOnWriteArrayList();
        this.points = new BitSet();
        this.sendingPonits = new BitSet();
    }

    /**
     * 添加上传监听器
     *
     * @param listener 监听器
     */
    public void addOnFileUploadListener(OnFileUploadListener listener) {
        this.listeners.add(listener);
    }

    /**
     * 更新上传监听器
     *
     * @param listener 监听器
     */
    public void updateUploadListener(OnFileUploadListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Listeners run before endTime is set, so a listener reading endTime still sees its earlier
     * value.
     */
    public void onSuccess(Map<String, String> map) {
        for (OnFileUploadListener l : listeners) {
            l.onSuccess(map);
        }
        endTime = SystemClock.elapsedRealtime();
        printAccessLog();
    }

    /**
     * isFailed and endTime are set before listeners run, and the extra snapshot is taken once for
     * all of them.
     */
    public void onFailed(ErrorMsg.EStatus code) {
        isFailed = true;
        endTime = SystemClock.elapsedRealtime();
        UploaderExtra extra = getExtra();
        for (OnFileUploadListener l : listeners) {
            l.onFailed(extra, code);
        }
        printAccessLog();
    }

    /**
     * Negative indexes are ignored. Under the lock, the fragment is marked done and its length
     * added, so concurrent reports do not lose bytes. The reported count is capped at fileLen:
     * with fileLen 1000 and successLen 1200 after a resent fragment, listeners see 1000. The
     * in-flight bit is not cleared here, unlike markFragFinished.
     */
    public void onUploadProcess(int fragIdx, int fragLen) {
        if (fragIdx >= 0) {
            UploaderExtra extra;
            int done;
            synchronized (this) {
                points.set(fragIdx, true);
                extra = getExtra();
                successLen += fragLen;
                done = successLen;
            }
            for (OnFileUploadListener l : listeners) {
                l.onUploadProcess(extra, fileLen, done < fileLen ? done : fileLen);
            }
        }
    }

    /**
     * 标注对应分帧的数据已经完成
     *
     * @param fragIndex 第几帧
     */
    public synchronized void markFragFinished(int fragIndex) {
        // Clearing the in-flight bit as well keeps a finished fragment from counting as both sent
        // and sending.
        if (fragIndex >= 0) {
            points.set(fragIndex, true);
            sendingPonits.set(fragIndex, false);
        }
    }

    public int getFileLen() {
        return fileLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getUip() {
        return uip;
    }

    public void setUip(long uip) {
        this.uip = uip;
    }

    /**
     * Rereads the length from disk, so a file still growing can expose further fragments.
     */
    public void resetFileLen() {
        this.fileLen = (int) new File(filePath).length();
    }

    /**
     * Example with fragSize 100 and fileLen 250: index 2 gives offset 200 and readLen 50, unless
     * the file is streaming and not yet committed, which returns null. Index 3 gives offset 300
     * and returns null. A new RandomAccessFile is opened for each call.
     */
    private byte[] getFragBuf(int fragIndex) throws IOException {
        int offset = fragIndex * fragSize;
        if (offset >= fileLen) {
            return null;
        }
        int readLen = fragSize;
        if (offset + fragSize > fileLen) {
            if (isStreamming) {
                if (streamCommitted) {
                    readLen = fileLen - offset;
                } else {
                    return null;
                }
            } else {
                readLen = fileLen - offset;
            }
        }

        byte[] frag = new byte[readLen];
        RandomAccessFile reader = new RandomAccessFile(new File(filePath), "r");
        int rdLen;
        try {
            reader.seek(offset);
            rdLen = reader.read(frag);
        } finally {
            close(reader);
        }
        // A short read, such as when the file shrank after fileLen was taken, gives null rather
        // than a partial fragment.
        if (rdLen != readLen) {
            frag = null;
        }
        return frag;
    }

    private void close(RandomAccessFile reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * @return frag 可用分帧
     * @throws IOException
     */
    public synchronized Frag getNextAvailableFrag() throws IOException {
        // Scans from index 0 past finished and in-flight fragments. It stops at the first fragment
        // that is neither: it returns that fragment marked in flight, or null if its bytes are not
        // yet readable. Null therefore does not mean every fragment is finished.
        Frag f = null;
        int i = 0;
        // The second clause allows one index past the end. With fragSize 100 and fileLen 250,
        // indexes 0 to 3 are tried, and 3 yields null from getFragBuf.
        while (fragSize * i <= fileLen || fragSize * (i - 1) <= fileLen) {
            if (!points.get(i)) {
                if (!sendingPonits.get(i)) {
                    byte[] frag = getFragBuf(i);
                    if (frag != null) {
                        f = new Frag();
                        f.idx = i;
                        f.fragBody = frag;
                        sendingPonits.set(i, true);
                        break;
                    }
                    break;
                }
            }
            i++;
        }
        return f;
    }

    /**
     * Reads the whole file in 16 KB blocks. Returns 0 when the file cannot be opened or read.
     */
    public long getCrc32CheckSum() {
        InputStream fi = null;
        long checkSum = 0;
        try {
            CRC32 crc32 = new CRC32();

            fi = new FileInputStream(filePath);

            byte[] b = new byte[16384];
            int byteread;
            while ((byteread = fi.read(b)) > 0) {
                crc32.update(b, 0, byteread);
            }
            fi.close();
            checkSum = crc32.getValue();
        } catch (Exception e) {
            checkSum = 0;
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
            }
        }
        return checkSum;
    }

    /**
     * 检验文件是否上传完成
     *
     * @return result 返回判断结果
     */
    public boolean checkFileUploadFinished() {
        // Rounds up: fileLen 250 with fragSize 100 gives 3 fragments. A fileLen of 0 gives 0
        // fragments and returns true. A fragSize of 0 throws ArithmeticException.
        int count = fileLen / fragSize;
        if (fileLen % fragSize != 0) {
            count++;
        }
        boolean result = true;
        for (int i = 0; i < count; i++) {
            if (!points.get(i)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 上传的唯一Id，用来标示某一个任务
     */
    public String getUpId() {
        return upId;
    }

    public void setUpId(String uid) {
        upId = uid;
    }

    public void setFragSize(int fragSize) {
        this.fragSize = fragSize;
    }

    public int getFragSize() {
        return fragSize;
    }

    /**
     * Clears both sets so the next scan restarts at fragment 0. successLen and the listeners are
     * kept.
     */
    public synchronized void reset() {
        points.clear();
        sendingPonits.clear();
        resetTimes++;
    }

    /**
     * 获取Task所属的上下文信息
     *
     * @return UploaderExtra
     */
    public UploaderExtra getExtra() {
        // Builds a fresh snapshot each call. isAvatar, isHd and isPrivate are not written here,
        // although loadFromExtra reads them.
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(filePath);
        extra.setMimeType(mediaType.toString());
        extra.setUip(uip);
        extra.setUpId(upId);
        extra.setMediaId(isMediaId);
        extra.setUpFrag(fragSize);
        extra.setPointsSet(pointsSnapshot());
        return extra;
    }

    /**
     * 从上下文中恢复上传信息
     *
     * @param extra 上传信息上下文
     */
    public void loadFromExtra(UploaderExtra extra) {
        uip = extra.getUip();
        // A null id keeps the current upId.
        if (extra.getUpId() != null) {
            upId = extra.getUpId();
        }
        isMediaId = extra.isMediaId();
        fragSize = extra.getUpFrag();
        isAvatar = extra.isAvatar();
        isHd = extra.isHd();
        isPrivate = extra.isPrivate();
        loadPonits(extra.getPointsSet());
    }

    private long pointsSnapshot() {
        return AntiTrojanImpl.encode(points);
    }

    static Logger2 logger = LoggerFactory.getLogger();

    private void loadPonits(long points) {
        // A value of zero or less leaves the current points set unchanged.
        if (points <= 0L) {
            logger.info("[uploader] %s %s, no checkpoints", upId, fileName);
        } else {
            this.points = AntiTrojanImpl.decode(points);
            logger.info("[uploader] %s %s, loadPonits finished", upId, fileName);
        }
    }

    public void printAccessLog() {
        // Logs preparation time (preStartTime - startTime), upload time (endTime - preStartTime)
        // and total time, plus 1 for failed or 0 otherwise. While preStartTime is still 0, the
        // first duration is negative.
        logger.accessLog("", upId, fileName, fileLen, (isFailed) ? 1 : 0, preStartTime - startTime, endTime - preStartTime, endTime - startTime);
    }


}
