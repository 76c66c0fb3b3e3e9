package text;

/**
 * A named key under which a text style is kept; two keys with the same name are the same key.
 */
public final class StyleKey {
    private final String name;

    private StyleKey(String name) {
        this.name = name;
    }

    public static StyleKey of(String name) {
        return new StyleKey(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StyleKey && name.equals(((StyleKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
