// Stand-in for the outside interface IFaceCameraService (com.taobao.facecamera.api, not served): the members that the app calls, with plain default answers.
package com.taobao.facecamera.api;

import android.content.Context;

public interface IFaceCameraService {
    void destroy();

    int detectFaceAndLandmark(byte[] a0, boolean a1, int[] a2, float[] a3);

    int initialize(Context context);

    int setSizeAndAngle(int a0, int a1, int a2);
}
