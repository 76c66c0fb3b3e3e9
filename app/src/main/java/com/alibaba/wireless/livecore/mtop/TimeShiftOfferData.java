/*
 * Holds MTOP data for time-shift offer selections: a selection list and a locationIndex. convert
 * maps each Offer onto a LiveOfferData.Offer, the type the live offer list uses.
 */
package com.alibaba.wireless.livecore.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TimeShiftOfferData implements IMTOPDataObject {
    public List<Offer> selectionList;
    /**
     * Defaults to -1, which no list position can equal, unless the data supplies a value.
     */
    public int locationIndex = -1;

    public static class Offer implements IMTOPDataObject {
        private static transient ISurgeon $surgeonFlag;
        public String duration;
        public String index;
        public boolean isReplay;
        public List<String> operateList;
        public String mainPic;
        public String offerDetailUrl;
        public String offerId;
        public String price;
        public String replayUrl;
        public String selectionPlayUrl;
        public String title;
        public boolean supportAddCart;
        public int offsetTime;
        public long liveId;
        public AliLiveNewDetailData.TrackInfo trackInfo;

        /**
         * Copies eight fields and renames four of them (offerDetailUrl to detailUrl, title to
         * subject, mainPic to image, price to minPrice). duration, replay and play URLs,
         * offsetTime, liveId and trackInfo are left behind, and operateList is the same list
         * object rather than a copy.
         */
        public LiveOfferData.Offer convert() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (LiveOfferData.Offer) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            LiveOfferData.Offer offer = new LiveOfferData.Offer();
            offer.offerId = offerId;
            offer.detailUrl = offerDetailUrl;
            offer.subject = title;
            offer.image = mainPic;
            offer.minPrice = price;
            offer.operateList = operateList;
            offer.index = index;
            offer.supportAddCart = supportAddCart;
            return offer;
        }
    }
}
