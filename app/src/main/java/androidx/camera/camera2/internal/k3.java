package androidx.camera.camera2.internal;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;

import java.util.Map;

public final class k3 implements IUTCrashCaughtListener {
    /**
     * Cast to Application for crash handling. The session-configured side (m3, a CameraX
     * internal not in this build) is dropped: no caller builds it for that.
     */
    public final Object a;

    public k3(Object obj) {
        this.a = obj;
    }

    @Override // com.alibaba.motu.crashreporter.IUTCrashCaughtListener
    public final Map onCrashCaught(Thread thread, Throwable throwable) {
        return InitMotuCrashTask.handleCrashDump((Application) this.a, thread, throwable);
    }
}
