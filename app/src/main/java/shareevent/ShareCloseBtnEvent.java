package shareevent;

/**
 * Posted to set up the close button of the share panel: whether it shows, its top and right
 * offsets and its image.
 */
public class ShareCloseBtnEvent {
    private boolean show;
    private int top;
    private int right;
    private String img;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
