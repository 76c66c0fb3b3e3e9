/*
 * Adds nothing to androidx FileProvider except a Dog.watch call in its static initializer, so it
 * serves files exactly as FileProvider does.
 */
package com.alibaba.wireless.security.open.middletier.fc.ui;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.belrevia.Dog;

public class MiddleTierFileProvider extends FileProvider {
	static{
		Dog.watch(197, "com.taobao.android:sgmiddletier");
	}
}
