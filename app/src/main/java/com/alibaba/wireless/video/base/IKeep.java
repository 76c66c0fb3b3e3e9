/*
 * Empty marker interface with no methods; MapData implements it.
 */
package com.alibaba.wireless.video.base;

public interface IKeep {
}
