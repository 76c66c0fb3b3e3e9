/*
 * Each instance owns one log file and a 50 KB buffered append stream to it. init opens or creates
 * the file, and write(String) compresses and encrypts a record through the TLog controller, then
 * frames it with a 4-byte length and passes it to write(byte[]). write(byte[]) switches to a new
 * file when the date changes (ONEFILE strategy) or the size limit is reached, and writes a header
 * into each file it starts. init must return true before any write, because write uses the streams
 * and file that init opens. FILE_SIZE and time are static, so all instances share them.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes log records to a log file.
 */
public class LogFileManager {

	private File mFile;
	private FileOutputStream mFileOutputStream;
	private BufferedOutputStream mBufferedOutputStream;
	private static final int BUFFER_SIZE = 50 * 1024;
	private static final String TAG = "TLog.LogFileManager";
	/**
	 * Set again by every init from TLogUtils.getLogFileLength, so the value read by the latest
	 * init applies to all instances.
	 */
	private static long FILE_SIZE;
	private boolean mIsMainProcess = true;
	/**
	 * Counts writes since the last forced flush; used only outside the main process.
	 */
	private int mCount = 0;
	private String mFileName;
	/**
	 * Running total of milliseconds spent in write(byte[]), summed over all instances.
	 */
	private static long time = 0;

	/**
	 * Constructer
	 * 
	 * @param fileName
	 */
	public LogFileManager(String fileName) {
		this.mFileName = fileName;
	}

