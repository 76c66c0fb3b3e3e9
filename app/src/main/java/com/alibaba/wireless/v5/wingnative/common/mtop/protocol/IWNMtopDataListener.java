/*
 * Abstract base over V5RequestListener2 that adds no members.
 */
package com.alibaba.wireless.v5.wingnative.common.mtop.protocol;

import com.alibaba.wireless.v5.request.V5RequestListener2;

public abstract class IWNMtopDataListener extends V5RequestListener2 {

}
