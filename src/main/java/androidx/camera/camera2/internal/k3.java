package androidx.camera.camera2.internal;

import android.app.Application;

import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;

import java.util.Map;

public final class k3 implements ForceCloseCaptureSession.OnConfigured, IUTCrashCaughtListener {
    /**
     * Each callback casts this to its own type: Application for crash handling, m3 for session
     * configuration. Calling the other method throws ClassCastException.
     */
    public final Object a;

    public k3(Object obj) {
        this.a = obj;
    }

    @Override // com.alibaba.motu.crashreporter.IUTCrashCaughtListener
    public final Map onCrashCaught(Thread thread, Throwable throwable) {
        return InitMotuCrashTask.handleCrashDump((Application) this.a, thread, throwable);
    }

    @Override // androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession.OnConfigured
    public final void run(SynchronizedCaptureSession synchronizedCaptureSession) {
        // Called once the session is configured; the work is delegated to m3.
        m3.o((m3) this.a, synchronizedCaptureSession);
    }
}
