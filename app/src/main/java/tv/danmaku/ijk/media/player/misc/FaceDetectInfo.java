/*
 * Holds a face rectangle and landmark coordinates; the constructor keeps the given arrays by
 * reference, so later changes to them show through.
 */
package tv.danmaku.ijk.media.player.misc;

import com.alibaba.wireless.belrevia.Dog;

public class FaceDetectInfo {
    static
    {
        Dog.watch(203, "com.taobao.android:taobaoavsdk");
    }
    public float[] faceLandmarks;
    public int[] faceRect;
    public FaceDetectInfo(int[] faceRect, float[] faceLandmarks) {
        this.faceRect = faceRect;
        this.faceLandmarks = faceLandmarks;
    }
}
