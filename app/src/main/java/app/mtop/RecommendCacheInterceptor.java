/*
 * Picks the cache behaviour for an outgoing network request: only the first page of the
 * recommendation-card API is told to fall back on cache after a failed network call and is given a
 * cache key. Each method first hands control to the $surgeonFlag handler when
 * InstrumentAPI.support accepts its id, and otherwise runs its own body.
 */
package app.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;

import plugin.cache.ManagedPluginCache;
import plugin.cache.PluginContext;

public final class RecommendCacheInterceptor extends ManagedPluginCache {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final String interceptMtop(Object... args) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String)surgeon.surgeon$dispatch("1", new Object[]{this, args});
      } else {
         // Any other argument count, a non-NetRequest argument, a payload that is not an MtopApi,
         // or another API name all end at the null return, meaning no cache key.
         if (args != null && args.length == 1) {
            Object arg = args[0];
            if (arg instanceof NetRequest) {
               NetRequest request = (NetRequest)arg;
               if (request.getRequestDO() instanceof MtopApi) {
                  MtopApi api = (MtopApi)request.getRequestDO();
                  if ("mtop.1688.wirelesscenter.recommend.getIrecomCards".equals(api.API_NAME)) {
                     StringBuilder page = new StringBuilder();
                     // Appending get("page") to a builder turns any value into text, so a number 1
                     // and the string "1" both pass the check below, while a missing page becomes
                     // the text "null".
                     page.append("");
                     page.append(api.get("page"));
                     // Only the first page falls back to the cache when the network request fails.
                     if ("1".equals(page.toString())) {
                        request.setUseCacheAfterNetRequestFail(true);
                        return "home_cainixih";
                     }
                  }
               }
            }
         }

         return null;
      }
   }

   public RecommendCacheInterceptor(PluginContext context) {
      super(context);
   }

   @Override
   public final boolean intercept(String name, Object... args) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (Boolean)surgeon.surgeon$dispatch("2", new Object[]{this, name, args});
      } else {
         // With no dispatch handler, no named call is intercepted.
         return false;
      }
   }
}
