/*
 * Text settings for the plan list, holding only the leftTopText label.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanListTextConfig implements Serializable, IMTOPDataObject {
    public String leftTopText;

    public ShanPiPlanListTextConfig() {
    }
}
