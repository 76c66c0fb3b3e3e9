/*
 * Exposes the identifier and type string an SDK object was created for.
 */
package com.taobao.messagesdkwrapper.internal.tool.support;

import androidx.annotation.Keep;

@Keep
public interface IdentifierSupport {
    String getIdentifier();
    String getType();
}
