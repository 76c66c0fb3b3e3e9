// Stand-in for the RACE render engine class com.taobao.android.librace.StickerMaterial: one image sticker placed in the engine's scene. No native engine runs here: the sticker keeps its placement, reads its image size from the file, and draws nothing.
package com.taobao.android.librace;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;

public class StickerMaterial {
    private final long engineHandle;
    private String path;
    private final Point imageSize = new Point();
    private final PointF position = new PointF();
    private final PointF scale = new PointF(1, 1);
    private final PointF followAnchor = new PointF();
    private float rotation;
    private int fitMode;
    private boolean visible = true;
    private boolean ptsEnabled;
    private boolean followEnabled;
    private long ptsStart;
    private long ptsEnd;
    private boolean buildInCamera;
    private final float[] orthographic = new float[4];
    private boolean released;

    public StickerMaterial(long engineHandle) {
        this.engineHandle = engineHandle;
    }

    /**
     * Loads the sticker image at path: its pixel size becomes the image size and it is placed at
     * the middle of the image. The flag is passed through by the engine and unused here.
     */
    public boolean initWithPath(String path, boolean flag) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            imageSize.set(0, 0);
            return false;
        }
        imageSize.set(options.outWidth, options.outHeight);
        position.set(options.outWidth / 2f, options.outHeight / 2f);
        return true;
    }

    /** Nothing is drawn without the native engine. */
    public void draw() {
    }

    public PointF getFollowAnchor() {
        return followAnchor;
    }

    /** Width and height of the loaded image in pixels (0 x 0 before a successful load). */
    public Point getImageSize() {
        return imageSize;
    }

    public PointF getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public PointF getScale() {
        return scale;
    }

    public void removeAndRelease() {
        released = true;
        visible = false;
    }

    public void setCameraOrthographicOffCenter(float left, float right, float bottom, float top) {
        orthographic[0] = left;
        orthographic[1] = right;
        orthographic[2] = bottom;
        orthographic[3] = top;
        buildInCamera = false;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    public void setFollowEnable(boolean enable) {
        followEnabled = enable;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void setPtsEnable(boolean enable) {
        ptsEnabled = enable;
    }

    /** The time range (engine units) in which the sticker shows when pts checking is on. */
    public void setPtsRange(long start, long end) {
        ptsStart = start;
        ptsEnd = end;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float x, float y) {
        scale.set(x, y);
    }

    public void setVisiable(boolean visible) {
        this.visible = visible;
    }

    /** Goes back to the engine's own camera instead of the orthographic one. */
    public void useBuildInCamera() {
        buildInCamera = true;
    }
}
