/*
 * Matches a search's bizId against a list of hot keywords read from a remote config group and
 * opens the matching keyword's URL. onInit loads the current config, parses it into hotKeywords
 * and registers a listener that parses again on each change. onDestroy removes that listener and
 * drops the list. A match navigates to the URL, finishes the hosting activity if the context is
 * one, and consumes the search.
 */
package app.search.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavRouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SpaceXHotKeywordModel;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ListUtil;

import java.util.List;

public final class HotKeywordInterceptor extends BaseSearchInterceptor {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Null until config is parsed, and null again after clear; readers must allow for that.
    */
   public List<SpaceXHotKeywordModel> hotKeywords;

   private void clear() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this});
      } else {
         // Must use the same group and key that onInit registered with, or the listener stays
         // registered.
         SpacexServiceSupport.instance().unRegistBizGroupListener("com.alibaba.mobile.common.configcenter.1216marketing", "search_pwd");
         if(!ListUtil.isEmpty(this.hotKeywords)) {
            this.hotKeywords.clear();
            this.hotKeywords = null;
         }

      }
   }

   public final void parseHotKeywords(JSON json) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, json});
      } else {
         if(json != null) {
            try {
               // On a parse failure the exception is only printed and the previous list is kept.
               this.hotKeywords = JSON.parseArray(json.toString(), SpaceXHotKeywordModel.class);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      }
   }

   @Override
   public final void onDestroy() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this});
      } else {
         // Destroys the rest of the chain first, then tears down this interceptor's own listener
         // and list.
         super.onDestroy();
         this.clear();
      }
   }

   @Override
   public final void onInit() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         super.onInit();

         JSON data;
         try {
            // Reads the config once up front so keywords are ready before any change notification
            // arrives.
            data = SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.1216marketing", "search_pwd");
         } catch (Exception e) {
            e.printStackTrace();
            data = null;
         }

         if(data != null) {
            this.parseHotKeywords(data);
         }

         // Keep the keyword list current when the remote config changes
         SpacexServiceSupport.instance().registBizGroupListener("com.alibaba.mobile.common.configcenter.1216marketing", "search_pwd", new SpacexBizGroupListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onDataChange(JSON json) {
               ISurgeon listenerSurgeon = $surgeonFlag;
               if(InstrumentAPI.support(listenerSurgeon, "1")) {
                  listenerSurgeon.surgeon$dispatch("1", new Object[]{this, json});
               } else {
                  HotKeywordInterceptor.this.parseHotKeywords(json);
               }

            }
         });
      }
   }

   @Override
   public final boolean onSearch(SearchModel model) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         return (Boolean)surgeon.surgeon$dispatch("2", new Object[]{this, model});
      } else {
         if(TextUtils.isEmpty(model.getBizId())) {
            return false;
         } else {
            if(!TextUtils.isEmpty(model.getBizId()) && !ListUtil.isEmpty(this.hotKeywords)) {
               for(SpaceXHotKeywordModel hotKeyword : this.hotKeywords) {
                  // The match goes through SpaceXHotKeywordModel.equals with the bizId string as
                  // its argument; only the first match is used.
                  if(hotKeyword.equals(model.getBizId())) {
                     NavRouter.create(null).navigate(Uri.parse(hotKeyword.url));
                     // Finishing the activity closes the search input page once the keyword's
                     // target opens.
                     if(model.getContext() instanceof Activity) {
                        ((Activity)model.getContext()).finish();
                     }

                     return true;
                  }
               }
            }

            return false;
         }
      }
   }
}
