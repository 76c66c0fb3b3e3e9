/*
 * MTOP data object carrying the ConfigItem entries as result.
 */
package com.alibaba.wireless.im.ui.improve.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ImproveConfigResponseData implements IMTOPDataObject {
    public List<ConfigItem> result;
}
