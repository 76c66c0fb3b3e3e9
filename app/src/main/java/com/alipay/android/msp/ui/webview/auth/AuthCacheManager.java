/*
 * Holds a single process-wide cached auto-login entry, a CacheWrap, and checks its age against two
 * limits: under ten minutes for reuse in isCacheValid, and over five minutes in
 * shouldRefreshCookie. setCache replaces the entry as a whole.
 */
package com.alipay.android.msp.ui.webview.auth;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class AuthCacheManager
{
  private static final long EXPIRED_INTERVAL = 600000L;
  private static final long REFRESH_COOKIE_INTERVAL = 300000L;
  private static volatile AuthCacheManager sIns;
  private CacheWrap mCache;

  static {
    Dog.watch(311, "com.alipay.android.app:minipaysdk");
  }

  private AuthCacheManager() {}

  public static AuthCacheManager inst()
  {
    if (sIns == null) {
      synchronized (AuthCacheManager.class) {
        if (sIns == null) {
          sIns = new AuthCacheManager();
        }
      }
    }
    return sIns;
  }

  public void setCache(CacheWrap cacheWrap) {
    mCache = cacheWrap;
  }

  public CacheWrap getCache() {
    return mCache;
  }

  public boolean shouldRefreshCookie() {
    if (mCache == null){
      return false;
    }
    // With no cache there is nothing to refresh; an entry set 301000 ms ago returns true.
    return System.currentTimeMillis() - mCache.timeStamp > 300000L;
  }

  public boolean isCacheValid(String taobaoSid) {
    return (mCache != null) && (TextUtils.equals(mCache.taobaoSid, taobaoSid)) && (System.currentTimeMillis() - mCache.timeStamp < 600000L);
  }
}