	/**
	 * Init and create file if not exits.
	 * 
	 * @return whether the file is ready for writing
	 */
	protected boolean init() {
		// Returning false makes the caller drop this instance instead of registering it.
		if (TextUtils.isEmpty(mFileName)) {
			return false;
		}
		try {
			FILE_SIZE = TLogUtils
					.getLogFileLength(TLogInitializer.getContext());
			// A limit of zero or less counts as a failed init, so no file is opened.
			if (FILE_SIZE <= 0) {
				return false;
			}
			mIsMainProcess = TLogUtils.isMainProcess();

			mFile = new File(mFileName);
			if (!mFile.exists()) {
				// A new file gets its parent directories first, then TLogUtils.checkFile is called
				// with the prefix of its name.
				mFile.getParentFile().mkdirs();
				mFile.createNewFile();
				String fileName = mFile.getName();
				if (!TextUtils.isEmpty(fileName)) {
					String logTag = TLogUtils.getPrefixName(fileName);
					TLogUtils.checkFile(logTag);
				}

				mFileOutputStream = new FileOutputStream(mFile, true);
				mBufferedOutputStream = new BufferedOutputStream(
						mFileOutputStream, BUFFER_SIZE);
				// Header layout: the MAGIC_NUMBER bytes, a single byte 1, then, when an app key
				// exists, its byte length in one byte followed by the key bytes.
				mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
				mBufferedOutputStream
						.write(1);
				String key = TLogInitializer.getAppkey();
				if (key != null) {
					byte lengthKey = (byte) key.getBytes().length;
					mBufferedOutputStream.write(lengthKey);
					mBufferedOutputStream.write(key.getBytes());
				}
			} else {
				// An existing file is reused as is only when preferences already hold
				// tlog_sdk_version equal to 1; otherwise 1 is stored and a sibling file is
				// started.
				boolean isNeedOverwrite = false;
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(TLogInitializer
								.getContext());
				if (sharedPreferences
						.contains("tlog_sdk_version")) {
					int version = sharedPreferences.getInt(
							"tlog_sdk_version", -1);
					if (version != 1) {
						isNeedOverwrite = true;

						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putInt("tlog_sdk_version",
								1);
						editor.apply();
					}
				} else {
					isNeedOverwrite = true;

					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("tlog_sdk_version",
							1);
					editor.apply();
				}

				if (isNeedOverwrite) {
					String path = mFile.getParentFile().getAbsolutePath();
					// Only a name with exactly one dot is renamed: "abc.log" becomes "abc_new.log"
					// in the same directory, and it gets a fresh header.
					String fileNames[] = mFile.getName().split("\\.");
					if (fileNames != null && fileNames.length == 2) {
						String tmp = fileNames[0];
						tmp += "_new.";
						tmp += fileNames[1];
						if (TLogInitializer.isDebugable()) {
							Log.v(TAG, tmp);
						}
						tmp = path + File.separator + tmp;
						if (TLogInitializer.isDebugable()) {
							Log.v(TAG, tmp);
						}
						mFile = new File(tmp);

						mFile.getParentFile().mkdirs();
						mFile.createNewFile();
						mFileOutputStream = new FileOutputStream(mFile, true);
						mBufferedOutputStream = new BufferedOutputStream(
								mFileOutputStream, BUFFER_SIZE);
						mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
						mBufferedOutputStream
								.write(1);
						String key = TLogInitializer.getAppkey();
						if (key != null) {
							byte lengthKey = (byte) key.getBytes().length;
							mBufferedOutputStream.write(lengthKey);
							mBufferedOutputStream.write(key.getBytes());
						}
					} else {
						// Names with no dot or several dots keep appending to the existing file,
						// with no header added.
						mFileOutputStream = new FileOutputStream(mFile, true);
						mBufferedOutputStream = new BufferedOutputStream(
								mFileOutputStream, BUFFER_SIZE);
					}
				} else {
					// The header was written when this file was created, so appending continues
					// without one.
					mFileOutputStream = new FileOutputStream(mFile, true);
					mBufferedOutputStream = new BufferedOutputStream(
							mFileOutputStream, BUFFER_SIZE);
				}
			}

			// The absolute path is stored under a key built from "tlog_current_file_name" and the
			// process name; the caller reads it back to reopen this file after a restart.
			if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(TLogInitializer
								.getContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (mFile != null) {
					editor.putString("tlog_current_file_name"
							+ TLogUtils.getProcessName(TLogInitializer
									.getContext()), mFile.getAbsolutePath());
					editor.apply();
				}
			}

		} catch (IOException e) {
			// Any I/O failure reports false, even if some streams were already opened.
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Write log to file.
	 * 
	 * @param log
	 */
	public void write(String log) {
		if (!TextUtils.isEmpty(log)) {
			byte[] content = null;
			if (TLogInitializer.getTLogControler() != null) {
				String encodeContent = TLogInitializer.getTLogControler()
						.compress(log);
				// A null compression result ends the call only in debug builds; otherwise null is
				// passed to ecrypted.
				if (encodeContent == null && TLogInitializer.isDebugable()) {
					Log.i(TAG,
							"The TLogControler compress the content failed and return!");
					return;
				}
				content = TLogInitializer.getTLogControler().ecrypted(
						encodeContent == null ? null : encodeContent.getBytes());
			} else {
				// Without a controller nothing is written.
				Log.e(TAG, "The TLogControler can not be null!");
				return;
			}

			if (content != null) {
				// TLog file format:
				// 4 byte for length
				// bytes list.
				byte[] lengthBytes = intToByteArray(content.length);
				byte[] result = new byte[content.length + lengthBytes.length];
				System.arraycopy(lengthBytes, 0, result, 0, lengthBytes.length);
				System.arraycopy(content, 0, result, lengthBytes.length,
						content.length);
				write(result);
			} else {
				if (TLogInitializer.isDebugable()) {
					Log.i(TAG, "日志加密失败");
				}
			}
		}
	}

	/**
	 * Write bytes info to file.
	 * 
	 * @param content
	 */
	public void write(byte[] content) {
		long start = System.currentTimeMillis();

		if (content != null) {
			try {

				// When the file name lacks today's date string, the streams are closed and the
				// file named for the same prefix is opened with a new header, even if that file
				// already existed.
				if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) {
					// check file timestamp.
					String timestamp = TLogUtils.getDate();
					if (!mFile.getName().contains(timestamp)) {
						mBufferedOutputStream.close();
						mFileOutputStream.close();

						String logTag = TLogUtils.getPrefixName(mFile.getName());
						String fileName = TLogUtils.getAbsoluteFileName(
								TLogInitializer.getContext(), logTag);
						if (TextUtils.isEmpty(fileName)) {
							// With an empty new name the record is dropped and the streams stay
							// closed.
							return;
						}
						mFile = new File(fileName);
						if (!mFile.exists()) {
							mFile.createNewFile();
						}
						TLogUtils.checkFile(logTag);
						mFileOutputStream = new FileOutputStream(mFile, true);
						mBufferedOutputStream = new BufferedOutputStream(
								mFileOutputStream, BUFFER_SIZE);
						mBufferedOutputStream
								.write(TLogConstant.MAGIC_NUMBER);
						mBufferedOutputStream
								.write(1);
						String key = TLogInitializer.getAppkey();
						if (key != null) {
							byte lengthKey = (byte) key.getBytes().length;
							mBufferedOutputStream.write(lengthKey);
							mBufferedOutputStream.write(key.getBytes());
						}
					}
				}

				// The check uses the length on disk, which excludes bytes still held in the
				// buffer, so a file can grow past FILE_SIZE by up to BUFFER_SIZE.
				if (mFile == null || mFile.length() < FILE_SIZE) {
					mBufferedOutputStream.write(content);
				} else {
					// Size rotation: buffered bytes are flushed and both streams closed before a
					// new file is created.
					mBufferedOutputStream.flush();
					mBufferedOutputStream.close();
					mFileOutputStream.close();

					if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) {
						// the ONEFILE strategy keeps only one log file on disk.
						mFile.delete();
					}
					String oldFileName = mFile.getName();
					String logTag = TLogUtils.getPrefixName(oldFileName);
					String fileName = TLogUtils.getAbsoluteFileName(
							TLogInitializer.getContext(), logTag);
					if (TLogInitializer.isDebugable()) {
						Log.i(TAG,
								"Create new File and the new file name is : "
										+ fileName);
					}
					if (TextUtils.isEmpty(fileName)) {
						return;
					}
					mFile = new File(fileName);
					mFile.createNewFile();
					TLogUtils.checkFile(logTag);
					mFileOutputStream = new FileOutputStream(mFile, true);
					mBufferedOutputStream = new BufferedOutputStream(
							mFileOutputStream, BUFFER_SIZE);
					mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
					mBufferedOutputStream
							.write(1);
					String key = TLogInitializer.getAppkey();
					if (key != null) {
						byte lengthKey = (byte) key.getBytes().length;
						mBufferedOutputStream.write(lengthKey);
						mBufferedOutputStream.write(key.getBytes());
					}
					// Under MOREFILE the new path is saved so a later init reopens the newest
					// file.
					if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
						SharedPreferences sharedPreferences = PreferenceManager
								.getDefaultSharedPreferences(TLogInitializer
										.getContext());
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						if (mFile != null) {
							editor.putString(
									"tlog_current_file_name"
											+ TLogUtils
													.getProcessName(TLogInitializer
															.getContext()),
									mFile.getAbsolutePath());
							editor.apply();
						}
					}

					// The record that triggered rotation goes into the new file.
					mBufferedOutputStream.write(content);
				}
				long end = System.currentTimeMillis();
				time += (end - start);
				// outside the main process, flush every 10 writes.
				if (!mIsMainProcess) {
					mCount++;
					if (mCount >= 10) {
						mBufferedOutputStream.flush();
						mCount = 0;
					}
				}

			} catch (IOException e) {
				// After an I/O error the buffer is flushed as far as possible and the error only
				// printed.
				try {
					mBufferedOutputStream.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Interger to bytes,written to file.
	 * 
	 * @param value
	 * @return byte[]
	 */
	public static byte[] intToByteArray(int value) {
		// Big-endian order: 258 yields 00 00 01 02.
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value >> 24 & 0xFF);
		bytes[1] = (byte) (value >> 16 & 0xFF);
		bytes[2] = (byte) (value >> 8 & 0xFF);
		bytes[3] = (byte) (value & 0xFF);
		return bytes;
	}

	@Override
	protected void finalize() {
		try {
			if (mBufferedOutputStream != null) {
				// Closing the buffered stream flushes it before closing.
				mBufferedOutputStream.close();
			}
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
			super.finalize();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Flushes the buffered output to the file.
	 */
	public void flushBuffer() {
		try {
			if (mBufferedOutputStream != null) {
				mBufferedOutputStream.flush();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Errors while flushing or closing are only logged; the streams are not reopened, so this
	 * instance should not be written to again.
	 */
	public void close() {
		try {
			if (mBufferedOutputStream != null) {
				mBufferedOutputStream.flush();
				mBufferedOutputStream.close();
			}
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (IOException e) {
			Log.i(TAG, "Close the outputStream failed!");
		}

	}

	public String getCurrentFileName() {
		// Returns the bare name without directory, or null before init has set a file.
		return mFile != null ? mFile.getName() : null;
	}
}
