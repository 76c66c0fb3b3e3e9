package com.taobao.cache;

import android.os.FileObserver;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.wireless.mx.cache.chocolate.CacheStatistics;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChocolateCache {

    static {
        com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
    }

    private final static String LOG_TAG = "ChocolateCache";

    private final static boolean DEBUG = false;

    private FileOperationObserver mFileStateObserver;

    /**
     * Open instances keyed by the exact file name passed to open(); the shown code reads and
     * changes it only while holding the ChocolateCache class monitor, and close() removes the
     * entry.
     */
    public static Map<String, ChocolateCache> pool = new HashMap<String, ChocolateCache>();

    /**
     * 设置单块大小为128
     */
    private final static int BLOCKSIZE = 128;
    /**
     * 最小文件大小1MB
     */
    private final static int FILESIZE_MIN = 1024 * 1024;

    /**
     * 最大文件大小1GB
     */
    private final static int FILESIZE_MAX = 1024 * 1024 * 1024;

    /**
     * index占用11Block
     */
    private final static int INDEX_BLOCKNUM = 11;

    /**
     * 文件信息占用一个block
     */
    private final static int FILEINFO_BLOCKNUM = 1;

    /**
     * 版本号为1
     */
    private final static int VERSION_3 = 1;

    /**
     * Set by init() to a quarter of the block count; isHot() treats records farther than this many
     * blocks from being overwritten as not hot.
     */
    private int MAX_BLOCK_INTERFAL;

    /**
     * 文件信息
     */
    static class CossCacheInfo {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        /**
         * 文件头标识
         */
        private int mCossCacheFlag = 0x19820626;
        /**
         * 记录最大块数
         */
        private int mMaxBlockNum;
        /**
         * 相位
         */
        private byte mPharse;
        /**
         * 源文件头索引区的首位置
         */
        private int mFIndexPos;
        /**
         * 源文件数据区的首位置
         */
        private int mFDataPos;
        /**
         * 源文件区的上一个索引区的首位置
         */
        private int mPreIndexPos;
        /**
         * 默认为128字节
         */
        private int mBlockSize;

        /**
         * 序列化文件信息
         * 
         * @param buffer
         * @param info
         */
        public static void writeCossInfo(ByteBuffer buffer, CossCacheInfo info) {
            // Writes 13 bytes: flag (4), block count (4), phase (1) and block size (4). The index,
            // data and previous-index positions are not stored; loadFile() recomputes them by
            // walking the index chain.
            if (info == null || buffer == null) {
                return;
            }

            buffer.putInt(info.mCossCacheFlag);
            buffer.putInt(info.mMaxBlockNum);
            buffer.put(info.mPharse);
            buffer.putInt(info.mBlockSize);
        }

        /**
         * 反序列化文件信息
         * 
         * @param buffer
         * @return
         */
        public static CossCacheInfo readCossInfo(ByteBuffer buffer) {
            if (buffer == null) {
                return null;
            }

            // Reads the same 13 bytes in the same order; mFIndexPos, mFDataPos and mPreIndexPos
            // stay 0 on the returned instance.
            CossCacheInfo info = new CossCacheInfo();
            info.mCossCacheFlag = buffer.getInt();
            info.mMaxBlockNum = buffer.getInt();
            info.mPharse = buffer.get();
            info.mBlockSize = buffer.getInt();

            return info;
        }

        /**
         * 复制fileInfo实例
         * 
         * @param fileInfo
         * @param targetBuffer
         */
        public static void Copy(CossCacheInfo fileInfo, CossCacheInfo targetBuffer) {
            // mPreIndexPos and the flag are not copied. Because readCossInfo() leaves mFIndexPos
            // and mFDataPos at 0, copying a freshly read info sets both to 0 in the target until
            // loadFile() walks the index chain.
            targetBuffer.mFIndexPos = fileInfo.mFIndexPos;
            targetBuffer.mMaxBlockNum = fileInfo.mMaxBlockNum;
            targetBuffer.mFDataPos = fileInfo.mFDataPos;
            targetBuffer.mPharse = fileInfo.mPharse;
            targetBuffer.mBlockSize = fileInfo.mBlockSize;
        }
    }

    /**
     * 缓存对象建立的索引
     */
    static class CossObject {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        /**
         * 短索引长度为22字节
         */
        public final static short COSS_OBJECT_SIZE = 22;
        /**
         * 指向coss文件中缓存对应的实际文件块
         */
        public int mFpos;
        /**
         * 相位
         */
        public byte mPharse;

        /**
         * Read count kept in memory; writeOneObject() stores a 0 byte in its place, so the
         * persisted count lives only in the record header on disk.
         */
        public byte mHeatedCount;
        /**
         * 预留扩展
         */
        public int m4Extends = 0;
        /**
         * key的hashcode
         */
        public int mKeyHash;
        /**
         * 对象在coss文件中的长度
         */
        public int mDataLen;

        /**
         * Second-level key under the key hash; one key can hold one entry per category.
         */
        public int mCategory;

        /**
         * Adds one to the read count, stopping at Byte.MAX_VALUE (127) so the byte never wraps to
         * a negative value, and returns the new count.
         */
        public byte heatCossObject() {
            // 以1为步进长
            if (mHeatedCount < Byte.MAX_VALUE) {
                mHeatedCount += 1;
            }
            return mHeatedCount;
        }

        /**
         * 序列化对象索引
         * 
         * @param buffer
         * @param object
         */
        public static void writeOneObject(ByteBuffer buffer, CossObject object) {
            if (object == null || buffer == null) {
                return;
            }
            // Entry layout, 22 bytes: position (4), phase (1), a zero byte (1), key hash (4),
            // payload length (4), category (4), extension (4). This equals COSS_OBJECT_SIZE, the
            // slot size of the index staging buffer.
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
            CossObject object = new CossObject();
            object.mFpos = buffer.getInt();
            object.mPharse = buffer.get();
            // The byte written as 0 is read back as the heat count, so every entry loaded from an
            // index starts at 0, and read() then takes the count from the record header.
            object.mHeatedCount = buffer.get();
            object.mKeyHash = buffer.getInt();
            object.mDataLen = buffer.getInt();
            object.mCategory = buffer.getInt();
            object.m4Extends = buffer.getInt();
            return object;
        }
    }

    /**
     * 磁盘索引数据结构
     */
    static class CossObjectIndex {
        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        public final static int COSS_OBJECT_INDEX_FLAG = 0x19861103;
        /**
         * 标识
         */
        public int mFlags = COSS_OBJECT_INDEX_FLAG;
        /**
         * 相位
         */
        public byte mPharse;
        /**
         * 下一个索引文件位置
         */
        public int mNextIndexPos;
        /**
         * 上一个索引位置
         */
        public int mPreIndexPos;
        /**
         * 对象个数
         */
        public byte mObjectNum;
        /**
         * 预留扩展
         */
        public long m4Extends = 0;

        public static void writeCossIndex(ByteBuffer buffer, CossObjectIndex index) {
            if (index == null || buffer == null) {
                return;
            }
            // Index header layout, 22 bytes: flag (4), phase (1), entry count (1), previous index
            // block (4), next index block (4), extension (8). It is the same size as one entry, so
            // it fills slot 0 of the staging buffer.
            buffer.putInt(index.mFlags);
            buffer.put(index.mPharse);
            buffer.put(index.mObjectNum);
            buffer.putInt(index.mPreIndexPos);
            buffer.putInt(index.mNextIndexPos);
            buffer.putLong(index.m4Extends);
        }

        public static CossObjectIndex readCossIndex(ByteBuffer buffer) {
            CossObjectIndex index = new CossObjectIndex();
            // A block whose first int is not the index flag is not an index; returning null lets
            // loadFile() stop walking the chain there.
            index.mFlags = buffer.getInt();
            if (index.mFlags != COSS_OBJECT_INDEX_FLAG) {
                return null;
            }
            index.mPharse = buffer.get();
            index.mObjectNum = buffer.get();
            index.mPreIndexPos = buffer.getInt();
            index.mNextIndexPos = buffer.getInt();
            index.m4Extends = buffer.getLong();
            return index;

        }
    }

    /**
     * 定长为25字节
     */
    static class CossObjectHeader {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        /**
         * 固定大小CossObject
         */
        public final static short COSS_OBJECT_HEADER_FIXSIZE = 25;

        public final static int COSS_OBJECT_HEADER_FLAG = 0x20120718;
        /**
         * 标识
         */
        public int mFlags = COSS_OBJECT_HEADER_FLAG;

        /**
         * key的长度
         */
        public short mKeyLen;
        /**
         * 数据长度
         */
        public int mDataLen;
        /**
         * 描述数据的长度
         */
        public short mDescriptionLen;

        public byte mHeatedCount;


        /**
         * 处于某文件相位
         */
        public byte mPharse;
        public byte m4Extends1;
        public short m4Extends2;
        public int m4Extends3;

        public int mCategory;
        /**
         * key的本身
         */
        public String mKey;

        /**
         * @param pharse
         * @param dataLen
         * @param descLen
         * @param key
         */
        public CossObjectHeader(byte pharse, int dataLen, short descLen, String key, int category) {
            // Key length is the byte count of getBytes() in the platform default charset, UTF-8 on
            // Android, so 10 ASCII characters give 10 and non-ASCII characters give more; a null
            // key leaves mKeyLen at 0.
            mKey = key;
            if (mKey != null) {
                mKeyLen = (short) mKey.getBytes().length;
            }
            mPharse = pharse;
            mDataLen = dataLen;
            mDescriptionLen = descLen;
            mCategory = category;

        }

        public static CossObject toCossObject(CossObjectHeader object, int fpos) {
            if (object == null) {
                return null;
            }
            // The entry's mDataLen counts data plus description but not the fixed header or key,
            // so 200 data bytes and 30 description bytes give 230.
            CossObject header = new CossObject();

            // 对象在文件中大小
            header.mDataLen = object.mDataLen + object.mDescriptionLen;
            header.mPharse = object.mPharse;
            // Needs a non-null key; read() finds the entry again by recomputing String.hashCode()
            // from the caller's key.
            header.mKeyHash = object.mKey.hashCode();
            header.mHeatedCount = object.mHeatedCount;
            header.mFpos = fpos;
            header.mCategory = object.mCategory;

            return header;
        }

        public static void writeObjectHeaderFix(ByteBuffer buffer, CossObjectHeader header) {
            if (header == null || buffer == null) {
                return;
            }
            // Fixed header layout, 25 bytes = COSS_OBJECT_HEADER_FIXSIZE: flag (4), phase (1),
            // data length (4), description length (2), category (4), key length (2), heat (1),
            // then extensions of 1, 2 and 4 bytes. On disk the key bytes follow it, then the data,
            // then the description.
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

        public static void WriteObjectHeaderKey(ByteBuffer keyBuffer, CossObjectHeader header) {
            if (header == null || keyBuffer == null) {
                return;
            }
            // The caller wraps exactly mKeyLen bytes, so the key must be encoded with the same
            // getBytes() call that set mKeyLen.
            keyBuffer.put(header.mKey.getBytes());
        }

        public static CossObjectHeader readObjectHeaderFix(ByteBuffer buffer) {
            if (buffer == null) {
                return null;
            }
            int flag = buffer.getInt();
            if (flag != COSS_OBJECT_HEADER_FLAG) {
                return null;
            }
            // Java evaluates arguments left to right, so phase, data length, description length
            // and category are read in the order writeObjectHeaderFix() wrote them;
            // readObjectHeaderKey() fills in the null key later.
            CossObjectHeader header = new CossObjectHeader(buffer.get(), buffer.getInt(), buffer.getShort(), null, buffer
                    .getInt());
            header.mKeyLen = buffer.getShort();
            header.mHeatedCount = buffer.get();
            header.m4Extends1 = buffer.get();
            header.m4Extends2 = buffer.getShort();
            header.m4Extends3 = buffer.getInt();
            return header;
        }

        public static void readObjectHeaderKey(ByteBuffer buffer, int len, CossObjectHeader header) {
            if (header == null) {
                return;
            }
            // Decodes from offset 0 of the backing array whatever the buffer's position, so
            // callers must have read the key bytes into the start of the array.
            header.mKey = new String(buffer.array(), 0, len);
        }

        public static byte[] key2Byte(String key) {
            // Same charset conversion as the constructor, so comparing its length with mKeyLen is
            // consistent.
            return key.getBytes();
        }
    }

    /**
     * 读取返回的缓存对象
     */
    public class CacheObject {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        /**
         * Payload as read from disk; mDescription is an empty array when the record was written
         * without a description, since read() allocates mDescriptionLen bytes.
         */
        public byte[] mData;
        public byte[] mDescription;
        /**
         * Read count after this read, as returned by CossObject.heatCossObject().
         */
        public byte mHeated;

    }

    /**
     * 最大的key为1024 bytes
     */
    public final static short MAX_KEY_LEN = 1024;

    /**
     * 最大的数据为5M
     */
    public final static int MAX_VALUE_LEN = 1024 * 1024 * 5;

    /**
     * Tuning for isHot(): the read count is divided by HEATED_STEP, capped at MAX_HEATED_STEP and
     * multiplied by HOT_FACTOR, and the product scales the average record size.
     */
    private final int HOT_FACTOR = 50;
    private final int HEATED_STEP = 3;
    private final int MAX_HEATED_STEP = 10;

    /**
     * 单文件
     */
    private RandomAccessFile mFile;
    /**
     * Channel of mFile; reads and writes use positional calls, except write(), which sets the
     * channel position before a gathering write.
     */
    private FileChannel mFileChannel;
    /**
     * 映射到内存中的Index
     */
    private SparseArray<SparseArray<CossObject>> mCossObjectMap;

    /**
     * Exclusive lock on the whole file from tryLock() in init(); while it is held, another process
     * that tries to lock the same file in init() fails.
     */
    private FileLock mProcessLock;
    private CacheStatistics mStatistics;
    private String mFileName;
    private File mCossCacheFile;
    /**
     * When true, isHot() always returns false and read() does not persist heat counts, so reads
     * never copy a record forward.
     */
    private boolean mFIFO = false;
    /**
     * Running payload byte total and entry count, raised by addIndex2Map() for each accepted entry
     * with a non-zero length; isHot() divides them to get the average record size.
     */
    private long mCacheSizeSum;
    private long mCacheNumSum;
    /**
     * Set only by close(); once true, reads, writes, removals and clear() return null or false,
     * and init() refuses to run.
     */
    private boolean mIsClosed = false;
    /**
     * read(), hasCache() and hasCategorys() share the read lock; operations that change the file
     * or the staging buffer take the write lock.
     */
    private ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Live write state: index slot, write head, previous index block, phase and block count.
     */
    CossCacheInfo mCossCacheInfo;
    /**
     * Staging buffer for the index area being filled: 11 blocks = 1408 bytes = 64 slots of 22
     * bytes. Slot 0 is kept for the CossObjectIndex header, so up to 63 entries are buffered
     * before a flush; loadFile() also reuses it as a read buffer.
     */
    private ByteBuffer mCossObjectBuffer = ByteBuffer.allocate(BLOCKSIZE * INDEX_BLOCKNUM);
    /**
     * Holds one 25-byte record header for write() and loadFile().
     */
    private ByteBuffer mHeaderByteBuffer = ByteBuffer.allocate(CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
    /**
     * Reusable 1024-byte buffers for keys and record headers.
     */
    private BufferPool mBufferPool = new BufferPool();


    /**
     * 本库的外部不直接实例化对象
     */
    protected ChocolateCache() {

    }

    /**
     * 打开文件
     * 
     * @param fileName 文件名
     * @param size 文件大小
     * @return
     */
    static public ChocolateCache open(String fileName, int size) {

        // The lookup, init and registration run under the class monitor so two callers cannot init
        // the same file at once; a pooled instance is returned even if a different size is asked
        // for.
        synchronized (ChocolateCache.class) {
            if (TextUtils.isEmpty(fileName)) {
                Log.e("ChocolateCache", "fileName is null");
                return null;
            }
            // Example: 512 KB is rejected, while 1 MB (1048576 bytes) is accepted and becomes 8192
            // blocks in init().
            if (size < FILESIZE_MIN) {
                Log.e("ChocolateCache", "size must larger than" + FILESIZE_MIN);
                return null;
            }
            ChocolateCache cache = null;
            if ((cache = pool.get(fileName)) != null) {
                return cache;
            }
            cache = new ChocolateCache();

            // A failed init(), for example when another process holds the file lock, returns null
            // and leaves nothing in the pool.
            if (cache.init(fileName, size)) {
                pool.put(fileName, cache);
                return cache;
            }
            return null;
        }

    }

    /**
     * 设置统计
     */
    public void setStatistics(CacheStatistics statistics) {
        // Taken under the write lock so the swap does not happen while a write or removal holds
        // the lock.
        try {
            mLock.writeLock().lock();
            mStatistics = statistics;
        } finally {
            mLock.writeLock().unlock();
        }

    }

    /**
     * Watches the cache file's parent directory for DELETE events; it is kept in
     * mFileStateObserver because an Android FileObserver stops reporting once it is garbage
     * collected.
     */
    class FileOperationObserver extends FileObserver {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        private String mCossFileDir;

        public FileOperationObserver(String path, String cossName) {
            super(path, FileObserver.DELETE);
            mCossFileDir = path;
        }


        @Override
        public void onEvent(int event, String path) {
            // Flag bits above ALL_EVENTS are masked off before comparing, so the deletion of any
            // entry in the directory reaches the lookup below.
            if ((event & FileObserver.ALL_EVENTS) == FileObserver.DELETE) {
                ChocolateCache cache;
                synchronized (ChocolateCache.class) {
                    // path is relative to the watched directory, so it is joined with it and made
                    // absolute; the pool lookup matches only if open() was called with that same
                    // absolute path.
                    cache = pool.get(new File(mCossFileDir, path).getAbsolutePath());
                }
                if (cache != null) {
                    // closeFile() only drops the handles; the instance stays pooled and open, so
                    // the next write, remove or clear goes through recoverDeleteFile() and
                    // rebuilds the file.
                    cache.closeFile();
                }
            }
        }

    }

    /**
     * Removes itself from the pool first, so a later open() of the same name builds a new instance
     * rather than getting this closed one.
     */
    public void close() {
        synchronized (ChocolateCache.class) {
            pool.remove(mFileName);
            try {
                mLock.writeLock().lock();
                mIsClosed = true;
                // Writes any staged index entries so the next init() can find them; false forces
                // no new phase unless the head has already reached the end.
                flushCossIndex(false);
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
                    Log.e(LOG_TAG, "close file failed : on close cosscache :" + e.getMessage());
                }

                mCossObjectMap.clear();
                mBufferPool.clear();
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }

    /**
     * Releases the file lock and handles after the file was deleted, without setting mIsClosed or
     * touching the map, so recoverDeleteFile() can reopen later.
     */
    private void closeFile() {
        try {
            mLock.writeLock().lock();
            Log.w(LOG_TAG, "CossCache: " + mCossCacheFile.toString() + " has been delete & now close the handle");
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
     * Runs at the start of each mutation under the write lock. If the file still exists it only
     * reopens a closed channel, without taking a new file lock; if the file is gone it closes the
     * old handles and runs init() again at the current block count, closing the cache if that
     * fails.
     */
    private void recoverDeleteFile() {
        if (mCossCacheFile.exists()) {
            if (!mFileChannel.isOpen()) {
                try {
                    mFile = new RandomAccessFile(mCossCacheFile.getAbsolutePath(), "rw");
                    mFileChannel = mFile.getChannel();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "reopen file failed: " + e.getMessage());
                }
            }
            return;
        }


        Log.w(LOG_TAG, "CossCache: " + mFileName + " has been delete & recovering");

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
            Log.e(LOG_TAG, "close file failed : on delete event: " + e.getMessage());
        }

        // Example: 8192 blocks give 1048576 bytes, the size the cache was opened with; init()
        // recreates the file, builds a new map and registers a new observer.
        if (!init(mFileName, mCossCacheInfo.mMaxBlockNum * BLOCKSIZE)) {
            Log.w(LOG_TAG, "reinit failed : on delete event");
            close();
        }
    }

    /**
     * Sets up the start layout (index at block 1, data at block 12, phase 0), rounds the size to
     * whole blocks and caps it at 1 GB, opens and locks the file, then lets loadFile() replace
     * that layout with what the file holds.
     */
    private boolean init(String fileName, int size) {

        if (mIsClosed) {
            return false;
        }

        long time1 = System.nanoTime();
        mFileName = fileName;
        mCossCacheFile = new File(mFileName);
        File fileDir = new File(mCossCacheFile.getParent());
        fileDir.mkdirs();
        mCossCacheInfo = new CossCacheInfo();
        mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
        mCossCacheInfo.mPreIndexPos = 0;
        mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
        mCossCacheInfo.mPharse = 0;
        mCossCacheInfo.mBlockSize = BLOCKSIZE;
        // align() rounds up to a multiple of 128, e.g. 1048577 becomes 1048704 = 8193 blocks;
        // anything above 1073741824 is cut to 8388608 blocks.
        size = align(size, BLOCKSIZE);
        size = size > FILESIZE_MAX ? FILESIZE_MAX : size;
        int maxBlockNum = size / BLOCKSIZE;
        mCossCacheInfo.mMaxBlockNum = maxBlockNum;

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
                // tryLock() returns null when another process holds a lock on the file; that, like
                // a failed open, ends in the cleanup below and a false result.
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
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }

            try {
                if (mFileChannel != null) {
                    mFileChannel.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "close file failed: on lock failed " + e.getMessage());
            }
            return false;
        }

        // 注册监听器
        mFileStateObserver = new FileOperationObserver(mCossCacheFile.getParent(), mCossCacheFile.getName());
        mFileStateObserver.startWatching();

        Log.d(LOG_TAG, "lock success process is " + android.os.Process.myPid());

        mCossObjectMap = new SparseArray<SparseArray<CossObject>>(1024);

        Vector<CossObject> cossList = loadFile();
        // Slot 0 of the staging buffer stays free for the header flushCossIndex() writes;
        // current-phase records that have data but no flushed index entry are staged again here
        // and also put into the map.
        mCossObjectBuffer.position(22);
        if (cossList != null) {
            for (CossObject cossObject : cossList) {
                writeCossIndex(cossObject);
            }

        }

        try {
            // After loading, mMaxBlockNum is at most the requested size, so a file longer than the
            // configured size is cut down to it.
            if (mFileChannel.size() > mCossCacheInfo.mMaxBlockNum * BLOCKSIZE) {
                Log.d(LOG_TAG, "file to be set smaller:to truncate file");
                mFileChannel.truncate(mCossCacheInfo.mMaxBlockNum * BLOCKSIZE);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "file to be set smaller:to truncate file failed: " + e.getMessage());
        }

        // loadFile() may have lowered mMaxBlockNum to the stored value; a larger requested size
        // wins here, so after a successful init the block count always equals the requested,
        // aligned size.
        if (maxBlockNum > mCossCacheInfo.mMaxBlockNum) {
            Log.d(LOG_TAG, "file to be set larger");
            mCossCacheInfo.mMaxBlockNum = maxBlockNum;

        }

        // Example: 8192 blocks give an interval limit of 2048 blocks.
        MAX_BLOCK_INTERFAL = mCossCacheInfo.mMaxBlockNum / 4;

        long time2 = System.nanoTime();
        Log.i(LOG_TAG, "chocloate cache item num : " + mCossObjectMap.size() + "init time cost: " + (time2 - time1)
                / 1000000);
        return true;
    }

    /**
     * Rebuilds the map from the file and returns the current-phase records that have data on disk
     * but no flushed index entry, so init() can stage them again. Returns null when there is
     * nothing to restage or the file is unusable; in the second case the file is truncated and a
     * fresh info block and empty first index are written.
     */
    private Vector<CossObject> loadFile() {

        load:
        {
            // 加载超小文件的时候直接清空
            try {
                // A file of 12 blocks (1536 bytes) or less holds nothing past the first index
                // area, so it is emptied and rebuilt.
                if (mFileChannel.size() <= (FILEINFO_BLOCKNUM + INDEX_BLOCKNUM) * BLOCKSIZE) {
                    mFileChannel.truncate(0);
                    break load;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
            }

            try {
                // Position 1280 leaves exactly 128 bytes of room, so the read below puts block 0
                // into the tail of the staging buffer.
                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                long ret = mFileChannel.read(mCossObjectBuffer, 0);
                if (ret < BLOCKSIZE) {
                    Log.w(LOG_TAG, "load file failed: on read info");
                    break load;
                }

                mCossObjectBuffer.position(mCossObjectBuffer.capacity() - BLOCKSIZE);
                CossCacheInfo fileInfo = CossCacheInfo.readCossInfo(mCossObjectBuffer);

                if (fileInfo.mCossCacheFlag != mCossCacheInfo.mCossCacheFlag) {
                    Log.w(LOG_TAG, "load file failed: not a cosscache file");
                    break load;
                }

                if (fileInfo.mBlockSize != BLOCKSIZE) {
                    Log.w(LOG_TAG, "load file failed: err file info");
                    break load;
                }

                // A file made with a larger size is treated as the requested size, and the bounds
                // checks below then ignore blocks past it.
                if (fileInfo.mMaxBlockNum > mCossCacheInfo.mMaxBlockNum) {
                    Log.d(LOG_TAG, "file to be set smaller");
                    fileInfo.mMaxBlockNum = mCossCacheInfo.mMaxBlockNum;
                }

                CossCacheInfo.Copy(fileInfo, mCossCacheInfo);

                int startPos = 0;
                int endPos = 0;
                int preIndexPos = 0;
                mCossObjectBuffer.position(0);

                // Reads the 1408-byte first index area at block 1; parseIndex() puts its entries
                // into the map with replace on.
                ret = mFileChannel.read(mCossObjectBuffer, BLOCKSIZE);
                if (ret < mCossObjectBuffer.capacity()) {
                    Log.w(LOG_TAG, "load file failed: on read first index");
                    break load;
                }

                mCossObjectBuffer.position(0);
                CossObjectIndex index = parseIndex(mCossObjectBuffer, true);

                if (index == null) {
                    Log.w(LOG_TAG, "load file failed: on parse first index");
                    break load;
                }

                // startPos seeds the first mPreIndexPos of the walk: block 1 when the first index
                // holds entries and its next link is not 11, otherwise 0.
                boolean isChice = index.mObjectNum == 0 ? false : true;
                isChice = index.mNextIndexPos == INDEX_BLOCKNUM ? false : isChice;
                startPos = isChice ? FILEINFO_BLOCKNUM : 0;

                //寻找起点,向前一位
                preIndexPos = index.mPreIndexPos;
                // The first index's previous link points into the previous phase only when it is
                // at least 12; only then does the backward walk below look for where that phase's
                // records end.
                boolean bFindStart = preIndexPos < FILEINFO_BLOCKNUM + INDEX_BLOCKNUM ? false : true;

                // Follows next links through the current phase: each pass makes the candidate the
                // index slot and the block 11 past it the write head, so the walk stops with the
                // slot on the first position without a valid, back-linked index. Example: first
                // index at 1 with next 40 and no index at 40 gives slot 40 and head 51.
                while (true) {
                    mCossCacheInfo.mPreIndexPos = startPos;
                    startPos = index.mNextIndexPos;

                    mCossCacheInfo.mFIndexPos = startPos < FILEINFO_BLOCKNUM ? FILEINFO_BLOCKNUM : startPos;
                    mCossCacheInfo.mFDataPos = startPos + INDEX_BLOCKNUM;
                    mCossCacheInfo.mFDataPos = mCossCacheInfo.mFDataPos > fileInfo.mMaxBlockNum ? fileInfo.mMaxBlockNum
                            : mCossCacheInfo.mFDataPos;

                    if (startPos <= FILEINFO_BLOCKNUM) {
                        break;
                    }

                    if (startPos >= fileInfo.mMaxBlockNum) {
                        bFindStart = false;
                        break;
                    }

                    mCossObjectBuffer.position(0);
                    ret = mFileChannel.read(mCossObjectBuffer, startPos * (long) BLOCKSIZE);
                    if (ret < mCossObjectBuffer.capacity()) {
                        break;
                    }

                    mCossObjectBuffer.position(0);
                    index = parseIndex(mCossObjectBuffer, true);

                    if (index == null) {
                        break;
                    }

                    // Continues only when the link moves forward and the index found names the
                    // previous one as its predecessor; any other index ends the walk.
                    if (startPos < index.mNextIndexPos && index.mPreIndexPos == mCossCacheInfo.mPreIndexPos) {
                        if (startPos <= FILEINFO_BLOCKNUM) {
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // Walks back through previous-phase indexes that still lie at or past the current
                // index slot; endPos ends on the lowest such index, which bounds the block scan
                // below.
                if (bFindStart) {

                    // 获取末端位置
                    endPos = mCossCacheInfo.mMaxBlockNum;
                    while (true) {

                        if (preIndexPos <= FILEINFO_BLOCKNUM || preIndexPos >= fileInfo.mMaxBlockNum
                                || preIndexPos < mCossCacheInfo.mFIndexPos) {
                            break;
                        }

                        mCossObjectBuffer.position(0);
                        ret = mFileChannel.read(mCossObjectBuffer, preIndexPos * (long) BLOCKSIZE);
                        if (ret < mCossObjectBuffer.capacity()) {
                            break;
                        }
                        mCossObjectBuffer.position(0);
                        index = parseIndex(mCossObjectBuffer, true);

                        if (index == null) {
                            break;
                        }

                        endPos = preIndexPos;
                        preIndexPos = index.mPreIndexPos;

                    }
                } else {
                    endPos = preIndexPos;
                }
                // 有可能is 0,文件不够大
                endPos = endPos == 0 ? (int) ((mFileChannel.size() + BLOCKSIZE - 1) / BLOCKSIZE) : endPos;
                // An endPos of 0 was replaced just above by the file size in blocks rounded up,
                // e.g. 1000000 bytes gives 7813; an end at or before the index slot leaves nothing
                // to scan.
                if (endPos <= mCossCacheInfo.mFIndexPos) {
                    return null;
                }

                Log.d(LOG_TAG, "recover data index: start: " + mCossCacheInfo.mFIndexPos + " end: " + endPos);
                // 数据恢复
                CossObjectHeader cossObjectHeader = null;
                ByteBuffer keyBuffer = mBufferPool.obtainKeyBuffer();
                Vector<CossObject> recoverList = new Vector<CossObject>(63);
                CossObject cossObject = null;
                // Scans from the index slot: a block without a valid record header advances by
                // one, and a valid header jumps past the whole record. Current-phase records are
                // collected for restaging and push the write head past them; records of other
                // phases go straight into the map without replacing entries already loaded from
                // indexes.
                for (int i = mCossCacheInfo.mFIndexPos; i < endPos;) {
                    // 读取辅助数据信息
                    mHeaderByteBuffer.position(0);
                    mFileChannel.read(mHeaderByteBuffer, i * (long) BLOCKSIZE);
                    mHeaderByteBuffer.position(0);
                    cossObjectHeader = CossObjectHeader.readObjectHeaderFix(mHeaderByteBuffer);
                    if (cossObjectHeader == null || cossObjectHeader.mKeyLen == 0
                            || cossObjectHeader.mFlags != CossObjectHeader.COSS_OBJECT_HEADER_FLAG) {
                        i++;
                        continue;
                    }

                    // 读取所有key
                    ByteBuffer key = ByteBuffer.wrap(keyBuffer.array(), 0, cossObjectHeader.mKeyLen);
                    // The key is read into the front of a pooled 1024-byte array from just after
                    // the 25-byte fixed header on disk.
                    long keyret = mFileChannel.read(key, i * (long) BLOCKSIZE + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                    if (keyret == cossObjectHeader.mKeyLen) {
                        key.position(0);
                        CossObjectHeader.readObjectHeaderKey(key, cossObjectHeader.mKeyLen, cossObjectHeader);

                        // 加载进内存
                        cossObject = CossObjectHeader.toCossObject(cossObjectHeader, i);
                        // 相位为当且相位则将对象局部引用加入,否则进行正常的表索引添加
                        if (cossObjectHeader.mPharse == mCossCacheInfo.mPharse) {
                            recoverList.add(cossObject);
                        } else {
                            addIndex2Map(cossObject, false, null);
                        }
                    }

                    // Record size in blocks, rounded up: header 25 + key 10 + data 200 +
                    // description 0 = 235 bytes, so (235 + 127) / 128 = 2 blocks.
                    i += (cossObjectHeader.mKeyLen + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE
                            + cossObjectHeader.mDataLen + cossObjectHeader.mDescriptionLen + BLOCKSIZE - 1)
                            / BLOCKSIZE;

                    if (cossObjectHeader.mPharse == mCossCacheInfo.mPharse) {
                        mCossCacheInfo.mFDataPos = i;
                    }
                }

                mBufferPool.recycleKeyBuffer(keyBuffer);
                return recoverList;
            } catch (IOException e) {
                Log.e(LOG_TAG, "load file failed: " + e.getMessage());
            }
        }

        // 加载失败,清空文件并重写文件头
        try {
            // Reached by each break out of the load block. truncate(0) also moves the channel
            // position to 0, so the relative write below puts the info from mCossCacheInfo in
            // block 0 and, at offset 128, an empty index whose next link is 1, marking the end of
            // the chain.
            mFileChannel.truncate(0);
        } catch (IOException e) {
            Log.e(LOG_TAG, "clean file failed: on load file " + e.getMessage());
        }

        try {
            if (mFileChannel.size() == 0) {
                mCossObjectBuffer.position(0);
                CossCacheInfo.writeCossInfo(mCossObjectBuffer, mCossCacheInfo);
                mCossObjectBuffer.position(BLOCKSIZE);
                CossObjectIndex index = new CossObjectIndex();
                index.mNextIndexPos = 1;
                index.mObjectNum = 0;
                index.mPharse = 0;
                index.mPreIndexPos = 0;
                CossObjectIndex.writeCossIndex(mCossObjectBuffer, index);
                mFileChannel.write(ByteBuffer.wrap(mCossObjectBuffer.array(), 0, mCossObjectBuffer.position()));
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "write coss header failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads an index header and, if its entry count fits the area (at most 63, since (63 + 1) * 22
     * = 1408), adds each entry to the map; replace decides whether they override entries already
     * present.
     */
    private CossObjectIndex parseIndex(ByteBuffer buffer, boolean replace) {

        CossObjectIndex index = CossObjectIndex.readCossIndex(buffer);

        if (index == null) {
            return null;
        }

        if ((index.mObjectNum + 1) * CossObject.COSS_OBJECT_SIZE > BLOCKSIZE * INDEX_BLOCKNUM) {
            return null;
        }

        for (int i = 0; i < index.mObjectNum; i++) {
            CossObject cossObject = CossObject.readOneObject(buffer);
            addIndex2Map(cossObject, replace, index);
        }

        return index;
    }

    /**
     * Drops entries with key hash 0, positions outside the file, or, when an index is given, a
     * phase other than that index's. Accepted entries with data count toward the size averages
     * even when replace is false and the slot is already taken; removal entries (length 0) are
     * stored but not counted.
     */
    private void addIndex2Map(CossObject cossObject, boolean replace, CossObjectIndex index) {

        if (cossObject == null || cossObject.mKeyHash == 0) {
            Log.e(LOG_TAG, "err hashcode 0: on load file");
            return;
        }

        if (cossObject.mFpos >= mCossCacheInfo.mMaxBlockNum || (index != null && cossObject.mPharse != index.mPharse)) {
            Log.e(LOG_TAG, "err object: on load file");
            return;
        }

        if (cossObject.mDataLen != 0) {
            mCacheSizeSum = cossObject.mDataLen + mCacheSizeSum;
            mCacheNumSum++;
        }

        SparseArray<CossObject> objectCategorys = mCossObjectMap.get(cossObject.mKeyHash);
        if (objectCategorys == null) {
            objectCategorys = new SparseArray<CossObject>(1);
            mCossObjectMap.put(cossObject.mKeyHash, objectCategorys);
        }

        // With replace false the first entry seen for a hash and category is kept; with replace
        // true the latest wins, which is how removals and rewrites shadow older entries.
        if (objectCategorys.get(cossObject.mCategory) == null || replace) {
            objectCategorys.put(cossObject.mCategory, cossObject);
        }
    }

    /**
     * Reads category 0.
     */
    public CacheObject read(String key) {
        return read(key, 0);
    }

    /**
     * 读文件，但是这个读可能存在冲突的hashcode
     */
    public CacheObject read(String key, int category) {

        // A null or empty key returns null before any lock is taken or any statistic is recorded.
        // The stored key is compared with the caller's at the end, so a hash collision reads as a
        // miss.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        long time1 = 0;

        CossObject cossObject = null;
        CacheObject cacheObject = null;

        // 寻找key索引
        try {
            mLock.readLock().lock();
            /**
             * statistics不加锁的话多线程不安全
             */

            if (mIsClosed) {
                return null;
            }

            // A deleted file reads as a miss; only mutations try to recover it.
            if (!mCossCacheFile.exists()) {
                return null;
            }

            time1 = System.nanoTime();

            int keyHash = key.hashCode();

            SparseArray<CossObject> objectCategorys = mCossObjectMap.get(keyHash);

            if (objectCategorys == null) {
                return null;
            }

            // An empty category array left behind by earlier removals is dropped from the map.
            if (objectCategorys.size() == 0) {
                mCossObjectMap.remove(keyHash);
                return null;
            }

            cossObject = objectCategorys.get(category);

            // 没有hit
            if (cossObject == null) {
                return null;
            }

            // A ReentrantReadWriteLock cannot upgrade, so the read lock is released before the
            // write lock is taken. The entry is checked again because another thread may change it
            // in the gap, and the read lock is taken back before the write lock is released so the
            // outer finally still has a read lock to release.
            if (isOverWrited(cossObject)) {
                mLock.readLock().unlock();
                mLock.writeLock().lock();
                try {
                    if (objectCategorys.get(category) == cossObject && isOverWrited(cossObject)) {
                        objectCategorys.remove(category);
                    }
                } finally {
                    mLock.readLock().lock();
                    mLock.writeLock().unlock();
                }
                return null;
            }

            // 根据索引读取文件
            int fpos = cossObject.mFpos * BLOCKSIZE;
            // fpos is a byte offset: block 100 gives 12800; the largest file, 8388608 blocks,
            // still fits an int.
            ByteBuffer keyBuffer = mBufferPool.obtainKeyBuffer();

            try {
                // 读辅助信息
                keyBuffer.position(999);
                // Position 999 leaves 25 bytes in the 1024-byte buffer, exactly
                // COSS_OBJECT_HEADER_FIXSIZE, so this reads just the fixed header into the tail
                // and keeps the front free for the key.
                int ret = mFileChannel.read(keyBuffer, fpos);
                // A short read means the file ends before a full header at this block.
                if (ret != CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE) {
                    Log.w(LOG_TAG, "read cache header failed");
                    return null;
                }

                // 对比中间key
                keyBuffer.position(999);
                CossObjectHeader header = CossObjectHeader.readObjectHeaderFix(keyBuffer);
                if (header == null) {
                    Log.w(LOG_TAG, "err cache data");
                    return null;
                }
                // Rejects a header whose key length differs from the caller's key, whose payload
                // exceeds 5 MB or whose key exceeds 1024 bytes; these bounds keep the key read and
                // the allocations below in range.
                if (header.mKeyLen != CossObjectHeader.key2Byte(key).length
                        || header.mDataLen + header.mDescriptionLen > MAX_VALUE_LEN || header.mKeyLen > MAX_KEY_LEN) {
                    Log.w(LOG_TAG, "err cache data");
                    return null;
                }

                // The key is read into offsets 0 to keyLen - 1 of the same array, where
                // readObjectHeaderKey() decodes it from offset 0.
                ByteBuffer tmpKeyBuffer = ByteBuffer.wrap(keyBuffer.array(), 0, header.mKeyLen);
                ret = mFileChannel.read(tmpKeyBuffer, fpos + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE);
                if (header.mKeyLen != ret) {
                    Log.w(LOG_TAG, "read cache key err");
                    return null;
                }

                tmpKeyBuffer.position(0);
                CossObjectHeader.readObjectHeaderKey(keyBuffer, header.mKeyLen, header);

                // Equal hashes with different keys end here as a miss.
                if (!key.equals(header.mKey)) {
                    Log.w(LOG_TAG, "hash Conflict");
                    return null;
                }

                // 再读读数据
                ByteBuffer data = ByteBuffer.allocate(header.mDataLen);
                // Data sits right after the header and key; the description follows the data.
                ret = mFileChannel.read(data,
                        fpos + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + header.mKeyLen);
                if (ret != header.mDataLen) {
                    Log.w(LOG_TAG, "read data failed");
                    return null;
                }

                ByteBuffer description = ByteBuffer.allocate(header.mDescriptionLen);
                ret = mFileChannel.read(description,
                        fpos + CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + header.mKeyLen + header.mDataLen);
                if (ret != header.mDescriptionLen) {
                    Log.w(LOG_TAG, "read description failed");
                    return null;
                }

                // 读到了数据
                cacheObject = new CacheObject();
                cacheObject.mData = data.array();
                cacheObject.mDescription = description.array();
                // 写回冰冷程度，取历史最热并且写回过
                if (cossObject.mHeatedCount == 0) {
                    // Index entries load with a count of 0, so the first read after loading
                    // resumes from the count persisted in the record header.
                    cossObject.mHeatedCount = header.mHeatedCount;
                }
                cacheObject.mHeated = cossObject.heatCossObject();
                // Counts of 3, 6, and so on up to 30 are persisted: reaching 6 rewrites the header
                // while reaching 7 does not.
                boolean isHotData = cossObject.mHeatedCount % 3 == 0 && cossObject.mHeatedCount <= 30;
          
                // The header is rebuilt at offset 999 and written over the first 25 bytes of the
                // record's block. In FIFO mode the count still rises in memory but is never
                // persisted.
                if (!mFIFO && isHotData) {
                    header.mHeatedCount = cossObject.mHeatedCount;
                    keyBuffer.position(999);
                    CossObjectHeader.writeObjectHeaderFix(keyBuffer, header);
                    keyBuffer.position(999);
                    mFileChannel.write(keyBuffer, cossObject.mFpos * BLOCKSIZE);
                } 
            } catch (IOException e) {
                Log.e(LOG_TAG, "read cache failed: " + e.getMessage());
                return null;
            } finally {
                mBufferPool.recycleKeyBuffer(keyBuffer);
            }
        } finally {
        	
        	// hasHit means the record was read and is close enough to being overwritten to be hot;
        	// such records are copied forward after the read lock is dropped and reported after
        	// the copy. Every other outcome inside the lock, including early returns, is reported
        	// here as a hit or a miss.
        	boolean hasHit;
            if (cossObject != null && isHot(cossObject) && cacheObject != null ) {
            	hasHit = true;
            } else {
            	hasHit = false;
                if (mStatistics != null) {
                    if (cacheObject != null) {
                        // time1 is turned from a start time into elapsed milliseconds.
                        time1 = (System.nanoTime() - time1) / 1000000;
                        mStatistics.readPerformace(time1);
                        mStatistics.hitProportion(true);
                    } else {
                        mStatistics.hitProportion(false);
                    }
                }
            }
        	
            // Released before write(), which takes the write lock itself and would wait forever if
            // this thread still held the read lock.
            mLock.readLock().unlock();

            if (hasHit) {
            	// Writes the same key and category at the write head with reWrite true, so write()
            	// skips its own write statistics; the new entry replaces the old one in the map.
            	write(key, category, cacheObject.mData, cacheObject.mDescription, true);
            	try {
                    mLock.readLock().lock();
                    //这个不加锁可能多线程冲突
                    if (mStatistics != null && cacheObject != null) {
                    	// time1 still holds the start time here, so the reported time also covers
                    	// the copy forward.
                    	time1 = (System.nanoTime() - time1) / 1000000;
                        mStatistics.readPerformace(time1);
                    	mStatistics.hitProportion(true);
                    }
            	}finally{
                    mLock.readLock().unlock();
                }
            }
        }

        return cacheObject;
    }

    /**
     * read() and isHot() check the flag on each call; it is set without taking the lock.
     */
    public void set2FIFO(boolean isFIFO) {
        mFIFO = isFIFO;
    }

    /**
     * 判断块是否是热点数据
     * @param object
     * @return
     */
    protected boolean isHot(CossObject object) {
        // In FIFO mode no record is hot.
        if (mFIFO) {
            return false;
        }
        // 计算间隔
        int block_interval = 0;
        // 同阶段
        if (object.mPharse == mCossCacheInfo.mPharse) {
            // Blocks the write head must still cover before it overwrites the record. A
            // current-phase record is reached only after the head wraps: with 8192 blocks, head
            // 5000 and record at 300 this gives 3192 + 300 = 3492. A previous-phase record ahead
            // of the head gives record minus head.
            block_interval = (mCossCacheInfo.mMaxBlockNum - mCossCacheInfo.mFDataPos) + object.mFpos;
        } else {
            block_interval = object.mFpos - mCossCacheInfo.mFDataPos;
        }

        // With the limit at a quarter of the file (2048 for 8192 blocks), the 3492-block example
        // above is not hot.
        if (block_interval > MAX_BLOCK_INTERFAL) {
            return false;
        }

        // Example: count 7 gives 7 / 3 = 2 and factor 100; with an average record of 2000 bytes
        // the limit is 200000 bytes, so the record is hot when it is fewer than 1563 blocks from
        // being overwritten. A count below 3 gives factor 0 and is never hot; with no entries
        // counted, 0f / 0 is NaN and the cast gives 0.
        int heatFactor = object.mHeatedCount / HEATED_STEP;
        heatFactor = heatFactor > MAX_HEATED_STEP ? MAX_HEATED_STEP : heatFactor;
        int factor = heatFactor * HOT_FACTOR;
        // 被使用程度超过该值,于是有可能为热点数据
        int maxUsedBlockNum = (int) (factor * ((float) mCacheSizeSum / mCacheNumSum));

        return block_interval * BLOCKSIZE < maxUsedBlockNum ? true : false;
    }

    /**
     * 删除文件,只是索引删除,硬盘还是老数据
     * 
     * @param key
     * @return
     */
    public boolean remove(String key, int category) {

        boolean result = false;
        CossObject newCossObject = null;

        if (key == null) {
            return false;
        }

        try {
            mLock.writeLock().lock();

            if (mIsClosed) {
                return false;
            }

            // Mutations first make sure the file exists, recreating it if it was deleted.
            recoverDeleteFile();

            long time1 = System.nanoTime();

            int keyHash = key.hashCode();
            SparseArray<CossObject> objectCategorys = mCossObjectMap.get(keyHash);

            // A key or category with no entry counts as removed.
            if (objectCategorys == null) {
                return true;
            }

            CossObject cossObject = objectCategorys.get(category);

            if (cossObject == null) {
                return true;
            }

            newCossObject = cossObject;

            // Removal marks the existing entry with length 0 and the current phase and appends it
            // to the staged index, so a later load also sees the key as removed, and
            // isOverWrited() treats length 0 as gone. The record bytes stay on disk until
            // overwritten.
            newCossObject.mDataLen = 0;
            newCossObject.mPharse = mCossCacheInfo.mPharse;
            result = writeCossIndex(newCossObject);

            if (result && mStatistics != null) {
                long time2 = System.nanoTime();
                // newCossObject.mDataLen is 0 here, so the statistics get a zero length.
                mStatistics.writePerformace((time2 - time1) / 1000000, newCossObject.mDataLen);
            }
        } finally {
            mLock.writeLock().unlock();
        }

        return result;
    }

    /**
     * Removes category 0.
     */
    public boolean remove(String key) {
        return remove(key, 0);
    }

    /**
     * Returns the live categories of key in descending order, since the SparseArray is scanned
     * from its last (largest) key; overwritten entries are pruned on the way, and null means none
     * is left.
     */
    public int[] hasCategorys(String key) {

        // 寻找key索引
        try {
            mLock.readLock().lock();

            if (mIsClosed) {
                return null;
            }
            int keyHash = key.hashCode();
            SparseArray<CossObject> objectCategorys = mCossObjectMap.get(keyHash);

            if (objectCategorys == null) {
                return null;
            }
            int size = objectCategorys.size();
            if (size == 0) {
                mCossObjectMap.remove(keyHash);
                return null;
            }

            List<Integer> categorys = new ArrayList<Integer>(5);
            List<Integer> removeCategorys = new ArrayList<Integer>();

            CossObject temp = null;
            for (int i = 1; i <= size; i++) {
                temp = objectCategorys.valueAt(size - i);

                // Overwritten entries are dropped from the map as a side effect, under the write
                // lock taken below.
                if (isOverWrited(temp)) {
                    removeCategorys.add(temp.mCategory);
                } else {
                    categorys.add(temp.mCategory);
                }
            }

            // Same unlock-read, lock-write, recheck, relock-read sequence as in read(); the array
            // is fetched again because the map may have changed while no lock was held.
            if (!removeCategorys.isEmpty()) {
                mLock.readLock().unlock();
                mLock.writeLock().lock();
                try {
                    objectCategorys = mCossObjectMap.get(keyHash);
                    if (objectCategorys != null) {
                        for (Integer category : removeCategorys) {
                            temp = objectCategorys.get(category);
                            if (temp != null && isOverWrited(temp)) {
                                objectCategorys.remove(category);
                            }
                        }

                        if (objectCategorys.size() == 0) {
                            mCossObjectMap.remove(keyHash);
                        }
                    }
                } finally {
                    mLock.readLock().lock();
                    mLock.writeLock().unlock();
                }
            }

            if (categorys.size() == 0) {
                return null;
            }

            int[] result = new int[categorys.size()];

            int i = 0;
            for (Integer category : categorys) {
                result[i++] = category;
            }

            return result;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Checks only that an entry exists for the key hash and category; unlike hasCategorys() it
     * does not call isOverWrited() and does not compare the full key.
     */
    public boolean hasCache(String key, int category) {

        // 寻找key索引
        try {
            mLock.readLock().lock();

            if (mIsClosed) {
                return false;
            }
            int keyHash = key.hashCode();
            SparseArray<CossObject> objectCategorys = mCossObjectMap.get(keyHash);

            if (objectCategorys == null) {
                return false;
            }

            if (objectCategorys.size() == 0) {
                mCossObjectMap.remove(keyHash);
                return false;
            }

            if (objectCategorys.get(category) == null) {
                return false;
            }

            return true;

        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Decides from phase and position whether an entry's blocks may have been reused. With head
     * 5000 and index slot 4989: a current-phase entry at 6000 is gone, since current-phase records
     * lie below the head; a previous-phase entry at 6000 is alive; one at 4000 is gone; one at
     * 4995 is alive, because the reserved index area at 4989 to 4999 is not written until the next
     * flush.
     */
    private boolean isOverWrited(CossObject cossObject) {
        if (cossObject == null) {
            return true;
        }

        // Length 0 marks a removed key.
        if (cossObject.mDataLen == 0) {
            return true;
        }

        if (cossObject.mPharse == mCossCacheInfo.mPharse && cossObject.mFpos >= mCossCacheInfo.mFDataPos) {
            return true;
        }

        if (cossObject.mPharse + 1 == mCossCacheInfo.mPharse && cossObject.mFpos < mCossCacheInfo.mFDataPos
                && (cossObject.mFpos < mCossCacheInfo.mFIndexPos || cossObject.mFpos >= mCossCacheInfo.mFIndexPos
                        + INDEX_BLOCKNUM)) {
            return true;
        }

        // 既不是当前相位也不是上一个相位的数据已被覆盖
        if (cossObject.mPharse != mCossCacheInfo.mPharse && cossObject.mPharse + 1 != mCossCacheInfo.mPharse) {
            return true;
        }

        return false;
    }

    /**
     * Removes each overwritten entry, and each hash left with no categories, from the map.
     * Removals are collected during each scan and applied afterwards, so no array shrinks while it
     * is being walked.
     */
    private void cleanOverWriteMap() {

        CossObject temp = null;
        int size = mCossObjectMap.size();
        SparseArray<CossObject> objectCategorys;
        List<Integer> removeHash = new ArrayList<Integer>(1024);
        List<Integer> removeCategorys = new ArrayList<Integer>(5);
        int cossObjectSize;
        int hashCode = 0;

        for (int i = 1; i <= size; i++) {
            objectCategorys = mCossObjectMap.valueAt(size - i);
            hashCode = mCossObjectMap.keyAt(size - i);

            cossObjectSize = objectCategorys.size();
            for (int j = 1; j <= cossObjectSize; j++) {
                temp = objectCategorys.valueAt(cossObjectSize - j);

                if (isOverWrited(temp)) {
                    removeCategorys.add(temp.mCategory);
                }
            }

            for (Integer category : removeCategorys) {
                objectCategorys.remove(category);
            }
            removeCategorys.clear();

            if (objectCategorys.size() == 0) {
                removeHash.add(hashCode);
            }
        }

        for (Integer hash : removeHash) {
            mCossObjectMap.remove(hash);
        }
    }

    /**
     * First writes the staged index area, if it holds at least one entry, at the index slot and
     * reserves the next slot at the write head; then, once the head has reached the end or force
     * is set, prunes the map, starts a new phase at block 12 and rewrites blocks 0 and 1. Returns
     * false only when the staged index could not be written.
     */
    private boolean flushCossIndex(boolean force) {
        int bufferSize = mCossObjectBuffer.position();

        // 写入磁盘
        if (bufferSize >= CossObject.COSS_OBJECT_SIZE * 2) {
            // 44 bytes means the header slot plus one entry; the entry count is bytes / 22 - 1, so
            // a full 1408-byte buffer gives 63.
            mCossObjectBuffer.position(0);
            CossObjectIndex index = new CossObjectIndex();
            // The next link points at the write head, where the next index area will be reserved.
            index.mNextIndexPos = mCossCacheInfo.mFDataPos;
            index.mObjectNum = (byte) (bufferSize / CossObject.COSS_OBJECT_SIZE - 1);
            index.mPharse = mCossCacheInfo.mPharse;
            index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(mCossObjectBuffer, index);
            try {
                ByteBuffer temp = ByteBuffer.wrap(mCossObjectBuffer.array(), 0, bufferSize);
                mFileChannel.write(temp, mCossCacheInfo.mFIndexPos * (long) BLOCKSIZE);
                // The new index slot is the old write head and data resumes 11 blocks later: slot
                // 1 and head 300 become previous 1, slot 300 and head 311.
                mCossCacheInfo.mPreIndexPos = mCossCacheInfo.mFIndexPos;
                mCossCacheInfo.mFIndexPos = mCossCacheInfo.mFDataPos;
                mCossCacheInfo.mFDataPos += INDEX_BLOCKNUM;
                mCossObjectBuffer.position(CossObject.COSS_OBJECT_SIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
                // Restoring the position keeps the staged entries for the next attempt.
                mCossObjectBuffer.position(bufferSize);
                return false;
            }
        }

        if (mCossCacheInfo.mFDataPos >= mCossCacheInfo.mMaxBlockNum || force) {
            // 清空the overwrited index
            cleanOverWriteMap();
            // 清空索引,进入下一个相位
            ByteBuffer tempBuffer = mBufferPool.obtainKeyBuffer();

            // Back to the start layout, index slot at block 1 and data at block 12; the
            // previous-index link is kept so the new phase's first index points at the last index
            // of the old phase, which loadFile() follows back to find where old records end.
            mCossCacheInfo.mFIndexPos = 1;
            mCossCacheInfo.mFDataPos = 12;
            // After the bump isOverWrited() sees the old records as the previous phase, alive
            // until the head passes them; cleanOverWriteMap() ran first, while the old phase was
            // still current.
            mCossCacheInfo.mPharse++;
            // tempBuffer is a pooled 1024-byte buffer: 13 info bytes at 0 and the 22-byte empty
            // index header at 128, then 150 bytes are written at file offset 0.
            CossCacheInfo.writeCossInfo(tempBuffer, mCossCacheInfo);

            tempBuffer.position(BLOCKSIZE);
            CossObjectIndex index = new CossObjectIndex();
            index.mNextIndexPos = 1;
            index.mObjectNum = 0;
            index.mPharse = mCossCacheInfo.mPharse;
            index.mPreIndexPos = mCossCacheInfo.mPreIndexPos;
            CossObjectIndex.writeCossIndex(tempBuffer, index);

            try {
                ByteBuffer riteBuffer = ByteBuffer.wrap(tempBuffer.array(), 0, tempBuffer.position());
                // A failed write is only logged; the in-memory state has already moved to the new
                // phase.
                mFileChannel.write(riteBuffer, 0);
            } catch (IOException e) {
                Log.e(LOG_TAG, "write file info failed: " + e.getMessage());
            }

            mBufferPool.recycleKeyBuffer(tempBuffer);
        }

        return true;
    }

    /**
     * Appends one entry to the staging buffer and flushes once no room for another 22-byte slot is
     * left: the 63rd entry ends at byte 1408, and 1408 + 22 > 1408 triggers it. On a failed flush
     * the entry is taken back out of the buffer and not added to the map; otherwise it goes into
     * the map, replacing any entry for the same hash and category.
     */
    private boolean writeCossIndex(CossObject cossObject) {
        int position = mCossObjectBuffer.position();
        CossObject.writeOneObject(mCossObjectBuffer, cossObject);

        // 大或等于预计尺寸 + COSS_OBJECT_SIZE(预计下一次扩展)
        if (mCossObjectBuffer.position() + CossObject.COSS_OBJECT_SIZE > mCossObjectBuffer.capacity()) {
            if (!flushCossIndex(false)) {
                mCossObjectBuffer.position(position);
                return false;
            }
        }

        addIndex2Map(cossObject, true, null);
        return true;

    }

    /**
     * 写文件索引与数据
     * 
     * @param key
     * @param data
     * @return
     */
    private boolean write(String key, int category, byte[] data, byte[] description, boolean reWrite) {

        // Validates the input, then, under the write lock, appends one record at the write head
        // and stages its index entry; reWrite marks the hot-record copy made by read() and
        // suppresses write statistics.
        if (TextUtils.isEmpty(key) || data == null || data.length == 0) {
            return false;
        }

        short descLen = 0;

        // A description over 32767 bytes wraps when cast, e.g. 40000 becomes -25536; the last
        // clause of the check below rejects it by its real length.
        if (description != null) {
        	descLen = (short) description.length;
        }
        
        CossObjectHeader header = new CossObjectHeader((byte) 0, data.length, descLen, key, category);

        // A key over 1024 bytes, or data plus description over 5 MB (5242880 bytes), is refused
        // before any lock is taken.
        if (header.mKeyLen > MAX_KEY_LEN || data.length + descLen > MAX_VALUE_LEN || data.length == 0
                || (description != null && description.length > Short.MAX_VALUE)) {
            Log.w(LOG_TAG, "key need less than " + MAX_KEY_LEN + "byte; value need less than " + MAX_VALUE_LEN + " byte;");
            Log.w(LOG_TAG, "key is " + key + "value length is " + data.length);
            return false;
        }

        try {
            mLock.writeLock().lock();

            if (mIsClosed) {
                return false;
            }

            recoverDeleteFile();

            long time1 = System.nanoTime();
            // 不足一块以一块计算
            int blockUsed = (CossObjectHeader.COSS_OBJECT_HEADER_FIXSIZE + data.length + header.mKeyLen + descLen + BLOCKSIZE - 1)
                    / BLOCKSIZE;

            // blockUsed, computed just above: 25 header + 20 key + 300 data + 50 description = 395
            // bytes, rounded up to 4 blocks. A record that cannot fit even in an empty ring after
            // blocks 0 to 11 is refused.
            if (FILEINFO_BLOCKNUM + INDEX_BLOCKNUM + blockUsed > mCossCacheInfo.mMaxBlockNum) {
                return false;
            }

            // If the file is still missing after recovery, nothing is written.
            if (!mCossCacheFile.exists()) {
                return false;
            }

            // StatFs.getAvailableBytes() exists from API 18; older devices multiply available
            // blocks by block size, which is done in long arithmetic.
            StatFs statFs = new StatFs(mCossCacheFile.getAbsolutePath());

            long availableSize = 0;

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                availableSize = statFs.getAvailableBytes();
            } else {
                long availableBlocks = statFs.getAvailableBlocks();
                int blockSize = statFs.getBlockSize();
                availableSize = availableBlocks * blockSize;
            }

            // 若再覆盖就将文件清空，是否允许，取决于文件剩余大小
            if ((mCossCacheInfo.mFDataPos + blockUsed > mCossCacheInfo.mMaxBlockNum || availableSize < blockUsed * BLOCKSIZE)
                    && !flushCossIndex(true)) {
                return false;
            }

            // A wrap is forced just above when the record would run past the last block or the
            // disk has less free space than the record; after it the head is at block 12 of a new
            // phase, so the record's phase and position are taken only now.
            header.mPharse = mCossCacheInfo.mPharse;
            CossObject cossObject = CossObjectHeader.toCossObject(header, mCossCacheInfo.mFDataPos);
            ByteBuffer keyBuffer = mBufferPool.obtainKeyBuffer();

            boolean result = true;

            try {
                // 先写头文件

                mHeaderByteBuffer.position(0);
                CossObjectHeader.writeObjectHeaderFix(mHeaderByteBuffer, header);
                mHeaderByteBuffer.position(0);

                // The key bytes go into the front of a pooled array wrapped to exactly mKeyLen
                // bytes.
                ByteBuffer keyWrite = ByteBuffer.wrap(keyBuffer.array(), 0, header.mKeyLen);
                CossObjectHeader.WriteObjectHeaderKey(keyWrite, header);

                keyWrite.position(0);

                ByteBuffer[] buffers = null;
                if (description != null) {
                    buffers = new ByteBuffer[] { mHeaderByteBuffer, keyWrite, ByteBuffer.wrap(data),
                            ByteBuffer.wrap(description) };
                } else {
                    buffers = new ByteBuffer[] { mHeaderByteBuffer, keyWrite, ByteBuffer.wrap(data) };
                }
                // One gathering write puts header, key, data and the optional description back to
                // back from the head's byte offset, the layout read() expects.
                mFileChannel.position(mCossCacheInfo.mFDataPos * (long) BLOCKSIZE);
                mFileChannel.write(buffers);
                // 写完数据文件末尾写索引描述信息

                mCossCacheInfo.mFDataPos += blockUsed;

                // The head was moved past the record first, so a flush set off by this entry
                // reserves the next index area after the record's blocks.
                result = writeCossIndex(cossObject);
                if (!result) {
                    // 索引写失败了,回滚写入
                    mCossCacheInfo.mFDataPos -= blockUsed;
                }

            } catch (IOException e) {
                Log.e(LOG_TAG, "write data failed: " + e.getMessage());
                result = false;
            } finally {
                mBufferPool.recycleKeyBuffer(keyBuffer);
            }
            if (result) {
                if (mStatistics != null && !reWrite) {
                    long time2 = System.nanoTime();
                    // cossObject.mDataLen is data plus description, with key and header left out.
                    mStatistics.writePerformace((time2 - time1) / 1000000, cossObject.mDataLen);
                }
                return true;
            }
        } finally {
            mLock.writeLock().unlock();
        }

        return false;
    }

    public boolean write(String key, int category, byte[] data, byte[] description) {
        return write(key, category, data, description, false);
    }

    public boolean write(String key, byte[] data, byte[] description) {
        // Writes into category 0.
        return write(key, 0, data, description, false);
    }

    public boolean write(String key, byte[] data) {
        return write(key, 0, data, null, false);
    }

    public boolean clear() {
        try {
            mLock.writeLock().lock();

            if (mIsClosed) {
                return false;
            }

            recoverDeleteFile();

            try {
                // Keeps only block 0 with the file info; the phase is unchanged. If nothing is
                // written afterwards, a later load finds a file of at most 12 blocks and rebuilds
                // it from scratch.
                mFileChannel.truncate(BLOCKSIZE);
            } catch (IOException e) {
                Log.e(LOG_TAG, "clear data failed: " + e.getMessage());
                return false;
            }

            // Staging restarts after the header slot, and the head returns to block 12 with the
            // index slot at block 1.
            mCossObjectBuffer.position(CossObject.COSS_OBJECT_SIZE);
            mCossObjectMap.clear();
            mCossCacheInfo.mFDataPos = FILEINFO_BLOCKNUM + INDEX_BLOCKNUM;
            mCossCacheInfo.mFIndexPos = FILEINFO_BLOCKNUM;
            mCossCacheInfo.mPreIndexPos = 0;
        } finally {
            mLock.writeLock().unlock();
        }
        return true;
    }

    public long getCacheSize() {
        try {
            // Current file length in bytes, read without the lock; 0 if the channel reports an I/O
            // error.
            return mFileChannel.size();
        } catch (IOException e) {
            // do nothing
        }
        return 0;
    }

    /**
     * Keeps up to five 1024-byte buffers for reuse; access is synchronized on the list because
     * concurrent readers each borrow a buffer while sharing only the read lock.
     */
    static class BufferPool {

        static {
            com.alibaba.wireless.belrevia.Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        private final int KEY_BUFFER_CAPACITY = 5;
        private List<ByteBuffer> mKeyBuffer;

        BufferPool() {
            mKeyBuffer = new ArrayList<ByteBuffer>();
        }

        public ByteBuffer obtainKeyBuffer() {

            ByteBuffer buffer;
            synchronized (mKeyBuffer) {
                int current = mKeyBuffer.size();
                if (current > 0) {
                    buffer = mKeyBuffer.get(current - 1);
                    mKeyBuffer.remove(current - 1);
                    // Only the position is reset; callers set positions or wrap the backing array
                    // themselves, so bytes from an earlier use may remain.
                    buffer.position(0);
                    return buffer;
                }
                return ByteBuffer.allocate(ChocolateCache.MAX_KEY_LEN);
            }
        }

        public void recycleKeyBuffer(ByteBuffer buffer) {
            if (buffer == null) {
                return;
            }
            synchronized (mKeyBuffer) {
                // Buffers beyond five are left to the garbage collector.
                if (mKeyBuffer.size() < KEY_BUFFER_CAPACITY) {
                    mKeyBuffer.add(buffer);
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
     * Rounds size up to a multiple of align, which must be a power of two for the mask to work:
     * (1000 + 127) & -128 = 1024.
     */
    private int align(int size, int align) {
        return (size + align - 1) & -align;
    }
}
