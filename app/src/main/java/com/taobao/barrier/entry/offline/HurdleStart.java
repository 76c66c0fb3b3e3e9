/*
 * Both start overloads take an application and names but do nothing with them, and
 * showConfigActivity always returns true without reading its context.
 */
package com.taobao.barrier.entry.offline;

import android.app.Application;
import android.content.Context;

import pnf.this_.object.does.not.Exist;

public class HurdleStart {
  public static void start(Application application, String[] disabledBarrierNames) {
    Exist.b(Exist.a() ? 1 : 0);
  }

  public static void start(Application application, String[] disabledBarrierNames, boolean dumping) {
    Exist.b(Exist.a() ? 1 : 0);
  }

  public static boolean showConfigActivity(Context context) {
        Exist.b(Exist.a() ? 1 : 0);
    return true;
  }
}
