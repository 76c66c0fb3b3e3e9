package app.monitor;

/**
 * One problem found while scanning a rendered view tree: its type (1 a demoted view, 2 an image
 * without a drawable, 4 an empty text, 8 a page that shows no content) and what describes it (the
 * demote reasons, or a JSON text with the view's resource name or url). A scan keeps its records
 * in a TreeSet, so they are ordered by type, then by detail, and equal ones are kept once.
 */
public class ViewErrorRecord implements Comparable<ViewErrorRecord> {
    public static final int TYPE_DEMOTED = 1;
    public static final int TYPE_EMPTY_IMAGE = 2;
    public static final int TYPE_EMPTY_TEXT = 4;
    public static final int TYPE_NO_CONTENT = 8;

    public int type;
    public String detail;

    /** A page that shows no content and carries no monitor tag. */
    public ViewErrorRecord() {
        this(TYPE_NO_CONTENT, "");
    }

    public ViewErrorRecord(int type, String detail) {
        this.type = type;
        this.detail = detail == null ? "" : detail;
    }

    public int getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int compareTo(ViewErrorRecord other) {
        if (type != other.type) {
            return type < other.type ? -1 : 1;
        }
        return detail.compareTo(other.detail);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViewErrorRecord && compareTo((ViewErrorRecord) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * type + detail.hashCode();
    }

    @Override
    public String toString() {
        return type + ":" + detail;
    }
}
