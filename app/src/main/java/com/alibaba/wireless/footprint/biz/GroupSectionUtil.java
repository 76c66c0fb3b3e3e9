/*
 * Regroups a flat list of footprint records under date header records, so each run of consecutive
 * records sharing a time text is preceded by one header whose status is 1.
 */
package com.alibaba.wireless.footprint.biz;

import footprint.FootprintRecord;

import java.util.ArrayList;
import java.util.List;

public class GroupSectionUtil {
    // Rebuilds the list in place: drops old date headers (status 1) and inserts one before each new date
    public static List<FootprintRecord> calculateGroupSection(List<FootprintRecord> data){
        List<FootprintRecord> result = new ArrayList<>();
        // Starts as an empty string, so the first kept record gets a header unless its time text
        // is also empty; a null time text never equals it.
        String date = "";
        for(int index = 0, size = data.size(); index < size; index++){
            FootprintRecord footprintItemData = data.get(index);
            if(footprintItemData.getStatus() == 1){
                continue;
            }
            // Only adjacent records are compared: times A, A, B give header A, A, A, header B, B,
            // while A, B, A gives three headers.
            if(!date.equals(footprintItemData.getTimeText())){
                FootprintRecord group = new FootprintRecord();
                group.setStatus(1);
                group.setTimeText(footprintItemData.getTimeText());
                result.add(group);
            }
            date = footprintItemData.getTimeText();
            result.add(footprintItemData);
        }
        // Results are written back into the caller's list, so the returned reference is the same
        // list passed in and it must be mutable.
        data.clear();
        data.addAll(result);
        return data;
    }
}
