package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the query for the offers picked to send: the offers, and the page that lists them.
 */
@Getter
@Setter
public class Mtop1688KaleServiceOfferResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseOffer> data;
    private String url;
}
