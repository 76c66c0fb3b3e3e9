package androidx.camera.camera2.internal;

import android.animation.ValueAnimator;

import com.alibaba.wireless.cyber.v2.v1.CyberV1GatewayFragment;
import com.alibaba.wireless.home.newb.child.HaoHuoRankListFragment;
import com.alibaba.wireless.home.v10.newtab.V11HomeBaseFragment;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.oom.SnapshotUploadListener;
import com.alibaba.wireless.zenlarex.oom.SnapshotUploadTracker;
import com.alibaba.wireless.melvitro.entry.BannerSlideUpdateListener;
import com.alibaba.wireless.melvitro.entry.EntryFloatBannerManger;
import com.android.taobao.zstd.ZstdOutputStream;
import com.taobao.android.tlog.protocol.utils.RandomIdUtils;
import com.taobao.message.chat.component.group.feature.input.GroupInputFeature;
import com.taobao.tao.log.statistics.UploadFileType;
import com.taobao.tao.log.statistics.UploadReason;
import com.taobao.tao.log.upload.FileUploadManager;

import logging.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Runnable that performs one of several actions, selected by {@link #a}, on the target {@link #b}.
 */
public final class i3_2 implements Runnable {
    /**
     * Selects the action in run(); 0 to 7 pick a case and any other value, including negatives,
     * falls to the default. The runtime type of b must match that case, or the cast throws
     * ClassCastException.
     */
    public final int a;
    public final Object b;

    @Override // java.lang.Runnable
    public final void run() {
        switch (a) {
            case 0:
                m3.m((m3) this.b);
                return;
            case 1:
                androidx.camera.core.w1_2 surfaceOwner = (androidx.camera.core.w1_2) this.b;
                // The check and set of n happen under the lock on m, so the reader is torn down at
                // most once even if this runs twice or concurrently.
                synchronized (surfaceOwner.m) {
                    if (!surfaceOwner.n) {
                        surfaceOwner.o.clearOnImageAvailableListener();
                        surfaceOwner.o.close();
                        surfaceOwner.p.release();
                        surfaceOwner.t.a();
                        surfaceOwner.n = true;
                    }
                }
                return;
            case 2:
                androidx.camera.core.processing.e processor = (androidx.camera.core.processing.e) this.b;
                // t is cleared after a() so a repeated run does nothing; null means there is
                // nothing pending.
                androidx.camera.core.processing.j pending = processor.t;
                if (pending != null) {
                    pending.a();
                    processor.t = null;
                    return;
                }
                return;
            case 3:
                CyberV1GatewayFragment.invokeRenderRootView((CyberV1GatewayFragment) this.b);
                return;
            case 4:
                HaoHuoRankListFragment.scrollToTop((HaoHuoRankListFragment) this.b);
                return;
            case 5:
                V11HomeBaseFragment.resetParentRefresh((V11HomeBaseFragment) this.b);
                return;
            case 6:
                // Compresses V8 OOM heap snapshots with zstd and uploads every compressed snapshot.
                SnapshotUploadTracker snapshotUploadTracker = (SnapshotUploadTracker) this.b;
                // Fails fast with NullPointerException when b is null, before any file work
                // starts.
                snapshotUploadTracker.getClass();
                File file = new File(AppUtil.getApplication().getCacheDir(), "u4_webview/v8_oom_snapshot");
                if (file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null && listFiles.length != 0) {
                        // The TreeSet sorts paths so uploads go in path order. It also drops
                        // duplicates, so a path found both as an existing .zstd file and as a new
                        // compression result is uploaded once.
                        TreeSet<String> treeSet = new TreeSet<>();
                        for (File snapshot : listFiles) {
                            if (snapshot.exists() && snapshot.isFile()) {
                                String name = snapshot.getName();
                                // Files without this prefix are left untouched and are neither
                                // compressed nor deleted.
                                if (!name.startsWith("oom.rawheapsnapshot")) {
                                    continue;
                                } else if (name.endsWith(".zstd")) {
                                    treeSet.add(snapshot.getAbsolutePath());
                                } else {
                                    // The output sits next to the input with ".zstd" appended,
                                    // e.g. "oom.rawheapsnapshot1" becomes
                                    // "oom.rawheapsnapshot1.zstd". Any existing file with that
                                    // name is overwritten.
                                    String str = snapshot.getName() + ".zstd";
                                    File compressed = new File(snapshot.getParentFile(), str);
                                    try {
                                        ZstdOutputStream zstdStream = new ZstdOutputStream(new FileOutputStream(compressed));
                                        try {
                                            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(snapshot));
                                            try {
                                                byte[] buffer = new byte[4096];
                                                while (true) {
                                                    int read = bufferedInputStream.read(buffer);
                                                    if (read == -1) {
                                                        break;
                                                    }
                                                    zstdStream.write(buffer, 0, read);
                                                }
                                            } catch (Throwable e) {
                                                try {
                                                    bufferedInputStream.close();
                                                } catch (Throwable suppressed) {
                                                    e.addSuppressed(suppressed);
                                                }
                                                throw e;
                                            }
                                            // The input is closed before the zstd stream, and each
                                            // is also closed on failure. A close error is attached
                                            // to the first exception as suppressed.
                                            bufferedInputStream.close();
                                        } catch (Throwable e) {
                                            try {
                                                zstdStream.close();
                                            } catch (Throwable suppressed) {
                                                e.addSuppressed(suppressed);
                                            }
                                            throw e;
                                        }
                                        zstdStream.close();
                                    } catch (Throwable e) {
                                        AppLog.errorThrowable("V8OOMSnapshotProcessor", "compressWithZSTD failed.", e);
                                        // A null here keeps a failed or partial output out of the
                                        // upload set.
                                        compressed = null;
                                    }
                                    // The raw snapshot is deleted whether or not compression
                                    // succeeded.
                                    snapshot.delete();
                                    if (compressed != null && compressed.exists() && compressed.isFile()) {
                                        treeSet.add(compressed.getAbsolutePath());
                                    }
                                }
                            }
                        }
                        if (!treeSet.isEmpty()) {
                            // Each file goes in its own upload call with a new random id and a
                            // listener bound to that path, so results are reported per file.
                            for (String path : treeSet) {
                                AppLog.logInfo("V8OOMSnapshotProcessor", "start upload file: " + path);
                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.add(path);
                                FileUploadManager.uploadFileByPath(RandomIdUtils.getRandomId(), UploadReason.LOCAL_PUSH, arrayList, UploadFileType.UDF, "ERROR", "YOUR_ERROR_UPLOAD_BIZ_CODE", Collections.emptyMap(), new SnapshotUploadListener(snapshotUploadTracker, path), 7);
                            }
                            return;
                        }
                        AppLog.logDebug("V8OOMSnapshotProcessor", "No files to upload");
                        return;
                    }
                    AppLog.logDebug("V8OOMSnapshotProcessor", "No files in " + file.getPath());
                    return;
                }
                AppLog.logDebug("V8OOMSnapshotProcessor", String.format("Path[%s] not exists or not a directory", file.getPath()));
                return;
            case 7:
                EntryFloatBannerManger entryFloatBannerManger = (EntryFloatBannerManger) this.b;
                entryFloatBannerManger.getClass();
                // Animates from 0 to 100 over 500 ms; the banner listener receives each
                // intermediate value.
                ValueAnimator ofInt = ValueAnimator.ofInt(0, 100);
                ofInt.setDuration(500L);
                ofInt.addUpdateListener(new BannerSlideUpdateListener(entryFloatBannerManger));
                ofInt.start();
                return;
            default:
                GroupInputFeature.launchAlbumBrowser((GroupInputFeature) this.b);
                return;
        }
    }

    public i3_2(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }
}
