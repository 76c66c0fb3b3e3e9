/*
 * MTOP response nested two data levels deep: getData() returns MROConfigData, whose own data field
 * holds the detail with the showSearch flag and searchUrl. Each level is a separate object, so a
 * level missing from the reply stays null.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MROConfigResponse extends BaseOutDo {
    private MROConfigData data;

    public void setData(MROConfigData data){
        this.data = data;
    }

    @Override
    public MROConfigData getData() {
        return this.data;
    }

    public static class MROConfigData implements IMTOPDataObject {
        public MROConfigDetail data;
    }

    public static class MROConfigDetail implements IMTOPDataObject {
        public boolean showSearch;
        public String searchUrl;
    }
}
