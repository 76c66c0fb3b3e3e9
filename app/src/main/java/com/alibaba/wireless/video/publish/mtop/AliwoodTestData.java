/*
 * Holds the result payload of the request: an error message and a success flag.
 */
package com.alibaba.wireless.video.publish.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliwoodTestData implements IMTOPDataObject {
    public String errorMsg;
    public boolean success;
}
