/*
 * Immutable value object carrying one thread-mode integer, with shared constants for modes 1 and
 * 2; the no-argument constructor delegates to mode 2, so its instances equal THREAD_MODE_2.
 */
package api.spec;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiSpec {

    @NotNull
    public static final ApiSpec THREAD_MODE_1 = new ApiSpec(1);

    @NotNull
    public static final ApiSpec THREAD_MODE_2 = new ApiSpec(2);

    @JvmOverloads
    public ApiSpec(int threadMode) {
        this.threadMode = threadMode;
    }

    @JvmOverloads
    public ApiSpec() {
        this(2);
    }

    @Override
    @NotNull
    public String toString() {
        return "ApiSpec(threadMode=" + this.threadMode + ")";
    }

    @Override
    public int hashCode() {
        // Returning the mode itself keeps hashCode consistent with equals, which compares only
        // this field; for example new ApiSpec(1) hashes to 1.
        return this.threadMode;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ApiSpec) {
                ApiSpec api = (ApiSpec)other;
                if (this.threadMode == api.threadMode) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public final int threadMode;
}
