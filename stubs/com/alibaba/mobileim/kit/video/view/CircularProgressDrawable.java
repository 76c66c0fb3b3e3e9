// Stand-in for the IM SDK class CircularProgressDrawable (com.alibaba.mobileim.kit.video.view.CircularProgressDrawable), with the members that the app calls.
package com.alibaba.mobileim.kit.video.view;

public class CircularProgressDrawable {
}
