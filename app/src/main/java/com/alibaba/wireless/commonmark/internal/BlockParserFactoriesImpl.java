package com.alibaba.wireless.commonmark.internal;

import app.markdown.BlockParserFactories;

/**
 * What BlockParserFactories' factory methods return: the start and end column (-1 where unset)
 * and the blank flag.
 */
public class BlockParserFactoriesImpl extends BlockParserFactories {
    public final int startColumn;
    public final int endColumn;
    public final boolean blank;

    public BlockParserFactoriesImpl(int startColumn, int endColumn, boolean blank) {
        this.startColumn = startColumn;
        this.endColumn = endColumn;
        this.blank = blank;
    }
}
