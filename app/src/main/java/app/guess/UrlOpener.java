/*
 * Opens a link through NavRouter: null or empty text does nothing; otherwise every space is
 * stripped, the rest parsed as a Uri and navigated to.
 */
package app.guess;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.nav2.NavRouter;

public final class UrlOpener {
   private static transient ISurgeon $surgeonFlag;

   public static final void open(String rawUrl) {
      ISurgeon instrumentNode = $surgeonFlag;
      if (InstrumentAPI.support(instrumentNode, "1")) {
         instrumentNode.surgeon$dispatch("1", new Object[]{rawUrl});
      } else if (TextUtils.isEmpty(rawUrl)) {
         // no-op
      } else {
         // For example "a b.html" becomes "ab.html"; tabs and other whitespace are kept.
         String cleaned = rawUrl.replaceAll(" ", "");
         Uri uri = Uri.parse(cleaned);
         NavRouter.create(null).navigate(uri);
      }
   }
}
