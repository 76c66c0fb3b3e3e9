package app.markdown;

import org.commonmark.parser.block.BlockParserFactory;

/**
 * Base class for block parser factories.
 */
public abstract class BlockParserFactoryBase implements BlockParserFactory {
}
