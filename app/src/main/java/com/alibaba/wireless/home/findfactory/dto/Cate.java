/*
 * Holds one first-level category entry with its id, name, icon, page link and tracking data, and
 * defines value equality on id, name and icon only. hashCode is built from those same three
 * fields, so two equal entries always hash alike, while pageUrl and trackInfo play no part in
 * either.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;

import java.util.Objects;

public class Cate extends DtoModel{

    public String cateId; // 一级类目id
    public String cateName; // 一级类目名称
    public String imgUrl; // 图标
    public String pageUrl;
    /**
     * Declares its own trackInfo, which hides the field of the same name inherited from DtoModel;
     * code holding a Cate through a DtoModel reference reads the parent's field instead.
     */
    public TrackInfo trackInfo;

    public Cate() {
        super();
    }


    @Override
    public boolean equals(Object o) {
        if(InstrumentAPI.support($surgeonFlag, "1") ){
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, o});
        } else {
            if (this == o)
                return true;
            if (!(o instanceof Cate))
                return false;
            Cate op = (Cate) o;
            if( !Objects.equals(this.cateId, op.cateId)) {
                return false;
            }
            if( !Objects.equals(this.cateName, op.cateName)) {
                return false;
            }
            if( !Objects.equals(this.imgUrl, op.imgUrl)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        if(InstrumentAPI.support($surgeonFlag, "2") ){
            return (int) (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            return Objects.hash(cateId, cateName, imgUrl);
        }
    }

    // patch dispatch hook
    private static transient ISurgeon $surgeonFlag;
}
