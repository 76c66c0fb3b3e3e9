/*
 * Opens a SharedPreferences file named shared_msg_sdk from a context taken from PushService, and
 * the holder class keeps one shared instance. The constructor uses device-protected storage when
 * the system reports file-based encryption on Android N or later, and the application context
 * otherwise. getPrefs opens the file under a lock if the constructor could not.
 */
package sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.mcssdk.PushService;

import java.lang.reflect.Method;

/**
 * sharedPreference存储策略
 */
public final class SharedMsgStore {

    public Context context;

    public SharedPreferences prefs;
    public final Object lock = new Object();

    // 单例持有者
    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first accessed, following the JVM's class-initialization
         * rules.
         */
        public static final SharedMsgStore instance = new SharedMsgStore();

    }

    public SharedPreferences getPrefs() {
        // Fast path without locking. Inside the lock the field is checked again so the file is
        // opened once, and null is returned while no context is set.
        if (prefs != null) {
            return prefs;
        }
        synchronized (lock) {
            if (prefs == null && context != null) {
                prefs = context.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE);
            }
            return prefs;
        }
    }

    public SharedMsgStore() {
        // 读取 PushService 的静态字段，触发其静态初始化
        int[] ignored = PushService.m;
        Context parentContext = PushService.a_2.a.a;
        if (parentContext != null) {
            String cryptoType = null;

            try {
                Class cls = Class.forName("android.os.SystemProperties");
                Method getMethod = cls.getMethod("get", String.class);
                // SystemProperties is a hidden class reached by reflection. Any failure leaves
                // cryptoType null, which falls back to the application context.
                Object object = getMethod.invoke((Object) null, "ro.crypto.type");
                cryptoType = (String) object;
            } catch (Exception e) {
                // 读取失败时按未知加密类型处理
            }

            // 文件级加密时使用设备加密存储
            boolean noStorageEncryption = "file".equals(cryptoType);
            // Device-protected storage can be read before the user unlocks the device.
            if (noStorageEncryption && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                parentContext = parentContext.createDeviceProtectedStorageContext();
            } else {
                parentContext = parentContext.getApplicationContext();
            }

            context = parentContext;
        }
        if (context != null) {
            prefs = context.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE);
        }
    }
}
