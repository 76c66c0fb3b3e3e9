/*
 * Hooks ViewPool into the application's memory-trim callbacks so the view cache shrinks as memory
 * gets tight.
 */
package app.viewcache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.util.AppUtil;

public final class MemoryTrimRegistrar {
  public final void register() {
    AppUtil.getApplication().registerComponentCallbacks(new MemoryTrimCallbacks());
  }

  public static final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void onTrimMemory(int level) {
      // Moderate or low running memory trims the cache to 200 views, and critical evicts every
      // entry. Other levels, such as background or UI hidden, leave the cache untouched.
      if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
        || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
        ViewPool.getInstance().trimCache();
      }
      if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
        ViewPool.getInstance().evictAll();
      }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
    }
  }
}
