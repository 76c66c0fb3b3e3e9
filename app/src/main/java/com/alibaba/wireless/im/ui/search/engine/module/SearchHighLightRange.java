package com.alibaba.wireless.im.ui.search.engine.module;

/**
 * A range of a text to highlight in a search result: where it starts and how many characters it
 * covers.
 */
public class SearchHighLightRange {
    private int position;
    private int length;

    public SearchHighLightRange() {
    }

    public SearchHighLightRange(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
