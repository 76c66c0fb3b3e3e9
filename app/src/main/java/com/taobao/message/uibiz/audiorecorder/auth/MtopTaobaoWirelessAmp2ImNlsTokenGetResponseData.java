/*
 * Mtop data object for the token response; it declares no fields.
 */
package com.taobao.message.uibiz.audiorecorder.auth;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImNlsTokenGetResponseData implements IMTOPDataObject {
}
