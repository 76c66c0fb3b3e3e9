// Stand-in for the IM SDK class CircularProgressDrawable (com.alibaba.mobileim.kit.video.view.CircularProgressDrawable): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.kit.video.view;

public class CircularProgressDrawable {
}
