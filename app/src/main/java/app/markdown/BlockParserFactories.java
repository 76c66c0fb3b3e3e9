package app.markdown;

import com.alibaba.wireless.commonmark.internal.BlockParserFactoriesImpl;

/**
 * Factory methods for instances carrying a start column, an end column or a blank flag.
 */
public class BlockParserFactories {

    /**
     * @return always {@code null}
     */
    public static BlockParserFactories nothing() {
        // Callers must handle a null result; no instance is created.
        return null;
    }

    /**
     * @param column the end column
     * @return instance with only the end column set
     */
    public static BlockParserFactories ofEndColumn(int column) {
        // -1 marks a column as unset, so only the end column carries a value.
        return new BlockParserFactoriesImpl(-1, column, false);
    }

    /**
     * @param column the start column
     * @return instance with only the start column set
     */
    public static BlockParserFactories ofStartColumn(int column) {
        return new BlockParserFactoriesImpl(column, -1, false);
    }

    /**
     * @return instance with no columns set and the blank flag on
     */
    public static BlockParserFactories ofBlank() {
        // Both columns are -1 (unset); only the blank flag distinguishes this instance.
        return new BlockParserFactoriesImpl(-1, -1, true);
    }
}
