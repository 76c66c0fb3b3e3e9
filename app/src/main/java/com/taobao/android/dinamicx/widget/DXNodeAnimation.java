/*
 * Holds a node's translation, scale and rotation values; deepClone returns a separate copy
 * carrying all seven floats.
 */
package com.taobao.android.dinamicx.widget;

public class DXNodeAnimation {
	private static final int DEFAULT = 0;

	//高频属性列表
    float translateX = DEFAULT ; // 横向位移
    float translateY = DEFAULT ;
    /**
     * Scale factors start at 1.0, the identity, while translation and rotation start at DEFAULT,
     * which is 0.
     */
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float rotationX = DEFAULT ; // 旋转角度
    float rotationY = DEFAULT ;
    float rotationZ = DEFAULT ;

    DXNodeAnimation deepClone() {
        DXNodeAnimation newInstance = new DXNodeAnimation();
        newInstance.translateX = this.translateX;
        newInstance.translateY = this.translateY;
        newInstance.scaleX = this.scaleX;
        newInstance.scaleY = this.scaleY;
        newInstance.rotationX = this.rotationX;
        newInstance.rotationY = this.rotationY;
        newInstance.rotationZ = this.rotationZ;
        return newInstance;
    }
}
