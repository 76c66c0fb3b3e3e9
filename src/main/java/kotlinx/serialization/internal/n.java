package kotlinx.serialization.internal;

import kotlin.Result;
import kotlin.ResultKt;

public final class n {
    public static final boolean a;

    static {
        // true when java.lang.ClassValue can be loaded on this runtime
        Object result;
        try {
            result = Result.constructor_impl(Class.forName("java.lang.ClassValue"));
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        if (Result.isSuccess_impl(result)) {
            result = Boolean.TRUE;
        }
        Object mapped = Result.constructor_impl(result);
        Boolean fallback = Boolean.FALSE;
        // A failed lookup yields false, so the flag is never left unset.
        a = (Boolean) (Result.isFailure_impl(mapped) ? fallback : mapped);
    }
}
