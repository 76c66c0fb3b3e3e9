/*
 * Receives beauty and whiten levels from BeautySettingDialog as slider progress divided by 100.
 */
package com.alibaba.wireless.anchor.createlive

interface IBeautyCallback{
    fun beautyOnChanged(value: Float?)
    fun whitenOnChanged(value: Float?)
}
