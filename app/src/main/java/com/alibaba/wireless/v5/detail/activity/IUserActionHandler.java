/*
 * Callbacks an implementer provides to refresh an SKU icon and a total from SKU data, to add and
 * remove soft-keyboard state listeners, and to hide the soft keyboard when needed.
 */
package com.alibaba.wireless.v5.detail.activity;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;

public interface IUserActionHandler {
	void updateSkuIcon(SkuBOInfoMap  mSkuBOmodel);
	void updateTotal(SkuBOModel mSkuBOmodel);
	void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener);
	void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener);
	void hideSoftKeyboardIfNeed();
}
