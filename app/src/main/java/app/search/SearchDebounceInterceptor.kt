/*
 * Wraps another interceptor and returns false, without delegating, for calls within 1000 ms of the
 * last call it let through.
 */
package app.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.nav.Interceptor

class SearchDebounceInterceptor(private val delegate: Interceptor) : Interceptor {
  override fun intercept(context: Context?, uri: Uri?, intent: Intent?): Boolean {
    synchronized(lock) {
      val currentTime = System.currentTimeMillis()
      if (currentTime - lastInterceptTime < 1000) {
        // Debounce: ignore subsequent calls within 1000ms
        return false
      }
      lastInterceptTime = currentTime
      return delegate.intercept(context, uri, intent)
    }
  }

  override fun getKey(): String {
    return "SearchDebounceInterceptor"
  }

  override fun setConfig(config: String?) {
  }

  companion object {
    private val lock = Any()
    /**
     * Kept in the companion, so all wrappers share one window. The initial 0 lets the first call
     * pass, and a call at 5800 after one at 5000 gets false.
     */
    private var lastInterceptTime: Long = 0
  }
}
