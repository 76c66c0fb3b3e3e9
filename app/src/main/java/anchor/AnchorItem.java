package anchor;

/**
 * Where a region of a panoramic video shows on screen now: the region's id, whether it is in view,
 * and its centre in view pixels.
 */
public class AnchorItem {
    public String id;
    public boolean visible;
    public float x;
    public float y;

    public AnchorItem() {
    }

    public AnchorItem(String id, boolean visible, float x, float y) {
        this.id = id;
        this.visible = visible;
        this.x = x;
        this.y = y;
    }
}
