/*
 * Subclasses RocUIComponent with a type parameter bounded by ComponentData, and the constructor
 * only forwards the context to the superclass.
 */
package com.alibaba.wireless.cybertron.component;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;

public class CTUIComponent<T extends ComponentData> extends RocUIComponent {
	public CTUIComponent(Context context) {
		super(context);
	}
}
