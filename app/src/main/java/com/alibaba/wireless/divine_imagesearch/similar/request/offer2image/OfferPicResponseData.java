/*
 * Payload holding a message, a trace string and a list of offers, each offer carrying one picture
 * URL, all as public fields.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request.offer2image;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class OfferPicResponseData implements IMTOPDataObject {

    public String msg;
    public List<OffersDTO> offers;
    public String tpp_trace;

    @Keep
    public static class OffersDTO {
        public String offerPicUrl;

    }
}
