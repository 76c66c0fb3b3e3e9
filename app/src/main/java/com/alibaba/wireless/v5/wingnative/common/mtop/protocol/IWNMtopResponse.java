/*
 * Abstract response base over the mtop BaseOutDo, adding no members.
 */
package com.alibaba.wireless.v5.wingnative.common.mtop.protocol;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class IWNMtopResponse extends BaseOutDo {
}
