/*
 * Payload of a coupon response: a nested model holding a message and a status flag.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveGetCouponsData implements IMTOPDataObject{
    public Model model;

    public static class Model implements IMTOPDataObject{
        public String message;
        public boolean status;
    }
}
