/*
 * Stores byte arrays as files under one root directory, placed in the app's external files
 * directory when one is returned and in the internal files directory otherwise. getInstance must
 * run first: it sets the root path and the lock map once, and every later call returns the same
 * object and ignores its context. Each key is turned into an MD5 hex name inside a group
 * subdirectory (default_store when the group is null or empty), so store, load and isExist agree
 * on a file's path. store and load lock a per-path monitor kept in mLocks, while the delete
 * methods act on the file system without those monitors.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * PersistentStore provides access to the device storage, and can also be used
 * for long-term persistent storage. If available, files are read and written to the
 * external flash device. Otherwise it just uses the internal file system.
 */
public class PersistentStore {
    private static final String TAG             = "PersistentStore";
    private static final String ROOT_DIR        = "persistent_store";
    private static final String DEFAULT_GROUP   = "default_store";
    /**
     * Root directory of the store, assigned once by init; it stays empty if the first getInstance
     * call passed a null context.
     */
    private static       String mPath           = "";
    /**
     * Maps a full file path to the monitor that store and load synchronize on; this class adds
     * entries and never removes them.
     */
    private static volatile Map< String, ReadAndWriteMarket > mLocks;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance or null.
     */
    private static volatile PersistentStore mSelf    = null;
    private static Context mContext;

    static {
        ReportUtil.addClassCallTime(240591773);
    }

    private static void init( Context context ) {
        if (context != null) {
            // Holding the application context rather than the passed one ties this static field to
            // the app's lifetime.
            mContext = context.getApplicationContext();
            // getExternalFilesDir returns null when shared storage is unavailable, which selects
            // the internal files directory instead.
            if (mContext.getExternalFilesDir(null) != null) {
                mPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + ROOT_DIR;
            } else {
                mPath = mContext.getFilesDir().getAbsolutePath() + File.separator + ROOT_DIR;
            }
            mLocks = new HashMap<>();
        }
    }

    private PersistentStore() {}

    /**
     * 单例，防止有多外扩容写入对数据的损坏
     * @param context 上下文
     * @return PersistentStore
     */
    public static PersistentStore getInstance( Context context ) {
        if ( mSelf == null ) {
            synchronized ( PersistentStore.class ) {
                if ( mSelf == null ) {
                    // init runs before mSelf is published, so a thread that reads a non-null mSelf
                    // also sees the mPath and mLocks set here.
                    init( context );
                    mSelf = new PersistentStore();
                }
            }
        }

        return mSelf;
    }

    /**
     * 查看一个文件是否存在
     *
     * @param key 文件在存储系统中的key
     * @return true|false
     */
    public boolean isExist( String key ) {
        return isExist( null, key );
    }

    /**
     * 查看一个文件是否存在
     *
     * @param group
     * @param key 文件在存储系统中的key
     * @return true|false
     */
    public boolean isExist( String group, String key ) {
        // A null or empty key answers false without touching the disk.
        if ( key == null || key.length() == 0 )
            return false;

        // Hashed the same way as in store and load, so isExist(key) finds a file written by
        // store(key).
        key = MD5(key);
        String path;
        // For group "img" and a key whose hash is H, the path is mPath/img/H; a null or empty
        // group uses the default_store folder.
        if ( group == null || group.length() == 0 ) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + key;
        } else {
            path = mPath + File.separator + group + File.separator + key;
        }

