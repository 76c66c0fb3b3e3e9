/*
 * A single shared Continuation that rejects all use: reading its context or resuming it throws
 * IllegalStateException with the toString text as its message, so any code that reaches this
 * object fails at once.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class CompletedContinuation implements Continuation<Object> {
    @NotNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @NotNull
    public final String toString() {
        return "This continuation is already complete";
    }

    @NotNull
    public final CoroutineContext getContext() {
        throw new IllegalStateException(toString().toString());
    }

    public final void resumeWith(@NotNull Object obj) {
        throw new IllegalStateException(toString().toString());
    }

    public CompletedContinuation() {
    }
}
