/*
 * Stores byte values under a string key and an integer category in one fixed-size file, used as a
 * ring of 128-byte blocks. Each write appends a header, the key, the value and an optional
 * description at the data cursor, and adds a 22-byte entry to an in-memory index block. Once that
 * block fills, it is written into 11 blocks reserved ahead of the data. When writing reaches the
 * end of the file, the phase byte goes up by one and writing restarts at block 12, so whether an
 * entry is still live follows from its phase and block relative to the cursors. Opening rebuilds
 * the in-memory map from the index chain plus a scan of data blocks that no index covers.
 */
package com.alibaba.wireless.mx.cache.chocolate;

import android.os.Build;
import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wireless.utils.ResLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * File-backed key-category-value cache. The file is split into 128-byte blocks: <br/>
 * cosscacheinfo(block 0) <br/>
 * index region(11 blocks): cossobjectindex(22), cossobject(22 * n) <br/>
 * data region: cossobjectheader(25), key, value, description <br/>
 * Index and data regions follow each other and wrap around to the start when the file is full.
 */
public class ChocolateCache {
    private static final String LOG_TAG = "ChocolateCache";

    private static final boolean DEBUG = false;
    /**
     * Every position in the file is a block number; shifting it left by 7 turns it into a byte
     * offset, since 128 is 2 to the 7th.
     */
    private static final int BLOCKSIZE = 128;
    private static final int FILEINFO_BLOCKNUM = 1;
    /**
     * An index region spans 11 blocks, or 1408 bytes: a 22-byte header plus room for 63 entries of
     * 22 bytes each. Block 0 holds the info and blocks 1 to 11 the first index region, so data
     * starts at block 12.
     */
    private static final int INDEX_BLOCKNUM = 11;
    /**
     * open rejects any size below 1 MiB, and init caps sizes above 1 GiB, which is 8,388,608
     * blocks.
     */
    private static final int FILESIZE_MIN = 1024 * 1024;//1M
    private static final int FILESIZE_MAX = 1024 * 1024 * 1024;//1G
    /**
     * Stored at the start of block 0. When it does not match, loadFile drops the content and
     * writes a fresh header.
     */
    private static final int COSSCACHE_FLAG = 427951654;
    private static final int VERSION_2 = 0x1;
    /**
     * Open instances, keyed by the exact path string passed to open. open and close change it
     * under the class monitor, and the delete observer looks instances up by absolute path.
     */
    public static Map<String, ChocolateCache> pool = new HashMap<String, ChocolateCache>();
    /**
     * Limit on the key's byte length. It matches the 1024-byte pooled buffers that keys are read
     * into.
     */
    public static final short MAX_KEY_LEN = 1024;
    /**
     * Limit on value plus description length. It is checked on write, and checked again on read
     * before buffers are allocated from the lengths in the header.
     */
    public static final int MAX_VALUE_LEN = 5 * 1024 * 1024;//5M
    /**
     * Heat tuning used by read and isHot. The heat count is written back to the header on every
     * third read, up to 30, and isHot scores at most 10 steps of 50 each.
     */
    private final int HOT_FACTOR = 50;
    private final int HEATED_STEP = 3;
    private final int MAX_HEATED_STEP = 10;
    /**
     * Set by init to a quarter of the file's blocks. isHot never relocates an entry that lies
     * farther than this many blocks ahead of the data cursor.
     */
    private int MAX_BLOCK_INTERFAL;
    /**
     * When true, read neither persists heat counts nor relocates hot entries, so entries simply
     * age out in write order.
     */
    private boolean mFIFO = false;
    /**
     * Running totals of indexed entries with a non-zero length and of their lengths, added to only
     * in addIndex2Map. They only grow, and isHot uses their ratio as the average entry size.
     */
    private long mCacheSizeSum;
    private long mCacheNumSum;

    /**
     * Returns the pooled instance for this path, ignoring size when one already exists; otherwise
     * it creates and initialises a new one. It returns null when the name is empty, when size is
     * below 1 MiB, or when init fails, for instance because another process holds the file lock.
     */
    public static ChocolateCache open(String file, int size) {
        synchronized (ChocolateCache.class) {
            if (TextUtils.isEmpty(file)) {
                Log.e(LOG_TAG, "fileName is null");
                return null;
            }
            if (size < FILESIZE_MIN) {
                Log.e(LOG_TAG, "size must larger than" + FILESIZE_MIN);
                return null;
            }


            ChocolateCache cache = pool.get(file);
            if (cache == null) {
                cache = new ChocolateCache();
                boolean init = cache.init(file, size);
                if (init) {
                    pool.put(file, cache);
                    return cache;
                }
                return null;
            }
            return cache;
        }
    }

    private String mFileName;
    private File mCossCacheFile;
    private RandomAccessFile mFile;
    private FileChannel mFileChannel;
    private FileLock mProcessLock;
    /**
     * Two keys with the same String.hashCode share a slot per category, which is why read compares
     * the stored key before returning data. Readers remove entries while holding only the read
     * lock, so the map's own monitor guards it as well.
     */
    private SparseArray<SparseArray<CossObject>> mCossObjectMap;//key hash值和category组成第一层map
    /**
     * Holds the runtime cursors. Only the flag, block count, phase and block size are stored on
     * disk; loadFile rebuilds the index and data positions.
     */
    CossCacheInfo mCossCacheInfo;
    /**
     * Set only by close. Once it is true, read, write, remove, clear and the lookups return their
     * empty result, and init refuses to run.
     */
    private boolean mIsClosed = false;
    //各进程之间用FileLock实现，这个锁只用于进程中各个线程之间。
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Holds the index block being filled. Bytes 0 to 21 are left for the header written at flush,
     * entries are appended from byte 22 on, and the position marks how many bytes are pending.
     * loadFile also borrows it as a read buffer before init resets the position.
     */
    private ByteBuffer mCossObjectBuffer = ByteBuffer.allocate(BLOCKSIZE * INDEX_BLOCKNUM);//一个索引块的大小
    /**
     * Scratch space for one 25-byte object header, used by write under the write lock and by
     * loadFile during init. read uses pooled buffers instead, because several readers may hold the
     * read lock at once.
     */
    private ByteBuffer mHeaderByteBuffer = ByteBuffer.allocate(25);
    private CacheStatistics mStatistics;

    private FileOperationObserver mFileStateObserver;
    private BufferPool mBufferPool = new BufferPool();

    /**
     * 构造函数
     */
    protected ChocolateCache() {

    }

