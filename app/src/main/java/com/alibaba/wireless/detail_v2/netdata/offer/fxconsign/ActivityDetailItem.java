package com.alibaba.wireless.detail_v2.netdata.offer.fxconsign;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One entry of the distribution activity's brief (FxConsignModel.activityDetails), shown in the
 * "铺货送券" popup.
 */
public class ActivityDetailItem implements IMTOPDataObject {
}
