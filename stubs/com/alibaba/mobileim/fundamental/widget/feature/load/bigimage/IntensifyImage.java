// Stand-in for the IM SDK class IntensifyImage (com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

public class IntensifyImage {
    public interface TapAndLondPressListener {
    }
}
