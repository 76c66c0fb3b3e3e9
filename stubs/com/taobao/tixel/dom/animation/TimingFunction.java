// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.animation.TimingFunction: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.animation;

public class TimingFunction {
    public TimingFunction() { }
}
