/*
 * Turns a DinamicX event into a PhotoSearchEvent posted on the default EventBus, carrying the
 * activity found for the runtime context and an activity name taken from the first event argument.
 * handleEvent tries three argument shapes in order: a name with a JSONObject, a name with a JSON
 * string, and a name alone. The first two shapes use the three-argument PhotoSearchEvent
 * constructor with 0, and the last uses the two-argument one. getActivity supplies the activity
 * for every branch.
 */
package com.alibaba.wireless.divine_imagesearch.base;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.a_2;

import de.greenrobot.event.EventBus;

import app.imagesearch.components.PhotoSearchEvent;

public class DXAlibabaPhotoSearchEventEventHandler extends DXAbsEventHandler{
  private static transient ISurgeon $surgeonFlag;
   
  public final static long DX_EVENT_ALIBABAPHOTOSEARCHEVENT = 6395284262351772437L;
  @Override
  public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context){
	  if (InstrumentAPI.support($surgeonFlag, "2")) {
		$surgeonFlag.surgeon$dispatch("2", new Object[]{this, event, args, context});
		return;
	  }
	   // Argument order is fixed: args[0] is the activity name and args[1] is the payload.
	   // With fewer than two entries only the name-only branch applies.
	   if(args.length > 1 && args[0] instanceof String && args[1] instanceof JSONObject){
	        Activity activity = getActivity(context);
	        String activityName = (String) args[0];
	        JSONObject json = (JSONObject) args[1];
	        PhotoSearchEvent photoSearchEvent = new PhotoSearchEvent(activity,activityName,0);
	        EventBus.getDefault().post(photoSearchEvent);
          return;
       }
       try{
          // A string second argument is parsed with JSON.parseObject; if that throws
          // JSONException, the empty catch swallows it and control falls through to the name-only
          // branch, so malformed JSON still posts an event, built with the two-argument
          // constructor.
          if(args.length > 1 && args[0] instanceof String && args[1] instanceof String){
	        Activity activity = getActivity(context);
	        String activityName = (String) args[0];
	        JSONObject json = JSON.parseObject((String) args[1]);
	        PhotoSearchEvent photoSearchEvent = new PhotoSearchEvent(activity,activityName,0);
	        EventBus.getDefault().post(photoSearchEvent);
          return;   }}catch(JSONException e){ }
      // Reached when args has a single entry, or when the second entry is neither a JSONObject nor
      // a valid JSON string; if args[0] is not a String, nothing is posted.
      if(args[0] instanceof String){
	        Activity activity = getActivity(context);
	       String activityName = (String) args[0];
	        PhotoSearchEvent photoSearchEvent = new  PhotoSearchEvent(activity,activityName);
	        EventBus.getDefault().post(photoSearchEvent);
          return;   }
  }
  
   @Override
   public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context){
   if (InstrumentAPI.support($surgeonFlag, "1")) {
	    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
		return;
	 }
	  super.prepareBindEventWithArgs(args,context);
   }
   public Activity getActivity(DXRuntimeContext context){
	   if (InstrumentAPI.support($surgeonFlag, "3")) {
		return (Activity) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
		}


        Activity activity = null;
        // The activity is found by unwrapping two layers: the DX context must be a
        // ComponentContext whose base is a PageContext, and that page context's own base context
        // must be an Activity.
        if(context.getContext() instanceof ComponentContext && ((ComponentContext)context.getContext()).getBaseContext() instanceof PageContext){
        	Context currentActivity = ((PageContext)((ComponentContext)context.getContext()).getBaseContext()).getBaseContext();
            if(currentActivity instanceof Activity){
        	 activity = (Activity)currentActivity ;
        }
        }
		if (activity != null) {
             return activity;
        }
		// Otherwise the result of a_2.f() is returned when it is non-null; if both lookups fail,
		// the method returns null.
		if (a_2.f() != null) {
             return a_2.f();
        }
	
   
    return activity;
   }

}
