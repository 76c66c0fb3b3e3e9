/*
 * Chooses the final URL for an image: decideUrl asks ImageProcessorFactory for a URL handler
 * matching the stored ImageConfig, the URL and the target size, then has that handler build the
 * URL using the current strategy mode. The shorter decideUrl overloads fill in width and height of
 * 0 and a config built from the default key, so all three end in the four-argument form. The
 * config handed to the factory stays null until setStragegyConfig runs, and strategyMode is static
 * and volatile, so a mode set through any instance applies to all.
 */
package app.imagequality;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.quality.IImageQualityStrategy;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageProcessorFactory;
import com.alibaba.wireless.image.quality.ImageUrlBase;
import com.taobao.tao.image.ImageStrategyConfig;

public final class QualityStrategy implements IImageQualityStrategy {
   private static transient ISurgeon $surgeonFlag;
   public static volatile int strategyMode;
   public ImageConfig config;

   @Override
   public final void setStrategyMode(int mode) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "1")) {
         ignored.surgeon$dispatch("1", new Object[]{this, mode});
      } else {
         QualityStrategy.strategyMode = mode;
      }
   }

   @Override
   public final String decideUrl(String url) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "4")) {
         return (String)ignored.surgeon$dispatch("4", new Object[]{this, url});
      } else {
         // Width and height of 0 reach the handler; a CdnUrlInfo handler then takes its no-size
         // branch unless the URL suffix supplies a size.
         return decideUrl(url, 0, 0);
      }
   }

   @Override
   public final String decideUrl(String url, int width, int height) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "6")) {
         return (String)ignored.surgeon$dispatch("6", new Object[]{this, url, width, height});
      } else {
         return decideUrl(url, width, height, ImageStrategyConfig.a("default").a());
      }
   }

   @Override
   public final String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "7")) {
         return (String)ignored.surgeon$dispatch("7", new Object[]{this, url, width, height, config});
      } else {
         ImageUrlBase info = ImageProcessorFactory.createProcessor(this.config, url, width, height);
         String ext = info.getExtension();
         boolean useWebp = true;
         ISurgeon extensionSurgeon = $surgeonFlag;
         if (InstrumentAPI.support(extensionSurgeon, "3")) {
            useWebp = (Boolean)extensionSurgeon.surgeon$dispatch("3", new Object[]{this, ext});
         } else {
            // webp stays enabled for every extension; the png check has no effect
            "png".equalsIgnoreCase(ext);
         }
         // strategyMode is read at call time, so a mode change affects only later calls.
         return info.buildUrl(useWebp, strategyMode, config);
      }
   }

   @Override
   public final void setStragegyConfig(ImageConfig config) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "8")) {
         ignored.surgeon$dispatch("8", new Object[]{this, config});
      } else {
         int div = config.getDivideNum();
         int mul = config.getMultiplyNum();
         // Stored by reference; every later decideUrl passes this object to ImageProcessorFactory.
         this.config = config;
      }
   }

   @Override
   public final ImageConfig getStrategyConfig() {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "9")) {
         return (ImageConfig)ignored.surgeon$dispatch("9", new Object[]{this});
      } else {
         return this.config;
      }
   }

   @Override
   public final String getBaseUrl(String url) {
      ISurgeon ignored = $surgeonFlag;
      if (InstrumentAPI.support(ignored, "5")) {
         return (String)ignored.surgeon$dispatch("5", new Object[]{this, url});
      } else {
         // Without the hook this gives null for any url.
         return null;
      }
   }
}
