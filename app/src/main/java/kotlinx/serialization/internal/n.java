/*
 * Computes once, at class load, whether java.lang.ClassValue exists on the running platform,
 * keeping the answer in the static flag a.
 */
package kotlinx.serialization.internal;

import kotlin.Result;
import kotlin.ResultKt;

public final class n {
    public static final boolean a;

    static {
        // true when java.lang.ClassValue can be loaded on this runtime
        Object result;
        try {
            result = Class.forName("java.lang.ClassValue");
        } catch (Throwable e) {
            // Any Throwable becomes a Result failure, so a missing class never escapes class
            // initialisation.
            result = ResultKt.createFailure(e);
        }
        if (!(result instanceof Result.Failure)) {
            result = Boolean.TRUE;
        }
        Object mapped = result;
        Boolean fallback = Boolean.FALSE;
        // A failure maps to FALSE; a found class was already replaced by TRUE.
        a = (Boolean) (mapped instanceof Result.Failure ? fallback : mapped);
    }
}
