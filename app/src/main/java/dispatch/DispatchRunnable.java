/*
 * Runnable that performs one of two deferred calls chosen by kind, using the target and the two
 * arguments stored at construction. Kind 0 calls handleLocationUri on a
 * ChatPageFunctionListInterceptor with a Uri and an Activity; any other kind calls
 * NativeEventBridge.emitEvent with a String and a String array.
 */
package dispatch;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.wireless.cbumessage.interceptor.ChatPageFunctionListInterceptor;
import com.amap.agenui.render.surface.NativeEventBridge;

public final class DispatchRunnable implements Runnable {
  public final Object target;
  public final Object arg2;
  public final Comparable arg1;
  public final int kind;

  /**
   * The second constructor parameter becomes arg1 and the third becomes arg2; run casts them
   * according to kind, so values of the wrong type fail with ClassCastException when the task
   * runs.
   */
  public DispatchRunnable(Object target, Comparable param2, Object param1, int kind) {
    this.kind = kind;
    this.target = target;
    arg2 = param1;
    arg1 = param2;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        {
          final ChatPageFunctionListInterceptor obj =
              (ChatPageFunctionListInterceptor) this.target;
          final Uri arg1 = (Uri) this.arg1;
          final Activity arg2 = (Activity) this.arg2;
          obj.handleLocationUri(arg1, arg2);
          break;
        }
      default:
        {
          final NativeEventBridge obj = (NativeEventBridge) this.target;
          final String arg1 = (String) this.arg1;
          final String[] arg2 = (String[]) this.arg2;
          NativeEventBridge.emitEvent(obj, arg1, arg2);
          break;
        }
    }
  }
}
