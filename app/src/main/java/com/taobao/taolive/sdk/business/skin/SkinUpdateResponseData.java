/*
 * Carries an MTOP payload in one untyped Object field, which callers must cast.
 */
package com.taobao.taolive.sdk.business.skin;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkinUpdateResponseData implements IMTOPDataObject {
    public Object obj;
}
