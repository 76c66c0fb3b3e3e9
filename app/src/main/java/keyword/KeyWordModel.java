package keyword;

/**
 * One keyword of the image-search result page: a chip shown above the results (word), or the
 * text typed into the page's search box when it is submitted (keyWord). Two models are the same
 * keyword when their words are equal.
 */
public class KeyWordModel {
    /** Text of a keyword chip. */
    public String word;
    /** Text submitted from the search box. */
    public String keyWord;

    public KeyWordModel() {
    }

    public KeyWordModel(String word) {
        this.word = word;
        this.keyWord = word;
    }

    /** The keyword's text, whichever way it came. */
    public String getText() {
        return word != null ? word : keyWord;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyWordModel)) {
            return false;
        }
        String text = getText();
        String other = ((KeyWordModel) o).getText();
        return text == null ? other == null : text.equals(other);
    }

    @Override
    public int hashCode() {
        String text = getText();
        return text == null ? 0 : text.hashCode();
    }
}
