/*
 * Base request listener that moves results onto the main thread. refreshUI posts a Runnable to
 * Handler_.getMainHandler(), which calls onUINoData for null data and onUIDataArrive otherwise.
 * Subclasses supply the no-data and no-network callbacks.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.timestamp.BaseDataListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class UiRequestListener<T extends IMTOPDataObject> extends V5RequestListener<T> {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public void refreshUI(final Object source, final T data) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, source, data});
         return;
      }
      // The Runnable is posted even when already on the main thread, so the callback always runs
      // in a later message and never inside refreshUI.
      Handler_.getMainHandler().post(new Runnable() {
         private static transient ISurgeon $surgeonFlag;

         @Override
         public final void run() {
            ISurgeon runSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(runSurgeon, "1")) {
               runSurgeon.surgeon$dispatch("1", new Object[]{this});
               return;
            }
            // Non-null data casts this listener to BaseDataListener, so a subclass that is not one
            // fails with ClassCastException here.
            if (data == null) {
               UiRequestListener.this.onUINoData();
            } else {
               ((BaseDataListener)UiRequestListener.this).onUIDataArrive(source, data);
            }

         }
      });
   }

   public abstract void onUINoData();

   public abstract void onUINoNet();
}
