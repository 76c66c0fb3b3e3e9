/*
 * Image view that frees the releasable bitmaps it tracks: setImageDrawable releases the previously
 * tracked drawable, then tracks the new one only if it is a ReleasableBitmapDrawable and the
 * config value is exactly "true". destroy cancels a PhenixTicket held as the view tag, then
 * releases the same tracked drawable.
 */
package com.alibaba.aliweex.adapter.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.ui.view.WXImageView;

public class AliWXImageView extends WXImageView implements Destroyable {

  public AliWXImageView(Context context){
    super(context);
  }

  @Override
  public void destroy() {
    try {
      if(getTag() instanceof PhenixTicket){
        ((PhenixTicket) getTag()).cancel();
      }
    } catch (Throwable e) {
      // Errors are only printed, so releaseDrawable below still runs.
      e.printStackTrace();
    }
    releaseDrawable();
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    releaseDrawable();
    super.setImageDrawable(drawable);
    if(drawable instanceof ReleasableBitmapDrawable){
      String allowedReleaseImage = AliWeex.getInstance().getConfigAdapter().getConfig("android_aliweex_image_release", "allow_active_release", "");
      // Any other value, or no value, leaves the drawable untracked, so it is never released here.
      if(!TextUtils.isEmpty(allowedReleaseImage) && TextUtils.equals("true", allowedReleaseImage)){
        reference = (ReleasableBitmapDrawable) drawable;
      }
    }
  }

  private ReleasableBitmapDrawable reference;

  private void releaseDrawable() {
    if(reference!=null){
      reference.release();
      reference = null;
    }
  }

}
