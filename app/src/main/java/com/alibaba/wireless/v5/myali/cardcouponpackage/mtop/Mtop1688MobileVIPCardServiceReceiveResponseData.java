/*
 * Declares no fields or methods; it only marks the type as an IMTOPDataObject.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688MobileVIPCardServiceReceiveResponseData implements IMTOPDataObject {
}
