/*
 * Maps list positions to date sections for any SectionIndexer user, such as a fast-scrolling list.
 * validate must run before the lookups. It takes the section labels and the item count of each
 * section, trims the labels in place, and stores the start position of each section as a running
 * sum. getPositionForSection reads these starts by index, and getSectionForPosition finds a
 * position among them by binary search.
 */
package com.alibaba.wireless.widget;

import android.widget.SectionIndexer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Arrays;

public class MessageDateIndexer implements SectionIndexer {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private int mCount;
    /**
     * This is the caller's own array, changed in place by validate, and getSections returns that
     * same array.
     */
    private String[] mDateSections;
    /**
     * Holds the first list position of each section. The values never decrease as long as no count
     * is negative, which the binary search depends on.
     */
    private int[] mPositions;

    public void validate(String[] dateSections, int[] counts) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dateSections, counts});
        } else if (dateSections == null || counts == null) {
            // throw null raises a NullPointerException, so a null argument fails before any field
            // changes.
            throw null;
        } else if (dateSections.length == counts.length) {
            this.mDateSections = dateSections;
            this.mPositions = new int[counts.length];
            int position = 0;
            for (int section = 0; section < counts.length; section++) {
                String[] sections = this.mDateSections;
                if (sections[section] == null) {
                    // A null label becomes an empty string, so the labels returned by getSections
                    // are never null.
                    sections[section] = "";
                } else {
                    sections[section] = sections[section].trim();
                }
                // Counts {3, 2, 4} give starts {0, 3, 5}, and the loop leaves position at 9, which
                // becomes mCount.
                this.mPositions[section] = position;
                position += counts[section];
            }
            this.mCount = position;
        } else {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }
    }

    @Override
    public Object[] getSections() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Object[]) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mDateSections;
    }

    @Override
    public int getPositionForSection(int section) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(section)})).intValue();
        }
        // A section index out of range returns -1 instead of throwing.
        if (section < 0 || section >= this.mDateSections.length) {
            return -1;
        }
        return this.mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Integer) surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // A position outside 0 to mCount-1 returns -1, which also covers every position when all
        // counts are zero.
        if (position < 0 || position >= this.mCount) {
            return -1;
        }
        // A miss returns -(insertion point) - 1, so -r - 2 is the section starting before the
        // position. Starts {0, 3, 5} with position 4 give r = -3 and section 1. When empty
        // sections create equal starts, the last of those sections, the one holding the position, is returned.
        int binarySearch = Arrays.binarySearch(this.mPositions, position);
        if (binarySearch < 0) {
            return (-binarySearch) - 2;
        }
        // Counts {2, 0, 3} give starts {0, 2, 2}. The search may land on index 1 for position 2,
        // and this loop moves it on to section 2, the section that actually holds the item.
        while (binarySearch + 1 < this.mPositions.length && this.mPositions[binarySearch + 1] == position) {
            binarySearch++;
        }
        return binarySearch;
    }
}
