/*
 * Native UI component showing a horizontal, page-snapping RecyclerView of offer pages that advance
 * on a timer. createView must run first: it inflates the layout, sets recyclerView, creates the
 * timer and starts it, and adds touch and scroll listeners. bindData later parses a JSON string of
 * offers and swaps in a new adapter. autoPlaying records whether the timer was last started or
 * stopped. The onUpdate and onDestroy pair link it to the cyber host, forwarding to bindData and
 * to the parameterless onDestroy.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import plusvip.PageSnapHelper;
import shop.view.ScrollStateListener;
import shop.view.TouchListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.ArrayList;

public final class PlusVipTopComponent extends RocUIComponent implements INativeComponent {
   private static transient ISurgeon $surgeonFlag;
   /**
    * True only after startTimer found a timer; stopTimer clears it, but onDestroy stops the timer
    * without clearing it.
    */
   public boolean autoPlaying  = false;
   public final  Context context;
   public        View  rootView;
   public RecyclerView recyclerView;
   /**
    * Null until createView builds it, so start and stop before then do nothing to a timer.
    */
   public TimerUtils   timer;

   public PlusVipTopComponent(Context context) {
      super(context);
      this.context = context;
   }

   public final void stopTimer() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{this});
      } else {
         TimerUtils timerUtils = this.timer;
         if (timerUtils != null) {
            timerUtils.stop();
         }

         // Cleared even when no timer exists.
         this.autoPlaying = false;
      }
   }

   public final void startTimer() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "5")) {
         surgeon.surgeon$dispatch("5", new Object[]{this});
      } else {
         TimerUtils timerUtils = this.timer;
         if (timerUtils != null) {
            timerUtils.start();
            // Set only inside the null check, so a call before createView leaves autoPlaying
            // false.
            this.autoPlaying = true;
         }
      }
   }

   @Override
   public final void bindData(Object data) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         surgeon.surgeon$dispatch("7", new Object[]{this, data});
      } else if (data instanceof StringComponentData) {
         String json = ((StringComponentData)data).getData();
         if (!json.isEmpty()) {
            JSONObject object = JSON.parseObject(json);
            if (object.containsKey("offerList")) {
               JSONArray offerList = object.getJSONArray("offerList");
               if (offerList != null && !offerList.isEmpty()) {
                  ArrayList<PlusVipPageModel> items = new ArrayList<>();

                  // Each array entry becomes one PlusVipPageModel, in order; an offerList of three
                  // objects gives an adapter of three pages.
                  for (int i = 0; i < offerList.size(); i++) {
                     items.add(new PlusVipPageModel(offerList.getJSONObject(i)));
                  }

                  PlusVipTopViewAdapter adapter = new PlusVipTopViewAdapter(items);
                  // Tapping any page stops the auto-advance timer and clears autoPlaying.
                  adapter.setPlusVipPageItemClick(new PlusVipPageItemClick() {
                     private static transient ISurgeon $surgeonFlag;

                     @Override
                     public final void pageItemClick() {
                        ISurgeon clickSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(clickSurgeon, "1")) {
                           clickSurgeon.surgeon$dispatch("1", new Object[]{this});
                        } else {
                           PlusVipTopComponent.this.stopTimer();
                        }
                     }
                  });
                  // Relies on createView having set recyclerView; each bind replaces the whole
                  // adapter.
                  this.recyclerView.setAdapter(adapter);
               }
            }
         }
      }
   }

   @Override
   public final View createView() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (View)surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         super.createView();
         surgeon = $surgeonFlag;
         Context ctx = this.context;
         if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, ctx});
         } else {
            ISurgeon viewSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(viewSurgeon, "3")) {
               viewSurgeon.surgeon$dispatch("3", new Object[]{this, ctx});
            } else {
               // Inflated with no parent, so the host decides where the returned rootView is
               // attached.
               this.rootView = LayoutInflater.from(ctx).inflate(R.layout.plus_vip_top_page_view, null);
               this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.plus_vip_top_page_view);
               // Orientation 0 is horizontal, and false keeps the item order unreversed.
               this.recyclerView.setLayoutManager(new LinearLayoutManager(ctx, 0, false));
               (new PageSnapHelper()).attachToRecyclerView(this.recyclerView);
            }

            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
               surgeon.surgeon$dispatch("4", new Object[]{this});
            } else {
               // The timer starts as soon as the view exists, before any data is bound.
               this.timer = new TimerUtils();
               this.timer.setCallback(new TimerCallbackPoster(this));
               this.startTimer();
               // Both listeners get this component, so touch and scroll events can reach its
               // startTimer and stopTimer.
               this.recyclerView.setOnTouchListener(new TouchListener(0, this));
               this.recyclerView.addOnScrollListener(new ScrollStateListener(this));
            }
         }

         // Holds whatever the path taken above left in the field.
         return this.rootView;
      }
   }

   @Override
   public final void onDestroy() {
      // Stops the timer if one exists but keeps the field and autoPlaying as they are.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{this});
      } else {
         super.onDestroy();
         TimerUtils timerUtils = this.timer;
         if (timerUtils != null) {
            timerUtils.stop();
         }

      }
   }

   @Override
   public final void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
         surgeon.surgeon$dispatch("10", new Object[]{this, context, cyberContext, component});
      } else {
         this.bindData(component.getData());
      }
   }

   @Override
   public final void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
         surgeon.surgeon$dispatch("9", new Object[]{this, context, cyberContext});
      } else {
         this.onDestroy();
      }
   }
}
