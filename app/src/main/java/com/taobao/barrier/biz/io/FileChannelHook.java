package com.taobao.barrier.biz.io;

import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.barrier.core.BarrierManager;
import com.taobao.barrier.utils.ReflectionUtil;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

/** hook java.nio.FileChannelImpl
 */
public class FileChannelHook {

	private FdMap mFdMap;
	private XC_MethodHook.Unhook mUnhookRead, mUnhookWrite;
	/**
	 * Runs after the hooked method, so the count recorded is the byte count the method returned.
	 */
	private final XC_MethodHook mReadMethodHook = new XC_MethodHook() {
		@Override
		protected void afterHookedMethod(MethodHookParam param) throws Throwable {

			final Object fileChannelImplObj = param.thisObject;
			// Reads the private "fd" field of the channel instance so counts are keyed by file
			// descriptor.
			final FileDescriptor fd = ReflectionUtil.getFieValue(fileChannelImplObj.getClass(), fileChannelImplObj, "fd", false);
			if (mFdMap != null) {
				int readCount= 0;
				final Object result = param.getResult();
				if (result != null && result instanceof Integer) {
					readCount = (int) result;
				}
				mFdMap.increaseRead(fd, readCount);
			}
		}
	};

	private final XC_MethodHook mWriteMethodHook = new XC_MethodHook() {
		@Override
		protected void afterHookedMethod(MethodHookParam param) throws Throwable {

			final Object fileChannelImplObj = param.thisObject;
			final FileDescriptor fd = ReflectionUtil.getFieValue(fileChannelImplObj.getClass(), fileChannelImplObj, "fd", false);
			if (mFdMap != null) {
				int writeCount = 0;
				final Object result = param.getResult();
				if (result != null && result instanceof Integer) {
					writeCount = (int) result;
				}

				mFdMap.increaseWrite(fd, writeCount);
			}
		}
	};

	public FileChannelHook(FdMap fdMap) {
		mFdMap = fdMap;
	}

	/**
	 * Hooks readImpl and writeImpl taking (ByteBuffer, long); if either lookup fails the error is
	 * logged, and the read hook may already be installed.
	 */
	public void hook() {

		try {
			// hooks readImpl(ByteBuffer, long) and writeImpl(ByteBuffer, long)
			final Class FileChannelClz = Class.forName("java.nio.FileChannelImpl");
			mUnhookRead = XposedBridge.findAndHookMethod(FileChannelClz, "readImpl", ByteBuffer.class, long.class, mReadMethodHook);
			mUnhookWrite = XposedBridge.findAndHookMethod(FileChannelClz, "writeImpl", ByteBuffer.class, long.class, mWriteMethodHook);
		} catch (Throwable throwable) {
			Log.e(BarrierManager.TAG, "failed in FileChannel.hook()", throwable);
		}
	}

	/**
	 * Each hook is removed independently and cleared even if unhook throws, so calling this twice
	 * is harmless.
	 */
	public void unhook() {
		if (mUnhookRead != null) {
			try {
				mUnhookRead.unhook();

			} catch (Throwable throwable) {
			}
			mUnhookRead = null;
		}

		if (mUnhookWrite != null) {
			try {
				mUnhookWrite.unhook();
			} catch (Throwable throwable) {
			}
			mUnhookWrite = null;
		}
	}

}
