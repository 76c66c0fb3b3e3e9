/*
 * Installs a LayoutInflater.Factory2 that builds the seller title bar view whenever a layout names
 * the generic title bar class. For every other tag it returns null, so the inflater's own creation
 * path handles those tags. The factory is written by reflection into the private mFactory2 field
 * of the inflater obtained for the given context. It replaces any factory already set there and
 * does not chain to it.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.AlibabaSellerTitleBarView;

import java.lang.reflect.Field;

public final class TitleBarInflater {
   private static transient ISurgeon $surgeonFlag;

   // Replaces the inflater's factory so that the generic title bar is inflated as the seller title bar.
   public static void installTitleBarFactory(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{context});
         return;
      }
      LayoutInflater.Factory2 factory = new LayoutInflater.Factory2() {
         private static transient ISurgeon $surgeonFlag;

         @Override
         public final View onCreateView(View parent, String name, Context viewContext, AttributeSet attrs) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
               return (View) surgeon.surgeon$dispatch("1", new Object[]{this, parent, name, viewContext, attrs});
            }
            // The match is on the fully qualified tag; any other spelling of the view's name is
            // not swapped.
            return (View)(name.equals("com.alibaba.wireless.widget.layout.AlibabaTitleBarView") ? new AlibabaSellerTitleBarView(viewContext, attrs) : null);
         }

         @Override
         public final View onCreateView(String name, Context viewContext, AttributeSet attrs) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
               return (View) surgeon.surgeon$dispatch("2", new Object[]{this, name, viewContext, attrs});
            }
            // The three-argument form passes a null parent, so both inflater entry points share
            // one decision.
            return this.onCreateView((View)null, name, viewContext, attrs);
         }
      };

      try {
         // If the field is missing or access is refused, the exception is printed and the inflater
         // keeps its previous factory.
         Field factoryField = LayoutInflater.class.getDeclaredField("mFactory2");
         factoryField.setAccessible(true);
         // The factory is set on the inflater that LayoutInflater.from returns for this context,
         // so it affects inflations through that inflater.
         factoryField.set(LayoutInflater.from(context), factory);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
