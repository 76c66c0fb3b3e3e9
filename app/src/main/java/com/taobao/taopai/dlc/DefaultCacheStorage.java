/*
 * Lays cache entries out as root/category/tid/hash, where hash is the URL's SHA-1 in URL-safe
 * Base64, and names temporary work hash.session.stage beside it. The session defaults to the
 * process id. The maintenance job walks each root three levels deep and deletes entries whose
 * session part differs from the current session. Entries from an earlier process are removed, and
 * those in progress in this one are kept.
 */
package com.taobao.taopai.dlc;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Completable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultCacheStorage implements CacheStorage {
	private static final String TAG = "DefaultCacheStorage";

	private static final char DELIMITER = '.';

	private final int session;
	private final File[] cacheDirs;
	/**
	 * MessageDigest is not thread-safe, so every resolveContentPath call locks this single shared
	 * instance while it hashes.
	 */
	private final MessageDigest digest;

	public DefaultCacheStorage(File[] cacheDirs) {
		this(cacheDirs, android.os.Process.myPid());
	}

	public DefaultCacheStorage(File[] cacheDirs, int session) {
		this.cacheDirs = cacheDirs;
		this.session = session;
		try {
			this.digest = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException never) {
			throw new RuntimeException(never);
		}
	}

	/**
	 * The first root in which the entry already exists as a directory wins; otherwise the path
	 * under the first root is returned, so cacheDirs must hold at least one root.
	 */
	@Override
	public File resolveContentPath(@NonNull String category, @NonNull String tid, @NonNull String url) {
		byte[] path = url.getBytes(StandardCharsets.US_ASCII);
		byte[] hash;
		synchronized (digest) {
			hash = digest.digest(path);
		}
		// A 20-byte SHA-1 becomes 28 Base64 characters using '-' and '_' instead of '+' and '/',
		// so the name contains no path separator and no '.' delimiter.
		String directoryPath = category + File.separator + tid + File.separatorChar + toBase64String(hash);

		for (File cacheDir : cacheDirs) {
			File directory = new File(cacheDir, directoryPath);
			if (directory.isDirectory()) {
				return directory;
			}
		}
		return new File(cacheDirs[0], directoryPath);
	}

	@Override
	public File getTemporaryContentPath(File contentPath, String stage) {
		if (TextUtils.isEmpty(stage)) {
			throw new IllegalArgumentException();
		}
		// For example, content path /c/9/t/H, session 1234 and stage "download" give
		// /c/9/t/H.1234.download.
		String path = contentPath.getAbsolutePath() + DELIMITER + session + DELIMITER + stage;
		return new File(path);
	}

	/**
	 * The walk runs on whichever thread subscribes to the returned Completable.
	 */
	@Override
	public Completable createMaintenanceJob() {
		return Completable.fromRunnable(this::removeStaleTemporaryFiles);
	}

	private static String toBase64String(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
	}

	private void removeStaleTemporaryFiles() {
		TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(DELIMITER);
		for (File cacheDir : cacheDirs) {
			File[] categoryDirs = cacheDir.listFiles();
			if (null == categoryDirs) {
				continue;
			}
			for (File categoryDir : categoryDirs) {
				File[] tidDirs = categoryDir.listFiles();
				if (null == tidDirs) {
					continue;
				}
				for (File tidDir : tidDirs) {
					File[] contentDirs = tidDir.listFiles();
					if (null == contentDirs) {
						continue;
					}
					for (File contentDir : contentDirs) {
						if (isContentOrCacheFileName(splitter, contentDir)) {
							continue;
						}
						// Unreadable directories are skipped above; a failed delete is logged and
						// the walk moves on.
						try {
							TPFileUtils.deleteRecursive(contentDir);
						} catch (Exception e) {
							Log.fe(TAG, e, "unable to delete %s", contentDir.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true to keep an entry. With session 1234, "H" is kept, "H.1234.unpack" is kept and
	 * "H.99.unpack" is deleted; an empty name or a non-numeric session part is logged and kept.
	 */
	private boolean isContentOrCacheFileName(TextUtils.SimpleStringSplitter splitter, File contentDir) {
		boolean result;
		splitter.setString(contentDir.getName());
		if (!splitter.hasNext()) {
			Log.fe(TAG, "unexpected file path: %s", contentDir.getAbsolutePath());
			return true;
		}
		splitter.next();

		// a bare content hash names finished content, keep it.
		if (!splitter.hasNext()) {
			return true;
		}
		// temporary files are named <hash>.<session>.<stage>
		String pid = splitter.next();
		try {
			if (Integer.parseInt(pid) == session) {
				result = true;
			} else {
				result = false;
			}
		} catch (Throwable e) {
			Log.fe(TAG, "unexpected file path: %s", contentDir.getAbsolutePath());
			result = true;
		}
		return result;
	}
}
