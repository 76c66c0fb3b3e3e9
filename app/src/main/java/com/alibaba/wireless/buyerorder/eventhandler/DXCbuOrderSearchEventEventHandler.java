/*
 * Reads a searchKey from the event's JSON argument and switches the host activity from the
 * fragment tagged normal_search to the one tagged specify_search, adding that fragment under
 * order_search_input_container when none exists. Each rejected or failed input is written to
 * TrackingBuffer instead of being thrown. Both overrides first check InstrumentAPI for their key.
 * When it is supported, the call and all its arguments are forwarded to $surgeonFlag's dispatch,
 * and the local body is skipped.
 */
package com.alibaba.wireless.buyerorder.eventhandler;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment;
import com.alibaba.wireless.buyerorder.fragment.OrderListSpecifySearchInputFragment;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.order.tracking.TrackingBuffer;

/**
 * Handles a PelriTo search event by showing the specify-search input fragment for the given
 * searchKey, adding that fragment on first use.
 */
public class DXCbuOrderSearchEventEventHandler extends DXAbsEventHandler {
   public static final long DX_EVENT_CBUORDERSEARCHEVENT = 1806956865725187233L;
   private static transient ISurgeon $surgeonFlag;

   @Override
   public void handleEvent(final DXEvent event, final Object[] args, final DXRuntimeContext context) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
      } else if(args.length < 2 || !"searchType".equals(args[0])) {
         // Calls with fewer than two args, or whose first arg is not "searchType", stop here; for
         // example ["searchType", "{\"searchKey\":\"x\"}"] passes.
         TrackingBuffer.appendEntry("actionErrorSearch", "args invalid,size:" + args.length);
      } else {
         try {
            // args[1] is stringified and parsed as a JSON object. Text that is not JSON throws
            // into the catch below, and a missing key gives null.
            final String searchKey = JSON.parseObject(args[1].toString()).getString("searchKey");
            if(searchKey != null) {
               Context viewContext = context.getNativeView().getContext();
               // Only a FragmentActivity offers a support fragment manager. Any other context does
               // nothing and writes no tracking entry.
               if(viewContext instanceof FragmentActivity) {
                  FragmentManager fragmentManager = ((FragmentActivity)viewContext).getSupportFragmentManager();
                  OrderListSpecifySearchInputFragment specifyFragment = (OrderListSpecifySearchInputFragment)fragmentManager.findFragmentByTag("specify_search");
                  OrderListSearchInputFragment normalFragment = (OrderListSearchInputFragment)fragmentManager.findFragmentByTag("normal_search");
                  if(specifyFragment != null) {
                     // The existing fragment is reused, so its search type is updated before it is
                     // shown.
                     specifyFragment.setSearchType(searchKey);
                     fragmentManager.beginTransaction().hide(normalFragment).show(specifyFragment).commit();
                  } else {
                     OrderListSpecifySearchInputFragment newFragment = OrderListSpecifySearchInputFragment.newInstance(searchKey);
                     // Adding with the specify_search tag lets the next event find this fragment
                     // in the branch above instead of adding a second copy.
                     fragmentManager.beginTransaction().hide(normalFragment).add(R.id.order_search_input_container, newFragment, "specify_search").commit();
                  }
               }
            } else {
               TrackingBuffer.appendEntry("actionErrorSearch", "searchType is null");
            }
         } catch (final Exception e) {
            // A malformed argument or a failing transaction stops here rather than leaving event
            // dispatch, and the cause is recorded in TrackingBuffer.
            TrackingBuffer.appendEntry("exceptedError", "search exception:" + e);
            e.printStackTrace();
         }
      }

   }

   @Override
   public void prepareBindEventWithArgs(final Object[] args, final DXRuntimeContext context) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
      } else {
         // When no patch applies, binding preparation is left entirely to the base handler.
         super.prepareBindEventWithArgs(args, context);
      }

   }
}