    /**
     * Taken under the write lock, so the swap waits for running reads and writes to finish.
     */
    public void setStatistics(CacheStatistics statistics) {
        try {
            mLock.writeLock().lock();
            this.mStatistics = statistics;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes the instance from the pool and marks it closed. It then flushes the pending index
     * block before releasing the file lock and closing the handles. Entries left unflushed would
     * only be found again by the block scan in loadFile. Taking the write lock makes close wait
     * for running operations.
     */
    public void close() {
        synchronized (ChocolateCache.class) {
            pool.remove(mFileName);
            try {
                mLock.writeLock().lock();
                mIsClosed = true;
                if (mFileStateObserver != null) {
                    mFileStateObserver.stopWatching();
                }
                // With setZero false, flushing starts a new phase only if the data cursor has
                // already reached the end of the file.
                flushCossIndex(false);//应经在整个资源列表中删除了
                try {
                    if (mProcessLock != null) {
                        mProcessLock.release();
                    }
                    if (mFile != null) {
                        mFile.close();
                    }
                    if (mFileChannel != null) {
                        mFileChannel.close();
                    }
                } catch (IOException ie) {
                    Log.e(LOG_TAG,
                            "close file failed : on close cosscache :"
                                    + ie.getMessage());
                }
                mCossObjectMap.clear();
                mBufferPool.clear();
            } finally {
                mLock.writeLock().unlock();
            }

        }

    }

    /**
     * Watches the cache file's directory for deletions. When the deleted name maps to a pooled
     * instance, it only closes that instance's handles; the next write, remove or clear then
     * rebuilds the file through recoverDeleteFile.
     */
    class FileOperationObserver extends FileObserver {
        private String mCossFileDir;

        public FileOperationObserver(String path, String fileName) {
            super(path, FileObserver.DELETE);
            this.mCossFileDir = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // Masking with ALL_EVENTS strips flag bits the system may add to the event value, so
            // the DELETE case still matches.
            switch (event & FileObserver.ALL_EVENTS) {
                case FileObserver.DELETE:
                    File cossCacheFile = new File(mCossFileDir, path);
                    ChocolateCache cache = pool.get(cossCacheFile
                            .getAbsolutePath());
                    if (cache != null) {
                        cache.closeFile();
                    }
                    break;
            }
        }

    }

    /**
     * Releases the process lock and closes the handles, but leaves the instance open with its map
     * and cursors intact. recoverDeleteFile can then see that the channel is closed and rebuild.
     */
    private void closeFile() {
        try {
            mLock.writeLock().lock();
            if (DEBUG) {
                String tmp = "CossCache: " + mCossCacheFile.toString()
                        + " has been delete & now close the handle";
            }
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }

    }

    /**
     * Runs under the write lock before every mutation. If the file still exists, it only reopens a
     * closed channel, and the process lock is not taken again on that path. If the file is gone,
     * it drops the handles and reruns init with the current block count. A failed init closes the
     * instance, which works even though the caller holds the write lock, because that lock is
     * reentrant.
     */
    private void recoverDeleteFile() {
        if (mCossCacheFile.exists()) {
            if (!mFileChannel.isOpen()) {
                //重新打开关闭的
                try {
                    mFile = new RandomAccessFile(
                            mCossCacheFile.getAbsolutePath(), "rw");
                    mFileChannel = mFile.getChannel();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "reopen file failed: " + e.getMessage());
                }
            }
            return;
        }

        if (DEBUG) {
            String tmp = "CossCache: " + mFileName
                    + " has been delete & recovering";
        }
        try {
            if (mProcessLock != null) {
                mProcessLock.release();
            }
            if (mFile != null) {
                mFile.close();
            }
            if (mFileChannel != null) {
                mFileChannel.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG,
                    "close file failed : on delete event: " + e.getMessage());
        }

        // Turns the block count back into bytes; for example, 8192 blocks give 1,048,576 bytes.
        if (!init(mFileName, mCossCacheInfo.mMaxBlockNum << 7)) {
            close();
        }

    }

    /**
     * Resets the cursors to an empty layout (index at block 1, data at block 12, phase 0), opens
     * and exclusively locks the file, starts the delete observer and loads the existing content.
     * It returns false if the instance was closed, the file cannot be created or the lock is not
     * obtained. It also returns false if loading fails on a file above 128 KB, and in that case
     * the file is deleted.
     */
    private boolean init(String file, int size) {
        if (mIsClosed) {
            return false;
        }
        long time = System.nanoTime();
        this.mFileName = file;
        mCossCacheFile = new File(file);
        File parentFile = new File(mCossCacheFile.getParent());
        parentFile.mkdirs();
        mCossCacheInfo = new CossCacheInfo();
        mCossCacheInfo.mFIndexPos = 1;
        mCossCacheInfo.mPreIndexPos = 0;
        mCossCacheInfo.mFDataPos = 12;
        mCossCacheInfo.mPharse = 0;
        mCossCacheInfo.mBlockSize = BLOCKSIZE;
        // Example: 1,048,600 bytes rounds up to 1,048,704, which is 8193 blocks. The 1 GiB cap is
        // applied after rounding.
        size = align(size, BLOCKSIZE);
        if (size > FILESIZE_MAX) {
            size = FILESIZE_MAX;
        }
        mCossCacheInfo.mMaxBlockNum = size / BLOCKSIZE;

        if (!mCossCacheFile.exists()) {
            try {
                mCossCacheFile.createNewFile();
            } catch (IOException e) {
                Log.e(LOG_TAG, "create file failed: " + e.getMessage());
                return false;
            }
        }

        try {
            mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
            mFileChannel = mFile.getChannel();
        } catch (Exception e) {
            Log.e(LOG_TAG, "open file failed: " + e.getMessage());
        }


        try {
            if (mFileChannel != null) {
                // tryLock returns null instead of blocking when another process holds the file,
                // and init then gives up.
                mProcessLock = mFileChannel.tryLock();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "lock file failed: " + e.getMessage());
        }

        if (mProcessLock == null) {
            try {
                if (mFile != null) {
                    mFile.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG,
                        "close file failed: on lock failed " + e.getMessage());
            }
            try {
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG,
                        "close file failed: on lock failed " + e.getMessage());
            }
            return false;
        }

        // add file operation listener
        if (mFileStateObserver != null) {
            mFileStateObserver.stopWatching();
        }
        // Any observer from an earlier init, as when recoverDeleteFile reruns it, has just been
        // stopped, so only one observer watches the parent directory.
        mFileStateObserver = new FileOperationObserver(
                mCossCacheFile.getParent(), mCossCacheFile.getName());
        mFileStateObserver.startWatching();
        if (DEBUG) {
            String tmp = "lock success process is " + android.os.Process.myPid();
        }
        // The map is rebuilt from scratch on every init. Its entries come from the index blocks
        // and from the block scan in loadFile.
        mCossObjectMap = new SparseArray<SparseArray<CossObject>>(1024);
        Vector<CossObject> needRecover = loadFile();
        // loadFile also returns null for a fresh or emptied file. Such a file is only 150 bytes
        // after the new header is written, so the size test keeps it.
        if (needRecover == null && mFile != null && mCossCacheFile.exists() && mCossCacheFile.length() > 128 * 1024) {
            //加载文件失败且文件超过128KB，删除缓存文件
            try {
                close();
            } catch (Throwable e) {

            }
            try {
                boolean del = mCossCacheFile.delete();
                ResLogger.e("文件恢复失败，清理缓存 file : " + file + " del : " + del);
                return false;
            } catch (Throwable e) {

            }
        }

        //skip index header
        int pos = CossObjectIndex.COSS_OBJECT_INDEX_FIXSIZE;
        mCossObjectBuffer.position(pos);
        // Objects found by the scan whose phase equals the current one had only reached the
        // in-memory index before. Re-adding them queues them for the next index block, and can
        // flush that block when it fills.
        if (needRecover != null) {
            //先将没有写入磁盘的记录写进去
            for (CossObject cossObject : needRecover) {
                writeCossIndex(cossObject);
            }
        }
        try {
            // A file opened with a smaller size than before is cut to the block count loadFile
            // clamped to. A larger size only raises the block count below, so writing continues
            // into the new space before wrapping.
            if (mFileChannel.size() > mCossCacheInfo.mMaxBlockNum << 7) {
                mFileChannel.truncate(mCossCacheInfo.mMaxBlockNum << 7);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG,
                    "file to be set smaller:"
                            + "to truncate file failed: "
                            + e.getMessage());
        }
        if ((size / BLOCKSIZE) > mCossCacheInfo.mMaxBlockNum) {
            mCossCacheInfo.mMaxBlockNum = size / BLOCKSIZE;
        }
        MAX_BLOCK_INTERFAL = mCossCacheInfo.mMaxBlockNum / 4;
        if (DEBUG) {
            String tmp = "chocloate cache item num : " + mCossObjectMap.size()
                    + "init time cost: " + (System.nanoTime() - time)
                    / (1000 * 1000);
        }
        return true;

    }

