/*
 * Holds the list of BarConfig entries carried in the result of an MTOP response.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.wireless.launch.home.widget.BarConfig;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BarConfigResponseData implements IMTOPDataObject {

    public List<BarConfig> result;

}
