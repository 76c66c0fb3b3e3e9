/*
 * Plain payload of three public string fields, marked as an MTOP data object.
 */
package com.alibaba.wireless.live.business.player.mtop.main820;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MainPage820Data implements IMTOPDataObject {

    public String pgcUrl;

    public String popCloseIcon;

    public String popIcon;

}
