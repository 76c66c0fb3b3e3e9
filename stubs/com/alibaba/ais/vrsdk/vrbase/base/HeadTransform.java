// Stand-in for the outside class HeadTransform (com.alibaba.ais.vrsdk.vrbase.base, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.base;

public class HeadTransform {
    public HeadTransform() {
    }

    public float[] headMatrix;
}
