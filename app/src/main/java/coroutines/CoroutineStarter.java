/*
 * Starts a suspending function as a coroutine through its interceptor, with or without a receiver.
 * Each method creates the coroutine unintercepted, wraps it with IntrinsicsKt.intercepted so that
 * it resumes on its dispatcher, then resumes it with Unit in a cancellable way. If any of that
 * throws, completion first receives the failure and the throwable is then rethrown to the caller.
 */
package coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineStarter {
  @InternalCoroutinesApi
  public static final <T> void startCoroutineSafely(
      @NotNull final Function1<? super Continuation<? super T>, ?> function,
      @NotNull final Continuation<? super T> completion) {
    try {
      Continuation wrapped = IntrinsicsKt.intercepted(
          IntrinsicsKt.createCoroutineUnintercepted(function, completion));
      Result.Companion companion = Result.Companion;
      DispatchedContinuationKt.resumeCancellableWith(wrapped, Unit.INSTANCE, null);
    } catch (Throwable t) {
      Result.Companion companion = Result.Companion;
      // Completion is told of the failure before the rethrow, so whoever awaits it sees the error
      // as well as the caller.
      completion.resumeWith(ResultKt.createFailure(t));
      throw t;
    }
  }

  public static final <R, T> void startCoroutineWithReceiver(
      @NotNull final Function2<? super R, ? super Continuation<? super T>, ?> function,
      R receiver,
      @NotNull final Continuation<? super T> completion,
      @Nullable final Function1<? super Throwable, Unit> onException) {
    try {
      Continuation wrapped = IntrinsicsKt.intercepted(
          IntrinsicsKt.createCoroutineUnintercepted(function, receiver, completion));
      Result.Companion companion = Result.Companion;
      // onException is handed to resumeCancellableWith unchanged, where the receiver-less variant
      // passes null.
      DispatchedContinuationKt.resumeCancellableWith(wrapped, Unit.INSTANCE, onException);
    } catch (Throwable t) {
      Result.Companion companion = Result.Companion;
      completion.resumeWith(ResultKt.createFailure(t));
      throw t;
    }
  }
}
