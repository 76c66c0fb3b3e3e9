/*
 * Builds the address of the search result page from a search model and opens it. When the surgeon
 * supports "1", onSearch hands the call and its result to it; otherwise it fills one parameter map
 * in layers: the encoded key, extras values, non-empty callback values, fixed values, then
 * AI-search values. A later put for the same key replaces an earlier one, so layer order decides
 * which source wins. The map becomes a uri through ProcessUtils2.buildUri, may be suffixed, and is
 * opened through NavRouter with the model's context.
 */
package app.search.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavRouter;
import app.obbevio.AbTestConfig;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import app.search.monitor.UrlSuffixUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import logging.AppLog;
import logging.ProcessUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class SearchPageInterceptor extends BaseSearchInterceptor {
   /**
    * Read into a local at the start of onSearch; when InstrumentAPI.support accepts it for "1",
    * all the work below is skipped and the dispatched value is returned.
    */
   private static transient ISurgeon $surgeonFlag;

   /**
    * Terminal handler: consumes every search that has a callback and opens the search result page.
    */
   @Override
   public final boolean onSearch(SearchModel model) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, model});
      } else if(model.getCallback() == null) {
         // A model without a callback is not consumed, and no navigation happens.
         return false;
      } else {
         // The capacity of 7 is only a sizing hint; up to 18 distinct keys can be put below and
         // the map grows as needed.
         HashMap<String, String> params = new HashMap<>(7);
         // If encoding fails, the raw biz id is sent unencoded.
         String key = model.getBizId();

         try {
            // For example, a space in the biz id becomes "+" and non-ASCII characters become
            // percent-encoded UTF-8 bytes.
            key = URLEncoder.encode(model.getBizId(), "UTF-8");
         } catch (UnsupportedEncodingException e) {
            AppLog.errorText("SearchInputView", "UnsupportedEncodingException");
         }

         // Extras values are written first so that non-empty callback values override them.
         params.put("key", key);
         if(model.getExtras() != null) {
            // Each extras value is put without an emptiness check, unlike the callback values that
            // follow.
            params.put("tags", model.getExtras().getString("tags"));
            params.put("filtOfferTags", model.getExtras().getString("filtOfferTags"));
            params.put("filtId", model.getExtras().getString("filtId"));
            params.put("categoryId", model.getExtras().getString("categoryId"));
            params.put("passParams", model.getExtras().getString("passParams"));
         }

         // This check always holds here, since a null callback returned earlier.
         if(model.getCallback() != null) {
            if(!TextUtils.isEmpty(model.getCallback().getTags())) {
               params.put("tags", model.getCallback().getTags());
            }

            if(!TextUtils.isEmpty(model.getCallback().getFiltOfferTags())) {
               params.put("filtOfferTags", model.getCallback().getFiltOfferTags());
            }

            if(!TextUtils.isEmpty(model.getCallback().getFiltId())) {
               params.put("filtId", model.getCallback().getFiltId());
            }

            if(!TextUtils.isEmpty(model.getCallback().getCategory())) {
               params.put("categoryId", model.getCallback().getCategory());
            }

            if(!TextUtils.isEmpty(model.getCallback().getPassParams())) {
               params.put("passParams", model.getCallback().getPassParams());
            }

            // hiddenPhoto has no extras counterpart, so it is present only when the callback
            // supplies a non-empty value.
            if(!TextUtils.isEmpty(model.getCallback().getHiddenPhoto())) {
               params.put("hiddenPhoto", model.getCallback().getHiddenPhoto());
            }
         }

         // source, subScene, tabCode and verticalProductFlag come only from the callback and are
         // left out when empty.
         if(!TextUtils.isEmpty(model.getCallback().getSource())) {
            params.put("source", model.getCallback().getSource());
         }

         if(!TextUtils.isEmpty(model.getCallback().getSubScene())) {
            params.put("subScene", model.getCallback().getSubScene());
         }

         if(!TextUtils.isEmpty(model.getCallback().getTabCode())) {
            params.put("tabCode", model.getCallback().getTabCode());
         }

         if(!TextUtils.isEmpty(model.getCallback().getVerticalProductFlag())) {
            params.put("verticalProductFlag", model.getCallback().getVerticalProductFlag());
         }

         // Both keys are always set here, and nothing after this point writes them again.
         params.put("fromWhere", "from_input");
         params.put("spm", SearchRequestConstants.getSpm());
         // AI-search parameters are added only when the model is stopped.
         if(model.isStopped()) {
            params.put("aiSearch", "1");
            // keywords, extraKeys, searchAction and pageLifecycleId take the model's source, ref,
            // scene and tag in turn, each only when non-empty.
            if(!TextUtils.isEmpty(model.getSource())) {
               params.put("keywords", model.getSource());
            }

            if(!TextUtils.isEmpty(model.getRef())) {
               params.put("extraKeys", model.getRef());
            }

            if(!TextUtils.isEmpty(model.getScene())) {
               params.put("searchAction", model.getScene());
            }

            if(!TextUtils.isEmpty(model.getTag())) {
               params.put("pageLifecycleId", model.getTag());
            }
         }

         // The suffix is applied only when the flag is on and appendUrlSuffix returns a non-null
         // uri.
         boolean appendSuffix = AbTestConfig.getInstance().isEnabled();
         Uri uri = ProcessUtils2.buildUri("http://search.market.example/index.htm", params);
         if(appendSuffix) {
            // Keep the plain uri when no suffixed one can be built
            Uri suffixedUri = UrlSuffixUtils.appendUrlSuffix(uri);
            if(suffixedUri != null) {
               uri = suffixedUri;
            }
         }

         // The jump is requested before true is returned, so by the time the caller sees the
         // search consumed, navigation has already started.
         NavRouter.create(model.getContext()).navigate(uri);
         // Turns off the activity transition animation for the jump to the result page.
         if(model.getContext() instanceof Activity) {
            ((Activity)model.getContext()).overridePendingTransition(0, 0);
         }

         return true;
      }
   }
}
