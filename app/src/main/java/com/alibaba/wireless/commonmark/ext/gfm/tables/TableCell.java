/*
 * Models a GFM table cell node in the commonmark tree, carrying a header flag and a left, center
 * or right alignment. Its getters and setters read the static $surgeonFlag and forward to
 * surgeon$dispatch with keys "1" to "4" when InstrumentAPI.support accepts the key, otherwise
 * reading or writing the field directly.
 */
package com.alibaba.wireless.commonmark.ext.gfm.tables;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import org.commonmark.node.CustomNode;

/**
 * A table cell (html element td) as defined by GFM.
 */
public class TableCell extends CustomNode {
    private static transient ISurgeon $surgeonFlag;

    public boolean isHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is unboxed from Boolean, so anything but a non-null Boolean
            // makes this line throw.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return header;
        }
    }

    public void setHeader(boolean header) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // header is autoboxed to Boolean to fit the Object array.
            surgeon.surgeon$dispatch("2", new Object[]{this, header});
        } else {
            this.header = header;
        }
    }

    public Alignment getAlignment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (com.alibaba.wireless.commonmark.ext.gfm.tables.TableCell.Alignment) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return alignment;
        }
    }

    public void setAlignment(Alignment alignment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, alignment});
        } else {
            this.alignment = alignment;
        }
    }

    private boolean header;
    /**
     * Starts as null, not LEFT, so getAlignment returns null until setAlignment stores a value on
     * the direct path.
     */
    private Alignment alignment;

    public static enum Alignment {
        LEFT, CENTER, RIGHT
    }
}
