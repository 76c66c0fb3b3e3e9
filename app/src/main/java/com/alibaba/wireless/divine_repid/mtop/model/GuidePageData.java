/*
 * MTOP data object whose only content is a success flag.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GuidePageData implements IMTOPDataObject {
    public boolean success;

}
