/*
 * Passes an image URL through untouched: parse stores the Uri's text as baseUrl, ignoring the
 * requested width and height, and buildUrl returns it exactly, ignoring webp, mode and config.
 * Unlike CdnUrlStrategy, no host replacement is applied. parse must run before buildUrl, which
 * otherwise returns whatever baseUrl already held.
 */
package app.imagequality;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.quality.ImageUrlBase;
import com.taobao.tao.image.ImageStrategyConfig;

public final class RawUrlStrategy extends ImageUrlBase {
      private static transient ISurgeon $surgeonFlag;

      @Override
      public final String buildUrl(boolean useWebp, int mode, ImageStrategyConfig config) {
         ISurgeon ignored = $surgeonFlag;
         return InstrumentAPI.support(ignored, "3")
               ? (String)ignored.surgeon$dispatch("3", new Object[]{this, useWebp, mode, config})
               : this.baseUrl;
      }

      @Override
      public final void parse(Uri uri, int width, int height) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "1")) {
            ignored.surgeon$dispatch("1", new Object[]{this, uri, width, height});
         } else {
            this.baseUrl = uri.toString();
         }
      }

   }
