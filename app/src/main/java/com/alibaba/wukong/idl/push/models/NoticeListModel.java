/*
 * Decoded holder for a list of notice entries; decode stores the value given for field 1 into
 * noticeModels and ignores any other index.
 */
package com.alibaba.wukong.idl.push.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class NoticeListModel implements Marshal{
    @FieldId(1)
    public List<NoticeModel> noticeModels;
    public NoticeListModel(){}
    @Override
    public void decode(int index, Object value){
        switch (index) {
            case 1:
                this.noticeModels = (List<NoticeModel>)value;
                break;
        }
    }
}
