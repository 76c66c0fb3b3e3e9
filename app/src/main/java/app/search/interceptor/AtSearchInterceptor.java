/*
 * Intercepts searches whose bizId starts with "@" and treats the rest as a house number. It asks
 * the server for that house's live feed and opens the returned target URL when there is one. If
 * the response is empty or has no URL, it strips the "@" and passes the search on to the next
 * interceptor. It claims the search at once and does the rest later in the response callback.
 */
package app.search.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavRouter;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.util.V5RequestListener;
import search.request.SearchFeedRequests;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class AtSearchInterceptor extends BaseSearchInterceptor {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final boolean onSearch(final SearchModel model) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, model});
      } else if(!TextUtils.isEmpty(model.getBizId()) && model.getBizId().startsWith("@")) {
         // "@" marks a house number: open its live feed if one exists, else search the bare text
         final String houseNo = model.getBizId().substring(1);
         // The request is asynchronous; navigation or forwarding happens later in onUIDataArrive.
         SearchFeedRequests.requestLivingFeedByHouseNo(houseNo, new V5RequestListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onUIDataArrive(Object context, IMTOPDataObject dataObject) {
               LivingFeedByHouseNoResponseData data = (LivingFeedByHouseNoResponseData)dataObject;
               ISurgeon listenerSurgeon = $surgeonFlag;
               if(InstrumentAPI.support(listenerSurgeon, "1")) {
                  listenerSurgeon.surgeon$dispatch("1", new Object[]{this, context, data});
               } else {
                  if(data != null) {
                     String targetUrl = data.targetUrl;
                     if(!TextUtils.isEmpty(targetUrl)) {
                        NavRouter.create(null).navigate(Uri.parse(targetUrl));
                        return;
                     }
                  }

                  // This calls next directly rather than execute on this interceptor, so "@123"
                  // reaches the next one as "123" and is not caught by the "@" check again.
                  if(AtSearchInterceptor.this.next != null) {
                     model.setBizId(houseNo);
                     AtSearchInterceptor.this.next.execute(model);
                  }
               }

            }

            @Override
            public final void onUIProgress(Object context, String message, int progress, int total) {
               ISurgeon listenerSurgeon = $surgeonFlag;
               if(InstrumentAPI.support(listenerSurgeon, "2")) {
                  // Progress updates are ignored unless the dispatcher handles them.
                  listenerSurgeon.surgeon$dispatch("2", new Object[]{this, context, message, progress, total});
               }

            }
         });
         // Returning true stops the chain now; forwarding, if any, happens only from the callback.
         return true;
      } else {
         return false;
      }
   }
}
