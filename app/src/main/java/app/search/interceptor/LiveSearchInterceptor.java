/*
 * Handles searches started from a source of "LIVE" by opening a search page URL built from the
 * query and the callback's scene data. Any other source is left to the rest of the chain.
 */
package app.search.interceptor;

import android.text.TextUtils;

import app.nav2.NavRouter;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import logging.AppLog;
import logging.ProcessUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class LiveSearchInterceptor extends BaseSearchInterceptor {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final boolean onSearch(SearchModel model) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, model});
      } else if(model.getCallback() != null && "LIVE".equals(model.getCallback().getSource())) {
         // An enabled model from the LIVE source is consumed without any navigation.
         if(model.isEnabled()) {
            return true;
         }

         HashMap<String, String> params = new HashMap<>(4);
         String key = model.getBizId();

         // If UTF-8 encoding fails the raw bizId is sent unencoded and only an error is logged.
         try {
            key = URLEncoder.encode(model.getBizId(), "UTF-8");
         } catch (UnsupportedEncodingException e) {
            AppLog.errorText("SearchInputView", "UnsupportedEncodingException");
         }

         params.put("key", key);
         // source and subScene are added only when non-empty, so the map holds 1 to 3 entries.
         if(!TextUtils.isEmpty(model.getCallback().getSource())) {
            params.put("source", model.getCallback().getSource());
         }

         if(!TextUtils.isEmpty(model.getCallback().getSubScene())) {
            params.put("subScene", model.getCallback().getSubScene());
         }

         NavRouter.create(model.getContext()).navigate(ProcessUtils2.buildUri("http://search.market.example/index.htm", params));
         return true;
      } else {
         return false;
      }
   }
}
