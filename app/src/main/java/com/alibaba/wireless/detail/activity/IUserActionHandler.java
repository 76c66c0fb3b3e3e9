/*
 * Declares the operations a user-action handler must provide: hiding the soft keyboard when
 * needed, updating a total from a SkuBOModel and SKU icons from a SkuBOInfoMap, and adding or
 * removing keyboard-state listeners.
 */
package com.alibaba.wireless.detail.activity;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.widget.KeyboardStateHelper;

public interface IUserActionHandler {

	void hideSoftKeyboardIfNeed();

	void updateTotal(SkuBOModel model);

	void updateSkuIcon(SkuBOInfoMap map);

	void addKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener);

	void removeKeyboardStateListener(KeyboardStateHelper.SoftKeyboardStateListener listener);
}
