/*
 * Asks HotWordRequester for search hot words on behalf of a page component and spreads each result
 * to listeners. requestSearchWords wraps the caller's listener in a lambda, so every result
 * HotWordRequester reports goes through dispatchHotWordChange, which first notifies the standing
 * listeners held in the set and then the caller's own listener. The register and unregister
 * methods only change that set, and isSearchHotWordValid is a null check callers can run on a
 * response. Each public method first offers its own distinct id to the hotfix hook and skips its
 * body when the hook takes it.
 */
package com.alibaba.wireless.homebase.service.biz.search;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse;
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener;
import com.alibaba.wireless.homebase.service.IHomeService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.hotword.HotWordRequester;

public class SearchServiceImpl implements ISearchService {
   // Hotfix hook: when it supports a method id, the call is handed to it instead of the body below.
   private static transient ISurgeon $surgeonFlag;
   public static final String TAG = "SearchService";
   /**
    * Copy-on-write set, so a listener may unregister during a dispatch without breaking the loop
    * in progress. Adding an equal listener twice keeps one entry.
    */
   private Set<V10HomeSearchHotWordChangeListener> mSearchHotWordChangeListeners = new CopyOnWriteArraySet();

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onAttachPage(Fragment fragment) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onCreateService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onDestroyService() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this});
      }
   }

   @Override // com.alibaba.wireless.homebase.service.IHomeService
   public void onRegisterService(IHomeService iHomeService) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this, iHomeService});
      }
   }

   @Override
   public boolean isSearchHotWordValid(V10SearchBarResponse v10SearchBarResponse) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, v10SearchBarResponse});
      } else if (v10SearchBarResponse == null || v10SearchBarResponse.config == null || v10SearchBarResponse.config.goodsHotWords == null) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void registerSearchHotWordChangeListener(V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         surgeon.surgeon$dispatch("3", new Object[]{this, v10HomeSearchHotWordChangeListener});
      } else {
         this.mSearchHotWordChangeListeners.add(v10HomeSearchHotWordChangeListener);
      }
   }

   @Override
   public void requestSearchWords(@NonNull CTComponentDO cTComponentDO, @NonNull V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, cTComponentDO, v10HomeSearchHotWordChangeListener});
         return;
      }
      // Both result arguments pass through unchanged. The caller's listener is captured so
      // dispatchHotWordChange can reach it after the standing listeners.
      V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener2 = (v10SearchBarResponse, z) -> dispatchHotWordChange(v10HomeSearchHotWordChangeListener, v10SearchBarResponse, z);
      try {
         // The component is handed over before hot words are requested, and both calls go to the
         // same shared HotWordRequester instance.
         HotWordRequester.getInstance().loadDataBinding(cTComponentDO);
         HotWordRequester.getInstance().requestHotWords(v10HomeSearchHotWordChangeListener2);
      } catch (Exception e) {
         AppLogger.error(TAG, "requestSearchWords error", e);
      }
   }

   @Override
   public void unregisterSearchHotWordChangeListener(V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         surgeon.surgeon$dispatch("4", new Object[]{this, v10HomeSearchHotWordChangeListener});
      } else {
         this.mSearchHotWordChangeListeners.remove(v10HomeSearchHotWordChangeListener);
      }
   }

   // Forwards a hot word result to all registered listeners, then to the caller's listener.
   private void dispatchHotWordChange(V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener, V10SearchBarResponse v10SearchBarResponse, boolean z) {
      // One try surrounds the whole loop, so an exception from one standing listener skips the
      // standing listeners after it but not the caller's listener below.
      try {
         for (V10HomeSearchHotWordChangeListener v10HomeSearchHotWordChangeListener2 : this.mSearchHotWordChangeListeners) {
            v10HomeSearchHotWordChangeListener2.searchHotWordChange(v10SearchBarResponse, z);
         }
      } catch (Exception e) {
         AppLogger.error(TAG, "requestSearchWords dispatch error", e);
      }
      // The caller's listener is not guarded, so an exception it throws reaches whoever invoked
      // the lambda. A null listener only triggers a warning.
      if (v10HomeSearchHotWordChangeListener != null) {
         v10HomeSearchHotWordChangeListener.searchHotWordChange(v10SearchBarResponse, z);
      } else {
         AppLogger.warn(TAG, "requestSearchWords searchHotWordChangeListener is null");
      }
   }
}
