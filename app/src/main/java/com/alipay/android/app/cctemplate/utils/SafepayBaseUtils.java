/*
 * Stream and reflection helpers. toByteArray drains a stream into memory in 1024-byte chunks, and
 * toUTF8String decodes that result. Both rethrow any failure unchecked through sneakyThrow. The
 * two version helpers look up GlobalSdkConstant by reflection and fall back to "unknown" or false
 * when the class or method cannot be found or invoked.
 */
package com.alipay.android.app.cctemplate.utils;

import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public class SafepayBaseUtils {

    public static byte[] toByteArray(InputStream input, boolean closeStream) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 only at end of stream. Each positive count n is copied as is, so
                // a short final read of 300 bytes writes exactly 300.
                int n = input.read(buffer, 0, 1024);
                if (n == -1) {
                    break;
                }
                output.write(buffer, 0, n);
            }
            // 输入流总是被关闭，closeStream 参数未使用
            try {
                input.close();
            } catch (Throwable th) {
            }
            output.flush();
            return output.toByteArray();
        } catch (Throwable th2) {
            // Checked exceptions such as IOException are not declared by this method, so callers
            // receive them unchecked.
            throw sneakyThrow(th2);
        }
    }

    public static String toUTF8String(InputStream input, boolean closeStream) {
        try {
            // A read or decoding failure surfaces unchecked in the same way as in toByteArray.
            return new String(toByteArray(input, closeStream), "UTF-8");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String getMspVersion() {
        String version = "unknown";
        try {
            Class<?> clazz =
                    Class.forName("com.alipay.android.msp.pay.GlobalSdkConstant");
            Method method =
                    clazz.getMethod("getMspVersion");
            // The target is a static method, so invoke takes null as the receiver. A non-String
            // return makes the cast throw, and the "unknown" default stays.
            version = (String) method.invoke(null);
            LogUtils.record(2, "getMspVersion", "verison=" + version);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return version;
    }

    public static boolean getSdkType() {
        try {
            Class<?> clazz = Class.forName("com.alipay.android.msp.pay.GlobalSdkConstant");
            Method method =
                    clazz.getMethod("getSdkType");
            // A null return would throw on unboxing, which the catch turns into false.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
            return false;
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
