/*
 * Holds only a static initializer that hands a number and a module string to Dog.watch when the
 * class loads.
 */
package com.alibaba.wireless.security.open.avmpTest;

import com.alibaba.wireless.belrevia.Dog;

public class AVMPUTTest {
	 static{
		Dog.watch(197, "com.taobao.android:sgmiddletier");
	 }
}