    /**
     * Rebuilds the map and cursors from the file. It reads block 0 and follows index blocks
     * forward from block 1 through their next and previous links. It then walks the previous
     * phase's index chain backwards over the region not yet overwritten. Finally it scans data
     * blocks from the current index slot to the recovery end, looking for objects with valid
     * headers. It returns the current-phase objects missing from every flushed index. It returns
     * null after resetting an empty or unreadable file to a fresh header, and also when nothing
     * lies after the index slot.
     */
    private Vector<CossObject> loadFile() {
        boolean clean = false;
        try {
            // A file of 12 blocks or fewer holds at most the info block and one index region, with
            // no data to recover, so it is reset.
            if (mFileChannel.size() <= BLOCKSIZE * (FILEINFO_BLOCKNUM + INDEX_BLOCKNUM)) {
                clean = true;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
        }
        load:
        if (!clean) {
            try {
                boolean needBackWard = false;
                // Block 0 is read into the last 128 bytes of the index buffer, so the 1408-byte
                // read of block 1 that follows can reuse the buffer from its start.
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                if (mFileChannel.read(mCossObjectBuffer, 0) < BLOCKSIZE) {
                    break load;
                }
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                CossCacheInfo cossCacheInfo = CossCacheInfo
                        .readCossInfo(mCossObjectBuffer);
                if (cossCacheInfo.mCossCacheFlag != COSSCACHE_FLAG
                        || cossCacheInfo.mBlockSize != BLOCKSIZE) {
                    break load;
                }
                // A file created with more blocks than are now requested is treated as the smaller
                // size, and init truncates it to match.
                if (cossCacheInfo.mMaxBlockNum > mCossCacheInfo.mMaxBlockNum) {
                    cossCacheInfo.mMaxBlockNum = mCossCacheInfo.mMaxBlockNum;
                }
                // Copy also sets the index and data cursors to 0, because readCossInfo leaves them
                // unset; the walk below assigns them.
                CossCacheInfo.Copy(cossCacheInfo, mCossCacheInfo);//复制
                mCossObjectBuffer.position(0);
                //让遍历的时候从第一个索引块开始，这样可以知道一个循环链表的头尾，也应经初始化了mCossCacheInfo.mPreIndexPos
                int nextFPos = 0;
                int lastIndex;//上一轮最后一个索引块的位置
                if (mFileChannel.read(mCossObjectBuffer, BLOCKSIZE) < mCossObjectBuffer.capacity()) {
                    break load;
                }
                mCossObjectBuffer.position(0);
                CossObjectIndex index = parseIndex(mCossObjectBuffer, true);
                if (index == null) {
                    break load;
                }
                // Block 1 holds either a real index block or the empty header written when a phase
                // starts. Only when it has entries does block 1 become the previous position
                // expected by the next index block in the chain.
                if (index.mObjectNum != 0 && index.mNextIndexPos != INDEX_BLOCKNUM) {
                    nextFPos = 1;//第一个索引块有数据
                }
                // The first block's previous link points at the last index block of the prior
                // phase. When that link is 12 or above, it lies in the data area, so that chain is
                // walked backwards below.
                lastIndex = index.mPreIndexPos;
                if (lastIndex >= 12) {
                    needBackWard = true;
                }
                // Each step moves the index slot to the block the current index names as next, and
                // puts the data cursor 11 blocks after it. The walk stops in several cases: at a
                // link of 1 or less; at a link past the file end, which also cancels the backward
                // walk; on a short read; when the next link does not increase; or when the next
                // block's previous link does not point back at the block just left.
                do {
                    mCossCacheInfo.mPreIndexPos = nextFPos;
                    nextFPos = index.mNextIndexPos;
                    mCossCacheInfo.mFIndexPos = nextFPos <= 0 ? 1 : nextFPos;
                    mCossCacheInfo.mFDataPos = nextFPos + INDEX_BLOCKNUM;
                    mCossCacheInfo.mFDataPos = mCossCacheInfo.mFDataPos > cossCacheInfo.mMaxBlockNum ? cossCacheInfo.mMaxBlockNum
                            : mCossCacheInfo.mFDataPos;
                    if (nextFPos <= 1) {
                        break;
                    }
                    if (nextFPos >= cossCacheInfo.mMaxBlockNum) {
                        needBackWard = false;
                        break;
                    }
                    mCossObjectBuffer.position(0);
                    if (mFileChannel.read(mCossObjectBuffer, nextFPos << 7) < mCossObjectBuffer.capacity()) {
                        break;
                    }
                    mCossObjectBuffer.position(0);
                    index = parseIndex(mCossObjectBuffer, true);
                } while (index != null && nextFPos < index.mNextIndexPos
                        && index.mPreIndexPos == mCossCacheInfo.mPreIndexPos && nextFPos > 1);
                // Follows previous links down from the prior phase's last index block while the
                // block lies at or after the current index slot. successPre ends as the lowest
                // block parsed, or the block count if none parsed, and becomes the end of the
                // scan.
                if (needBackWard) {
                    int successPre = mCossCacheInfo.mMaxBlockNum;
                    while (lastIndex > 1 && lastIndex < cossCacheInfo.mMaxBlockNum
                            && lastIndex >= mCossCacheInfo.mFIndexPos) {
                        mCossObjectBuffer.position(0);
                        if (mFileChannel.read(mCossObjectBuffer, lastIndex << 7) < mCossObjectBuffer.capacity()) {
                            break;
                        }
                        mCossObjectBuffer.position(0);
                        index = parseIndex(mCossObjectBuffer, true);
                        if (index == null) {
                            break;
                        }
                        successPre = lastIndex;
                        lastIndex = index.mPreIndexPos;
                    }
                    lastIndex = successPre;
                }

                int recoverEnd = lastIndex;
                // A previous link of 0 means there is no prior phase chain, so the scan runs to
                // the end of the file, rounding a partial last block up.
                if (recoverEnd == 0) {
                    recoverEnd = (int) ((mFileChannel.size() + BLOCKSIZE - 1) / BLOCKSIZE);
                }
                // Nothing lies between the index slot and the end. Returning null lets init delete
                // a file above 128 KB.
                if (recoverEnd <= mCossCacheInfo.mFIndexPos) {
                    return null;
                }
                if (DEBUG)
                    new StringBuilder().append("recover data index: start: ").append(mCossCacheInfo.mFIndexPos).append(" end: ")
                            .append(recoverEnd).toString();
                ByteBuffer buffer = mBufferPool.obtainKeyBuffer();
                Vector<CossObject> needRecover = new Vector<CossObject>(63);
                int pos = mCossCacheInfo.mFIndexPos;
                // Walks the blocks from the current index slot. Blocks without a valid header, or
                // with an empty key, are stepped over one at a time; valid objects are skipped
                // whole. Current-phase objects were written after the last flushed index, so they
                // are returned for re-indexing and push the data cursor past them. Older objects
                // go into the map without replacing an entry already there.
                while (pos < recoverEnd) {
                    mHeaderByteBuffer.position(0);
                    mFileChannel.read(mHeaderByteBuffer, pos << 7);
                    mHeaderByteBuffer.position(0);
                    CossObjectHeader oh = CossObjectHeader
                            .readObjectHeaderFix(mHeaderByteBuffer);
                    if (oh == null || oh.mKeyLen == 0 || oh.mFlags != CossObjectHeader.COSS_OBJECT_HEADER_FLAG) {
                        //继续扫描下一个块
                        pos++;
                        continue;
                    }
                    ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, oh.mKeyLen);
                    if (mFileChannel.read(keyBuffer, (pos << 7) + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) == oh.mKeyLen) {
                        keyBuffer.position(0);
                        CossObjectHeader.readObjectHeaderKey(keyBuffer, oh.mKeyLen, oh);
                        CossObject co = CossObjectHeader.toCossObject(oh, pos);
                        //新写入会写入缓冲区，并在写缓冲区文件满了时会flush索引，并增加phrase
                        if (oh.mPharse == mCossCacheInfo.mPharse) {
                            needRecover.add(co);
                        } else {
                            addIndex2Map(co, false, null);
                        }
                    }
                    // Example: a 10-byte key, a 200-byte value and no description take 25 + 10 +
                    // 200 = 235 bytes, so (235 + 127) / 128 = 2 blocks.
                    int blockNum = (CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + oh.mKeyLen + oh.mDataLen + oh.mDescriptionLen + BLOCKSIZE - 1) / BLOCKSIZE;
                    pos = pos + blockNum;
                    if (oh.mPharse == mCossCacheInfo.mPharse) {
                        mCossCacheInfo.mFDataPos = pos;
                    }

                }
                mBufferPool.recycleKeyBuffer(buffer);
                return needRecover;
            } catch (IOException e) {
                Log.e(LOG_TAG, "load file failed: " + e.getMessage());
            }
        }

        // Reached on a small file, a short read, a bad flag or block size, an unparseable first
        // index block, or an I/O error. The content is dropped, and a fresh info block plus an
        // empty index header is written.
        try {
            mFileChannel.truncate(0);
        } catch (IOException e) {
            Log.e(LOG_TAG,
                    "clean file failed: on load file " + e.getMessage());
        }
        try {
            if (mFileChannel.size() == 0) {
                mCossObjectBuffer.position(0);
                CossCacheInfo.writeCossInfo(mCossObjectBuffer,
                        mCossCacheInfo);
                mCossObjectBuffer.position(BLOCKSIZE);
                CossObjectIndex index = new CossObjectIndex();
                index.mNextIndexPos = 1;
                index.mObjectNum = 0;
                index.mPharse = 0;
                index.mPreIndexPos = 0;
                CossObjectIndex.writeCossIndex(mCossObjectBuffer, index);
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, mCossObjectBuffer.position()));

            }
        } catch (IOException err) {
            Log.e(LOG_TAG, "write coss header failed: " + err.getMessage());
        }
        return null;

    }

    /**
     * Reads a 22-byte index header and then its entries from the buffer's position, adding each
     * entry to the map; existing slots are replaced when isContinue is true. It returns null on a
     * bad flag, or when the entry count would not fit the 1408-byte region: 63 entries pass, since
     * (63 + 1) * 22 = 1408, but 64 do not.
     */
    private CossObjectIndex parseIndex(ByteBuffer buffer, boolean isContinue) {
        CossObjectIndex index = CossObjectIndex.readCossIndex(buffer);
        if (index == null
                || (index.mObjectNum + 1) * CossObject.COSS_OBJECT_SIZE > BLOCKSIZE
                * (INDEX_BLOCKNUM)) {
            return null;
        }
        for (int i = 0; i < index.mObjectNum; i++) {
            CossObject co = CossObject.readOneObject(buffer);
            addIndex2Map(co, isContinue, index);
        }
        return index;
    }

    /**
     * Ignores entries with hash 0, a block beyond the file, or a phase different from the index
     * block that carried them. Non-zero lengths feed the average used by isHot. A slot already
     * holding the category is kept unless isContinue is true; the data scan passes false, so
     * indexed entries win over scanned headers.
     */
    private void addIndex2Map(CossObject tmp, boolean isContinue,
                              CossObjectIndex index) {
        if (tmp == null || tmp.mKeyHash == 0) {
            Log.e(LOG_TAG, "err hashcode 0: on load file");
            return;
        }
        if (tmp.mFpos >= mCossCacheInfo.mMaxBlockNum || (index != null && tmp.mPharse != index.mPharse)) {
            Log.e(LOG_TAG, "err object: on load file");
            return;
        }
        if (tmp.mDataLen != 0) {
            mCacheSizeSum += tmp.mDataLen;
            mCacheNumSum++;
        }
        SparseArray<CossObject> map = mCossObjectMap.get(tmp.mKeyHash);
        if (map == null) {
            map = new SparseArray<CossObject>(1);
            mCossObjectMap.put(tmp.mKeyHash, map);
        }
        if (map.get(tmp.mCategory) == null || isContinue) {
            map.put(tmp.mCategory, tmp);
        }
        return;
    }

    /**
     * Rounds up to a multiple of a power-of-two base; for example, (1000 + 127) & ~127 = 1024.
     */
    private int align(int size, int base) {
        return (size + base - 1) & (~(base - 1));
    }

    public CacheObject read(String key) {
        return read(key, 0);
    }

    /**
     * Finds the index entry for the key hash and category, and drops it if it has been
     * overwritten. It then reads the header, key, value and description from the entry's block,
     * returning null on any mismatch, short read or I/O error. Each hit raises the entry's heat,
     * and every third heat up to 30 is written back into the on-disk header. A hit that isHot
     * judges close to being overwritten is rewritten at the data cursor.
     */
    public CacheObject read(String key, int category) {
        CacheObject object = null;
        if (TextUtils.isEmpty(key)) {
            return object;
        }
        CossObject co = null;
        boolean hot = false;
        long time = 0;
        try {
            mLock.readLock().lock();
            if (mIsClosed || !mCossCacheFile.exists()) {
                return object;
            }
            time = System.nanoTime();

            int keyHash = key.hashCode();
            // Several readers can hold the read lock, and this block removes entries from the map,
            // so the map's monitor serialises them.
            synchronized (mCossObjectMap) {
                SparseArray<CossObject> map = mCossObjectMap.get(keyHash);
                if (map == null) {
                    return object;
                }
                if (map.size() == 0) {
                    mCossObjectMap.remove(keyHash);
                    return object;
                }
                co = map.get(category);
                if (co == null) {
                    return object;
                }
                if (isOverWrited(co)) {
                    map.remove(category);
                    return object;
                }
            }
            int pos = co.mFpos << 7;
            ByteBuffer keyBuffer = mBufferPool.obtainKeyBuffer();
            try {
                // The header is read into the last 25 bytes (999 to 1024) of the pooled buffer.
                // readObjectHeaderKey decodes the key from the start of the backing array, which
                // is where the key read below lands.
                keyBuffer.position(999);
                if (mFileChannel.read(keyBuffer, pos) != CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                    return object;
                }
                keyBuffer.position(999);
                CossObjectHeader oh = CossObjectHeader
                        .readObjectHeaderFix(keyBuffer);
                // The stored key length must equal the caller's key length in default-charset
                // bytes. Lengths beyond the limits are rejected before anything is allocated.
                if (oh == null || oh.mKeyLen != CossObjectHeader.key2Byte(key).length
                        || oh.mDataLen + oh.mDescriptionLen > MAX_VALUE_LEN || oh.mKeyLen > MAX_KEY_LEN) {
                    return object;
                }

                pos += CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE;
                int len = mFileChannel.read(ByteBuffer.wrap(keyBuffer.array(),
                        0, oh.mKeyLen), pos);
                if (oh.mKeyLen != len) {
                    return object;
                }

                CossObjectHeader.readObjectHeaderKey(keyBuffer, oh.mKeyLen, oh);
                // Keys that share a hash code land in the same map slot, so the full key decides
                // whether this is a hit.
                if (!key.equals(oh.mKey)) {
                    return object;
                }


                ByteBuffer valueBuffer = ByteBuffer.allocate(oh.mDataLen);
                pos += oh.mKeyLen;

                len = mFileChannel.read(valueBuffer, pos);
                if (len != oh.mDataLen) {
                    return object;
                }

                ByteBuffer desBuffer = ByteBuffer.allocate(oh.mDescriptionLen);
                pos += oh.mDataLen;
                len = mFileChannel.read(desBuffer, pos);
                if (len != oh.mDescriptionLen) {
                    return object;
                }
                object = new CacheObject();
                object.mData = valueBuffer.array();
                object.mDescription = desBuffer.array();

                // Index entries load with a heat of 0, because writeOneObject stores a zero byte
                // there. The first hit therefore takes the count from the header.
                if (co.mHeatedCount == 0) {
                    co.mHeatedCount = oh.mHeatedCount;
                }
                object.mHeated = co.heatCossObject();
                // Example: heats 3, 6 and so on up to 30 are written back. Counts of 31 and above,
                // or any count not divisible by 3, are not.
                if (mFIFO || co.mHeatedCount % HEATED_STEP != 0
                        || co.mHeatedCount > HEATED_STEP * MAX_HEATED_STEP) {
                    return object;
                }
                oh.mHeatedCount = co.mHeatedCount;
                keyBuffer.position(999);
                CossObjectHeader.writeObjectHeaderFix(keyBuffer, oh);
                keyBuffer.position(999);
                // Writes the header region, bytes 999 to 1024, back over the object's first block.
                // Only the heat byte differs from what was read.
                mFileChannel.write(keyBuffer, co.mFpos << 7);
            } catch (IOException e) {
                Log.e(LOG_TAG, "read cache failed: " + e.getMessage());
                return null;
            } finally {
                mBufferPool.recycleKeyBuffer(keyBuffer);
                // Computed in finally so that isHot sees the heat just added. It stays false when
                // the read failed.
                hot = co != null && isHot(co) && object != null;
            }

        } finally {
            if (!hot && mStatistics != null) {
                if (object != null) {
                    time = (System.nanoTime() - time) / (1000 * 1000);
                    mStatistics.readPerformace(time);
                    mStatistics.hitProportion(true);
                } else {
                    mStatistics.hitProportion(false);
                }
            }
            // The read lock is dropped before write because a ReentrantReadWriteLock cannot
            // upgrade a read lock to the write lock; trying to take the write lock while holding
            // the read lock would block forever.
            mLock.readLock().unlock();
            if (hot) {
                // Passing relocate as true keeps this rewrite out of the write statistics. The
                // read is recorded below, once the copy is done.
                write(key, category, object.mData, object.mDescription, true);
                try {
                    mLock.readLock().lock();
                    if (mStatistics != null && object != null) {
                        time = (System.nanoTime() - time) / (1000 * 1000);
                        mStatistics.readPerformace(time);
                        mStatistics.hitProportion(true);
                    }
                } finally {
                    mLock.readLock().unlock();
                }
            }
        }
        return object;
    }

    public void set2FIFO(boolean isFIFO) {
        this.mFIFO = isFIFO;
    }

    /**
     * Measures how many blocks the data cursor must still advance before it reaches the entry. In
     * the same phase the cursor must wrap first, giving max - cursor + fpos; in the previous phase
     * the distance is fpos - cursor. Entries more than a quarter of the file away are not hot.
     * Otherwise the score is 50 per three heats, capped at 10 steps, times the average entry size,
     * and the entry is hot when its distance in bytes is below that score. Example: heat 6 and an
     * average of 2000 bytes give 2 * 50 * 2000 = 200,000, so entries within 1562 blocks are hot.
     */
    protected boolean isHot(CossObject co) {
        if (mFIFO) {
            return false;
        }
        int interval = 0;
        if (co.mPharse == mCossCacheInfo.mPharse) {
            interval = mCossCacheInfo.mMaxBlockNum - mCossCacheInfo.mFDataPos + co.mFpos;
        } else {
            interval = co.mFpos - mCossCacheInfo.mFDataPos;
        }
        if (interval > MAX_BLOCK_INTERFAL) {
            return false;
        }
        int heatedCount = co.mHeatedCount / HEATED_STEP;
        if (heatedCount > MAX_HEATED_STEP) {
            heatedCount = MAX_HEATED_STEP;
        }
        int int_vale = (HOT_FACTOR * heatedCount);
        //加权
        int_vale = (int) (int_vale * (mCacheSizeSum / (float) mCacheNumSum));
        return interval << 7 < int_vale;
    }

    /**
     * Deletes by writing a tombstone: the entry's length is set to 0, and it is re-indexed at its
     * old block with the current phase, so isOverWrited treats it as gone. A null key gives false,
     * while an absent key or category counts as removed and gives true. Because the object in the
     * map is changed in place, the length passed to statistics is always 0.
     */
    public boolean remove(String key, int category) {
        boolean result = false;
        if (key == null) {
            return result;
        }
        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return result;
            }
            recoverDeleteFile();
            long time = System.nanoTime();
            int keyHash = key.hashCode();
            SparseArray<CossObject> map = mCossObjectMap.get(keyHash);
            if (map == null) {
                return true;
            }
            CossObject co = map.get(category);
            if (co == null) {
                return true;
            }
            co.mDataLen = 0;//所有删除操作转变为数据长度设置为0
            co.mPharse = mCossCacheInfo.mPharse;
            result = writeCossIndex(co);
            if (result && mStatistics != null) {
                time = (System.nanoTime() - time) / (1000 * 1000);
                mStatistics.writePerformace(time, co.mDataLen);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return result;
    }

    public boolean remove(String key) {
        return remove(key, 0);
    }

    /**
     * Returns the live categories for a key, or null if there are none. Categories whose data has
     * been overwritten are pruned from the map under the read lock and the map's monitor. A null
     * key throws.
     */
    public int[] hasCategorys(String key) {
        try {
            mLock.readLock().lock();
            if (mIsClosed) {
                return null;
            }
            int keyHash = key.hashCode();
            synchronized (mCossObjectMap) {
                SparseArray<CossObject> map = mCossObjectMap.get(keyHash);
                if (map == null) {
                    return null;
                }
                int size = map.size();
                if (size == 0) {
                    mCossObjectMap.remove(keyHash);
                    return null;
                }
                List<Integer> results = new ArrayList<Integer>(5);
                List<Integer> deteleList = new ArrayList<Integer>();
                // Removals wait until after the loop, so the valueAt positions stay valid while
                // iterating.
                for (int i = 1; i <= size; i++) {
                    CossObject co = map.valueAt(size - i);
                    if (isOverWrited(co)) {
                        deteleList.add(co.mCategory);
                    } else {
                        results.add(co.mCategory);
                    }
                }
                for (Integer category : deteleList) {
                    map.remove(category);
                }
                if (map.size() == 0) {
                    mCossObjectMap.remove(keyHash);
                }
                if (results.size() == 0) {
                    return null;
                }
                int[] categorys = new int[results.size()];
                int index = 0;
                for (Integer category : results) {
                    categorys[index++] = category;
                }
                return categorys;
            }
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Reports only whether an index entry exists; it does not apply isOverWrited, so true does not
     * guarantee that read returns data. A null key throws.
     */
    public boolean hasCache(String key, int category) {
        try {
            mLock.readLock().lock();
            if (mIsClosed) {
                return false;
            }

            int keyHash = key.hashCode();
            synchronized (mCossObjectMap) {
                SparseArray<CossObject> map = mCossObjectMap.get(keyHash);
                if (map == null) {
                    return false;
                }

                int size = map.size();
                if (size == 0) {
                    mCossObjectMap.remove(keyHash);
                    return false;
                }
                CossObject co = map.get(category);
                if (co != null) {
                    return true;
                }
            }
        } finally {
            mLock.readLock().unlock();
        }

        return false;
    }

    /**
     * A zero length marks a removed or null entry. In the current phase, an entry is live only
     * behind the data cursor. In the previous phase, it is live at or ahead of the cursor, which
     * has not reached it yet, or inside the 11-block index region reserved at the index slot,
     * which is not written until flush. Entries from older phases are gone. Example: with the
     * cursor at 500 and the index slot at 489, a previous-phase entry at 495 is live, while one at
     * 300 is not.
     */
    private boolean isOverWrited(CossObject co) {
        if (co == null || co.mDataLen == 0) {
            return true;
        } else {
            if (co.mPharse == mCossCacheInfo.mPharse) {
                if (co.mFpos < mCossCacheInfo.mFDataPos) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (co.mPharse + 1 == mCossCacheInfo.mPharse) {
                    if (co.mFpos >= mCossCacheInfo.mFDataPos
                            || (co.mFpos >= mCossCacheInfo.mFIndexPos && co.mFpos < mCossCacheInfo.mFIndexPos + INDEX_BLOCKNUM)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

    }

    /**
     * Prunes every entry that isOverWrited rejects, then every key left with no category.
     * flushCossIndex runs it just before the phase advances, while the cursors still describe the
     * phase that is ending.
     */
    private void cleanOverWriteMap() {
        //清除已被覆盖的记录
        int size = mCossObjectMap.size();
        List<Integer> needRemoveO = new ArrayList<Integer>(1024);
        List<Integer> needRemoveC = new ArrayList<Integer>(5);
        for (int i = 1; i <= size; i++) {
            SparseArray<CossObject> map = mCossObjectMap.valueAt(size - i);
            int hashKey = mCossObjectMap.keyAt(size - i);
            int categorysize = map.size();
            for (int j = 1; j <= categorysize; j++) {
                CossObject co = map.valueAt(categorysize - j);
                if (isOverWrited(co)) {
                    needRemoveC.add(co.mCategory);
                }
            }
            for (Integer category : needRemoveC) {
                map.remove(category);
            }
            needRemoveC.clear();
            if (map.size() == 0) {
                needRemoveO.add(hashKey);
            }

        }
        for (Integer key : needRemoveO) {
            mCossObjectMap.remove(key);
        }
    }

    /**
     * If the pending index block holds at least one entry, writes it at the index slot. Its next
     * link is set to the data cursor and its previous link to the last flushed block. It then
     * reserves the 11 blocks after the data as the new index slot. Example: 3 pending entries
     * leave the position at 22 + 66 = 88, so the count is 88 / 22 - 1 = 3.
     */
    private boolean flushCossIndex(boolean setZero) {
        int pos = mCossObjectBuffer.position();
        //flush index
        if (pos >= CossObject.COSS_OBJECT_SIZE * 2) {
            mCossObjectBuffer.position(0);
            CossObjectIndex index = new CossObjectIndex();
            index.mNextIndexPos = mCossCacheInfo.mFDataPos;
            index.mObjectNum = (byte) (pos / CossObject.COSS_OBJECT_SIZE - 1);
            index.mPharse = mCossCacheInfo.mPharse;
            index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(mCossObjectBuffer, index);
            try {
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, pos), mCossCacheInfo.mFIndexPos << 7);
                mCossCacheInfo.mPreIndexPos = mCossCacheInfo.mFIndexPos;
                mCossCacheInfo.mFIndexPos = mCossCacheInfo.mFDataPos;
                mCossCacheInfo.mFDataPos += INDEX_BLOCKNUM;
                mCossObjectBuffer.position(CossObjectIndex.COSS_OBJECT_INDEX_FIXSIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
                // On failure, the pending entries stay buffered and the cursors are left
                // unchanged.
                mCossObjectBuffer.position(pos);
                return false;
            }

        }

        // A new phase starts when the cursor reaches the end of the file or the caller forces it.
        // The map is pruned, the cursors return to blocks 1 and 12, and block 0 plus an empty
        // index header at block 1 are rewritten. That header keeps the last index block of the
        // ended phase as its previous link, which loadFile uses to find the older chain.
        if (mCossCacheInfo.mFDataPos >= mCossCacheInfo.mMaxBlockNum || setZero) {
            cleanOverWriteMap();
            ByteBuffer buffer = mBufferPool.obtainKeyBuffer();
            mCossCacheInfo.mFIndexPos = 1;
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM
                    + INDEX_BLOCKNUM;
            mCossCacheInfo.mPharse++;
            CossCacheInfo.writeCossInfo(buffer, mCossCacheInfo);
            // Skips to the start of block 1. The pooled buffer is 1024 bytes, which is enough for
            // the 150 bytes written.
            buffer.position(BLOCKSIZE);
            CossObjectIndex index = new CossObjectIndex();
            index.mNextIndexPos = 1;
            index.mObjectNum = 0;
            index.mPharse = mCossCacheInfo.mPharse;
            index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(buffer, index);
            try {
                mFileChannel.write(ByteBuffer.wrap(buffer.array(), 0, buffer.position()), 0);
            } catch (IOException err) {
                Log.e(LOG_TAG, "write file info failed: " + err.getMessage());
            }
            mBufferPool.recycleKeyBuffer(buffer);


        }
        return true;
    }

    /**
     * Appends the 22-byte entry, and flushes once another entry would not fit, which happens after
     * the 63rd. The map is updated only after a successful append or flush, replacing any slot for
     * the same key hash and category.
     */
    private boolean writeCossIndex(CossObject co) {
        int pos = mCossObjectBuffer.position();
        CossObject.writeOneObject(mCossObjectBuffer, co);
        if (mCossObjectBuffer.position() + CossObject.COSS_OBJECT_SIZE > mCossObjectBuffer.capacity()) {
            if (!flushCossIndex(false)) {
                mCossObjectBuffer.position(pos);
                return false;
            }
        }
        addIndex2Map(co, true, null);

        return true;
    }

    /**
     * Rejects empty keys or values and oversize items. It then appends the header, key, value and
     * optional description at the data cursor in one gathering write, and indexes the new block.
     * If the item would pass the end of the file, or free disk space is smaller than the item, a
     * new phase starts first and the item goes to block 12.
     */
    private boolean write(String key, int category, byte[] value, byte[] description, boolean relocate) {
        if (TextUtils.isEmpty(key) || value == null || value.length == 0) {
            return false;
        }
        short desLen = description == null ? 0 : (short) description.length;
        CossObjectHeader header = new CossObjectHeader((byte) 0, value.length, desLen, key, category);
        if (header.mKeyLen > MAX_KEY_LEN || value.length + desLen > MAX_VALUE_LEN || value.length == 0) {
            if (DEBUG) {
                String tmp = "key is " + key + "value length is " + value.length;
            }

            return false;
        }
        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            recoverDeleteFile();
            long time = System.nanoTime();
            int useBlockNum = header.mKeyLen
                    + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE
                    + header.mDataLen + desLen;
            // Rounds bytes up to whole blocks; for example, 25 + 5 + 300 = 330 bytes take 3
            // blocks.
            useBlockNum = (useBlockNum + BLOCKSIZE - 1) / BLOCKSIZE;
            if (!mCossCacheFile.exists()) {
                return false;
            }
            // StatFs gives the free space on the file's volume. getAvailableBytes exists from API
            // 18 on; older versions multiply the available blocks by the block size.
            StatFs stat = new StatFs(mCossCacheFile.getAbsolutePath());
            long availableSize = 0;
            if (Build.VERSION.SDK_INT >= 18) {
                availableSize = stat.getAvailableBytes();
            } else {
                availableSize = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());
            }
            if (mCossCacheInfo.mFDataPos + useBlockNum > mCossCacheInfo.mMaxBlockNum
                    || availableSize < (useBlockNum << 7)) {
                if (!flushCossIndex(true)) {
                    return false;
                }
            }
            // The header is built with phase 0 and is only stamped here, after any phase change
            // above.
            header.mPharse = mCossCacheInfo.mPharse;
            CossObject co = CossObjectHeader.toCossObject(header, mCossCacheInfo.mFDataPos);
            ByteBuffer buffer = mBufferPool.obtainKeyBuffer();
            try {
                mHeaderByteBuffer.position(0);
                CossObjectHeader.writeObjectHeaderFix(mHeaderByteBuffer, header);
                mHeaderByteBuffer.position(0);
                ByteBuffer keyBuffer = ByteBuffer.wrap(buffer.array(), 0, header.mKeyLen);
                CossObjectHeader.WriteObjectHeaderKey(keyBuffer, header);
                keyBuffer.position(0);
                ByteBuffer[] dataBuffer;
                if (description != null) {
                    dataBuffer = new ByteBuffer[4];
                    dataBuffer[0] = mHeaderByteBuffer;
                    dataBuffer[1] = keyBuffer;
                    dataBuffer[2] = ByteBuffer.wrap(value);
                    dataBuffer[3] = ByteBuffer.wrap(description);
                } else {
                    dataBuffer = new ByteBuffer[3];
                    dataBuffer[0] = mHeaderByteBuffer;
                    dataBuffer[1] = keyBuffer;
                    dataBuffer[2] = ByteBuffer.wrap(value);
                }
                mFileChannel.position(mCossCacheInfo.mFDataPos << 7);
                mFileChannel.write(dataBuffer);
                // The cursor moves before indexing because a flush triggered by this entry records
                // the cursor as the next index slot, and that slot must lie after this item's
                // data. A failed index write moves the cursor back.
                mCossCacheInfo.mFDataPos += useBlockNum;
                if (!writeCossIndex(co)) {
                    mCossCacheInfo.mFDataPos -= useBlockNum;
                    return false;
                }
                if (mStatistics != null && !relocate) {
                    time = (System.nanoTime() - time) / (1000 * 1000);
                    mStatistics.writePerformace(time, co.mDataLen);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "write data failed: " + e.getMessage());
                return false;
            } finally {
                mBufferPool.recycleKeyBuffer(buffer);
            }
        } finally {
            mLock.writeLock().unlock();
        }
        return true;
    }

    //如果写过了，会直接覆盖
    public boolean write(String key, int category, byte[] value, byte[] description) {
        // Returns false if the item was not stored. An earlier item under the same key and
        // category is replaced in the map, and its blocks are left to be overwritten.
        return write(key, category, value, description, false);
    }

    public boolean write(String key, byte[] value, byte[] description) {
        return write(key, 0, value, description, false);
    }

    /**
     * 写数据到缓存文件
     */
    public boolean write(String key, byte[] value) {
        return write(key, 0, value, null, false);
    }

    /**
     * 清理缓存数据
     */
    public boolean clear() {
        try {
            mLock.writeLock().lock();
            if (mIsClosed) {
                return false;
            }
            recoverDeleteFile();
            try {
                // Truncating to one block keeps the info block with the current phase, but
                // discards the index chain and all data. The cursors return to the start below.
                mFileChannel.truncate(BLOCKSIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "clear data failed: " + e.getMessage());
                return false;
            }
            mCossObjectBuffer.position(CossObjectIndex.COSS_OBJECT_INDEX_FIXSIZE);
            mCossObjectMap.clear();
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM
                    + INDEX_BLOCKNUM;
            mCossCacheInfo.mFIndexPos = 1;
            mCossCacheInfo.mPreIndexPos = 0;
        } finally {
            mLock.writeLock().unlock();
        }
        return true;
    }

    /**
     * Reports the current file length, which can be below the configured size until the ring has
     * filled. It returns 0 on an I/O error.
     */
    public long getCacheSize() {
        try {
            return mFileChannel.size();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Recycles 1024-byte buffers, large enough for a key of MAX_KEY_LEN. obtain hands back the
     * most recently returned buffer with position 0, or allocates a new one. At most five buffers
     * are kept, and extra ones are dropped. Both methods synchronise on the list, because
     * concurrent readers call them.
     */
    static class BufferPool {
        private final int KEY_BUFFER_CAPACITY = 5;
        private List<ByteBuffer> mKeyBuffer = new ArrayList<ByteBuffer>();

        public ByteBuffer obtainKeyBuffer() {
            synchronized (mKeyBuffer) {
                int size = mKeyBuffer.size();
                if (size > 0) {
                    ByteBuffer buffer = mKeyBuffer.get(size - 1);
                    mKeyBuffer.remove(size - 1);
                    buffer.position(0);
                    return buffer;
                }
                return ByteBuffer.allocate(1024);
            }

        }

        public void recycleKeyBuffer(ByteBuffer buffer) {
            if (buffer != null) {
                synchronized (mKeyBuffer) {
                    if (mKeyBuffer.size() < KEY_BUFFER_CAPACITY) {
                        mKeyBuffer.add(buffer);
                    }
                }
            }
        }

        public void clear() {
            synchronized (mKeyBuffer) {
                mKeyBuffer.clear();
            }
        }
    }

    /**
     * 存放cosscache缓存信息
     *
     */
    static class CossCacheInfo {
        private int mCossCacheFlag = COSSCACHE_FLAG;
        private int mMaxBlockNum;//块个数
        /**
         * The phase byte goes up at each wrap and is allowed to overflow. Entries compare their
         * own phase with it.
         */
        private byte mPharse;
        private int mBlockSize;//块大小
        //一下为runtim数据
        private int mFIndexPos;//当前索引块的位置
        private int mPreIndexPos;
        private int mFDataPos;

        /**
         * Serialises 13 bytes: flag, block count, phase and block size. The cursors are not
         * stored.
         */
        public static void writeCossInfo(ByteBuffer buffer, CossCacheInfo info) {

            if (info == null || buffer == null) {
                return;
            }
            buffer.putInt(info.mCossCacheFlag);
            buffer.putInt(info.mMaxBlockNum);
            buffer.put(info.mPharse);
            buffer.putInt(info.mBlockSize);
        }

        public static CossCacheInfo readCossInfo(ByteBuffer buffer) {
            if (buffer == null) {
                return null;
            }
            CossCacheInfo info = new CossCacheInfo();
            info.mCossCacheFlag = buffer.getInt();
            info.mMaxBlockNum = buffer.getInt();
            info.mPharse = buffer.get();
            info.mBlockSize = buffer.getInt();

            return info;
        }

        /**
         * Copies everything except the flag and the previous-index position; the walk in loadFile
         * sets the latter.
         */
        public static void Copy(CossCacheInfo from, CossCacheInfo to) {
            to.mFIndexPos = from.mFIndexPos;
            to.mMaxBlockNum = from.mMaxBlockNum;
            to.mFDataPos = from.mFDataPos;
            to.mPharse = from.mPharse;
            to.mBlockSize = from.mBlockSize;
        }
    }

    /**
     * Header of an index block, 22 bytes: flag 4, phase 1, entry count 1, previous and next index
     * block 4 each, and 8 reserved.
     */
    static class CossObjectIndex {
        public static final int COSS_OBJECT_INDEX_FLAG = 428216579;
        public static final int COSS_OBJECT_INDEX_FIXSIZE = 22;
        public int mFlags = COSS_OBJECT_INDEX_FLAG;//4 magic num
        public byte mPharse;//1
        public byte mObjectNum;//1
        public int mPreIndexPos;//4
        public int mNextIndexPos;//4
        public long m4Extends = 0;//8

        public static void writeCossIndex(ByteBuffer buffer, CossObjectIndex objectIndex) {
            if (objectIndex == null || buffer == null) {
                return;
            }
            buffer.putInt(objectIndex.mFlags);
            buffer.put(objectIndex.mPharse);
            buffer.put(objectIndex.mObjectNum);
            buffer.putInt(objectIndex.mPreIndexPos);
            buffer.putInt(objectIndex.mNextIndexPos);
            buffer.putLong(objectIndex.m4Extends);
        }

        /**
         * Returns null as soon as the flag mismatches, after consuming 4 bytes. The other fields
         * are read only when the flag matches.
         */
        public static CossObjectIndex readCossIndex(ByteBuffer buffer) {
            //buffer 应经跳过了前面的byte只读索引数据
            CossObjectIndex objIndex = new CossObjectIndex();

            objIndex.mFlags = buffer.getInt();
            if (objIndex.mFlags != COSS_OBJECT_INDEX_FLAG) {
                objIndex = null;
            } else {
                objIndex.mPharse = buffer.get();
                objIndex.mObjectNum = buffer.get();
                objIndex.mPreIndexPos = buffer.getInt();
                objIndex.mNextIndexPos = buffer.getInt();
                objIndex.m4Extends = buffer.getLong();
            }
            return objIndex;
        }

    }

    /**
     * The result of a read: the value bytes, the description bytes (empty when none was written)
     * and the heat count after this read.
     */
    public class CacheObject {

        public byte[] mData;
        public byte[] mDescription;
        public byte mHeated;

    }

    /**
     * The 25-byte block header that precedes the key, value and description. It holds the flag,
     * phase, value length, description length, category, key length, heat and 7 reserved bytes.
     * The key is kept as a string only in memory.
     */
    static class CossObjectHeader {
        public static final int COSS_OBJECT_HEADER_FLAG = 538052376;
        public static final short COSS_OBJECT_HEADER_FIXSIZE = 25;
        public int mFlags = COSS_OBJECT_HEADER_FLAG;//4
        public byte mPharse;//1
        public int mDataLen;//4
        public short mDescriptionLen;//2
        public int mCategory;//4
        public short mKeyLen;//2
        public byte mHeatedCount;//1
        public byte m4Extends1;//1
        public short m4Extends2;//2
        public int m4Extends3;//4
        public String mKey;

        public CossObjectHeader(byte pharse, int dataLen, short desLen, String key, int categroy) {
            mKey = key;
            if (mKey != null) {
                // The key length counts bytes in the platform default charset, the same encoding
                // used to write and decode the key.
                mKeyLen = (short) key.getBytes().length;
            }
            this.mPharse = pharse;
            this.mDataLen = dataLen;
            this.mDescriptionLen = desLen;
            this.mCategory = categroy;
        }

        public static byte[] key2Byte(String key) {
            return key.getBytes();
        }

        /**
         * The index entry's length combines value and description. write never stores an empty
         * value, so a length of zero stays free to mark a removal.
         */
        public static CossObject toCossObject(CossObjectHeader header, int pos) {
            if (header == null) {
                return null;
            }
            CossObject object = new CossObject();
            object.mDataLen = header.mDataLen + header.mDescriptionLen;
            object.mPharse = header.mPharse;
            object.mKeyHash = header.mKey.hashCode();
            object.mHeatedCount = header.mHeatedCount;
            object.mFpos = pos;
            object.mCategory = header.mCategory;
            return object;
        }

        public static void writeObjectHeaderFix(ByteBuffer buffer,
                                                CossObjectHeader header) {
            if (header == null || buffer == null) {
                return;
            }
            buffer.putInt(header.mFlags);
            buffer.put(header.mPharse);
            buffer.putInt(header.mDataLen);
            buffer.putShort(header.mDescriptionLen);
            buffer.putInt(header.mCategory);
            buffer.putShort(header.mKeyLen);
            buffer.put(header.mHeatedCount);
            buffer.put(header.m4Extends1);
            buffer.putShort(header.m4Extends2);
            buffer.putInt(header.m4Extends3);
        }

        public static void WriteObjectHeaderKey(ByteBuffer buffer, CossObjectHeader header) {
            if (header == null || buffer == null) {
                return;
            }
            byte[] key = header.mKey.getBytes();
            buffer.put(key);
        }

        public static CossObjectHeader readObjectHeaderFix(ByteBuffer buffer) {
            if (buffer == null) {
                return null;
            }
            CossObjectHeader xrzObjHeader = null;
            if (buffer.getInt() == COSS_OBJECT_HEADER_FLAG) {
                // Java evaluates arguments left to right, so these reads follow the written order:
                // phase, value length, description length, then category.
                xrzObjHeader = new CossObjectHeader(buffer.get(),
                        buffer.getInt(),
                        buffer.getShort(),
                        null,
                        buffer.getInt());
                xrzObjHeader.mKeyLen = buffer.getShort();
                xrzObjHeader.mHeatedCount = buffer.get();
                xrzObjHeader.m4Extends1 = buffer.get();
                xrzObjHeader.m4Extends2 = buffer.getShort();
                xrzObjHeader.m4Extends3 = buffer.getInt();
            }
            return xrzObjHeader;
        }

        public static void readObjectHeaderKey(ByteBuffer buffer, int byteNum,
                                               CossObjectHeader xrzObjHeader) {
            if (xrzObjHeader == null) {
                return;
            }
            // Decodes from the start of the backing array regardless of position, so callers place
            // the key bytes at offset 0.
            xrzObjHeader.mKey = new String(buffer.array(), 0, byteNum);
        }
    }

    static class CossObject {
        public static final short COSS_OBJECT_SIZE = 22;
        public int m4Extends = 0;//4
        public int mFpos;//4, mFpos << 7 为文件偏移
        public byte mPharse;//1
        public byte mHeatedCount;
        public int mKeyHash;//4
        public int mDataLen;//4,除去跟字段还有key的长度
        public int mCategory;//4

        /**
         * Counts up to 127 and then stays there, so the byte never wraps negative.
         */
        public byte heatCossObject() {
            if (mHeatedCount < Byte.MAX_VALUE) {
                mHeatedCount++;
            }
            return mHeatedCount;
        }

        /**
         * A 22-byte layout: block, phase, a zero byte in place of the heat count, key hash,
         * length, category and a reserved int.
         */
        public static void writeOneObject(ByteBuffer buffer, CossObject object) {
            if (object == null || buffer == null) {
                return;
            }
            buffer.putInt(object.mFpos);
            buffer.put(object.mPharse);
            buffer.put((byte) 0);
            buffer.putInt(object.mKeyHash);
            buffer.putInt(object.mDataLen);
            buffer.putInt(object.mCategory);
            buffer.putInt(object.m4Extends);
        }

        public static CossObject readOneObject(ByteBuffer buffer) {
            if (buffer == null) {
                return null;
            }
            CossObject co = new CossObject();
            co.mFpos = buffer.getInt();
            co.mPharse = buffer.get();
            co.mHeatedCount = buffer.get();
            co.mKeyHash = buffer.getInt();
            co.mDataLen = buffer.getInt();
            co.mCategory = buffer.getInt();
            co.m4Extends = buffer.getInt();
            return co;
        }
    }

}
