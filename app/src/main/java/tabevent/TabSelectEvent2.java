package tabevent;

/** Posted to select a tab of the favourites page; code is the tab's index. */
public class TabSelectEvent2 {
    public final int code;
    /** The same value as code. */
    public final int type;

    public TabSelectEvent2(int code) {
        this.code = code;
        this.type = code;
    }
}
