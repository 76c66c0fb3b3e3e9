/*
 * Defines a subtype of ActionCallback that adds no methods of its own.
 */
package com.taobao.taopai.container.record;

import com.taobao.taopai.container.base.ActionCallback;

public interface RecordActionCallback extends ActionCallback {
}
