/*
 * Share options: a titled model listing share types, each able to nest more types in typeSubUrls;
 * the is* helpers classify a type by its typeKey.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareDataResponseData implements IMTOPDataObject {
    public ShareModel model;


    public static class ShareModel implements IMTOPDataObject {
        public String title;
        public List<ShareType> types;
    }

    public static class ShareType implements IMTOPDataObject {

        public String typeName;
        public String typeKey;
        public String typeUrl;
        public String shareModelId;

        public List<ShareType> typeSubUrls;


        /**
         * Matches two keys; calling equals on the literal makes a null typeKey give false, as in
         * the other two helpers.
         */
        public boolean isSingleWeb() {
            return "single_poster".equals(typeKey) || "qr_code".equals(typeKey);
        }

        public boolean isMultiWeb() {
            return "multi_poster".equals(typeKey);
        }

        public boolean isLinkCard() {
            return "link".equals(typeKey);
        }

    }
}
