/*
 * Reads Android system properties through reflection on android.os.SystemProperties and hides
 * lookup failures behind a fallback result.
 */
package ui.dimen;

public final class SystemPropertyUtil {

    /**
     * 读取系统属性
     *
     * @param propName 传入的name
     */
    public static String get(String propName) {
        String value_str = "";
        try {
            Class<?> clsSysProp = Class.forName("android.os.SystemProperties");
            // The class is passed as the receiver because get is static; any reflection failure
            // leaves the empty-string result.
            value_str = (String) clsSysProp.getMethod("get", new Class[]{String.class})
                    .invoke(clsSysProp, new Object[]{propName});
        } catch (Exception e) {
        }
        return value_str;
    }

    /**
     * 读取系统属性，失败时返回给定的默认值
     */
    public static String get(String propName, String dftValue) {
        String str = dftValue;
        try {
            Class<?> clsSysProp = Class.forName("android.os.SystemProperties");
            // On any reflection failure, the caller's default is returned.
            str = (String) clsSysProp.getMethod("get", new Class[]{String.class, String.class}).invoke(clsSysProp, new Object[]{propName, dftValue});
        } catch (Exception e) {
        }
        return str;
    }
}
