/*
 * Static helpers that read a whole stream or file into a byte array and close streams quietly.
 * Reads borrow a buffer from one shared pool and hand it back afterwards. fileToByte opens the
 * file and passes the stream to inputToByte, which copies it chunk by chunk; errors in either are
 * logged and end in a null result. Mapped buffers are released through a reflective call.
 */
package com.alibaba.ariver.commonability.file.io;

import com.alibaba.ariver.kernel.common.io.ByteArrayPool;
import com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public class H5IOUtils {
    private static final String TAG = "H5IOUtils";
    public static final int MAP_FILE_THRESHOLD_MIN = 64 * 1024;
    public static final int MAP_FILE_THRESHOOLD_MAX = 5 * 1024 * 1024;

    static {
        Dog.watch(70, "com.alibaba.ariver:ariver-commonability-file");
    }

    private static final ByteArrayPool sByteArrayPool = new ByteArrayPool(20 * 1024);

    /** 单例返回字节数组池 */
    public static ByteArrayPool getByteArrayPool() {
        return sByteArrayPool;
    }

    /**
     * Borrows a buffer from the shared pool; pass it back through returnBuf when done so the pool
     * can reuse it.
     */
    public static byte[] getBuf(int size) {
        return getByteArrayPool().getBuf(size);
    }

    public static void returnBuf(byte[] bytes) {
        getByteArrayPool().returnBuf(bytes);
    }

    /** 安全关闭{@link Closeable}流 */
    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing, and an IOException from close is only logged, so calls in
        // finally blocks never throw.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * 取出{@link InputStream}流中的所有二进制数据
     * 
     * @param srcStream 数据所在输入流
     * @return 所有二进制数据的内存序列化对象
     */
    public static byte[] inputToByte(InputStream srcStream) {
        // A null stream yields null without reading anything.
        if (srcStream == null) {
            returnBuf(null);
            closeQuietly(null);
            return null;
        }

        byte[] buf = null;
        PoolingByteArrayOutputStream bos = null;

        try {
            buf = getBuf(2048);
            bos = new PoolingByteArrayOutputStream();

            int count = 0;
            // read may return fewer bytes than the buffer holds, so only the first count bytes are
            // written each time; -1 marks end of stream.
            while ((count = srcStream.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
            return bos.toByteArray();

        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;

        } finally {
            // Runs on success and failure alike; srcStream itself is left open for the caller to
            // close.
            returnBuf(buf);
            closeQuietly(bos);
        }
    }

    /**
     * 取出{@link File}文件中的所有二进制数据
     * 
     * @param file 数据文件
     * @return 所有二进制数据的内存序列化对象
     */
    public static byte[] fileToByte(File file) {
        FileInputStream fins = null;
        byte[] buf = null;

        try {
            // A missing or unreadable file throws here and gives null, as a read error inside
            // inputToByte also does.
            fins = new FileInputStream(file);
            buf = inputToByte(fins);
            return buf;
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        } finally {
            closeQuietly(fins);
        }
    }

    /**
     * 通过反射方法释放 {@link MappedByteBuffer}
     * 
     * @param buffer 需要回收的{@link MappedByteBuffer}
     */
    public static void freeMappedBuffer(MappedByteBuffer buffer) {
        if (buffer == null) {
            return;
        }

        try {
            // The class and its method are looked up by name at run time; if either is absent, the
            // Throwable catch only logs.
            Class<?> clz = Class.forName("java.nio.NioUtils");
            Method method = clz.getDeclaredMethod("freeDirectBuffer", ByteBuffer.class);
            method.setAccessible(true);
            method.invoke(null, buffer);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    public static boolean isNIOEnabled() {
        return false;
    }
}
