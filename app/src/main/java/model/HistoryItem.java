package model;

/**
 * One cell of the image search history grid: a time header (type 0, with its title such as
 * "昨天") spanning the whole row, or a searched image (type 1) with where its picture comes from
 * (image and how to read it, imageType "upload" or "base64"; or a local url) and the search
 * strategy used.
 */
public class HistoryItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_IMAGE = 1;
    /** Columns of the history grid; a header takes all of them. */
    public static final int GRID_SPANS = 4;

    public int type;
    public String title;
    public String image;
    public String imageType;
    public String url;
    public String strategy;

    /** How many of the grid's columns the cell takes. */
    public int getSpanSize() {
        return type == TYPE_HEADER ? GRID_SPANS : 1;
    }
}
