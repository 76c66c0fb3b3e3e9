/*
 * Plain holder for a tag's text, title, link and minimum size, with a fixed kind of "11".
 */
package textspan;

public final class TagInfo2 {
	public int minHeight;
	public int minWidth;
	public String text;
	public String title;
	public String url;
	public final String kind = "11";
}
