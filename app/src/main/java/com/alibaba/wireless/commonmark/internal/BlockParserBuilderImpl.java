package com.alibaba.wireless.commonmark.internal;

import org.commonmark.parser.block.BlockParser;

import app.markdown.BlockParserBuilder;

/**
 * The builder that BlockParserBuilder.of hands out: the block parsers that start at a line, the
 * offset and indent they start from (-1 while unset), and whether they take the place of the
 * active block parser.
 */
public class BlockParserBuilderImpl extends BlockParserBuilder {
    public final BlockParser[] blockParsers;
    public int offset = -1;
    public int indent = -1;
    public boolean replaceActive = false;

    public BlockParserBuilderImpl(BlockParser... blockParsers) {
        this.blockParsers = blockParsers;
    }

    @Override
    public BlockParserBuilder withOffset(int start) {
        this.offset = start;
        return this;
    }

    @Override
    public BlockParserBuilder withIndent(int indent) {
        this.indent = indent;
        return this;
    }

    @Override
    public BlockParserBuilder build() {
        this.replaceActive = true;
        return this;
    }
}
