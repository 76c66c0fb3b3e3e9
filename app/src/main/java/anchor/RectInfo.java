package anchor;

/**
 * A region of a panoramic video to test against the view: its id and its bounds as fractions
 * (0..1) of the video frame's width and height.
 */
public class RectInfo {
    public String id;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public RectInfo() {
    }

    public RectInfo(String id, float left, float top, float right, float bottom) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
