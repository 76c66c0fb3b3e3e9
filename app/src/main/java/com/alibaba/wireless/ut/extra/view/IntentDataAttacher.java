/*
 * Collects the extras of an Activity's launch Intent as string pairs for a View, with each method
 * first offering its call to an optional dispatch hook.
 */
package com.alibaba.wireless.ut.extra.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.HashMap;
import java.util.Map;

public class IntentDataAttacher implements IDataAttacher<View> {
	private static transient ISurgeon $surgeonFlag;

	@Override
	public Map<String, String> dataAttach(View view,
			Map<String, String> inputData, Map<String, String> dataPaths) {
        // When the hook supports id "1", its returned map replaces this whole body.
        if(InstrumentAPI.support($surgeonFlag ,"1")) {
            return (Map)$surgeonFlag.surgeon$dispatch("1",new Object[]{this ,view ,inputData ,dataPaths });
        }
		Map<String, String> out = new HashMap<String, String>();
		// A view whose context is not an Activity gets an empty map rather than null.
		if (view.getContext() instanceof Activity) {
			Intent intent = ((Activity) view.getContext()).getIntent();
			if (intent.getExtras() != null) {
				for (String keys : intent.getExtras().keySet()) {
					Object object = intent.getExtras().get(keys);
					// Null extra values are skipped, so every stored key maps to a non-null
					// toString result.
					if (object != null) {
						out.put(keys, object.toString());
					}
				}
			}
		}

		return out;
	}

	@Override
	public Class getTargetClass() {
        // Same dispatch check as above, with id "2".
        if(InstrumentAPI.support($surgeonFlag ,"2")) {
            return (Class)$surgeonFlag.surgeon$dispatch("2",new Object[]{this });
        }
		return View.class;
	}

}
