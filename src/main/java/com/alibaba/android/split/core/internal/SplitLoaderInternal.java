/*
 * Stages split APKs in an unverified-splits directory under the storage root, verifies them with
 * SplitVerifier and has SplitRuntime load them, reporting verify and install outcomes to IMonitor.
 * Both load entry points require a SplitCompat instance. The intent-list path hands its work to
 * the executor. The single-split path runs copyAndVerify on the calling thread and loads from its
 * callback. Status codes are 0 for success, -13 for copy or lock errors and -11 for verification
 * errors.
 */
package com.alibaba.android.split.core.internal;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.core.splitinstall.SplitInstallException;
import com.alibaba.android.split.core.splitinstall.SplitInstallHandler;
import com.alibaba.android.split.core.splitinstall.SplitLoadListener;
import com.alibaba.android.split.core.splitinstall.SplitLoader;
import com.alibaba.android.split.logger.ILogger;
import com.alibaba.android.split.status.FeatureStatusManager;

import app.split.ServiceLocator;
import com.alibaba.android.split.logic.SplitFileLogic;
import v4.SplitRuntime;
import install.SplitInstall.InstallResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class SplitLoaderInternal implements SplitLoader {
    public final Context context;
    public final SplitFileLogic storage;
    public final SplitVerifier verifier;
    public final Executor executor;
    public final SplitInstallHandler installHandler;
    /**
     * Both collaborators are fetched from ServiceLocator once, when the loader is built.
     */
    public final IMonitor monitor = ServiceLocator.getInstance(IMonitor.class);
    public final ILogger logger = (ILogger) ServiceLocator.createLogger("SplitLoaderInternal");

    public SplitLoaderInternal(
            Context context,
            ThreadPoolExecutor executor,
            SplitVerifier verifier,
            SplitFileLogic storage,
            SplitInstallHandler installHandler
    ) {
        this.context = context;
        this.storage = storage;
        this.verifier = verifier;
        this.executor = executor;
        this.installHandler = installHandler;
    }

    @Override
    public void load(final List<Intent> splitFiles, final SplitLoadListener listener) {
        // Work is refused unless a SplitCompat instance is set, so callers must set one up first.
        boolean splitCompatEnabled = SplitCompat.instance.get() != null;
        if (!splitCompatEnabled) {
            throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
        }

        // The batch is handed off together with this loader and the listener, and this method
        // returns without waiting for it.
        Runnable runnable = new DefaultParamsProvider(this, splitFiles, listener);
        executor.execute(runnable);
    }

    @Override
    public void load(final String splitName, final AssetFileDescriptor assetFileDescriptor) {
        boolean splitCompatEnabled = SplitCompat.instance.get() != null;
        if (!splitCompatEnabled) {
            throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
        }
        try {
            // If the verifier's file logic already finds the split file, copying is skipped and
            // the split is loaded with the flag false. Otherwise the descriptor is staged and
            // verified first, and loading then passes true.
            if (verifier.fileLogic.getSplitFile(splitName).exists()) {
                SplitRuntime.getInstance().load(context, false, splitName);
            } else {
                final long startTime = System.currentTimeMillis();
                Log.e("Flexa", "copyAndVerify:");
                copyAndVerify(splitName, assetFileDescriptor, new CopyAndVerifyCallback() {
                    @Override
                    public void onSuccess() {
                        monitor.commit(splitName, true, "verify", System.currentTimeMillis() - startTime, 0, "", storage.getSize());
                        try {
                            // A false return is reported as a local install failure; a thrown
                            // exception is caught below and reported instead.
                            boolean loadSuccess = SplitRuntime.getInstance().load(context, true, splitName);
                            if (!loadSuccess) {
                                monitor.commit(splitName, false, "install", 0L, -1, "local install failed", storage.getSize());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e instanceof SplitInstallException){
                                // SplitInstallException failures are reported with their cause message.
                                // Any other exception during load is reported with its own description.
                                monitor.commit(splitName, false, "install", 0L, -1, e.getCause().getMessage(), storage.getSize());
                            } else {
                                monitor.commit(splitName, false, "install", 0L, -1, String.valueOf(e), storage.getSize());
                            }
                        }
                    }

                    @Override
                    public void onFailure(InstallResult result) {
                        // Failure reports carry the code and message accumulated in result, with a
                        // size of 0.
                        monitor.commit(splitName, false, "verify", System.currentTimeMillis() - startTime, result.code, result.message.toString(), 0L);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void copyAndVerify(String splitName, AssetFileDescriptor fd, CopyAndVerifyCallback callback) {
        // Stays -13 unless the file lock is obtained and verification runs, so a lock held
        // elsewhere ends in onFailure.
        Integer lockResult = -13 ;
        InstallResult result = new InstallResult();
        // The monitor stops threads that share this loader from staging at the same time; the file
        // lock below extends this to other processes using the same root directory.
        synchronized (this) {
            logger.e("copySplitApkLock:");

            try {
                File rootDir = storage.getRootDir();

                String fileLockName = "lock.tmp";
                File fileLockFile = new File(rootDir, fileLockName);

                RandomAccessFile raLockFile = new RandomAccessFile(fileLockFile, "rw");

                FileChannel lockCh = raLockFile.getChannel();
                FileLock fileLock = null;

                try {
                    try {
                        // tryLock does not wait. It returns null when another process holds the
                        // lock and throws OverlappingFileLockException when this JVM already holds
                        // it; both cases leave fileLock null.
                        fileLock = lockCh.tryLock();
                    } catch (OverlappingFileLockException e) {
                        // Ignore.
                    }

                    if (fileLock != null) {
                        copySplitApk(splitName, fd);
                        lockResult = verifySplits(result, Arrays.asList(splitName));
                    }
                } finally {
                    // Release and close run even when the copy throws, so a failed copy does not
                    // leave the lock held.
                    if (fileLock != null) {
                        fileLock.release();
                    }

                    if (lockCh != null) {
                        try {
                            lockCh.close(); // closes fd also.
                        } catch (Throwable t) {
                        }
                    }
                }
            } catch (Exception e2) {
                // Errors opening the lock file or thrown by copySplitApk land here and are
                // recorded in result as code -13.
                logger.e(e2, "Error locking files.");
                result.code = -13;
                result.message.append("Error locking files");
            }
        }

        // verifySplits returns 0 without writing result.code, so success also needs result.code to
        // still read 0. The callback runs after the monitor is released, on the calling thread.
        if (lockResult == 0 && result.code == 0) {
            callback.onSuccess();
        } else {
            callback.onFailure(result);
        }
    }

    // Copy split apks delivered by the intents into the unverified-splits dir and verify them all together.
    public final int copySplits(InstallResult result, List<Intent> intents) {
        ILogger logger = this.logger;
        List<String> splitsToVerify = new ArrayList<>();
        try {
            logger.e("Copying splits.");
            for (Intent intent : intents) {
                String splitName = intent.getStringExtra("split_id");

                FeatureStatusManager statusManager = FeatureStatusManager.Holder.INSTANCE;
                int featureStatus = statusManager.statusProvider.getFeatureStatus(splitName);
                // A status above 1 together with an existing final split file means nothing is
                // copied or verified for that split.
                if (featureStatus > 1 && storage.getSplitFile(splitName).exists()) {
                    continue;
                }

                // Without a data uri, reuse an already copied apk.
                if (intent.getData() == null) {
                    File dir = new File(storage.getRootDir(), "unverified-splits");
                    SplitFileLogic.ensureDirectory(dir);
                    File splitApk = new File(dir, splitName.concat(".apk"));
                    // Reuse applies only when the status is exactly 1; an intent without data that
                    // fails this test is neither copied nor verified.
                    if (splitApk.exists()
                            && statusManager.statusProvider.getFeatureStatus(splitName)
                            == 1) {
                        splitsToVerify.add(splitName);
                        continue;
                    }
                }

                if (intent.getData() != null) {
                    // The opened descriptor is closed by copySplitApk.
                    AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(intent.getData(), "r");
                    copySplitApk(splitName, fd);
                    splitsToVerify.add(splitName);
                }
            }
        } catch (Exception e) {
            // Any failure aborts the whole batch with -13 before verification, so splits copied
            // earlier in the loop stay unverified.
            logger.e(e, "Error copying splits.");
            String msg = "Error copying splits:" + e.getMessage();
            result.message.append(msg);
            return -13;
        }

        // All collected splits go to the verifier in one call, which also happens when the list is
        // empty.
        return verifySplits(result, splitsToVerify);
    }

    public final void copySplitApk(String split, AssetFileDescriptor fd) throws IOException {
        File dir = new File(storage.getRootDir(), "unverified-splits");
        SplitFileLogic.ensureDirectory(dir);
        File splitApk = new File(dir, split.concat(".apk"));
        InputStream in = null;
        try {
            // With a staged apk present, only a length mismatch triggers a copy: a staged
            // 10,000-byte file and a 12,000-byte descriptor cause a recopy, while equal lengths
            // keep the old file. With nothing staged, the copy is skipped if the final split file
            // already exists.
            boolean copy = splitApk.exists()
                    ? splitApk.length() != fd.getLength()
                    : !storage.getSplitFile(split).exists();

            if (copy) {
                in = new BufferedInputStream(fd.createInputStream());
                FileOutputStream out = new FileOutputStream(splitApk);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    try {
                        out.close();
                    } catch (Throwable t) {
                    }
                }
            }

        } finally {
            // The descriptor is closed on every path, so callers must not reuse it.
            fd.close();
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    public final int verifySplits(InstallResult result, List<String> splitsToVerify) {
        ILogger logger = this.logger;
        // Messages are appended to result's builder without separators, so text from earlier steps
        // runs straight into these.
        StringBuilder sb = result.message;
        boolean success;

        try {
            // A thrown exception and a false result both map to -11 and set result.code. Success
            // returns 0 and leaves result.code as the verifier left it.
            success = verifier.verify(result, splitsToVerify);
        } catch (Exception e) {
            String msg = "Error verifying splits." + e.getMessage();
            sb.append(msg);
            result.code = -11;

            logger.e(e, "Error verifying splits.");

            return -11;
        }

        if (!success) {
            logger.e("Split verification failed.");
            sb.append("Split verification failed.");
            result.code = -11;

            return  -11;
        } else {
            logger.e("Splits verified.");

            return 0;
        }
    }

    /**
     * copyAndVerify calls exactly one of these once per call, after releasing its lock.
     */
    public interface CopyAndVerifyCallback {
        void onSuccess();
        void onFailure(InstallResult result);
    }
}
