/*
 * Reads the size, crop and quality suffix that follows the last underscore of an image URL and
 * builds a rewritten URL from it. parse must run before buildUrl: it fills originalUrl, baseUrl,
 * extension, width, height, cropCode and quality, which buildUrl reads. parse hands the suffix to
 * parseQuality, parseCrop and parseResolution in that order; if any throws, parsing stops with a
 * warning and the caller's dimensions stay in place. Each method defers to the static ISurgeon
 * hook when it supports the method's key.
 */
package app.imagequality;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.quality.ImageUrlBase;
import com.taobao.tao.image.ImageStrategyConfig;

import logging.AppLog;
import logging.GlobalFlags;

public final class CdnUrlInfo extends ImageUrlBase {
      private static transient ISurgeon $surgeonFlag;
      /**
       * cropCode and quality change only when parse gets through all three suffix parsers; an
       * early return leaves their previous values.
       */
      public String cropCode;
      public String quality;

      @Override
      public final String buildUrl(boolean useWebp, int mode, ImageStrategyConfig config) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "6")) {
            return (String)ignored.surgeon$dispatch("6", new Object[]{this, useWebp, mode, config});
         } else if (this.isExcluded()) {
            return this.uri.toString();
         } else if (this.width != 0 && this.height != 0) {
            this.baseUrl = this.replaceHost(this.baseUrl);
            return this.isSupportedExtension(this.extension) ? com.taobao.tao.util.a_2.b(this.baseUrl, Integer.valueOf(this.width), Integer.valueOf(this.height), config) : this.baseUrl;
         } else {
            // For example originalUrl x.jpg with useWebp and a supported extension gives
            // x.jpg_.webp before host replacement.
            return useWebp && this.isSupportedExtension(this.extension) ? this.replaceHost(this.originalUrl + "_.webp") : this.replaceHost(this.originalUrl);
         }
      }

      @Override
      public final void parse(Uri uri, int width, int height) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, uri, width, height});
         } else {
            this.originalUrl = this.normalizeUrl(uri);
            this.baseUrl = this.originalUrl;
            // extension is everything after the last dot; with no dot, lastIndexOf gives -1 and
            // the whole URL becomes the extension.
            this.extension = this.originalUrl.substring(this.originalUrl.lastIndexOf(".") + 1);
            // Applies the caller's width and height first, so every early return below still
            // leaves valid dimensions.
            this.setDimensions(width, height, this.originalUrl);
            if (!this.isSupportedExtension(this.extension)) {
               return;
            }

            int underscore = this.originalUrl.lastIndexOf('_');
            if (underscore <= 0) {
               return;
            }

            int dot = this.originalUrl.lastIndexOf('.');
            if (dot <= 0) {
               return;
            }

            // When the last dot comes before the underscore, the suffix runs to the end of the
            // URL.
            if (dot <= underscore) {
               dot = this.originalUrl.length();
            }

            // the part after the last '_' may encode resolution, crop and quality
            int start = underscore + 1;
            char first = this.originalUrl.charAt(start);
            // Only a suffix starting with 1-9 or q/Q counts as a spec; anything else falls through
            // to setDimensions.
            if (first >= '1' && first <= '9' || first == 'q' || first == 'Q') {
               // For example pic_200x300q90.jpg gives spec 200x300q90, from which quality is q90,
               // crop is null and size is [200, 300].
               String spec = this.originalUrl.substring(start, dot);

               String parsedQuality;
               try {
                  parsedQuality = this.parseQuality(spec);
               } catch (RuntimeException e) {
                  AppLog.warnText("ImageCDNUrlInfo", e.getMessage());
                  return;
               }

               String parsedCrop;
               try {
                  parsedCrop = this.parseCrop(spec);
               } catch (RuntimeException e) {
                  AppLog.warnText("ImageCDNUrlInfo", e.getMessage());
                  return;
               }

               int[] size;
               try {
                  size = this.parseResolution(spec);
               } catch (RuntimeException e) {
                  AppLog.warnText("ImageCDNUrlInfo", e.getMessage());
                  return;
               }

               if (parsedCrop != null && size == null) {
                  AppLog.warnText("ImageCDNUrlInfo", "cdn image info err: lose resolution");
                  return;
               }

               this.cropCode = parsedCrop;
               this.quality = parsedQuality;
               // A quality-only spec such as q90 yields no size, so the caller's width and height
               // stay.
               if (size != null) {
                  this.width = size[0];
                  this.height = size[1];
               }

               if (parsedCrop != null || size != null || parsedQuality != null) {
                  // Keeps everything before the last underscore and appends .jpg, so
                  // pic_200x300q90.jpg becomes pic.jpg.
                  this.baseUrl = new StringBuilder(this.originalUrl.substring(0, underscore)).append(".jpg").toString();
               }

               if (GlobalFlags.isDebuggable()) {
                  AppLog.logDebug("ImageCDNUrlInfo", "cdn image info : quality-" + this.quality + " cj-" + this.cropCode + " width-" + this.width + " height-" + this.height + " baseUrl-" + this.baseUrl);
               }
               return;
            }

            this.setDimensions(width, height, this.originalUrl);
         }
      }

      /**
       * Looks for the last xz, or the last xc when no xz appears past index 0; the code must be
       * followed by nothing or q/Q. For example 200x200xzq90 gives xz, 200x200xc gives xc, and
       * 200x200xz5 throws.
       */
      public final String parseCrop(String spec) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "4")) {
            return (String)ignored.surgeon$dispatch("4", new Object[]{this, spec});
         } else {
            int index = spec.lastIndexOf("xz");
            if (index <= 0) {
               index = spec.lastIndexOf("xc");
            }

            if (index <= 0) {
               return null;
            } else if (index + 2 < spec.length() && spec.charAt(index + 2) != 'q' && spec.charAt(index + 2) != 'Q') {
               throw new RuntimeException("cdn image info err: CJ err");
            } else {
               return spec.substring(index, index + 2);
            }
         }
      }

      /**
       * Takes the last lowercase q, or the last Q when no q exists, and requires only digits after
       * it, so quality must end the spec: 200x200q90 gives q90, a bare q gives q, 200x200q9a
       * throws.
       */
      public final String parseQuality(String spec) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "2")) {
            return (String)ignored.surgeon$dispatch("2", new Object[]{this, spec});
         } else {
            int index = spec.lastIndexOf('q');
            if (index < 0) {
               index = spec.lastIndexOf('Q');
            }

            if (index >= 0) {
               int pos = index + 1;

               while(pos < spec.length() && Character.isDigit(spec.charAt(pos))) {
                  ++pos;
               }

               if (pos != spec.length()) {
                  throw new RuntimeException("cdn image info err: quality err");
               } else {
                  return spec.substring(index);
               }
            } else {
               return null;
            }
         }
      }

      /**
       * Returns null unless the spec starts with 1-9. Width is the text before the first x (or X
       * when no x sits past index 0) and must parse as a positive int; height is the run of digits
       * after it and must be nonzero. For example 200x300q90 gives [200, 300], while 200xq90
       * throws.
       */
      public final int[] parseResolution(String spec) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "3")) {
            return (int[])ignored.surgeon$dispatch("3", new Object[]{this, spec});
         } else {
            char ch = spec.charAt(0);
            if (ch >= 49 && ch <= 57) {
               int[] size = new int[2];
               int xIndex = spec.indexOf('x');
               if (xIndex <= 0) {
                  xIndex = spec.indexOf('X');
               }

               if (xIndex <= 0) {
                  throw new RuntimeException("cdn image info err: resolution err");
               } else {
                  String widthText = spec.substring(0, xIndex);

                  try {
                     size[0] = Integer.parseInt(widthText);
                  } catch (NumberFormatException e) {
                     throw new RuntimeException("cdn image info err: resolution err");
                  }

                  if (size[0] <= 0) {
                     throw new RuntimeException("cdn image info err: resolution err");
                  } else {
                     int length = spec.length();
                     size[1] = 0;

                     for(int pos = xIndex + 1; pos < length; ++pos) {
                        ch = spec.charAt(pos);
                        if (ch < 48 || ch > 57) {
                           break;
                        }

                        size[1] = size[1] * 10 + ch - 48;
                     }

                     if (size[1] == 0) {
                        throw new RuntimeException("cdn image info err: resolution err");
                     } else {
                        return size;
                     }
                  }
               }
            } else {
               return null;
            }
         }
      }

      /**
       * The hook receives url before the sizes, unlike this method's own parameter order.
       */
      public final void setDimensions(int width, int height, String url) {
         ISurgeon ignored = $surgeonFlag;
         if (InstrumentAPI.support(ignored, "7")) {
            ignored.surgeon$dispatch("7", new Object[]{this, url, width, height});
         } else {
            this.width = width;
            this.height = height;
            this.baseUrl = url;
         }
      }
   }
