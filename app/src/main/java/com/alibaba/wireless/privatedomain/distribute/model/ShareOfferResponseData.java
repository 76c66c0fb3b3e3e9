/*
 * Offer details for sharing, where the main and detail image lists are read as one sequence: main
 * images first, then detail images.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareOfferResponseData implements IMTOPDataObject {


    public String title;
    public String url;
    public String price;
    public ArrayList<String> mainImages;
    public ArrayList<String> detailImages;
    public String description;


    /**
     * Sum of both list sizes; a null list adds nothing, so two null lists give 0.
     */
    public int allImageCount() {
        int count = 0;
        if (mainImages != null) {
            count += mainImages.size();
        }
        if (detailImages != null) {
            count += detailImages.size();
        }
        return count;
    }


    /**
     * Example: with 3 main and 2 detail images, index 4 skips the main list, gives
     * detailImages.get(4 - 3) = get(1), and index 5 falls through to the empty string.
     */
    public String getImageUrlByIndex(int index) {
        if (mainImages != null && mainImages.size() > index) {
            return mainImages.get(index);
        }
        int mainCount = (mainImages == null ? 0 : mainImages.size());
        if (detailImages != null && detailImages.size() > index - mainCount) {
            return detailImages.get(index - mainCount);
        }
        return "";
    }

}
