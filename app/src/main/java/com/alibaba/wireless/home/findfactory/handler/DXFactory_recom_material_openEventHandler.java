/*
 * Handles a DinamicX event whose first argument is a JSON object, reading its "filterParam" and
 * "tagId" strings and posting them as an AddParamEvent on the default EventBus for subscribers
 * elsewhere to apply.
 */
package com.alibaba.wireless.home.findfactory.handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.event.AddParamEvent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXFactory_recom_material_openEventHandler extends DXAbsEventHandler {
	/**
	 * Instrumentation hook that can replace either method through a keyed dispatch.
	 */
	private static transient ISurgeon $surgeonFlag;

	/**
	 * Identifier under which this handler is registered for its event.
	 */
	public static final long DX_EVENT_FACTORY_RECOM_MATERIAL_OPEN = 1724195954933448775L;

	public DXFactory_recom_material_openEventHandler() {
		super();
	}

	@Override
	public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
		if(InstrumentAPI.support($surgeonFlag,"2")){
			$surgeonFlag.surgeon$dispatch("2",new Object[]{this,event,args,context});return;
		}
		// Null or empty arguments, or a first argument that is not a JSONObject, end the call
		// without posting anything.
		if(args == null){
			return;
		}
		if(args.length >= 1){
			Object arg1 = args[0];
			if (arg1 instanceof JSONObject){
				JSONObject param = (JSONObject) arg1;
				// Missing keys yield null strings, which are still posted inside the event.
				String filterParam = param.getString("filterParam");
				String tagIds = param.getString("tagId");
				EventBus.getDefault().post(new AddParamEvent(filterParam, tagIds));
			}
		}
	}

	@Override
	public void prepareBindEventWithArgs(Object[] args, final DXRuntimeContext context) {
		if(InstrumentAPI.support($surgeonFlag,"1")){
			$surgeonFlag.surgeon$dispatch("1",new Object[]{this,args,context});return;
		}
		// Binding adds nothing beyond the base handler.
		super.prepareBindEventWithArgs(args,context);
	}

}
