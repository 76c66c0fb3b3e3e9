// Stand-in for the desugar runtime class com.google.devtools.build.android.desugar.runtime.ThrowableExtension
// (not served): the calls that desugaring put in place of Throwable's own methods, handed on to them.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }

    public static Throwable[] getSuppressed(Throwable throwable) {
        return throwable.getSuppressed();
    }
}
