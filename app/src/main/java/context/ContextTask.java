/*
 * Abstract Runnable holding a non-null Android Context, set once at construction, for subclasses
 * to use in run.
 */
package context;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ContextTask implements Runnable {
  public final Context context;

  public ContextTask(@NonNull Context context) {
    this.context = context;
  }
}
