package app.markdown;

import com.alibaba.wireless.commonmark.parser.block.BlockParserFactory;

/**
 * Base class for block parser factories.
 */
public abstract class BlockParserFactoryBase implements BlockParserFactory {
}
