/*
 * Marker type for raw input; OpSinTask.executeTask tells image from text with instanceof.
 */
package com.taobao.opsin.core.model;

public interface IRawData {
}
