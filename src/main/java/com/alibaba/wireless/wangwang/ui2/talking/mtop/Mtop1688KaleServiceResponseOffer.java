package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import lombok.Getter;
import lombok.Setter;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One offer picked to send in a chat: its title, picture and price.
 */
@Getter
@Setter
public class Mtop1688KaleServiceResponseOffer implements IMTOPDataObject {
    private String title;
    private String img;
    private String price;
}
