package models;

/**
 * What a share-token card shows, copied from the token check's answer: its title and text, the
 * icon link, the labels of the right (confirm) and left (cancel) buttons (empty for the default
 * labels), the link the right button opens, and the source the token came from (used in click
 * tracking).
 */
public class CardInfo {
    public String title;
    public String content;
    public String iconLink;
    public String rightBtnText;
    public String leftBtnText;
    public String rightBtnLink;
    public String source;
}
