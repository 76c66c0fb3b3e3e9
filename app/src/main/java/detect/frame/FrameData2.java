/*
 * Frame holder that exposes raw image bytes and dimensions through the ActionFrame accessors. It
 * also keeps rotation angle, stride and scale as public fields, all set in the constructor.
 */
package detect.frame;

import detect.base.ActionFrame;

public class FrameData2 extends ActionFrame {
    public int width;
    public int height;
    public byte[] data;
    public int angle;
    public int stride;
    public float scale;

    /**
     * The byte array is stored by reference, so later writes by the caller show through getData.
     */
    public FrameData2(byte[] data, int width, int height, int angle, int stride, float scale) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.stride = stride;
        this.scale = scale;
    }

    @Override
    public int hasDetection() {
        return this.stride;
    }

    @Override
    public String getName() {
        // Frames of this type have no name.
        return null;
    }

    @Override
    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
