package richtext;

/**
 * One styled run of a rich text: the characters from start to end (exclusive) of the whole text,
 * the run's own text, and its colours ("#RRGGBB") and size (in dp, as text).
 */
public class RichTextItem {
    public String text;
    public int start;
    public int end;
    public String textColor;
    public String bgColor;
    public String textSize;
}
