/*
 * Wraps a cached value together with the time it was created, in milliseconds, which LRUCache
 * reads through created() to decide expiry. onClear drops the reference to the content and deletes
 * the file at path when one is set. Two instances are equal when their contents are equal or both
 * null, whatever their creation times.
 */
package com.alibaba.mobileim.kit.weex;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 适用内存缓存,记录缓存的时间，
 *
 *
 * @param <C>
 */

public class MemCacheObject<C> implements Cache.TimeTrackable, Clearable {

  private static final long serialVersionUID = -3460131285240053548L;

  private C content;
  private String path;
  private long created;

  static {
    ReportUtil.addClassCallTime(-483508519);
    ReportUtil.addClassCallTime(649321641);
    ReportUtil.addClassCallTime(796658298);
  }

  public MemCacheObject(C content) {
    this.content = content;
    // The time is taken at construction, so expiry counts from when the value was wrapped, not
    // from when it was put into a cache.
    this.created = System.currentTimeMillis();
  }

  public C getContent() {
    return getMemContent();
  }

  public C getMemContent() {
    return content;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    MemCacheObject that = (MemCacheObject) o;

    return !(content != null ? !content.equals(that.content) : that.content != null);
  }

  @Override
  public void onClear() {
    content = null;
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
    }
  }

  @Override
  public long created() {
    return created;
  }

}
