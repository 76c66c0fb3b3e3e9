package com.alibaba.wireless.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the login page resource reply (MtopLoginPageResourceResponse.getData). No caller
 * reads a field of it yet, so it declares none.
 */
public class MtopLoginPageResourceResponseData implements IMTOPDataObject {
}
