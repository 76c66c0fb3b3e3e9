/*
 * Wraps a string together with the pieces StringUtils.split yields for the separators ".[]",
 * iterates over those pieces, and compares and hashes by the whole string. Each method first asks
 * InstrumentAPI whether the surgeon flag handles that method's code; if so the call goes through
 * surgeon$dispatch and returns its result, otherwise the plain body below runs. SegmentIterator
 * reads the outer instance's segments array by index.
 */
package text.segment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.util.Iterator;

public final class SegmentedText implements Iterable<String> {
    /**
     * Hook consulted at the start of each method of the outer class; when support is false for a
     * method's code, the local body runs.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final SegmentedText EMPTY = new SegmentedText("");
    public final String text;
    /**
     * Stays null when text is null, and the iterator then reports length zero instead of failing.
     */
    public String[] segments;

    @Override
    public final Iterator<String> iterator() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (Iterator) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return new SegmentIterator();
    }
    public SegmentedText(String text) {
        this.text = text;
        if (text != null) {
            this.segments = StringUtils.split(text, ".[]");
        }
    }
    /**
     * Falls through to String.startsWith on the raw text rather than matching segment by segment,
     * so prefix "a.b" matches text "a.bc" as well as "a.b.c"; the prefix must be non-null because
     * String.startsWith throws on null.
     */
    public final boolean startsWith(String prefix) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this, prefix})).booleanValue();
        }
        SegmentedText prefixString = new SegmentedText(prefix);
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "6")) {
            return ((Boolean) iSurgeon2.surgeon$dispatch("6", new Object[]{this, prefixString})).booleanValue();
        }
        if (prefixString != EMPTY) {
            return this.text.startsWith(prefix);
        }
        return true;
    }
    public String value() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.text;
    }
    /**
     * Equal to a String or another SegmentedText holding the same text, so new
     * SegmentedText("a.b").equals("a.b") is true; a null text throws NullPointerException here.
     */
    @Override
    public final boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this, o})).booleanValue();
        }
        if (o instanceof String) {
            return ((String) o).equals(this.text);
        }
        if (o instanceof SegmentedText) {
            return ((SegmentedText) o).text.equals(this.text);
        }
        return false;
    }
    /**
     * Returns the text's own hash so it agrees with equals; a null text throws
     * NullPointerException.
     */
    @Override
    public final int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.text.hashCode();
    }

    /**
     * Walks the outer segments in order; i is the next index to return and length is fixed when
     * the iterator is created.
     */
    public final class SegmentIterator implements Iterator {
        /**
         * Separate hook for the iterator; its codes reuse numbers from the outer class but are
         * looked up on this flag.
         */
        private static transient ISurgeon $surgeonFlag;
        public int i = 0;
        public final int length;

        public SegmentIterator() {
            String[] strArr = SegmentedText.this.segments;
            this.length = strArr != null ? strArr.length : 0;
        }

        @Override
        public final boolean hasNext() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
            }
            return this.i < this.length;
        }

        /**
         * Does not check hasNext, so a call after the last segment throws
         * ArrayIndexOutOfBoundsException rather than NoSuchElementException.
         */
        @Override
        public final Object next() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            String[] strArr = SegmentedText.this.segments;
            int i = this.i;
            this.i = i + 1;
            return strArr[i];
        }

        /**
         * Removal does nothing unless the hook handles code 3; segments are never changed.
         */
        @Override
        public final void remove() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
        }
    }
}
