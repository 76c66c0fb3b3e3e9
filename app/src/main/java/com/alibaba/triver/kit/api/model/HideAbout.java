/*
 * Holds the isHide flag of a hideAbout object; it stays false unless set.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class HideAbout{
	/*
	 * "hideAbout": {
        "isHide": true
    }
	 */
	
	public boolean isHide;

	static {
		Dog.watch(3, "com.taobao.android:triver_kit_api");
	}
}
