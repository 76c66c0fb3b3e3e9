package com.taobao.message.datasdk.ext.shot.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deliberately empty. The fetcher reads the "value" object of the response JSON by hand.
 */
public class MtopTaobaoShotResourcesLoadResponseData implements IMTOPDataObject {
}
