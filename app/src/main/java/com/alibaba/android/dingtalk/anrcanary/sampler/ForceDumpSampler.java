/*
 * Writes a JSON snapshot of the IDumper's ANRInfo into a memory-mapped file on each sampling step,
 * every 1 s in test mode and every 20 s otherwise. The constructor maps 1052672 bytes of the file.
 * doTask holds the FileLockManager exclusive lock for the file while it dumps and writes. stop
 * closes the channel.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock;
import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLockManager;
import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.diagnosis.utils.GeneralFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ForceDumpSampler extends BaseSampler {
	public static final int TEST_INTERVAL = 1 * 1000;

    public interface IDumper {
		/**
		 * 收集ANR现场信息
		 */
		public ANRInfo dumpANRInfo();
	}

	private final IDumper mDumper;
	private final File mDumpFile;

    private MappedByteBuffer mMappedByteBuffer;
	private FileChannel mFileChannel;

	public ForceDumpSampler(IDumper dumper, File dumpFile) {
		super(ACUtils.isTest() ? TEST_INTERVAL : 20 * 1000);

		mDumper = dumper;
		mDumpFile = dumpFile;

		// 保证文件目录存在
        GeneralFileUtils.makeDirs(mDumpFile.getAbsolutePath());

        try {
            mFileChannel = new RandomAccessFile(dumpFile, "rw").getChannel();
            // Mapping READ_WRITE past the current file size grows the file to 1052672 bytes.
            mMappedByteBuffer = mFileChannel.map(
                    FileChannel.MapMode.READ_WRITE, 0, 1052672L);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void doTask() {
        // The lock is released in finally, so a failing dump or write never leaves it held.
        FileLock fileLock = FileLockManager.getFileLock(mDumpFile);
        fileLock.lock(LockType.EXCLUSIVE_LOCK);
        try {
            ANRInfo anrInfo = mDumper.dumpANRInfo();
            if (anrInfo != null) {
                byte[] data = ACUtils.toJsonString(anrInfo).getBytes("utf-8");
                // 数据从4096处开始写，需给长度头留出空间
                if (data.length <= 1052672 - 4096) {
                    /**
                     * sumLength + jsonBytes
                     *
                     * sumLength = 4 字节，写在文件开头
                     * jsonBytes = data.length，从第4096字节开始写
                     */
                    byte[] sumLength = ACUtils.intToBytes(data.length);
                    // clear() resets the position to 0 and the limit to capacity. Bytes after the
                    // new JSON may remain from a longer earlier dump, so a reader must go by the
                    // length header.
                    mMappedByteBuffer.clear();
                    mMappedByteBuffer.put(sumLength);
                    mMappedByteBuffer.position(4096);
                    mMappedByteBuffer.put(data);
                }
            }
        } catch (Exception e) {
            ACLog.e("dump fail exception = " + e.getLocalizedMessage() + ", file = " + mDumpFile.getAbsolutePath(), e);
        } finally {
            fileLock.unlock(LockType.EXCLUSIVE_LOCK);
        }
	}
	
	@Override
	public void stop() {
		super.stop();
        if (mFileChannel != null) {
            try {
                mFileChannel.close();
            } catch (IOException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
        }
        // A mapped buffer stays valid after its channel closes until it is garbage collected; this
        // call only requests a collection.
        System.gc();
	}
}
