/*
 * Turns a flat footprint list into a sectioned one in place. groupByDate builds the result in a
 * scratch list, then empties the caller's list, refills it and returns that same instance, so
 * anyone holding the list sees the change. Headers depend only on neighbouring records, so each
 * date appears once only if the input is already ordered by time text.
 */
package com.alibaba.wireless.footprint.biz;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import footprint.FootprintRecord;

public final class FootprintGrouper {

    private static transient ISurgeon $surgeonFlag;

    // Drops existing header records (status 1) and inserts a fresh header before each run of equal time text.
    public static List<FootprintRecord> groupByDate(List<FootprintRecord> data) {
        String currentTimeText;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{data});
        }
        List<FootprintRecord> footprintRecords = new ArrayList<>();
        // Starts empty, so the first record gets a header unless its own time text is empty. For
        // example, texts A, A, B, A give headers before the first A, before B and again before the
        // last A.
        String lastTimeText = "";
        int size = data.size();
        for (int i = 0; i < size; i++) {
            FootprintRecord record = data.get(i);
            if (record.getStatus() != 1) {
                if (!lastTimeText.equals(record.getTimeText())) {
                    FootprintRecord headerRecord = new FootprintRecord();
                    headerRecord.setStatus(1);
                    headerRecord.setTimeText(record.getTimeText());
                    footprintRecords.add(headerRecord);
                }
                currentTimeText = record.getTimeText();
                lastTimeText = currentTimeText;
                footprintRecords.add(record);
            }
        }
        // Copying back after the loop, not during it, keeps data's size and indexes fixed while
        // they are read.
        data.clear();
        data.addAll(footprintRecords);
        return data;
    }
}
