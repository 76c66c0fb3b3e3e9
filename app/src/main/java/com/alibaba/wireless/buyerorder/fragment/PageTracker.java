/*
 * Decides whether a search page may be reported. nextSequence bumps a counter and, unless paused,
 * clears the pending page. beginPage stores page name and spm parts only for the current sequence.
 * getPendingPage returns the stored page only while active and not paused. The expected order is
 * to take an id from nextSequence, pass it to beginPage, then read getPendingPage. Each method
 * first defers to the surgeon dispatcher when InstrumentAPI supports its key.
 */
package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageTracker {
   private static transient ISurgeon $surgeonFlag;
   public boolean active;
   public boolean paused;
   /**
    * Counter advanced by nextSequence. beginPage accepts only an id equal to its current value.
    */
   public long sequence;
   @Nullable
   public LegacySearchPageTrackingMetadata pendingPage;

   public final boolean beginPage(final long sequenceId, @NotNull final String pageName, @NotNull final String spma, @NotNull final String spmb) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "5")) {
         return ((Boolean)surgeon.surgeon$dispatch("5", new Object[]{this, Long.valueOf(sequenceId), pageName, spma, spmb})).booleanValue();
      } else {
         boolean started;
         // Example: after nextSequence returns 3, beginPage(3, "list", "a", "b") stores the
         // metadata and returns true. beginPage(2, ...) or a blank name returns false and keeps
         // the old pendingPage.
         if(sequenceId == this.sequence && !this.paused && !StringsKt.isBlank(pageName) && !StringsKt.isBlank(spma) && !StringsKt.isBlank(spmb)) {
            this.pendingPage = new LegacySearchPageTrackingMetadata(pageName, spma, spmb);
            started = true;
         } else {
            started = false;
         }

         return started;
      }
   }

   public final long nextSequence() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "4")) {
         return ((Number)surgeon.surgeon$dispatch("4", new Object[]{this})).longValue();
      } else {
         // Incrementing first means every id handed out earlier no longer matches, so a late
         // beginPage for an older request is refused.
         ++this.sequence;
         // While paused, the pending page is kept across new sequences until resume.
         if(!this.paused) {
            this.pendingPage = null;
         }

         return this.sequence;
      }
   }

   public final void resume() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this});
      } else {
         // Only the flag is cleared. A page kept while paused becomes readable again through
         // getPendingPage if the tracker is active.
         this.paused = false;
      }

   }

   public final void setActive(final boolean active) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(active)});
      } else {
         this.active = active;
      }

   }

   public final boolean isPaused() {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "3")?((Boolean)surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue():this.paused;
   }

   public final void pause() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this});
      } else if(this.active && this.pendingPage != null && !this.paused) {
         // Pausing takes effect only when active with a pending page. Otherwise the call is
         // ignored and isPaused stays false.
         this.paused = true;
      }

   }

   @Nullable
   public final LegacySearchPageTrackingMetadata getPendingPage() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "6")) {
         return (LegacySearchPageTrackingMetadata)surgeon.surgeon$dispatch("6", new Object[]{this});
      } else {
         LegacySearchPageTrackingMetadata page = this.pendingPage;
         boolean available = false;
         LegacySearchPageTrackingMetadata result;
         if(page == null) {
            result = (LegacySearchPageTrackingMetadata)null;
         } else {
            // Example: with a page stored, active true and paused false, the page is returned.
            // setActive(false) or pause() makes this return null without clearing the stored page.
            if(this.active && !this.paused) {
               available = true;
            }

            if(available) {
               result = page;
            } else {
               result = null;
            }
         }

         return result;
      }
   }
}
