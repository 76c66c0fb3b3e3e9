package app.markdown;

import com.alibaba.wireless.commonmark.internal.BlockParserBuilderImpl;
import org.commonmark.parser.block.BlockParser;

/**
 * Builder holding {@link BlockParser}s.
 */
public abstract class BlockParserBuilder {

    /**
     * @return always {@code null}
     */
    public static BlockParserBuilder none() {
        return null;
    }

    /**
     * @param parsers block parsers handed to the builder
     * @return builder holding the given parsers
     */
    public static BlockParserBuilder of(final BlockParser... parsers) {
        // Varargs, so calling with no arguments passes an empty array, not null.
        return new BlockParserBuilderImpl(parsers);
    }

    public abstract BlockParserBuilder withOffset(final int start);

    public abstract BlockParserBuilder withIndent(final int indent);

    /**
     * Returns a BlockParserBuilder again, so calls can be chained.
     */
    public abstract BlockParserBuilder build();

}
