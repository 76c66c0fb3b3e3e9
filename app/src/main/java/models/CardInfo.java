package models;

/**
 * What a share-token card shows: its title and text, the labels of its confirm and cancel
 * buttons (empty for the default labels), the link confirm opens, and the scene the card came
 * from (used in click tracking).
 */
public class CardInfo {
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    public String linkUrl;
    public String scene;
}
