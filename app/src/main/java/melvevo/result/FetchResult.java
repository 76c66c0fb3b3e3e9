/*
 * Outcome of fetching one native library. The constructor does not check whether libFullPath or
 * exception is set, and either may be null, so callers must test each one. toString adds fixed
 * entries beside the real fields.
 */
package melvevo.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.remoteso.api.RSoException;

/**
 * 拉取结果
 */
public final class FetchResult {
    @NonNull
    public final String libName;

    @Nullable
    public final String libFullPath;

    @Nullable
    public final RSoException exception;

    public FetchResult(@NonNull String libName, @Nullable String libFullPath, @Nullable RSoException exception) {
        this.libName = libName;
        this.libFullPath = libFullPath;
        this.exception = exception;
    }

    @Override
    public String toString() {
        // majorVersion and minorVersion always print as null, and from always prints as init,
        // whatever the instance holds.
        return "FetchResult{" +
                "libName='" + libName + '\'' +
                ", libFullPath='" + libFullPath + '\'' +
                ", majorVersion='" + null + '\'' +
                ", minorVersion='" + null + '\'' +
                ", from='" + "init" + '\'' +
                ", exception=" + exception +
                '}';
    }
}
