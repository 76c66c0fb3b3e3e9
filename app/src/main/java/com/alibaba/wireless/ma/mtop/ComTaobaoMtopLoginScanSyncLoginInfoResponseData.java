/*
 * Empty payload type for the sync reply; it declares no fields and only gives the sync response
 * and listener a type.
 */
package com.alibaba.wireless.ma.mtop;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComTaobaoMtopLoginScanSyncLoginInfoResponseData implements IMTOPDataObject {
}
