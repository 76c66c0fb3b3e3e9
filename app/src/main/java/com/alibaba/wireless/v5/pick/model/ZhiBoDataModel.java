/*
 * Holds the live section's more-link and entries, and turns the entries into bound list items.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZhiBoDataModel implements IMTOPDataObject {

    public String zhiBoMoreLink;
    public List<ZhiBoModel> zhiBoList;
    public OBListField zbitemlist = new OBListField();

    /**
     * Picks layouts by 1-based position: odd positions (1st, 3rd) use pick_zhibolist and even ones
     * use pick_zhibolist1. A null list leaves zbitemlist as it was, while an empty list sets it to
     * empty.
     */
    public void build() {
        if(zhiBoList != null) {
            List itList = new ArrayList();
            int position = 1;
            for(ZhiBoModel zhiBoModel : zhiBoList) {
                if(position % 2 != 0){
                    itList.add(POJOBuilder.build(zhiBoModel).addField("zbitemlayout", R.layout.pick_zhibolist));
                }else{
                    itList.add(POJOBuilder.build(zhiBoModel).addField("zbitemlayout", R.layout.pick_zhibolist1));
                }
                position++;
            }
            zbitemlist.set(itList);
        }
    }
}
