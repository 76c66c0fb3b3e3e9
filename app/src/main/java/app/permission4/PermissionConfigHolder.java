/*
 * Holds one RPConfig, created along with each holder and reached through a volatile static
 * instance field.
 */
package app.permission4;

import com.taobao.runtimepermission.config.RPConfig;

public final class PermissionConfigHolder {
    public static volatile PermissionConfigHolder instance;
    public final RPConfig config = new RPConfig();
}
