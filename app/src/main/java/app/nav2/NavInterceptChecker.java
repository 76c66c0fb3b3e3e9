/*
 * Answers whether an interceptor should handle a navigation, and as written returns false for
 * every input.
 */
package app.nav2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

public final class NavInterceptChecker {

   public static boolean shouldIntercept(Interceptor interceptor, Context context, Uri uri, Intent intent) {
      return false;
   }
}
