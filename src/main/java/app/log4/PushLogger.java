/*
 * Lazily created single logger that forwards every call of the interface it implements to the
 * logger it wraps. It is set up once with a debug flag and a log directory. When no directory is
 * given, init derives a default one, then passes the directory on.
 */
package app.log4;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public final class PushLogger extends LoggerHolder<com.meizu.cloud.pushsdk.b.f> implements com.meizu.cloud.pushsdk.b.f {
    public static PushLogger instance;
    /**
     * Set on the first init call, so later calls do nothing, even with a different directory.
     */
    public boolean initialized = false;

    public PushLogger(BoundItemClickListener logger1) {
        super(logger1);
    }

    @Override
    public final boolean a() {
        return this.logger.a();
    }

    @Override
    public final void a(String str) {
        this.logger.a(str);
    }

    @Override
    public final void a(boolean z) {
        this.logger.a(z);
    }

    @Override
    public final void b(boolean z) {
        this.logger.b(z);
    }

    @Override
    public final void b(String str, String str2) {
        this.logger.b(str, str2);
    }

    @Override
    public final void c(String str, String str2) {
        this.logger.c(str, str2);
    }

    @Override
    public final void d(String str, String str2) {
        this.logger.d(str, str2);
    }

    @Override
    public final void a(String str, String str2) {
        this.logger.a(str, str2);
    }

    @Override
    public final void a(String str, String str2, Throwable th) {
        this.logger.a(str, str2, th);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating
     * separate instances.
     */
    public static PushLogger getInstance() {
        if (instance == null) {
            synchronized (PushLogger.class) {
                if (instance == null) {
                    instance = new PushLogger(new BoundItemClickListener());
                }
            }
        }
        return instance;
    }

    public final void init(Context context, String str) {
        if (!this.initialized) {
            this.initialized = true;
            // Passes on whether bit value 2 of the application's flags is set.
            b((context.getApplicationInfo().flags & 2) != 0);
            String str2 = "/Android/data/pushSdk/";
            // With no directory given, the path depends on the platform version and ends in the
            // package name; for example, a pre-29 storage root "/storage/emulated/0" and package
            // "com.example.app" give "/storage/emulated/0/Android/data/pushSdk/com.example.app".
            if (str == null) {
                if (Build.VERSION.SDK_INT >= 29) {
                    StringBuilder sb = android.taobao.zenlarex.jsbridge.b_2.e(MzSystemUtils.getDocumentsPath(context), "/pushSdk/");
                    str = sb.toString();
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    sb2.append(str2);
                    str = sb2.toString();
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append(str);
                sb3.append(context.getPackageName());
                str = sb3.toString();
            }
            a(str);
        }
    }
}
