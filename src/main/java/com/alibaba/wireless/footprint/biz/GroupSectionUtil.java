package com.alibaba.wireless.footprint.biz;

import com.alibaba.wireless.footprint.data.FootprintItemData;

import java.util.ArrayList;
import java.util.List;

public class GroupSectionUtil {
    // Rebuilds the list in place: drops old date headers (type 1) and inserts one before each new date
    public static List<FootprintItemData> calculateGroupSection(List<FootprintItemData> data){
        List<FootprintItemData> result = new ArrayList<>();
        // Starts empty, so the first item gets a header unless its own date is empty.
        String date = "";
        for(int index = 0, size = data.size(); index < size; index++){
            FootprintItemData footprintItemData = data.get(index);
            if(footprintItemData.getType() == 1){
                continue;
            }
            // Headers are added only when the date changes, so the input must already be grouped
            // by date. A date that shows up again later gets a second header.
            if(!date.equals(footprintItemData.getDate())){
                FootprintItemData group = new FootprintItemData();
                group.setType(1);
                group.setDate(footprintItemData.getDate());
                result.add(group);
            }
            date = footprintItemData.getDate();
            result.add(footprintItemData);
        }
        // Copying back into the same list lets holders of data see the change; data must be
        // mutable.
        data.clear();
        data.addAll(result);
        return data;
    }
}
