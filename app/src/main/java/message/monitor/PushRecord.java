/*
 * Holds one push-monitor record: a module name, a parameter map kept as passed in, and a dirty
 * flag that starts false.
 */
package message.monitor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PushRecord {
    @NotNull
    public final String moduleName;

    public boolean dirty;

    @NotNull
    public final Map<String, String> params;

    public PushRecord(@NotNull String moduleName, @NotNull HashMap<String,String> params) {
        this.moduleName = "ModulePush";
        this.params = params;
    }
}