        return FileAccesser.hasFile( path );
    }

    /**
     * 存储文件
     *
     * @param key 文件在存储系统中的key
     * @param data 需要存储的二进制数据
     * @return true|false
     */
    public boolean store( String key, byte[] data ) {
        return store( null, key, data );
    }

    /**
     * 存储文件
     *
     * @param group
     * @param key 文件在存储系统中的key
     * @param data 需要存储的二进制数据
     * @return true|false
     */
    public boolean store( String group, String key, byte[] data ) {
        if ( key == null || key.length() == 0 )
            return false;

        key = MD5(key);
        String path;
        if ( group == null || group.length() == 0 ) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + key;
        } else {
            path = mPath + File.separator + group + File.separator + key;
        }

        // Creates the monitor for this path once; the second check inside synchronized(this) stops
        // two threads from both putting an entry for the same path.
        if ( mLocks.get( path  ) == null ) {
            synchronized ( this ) {
                if ( mLocks.get( path  ) == null ) {
                    mLocks.put( path, new ReadAndWriteMarket() );
                }
            }
        }

        // Equal path strings map to the same monitor, so a store and a load of one entry in this
        // process run one at a time.
        synchronized ( mLocks.get( path  ) ) {
            ByteBuffer buffer;
            try {

                // An OutOfMemoryError while wrapping makes store return false instead of
                // propagating.
                buffer = ByteBuffer.wrap( data );
            } catch ( OutOfMemoryError e ) {
                return false;
            }

            try {
                return FileAccesser.write( path, buffer );
            } catch ( NotEnoughSpace e ) {
                // The log shows the hashed key, since key was replaced by its MD5 above.
                Log.e( TAG, e.getMessage() + " to store " + key );
                return false;
            }
        }
    }


    /**
     * 读取文件对应的二进制数据
     *
     * @param key 文件在存储系统中的key
     * @return 文件数据
     */
    public byte[] load( String key ) {
        return load( null, key );
    }

    /**
     * 读取文件对应的二进制数据
     *
     * @param group
     * @param key 文件在存储系统中的key
     * @return 文件数据
     */
    public byte[] load( String group, String key ) {
        // A null or empty key returns null without reading.
        if ( key == null || key.length() == 0 )
            return null;

        key = MD5(key);
        String path;
        if ( group == null || group.length() == 0 ) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + key;
        } else {
            path = mPath + File.separator + group + File.separator + key;
        }

        if ( mLocks.get( path  ) == null ) {
            synchronized ( this ) {
                if ( mLocks.get( path  ) == null ) {
                    mLocks.put( path, new ReadAndWriteMarket() );
                }
            }
        }

        synchronized ( mLocks.get( path  ) ) {
            // Returns whatever FileAccesser.read gives for the path, under the same monitor that
            // store uses.
            return FileAccesser.read( path );
        }
    }

    /**
     * 删除文件
     *
     * @param key 文件在存储系统中的key
     * @return true|false
     */
    public boolean delete( String key ) {
        return delete( null, key );
    }

    /**
     * 删除文件
     *
     * @param group
     * @param key 文件在存储系统中的key
     * @return true|false
     */
    public boolean delete( String group, String key ) {
        String path;
        // Unlike store and load, the key is not hashed. To remove a stored entry, pass the MD5
        // of its key.
        if ( group == null || group.length() == 0 ) {
            path = mPath + File.separator + DEFAULT_GROUP + File.separator + key;
        } else {
            path = mPath + File.separator + group + File.separator + key;
        }

        return FileAccesser.delete( path );
    }

    /**
     * 删除文件夹
     *
     * @return true|false
     */
    public boolean deleteDir() {
        return deleteDir(null);
    }

    /**
     * 删除文件夹
     *
     * @param group
     * @return true|false
     */
    public boolean deleteDir( String group ) {
        // Targets the group directory itself; its entries are removed one level deep through
        // FileAccesser.delete.
        String path;
        if ( group == null || group.length() == 0 ) {
            path = mPath + File.separator + DEFAULT_GROUP;
        } else {
            path = mPath + File.separator + group;
        }

        File dir = new File( path );
        // A missing group directory reports false.
        if ( ! dir.exists() )
            return false;

        String[] files = dir.list();
        boolean ret    = true;
        for ( String file : files ) {
            // Because of && short-circuiting, once one delete fails the remaining files are
            // skipped and the directory is kept.
            ret = ret && FileAccesser.delete( path + File.separator + file );
        }
        ret = ret && dir.delete();

        return ret;
    }

    /**
     * 删除所有内部存储系统中的文件，包括文件夹以及其所有文件
     * 但不删除内部存储系统的根目录
     *
     * @return true|false
     */
    public boolean deleteAll() {
        // Walks the root: subdirectories go through deleteDir, plain files are deleted directly,
        // and the root directory itself is kept.
        File dir = new File( mPath );
        if ( ! dir.exists() )
            return false;

        String[] files = dir.list();
        boolean ret    = true;
        for ( String file : files ) {
            File needToDelete = new File( mPath + File.separator + file );
            if (needToDelete.isDirectory()) {
                // Passing the folder name as the group makes deleteDir rebuild exactly this path;
                // && short-circuiting stops all further deletes after the first failure.
                ret = ret && deleteDir( file );
            } else {
                ret = ret && FileAccesser.delete(needToDelete.getAbsolutePath() );
            }
        }

        return ret;
    }


    /**
     * Hashes the platform-default-charset bytes of s; the 16-byte digest becomes 32 uppercase hex
     * characters, or null if no MD5 provider exists. A null s throws NullPointerException.
     */
    public static String MD5(String s) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended before the shift, so & 0xf is what isolates the
                // nibble: 0xA5 becomes 0xFFFFFFA5, >>> 4 then & 0xf gives 0xA, so "A" then "5".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Same two-characters-per-byte mapping as MD5, applied to any array; an empty array gives an
     * empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] resultCharArray =new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            resultCharArray[index++] = hexDigits[b>>>4 & 0xf];// >>>4表示无符号右移,重点注意
            resultCharArray[index++] = hexDigits[b& 0xf];
        }

        return new String(resultCharArray);
    }

    /**
     * store and load use instances as per-path monitor objects; as an inner class, each instance
     * also holds the PersistentStore that created it.
     */
    class ReadAndWriteMarket {
        volatile int read, write;

        static {
            ReportUtil.addClassCallTime(97992289);
        }
    }
}
