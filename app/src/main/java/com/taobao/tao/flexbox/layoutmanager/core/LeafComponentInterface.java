package com.taobao.tao.flexbox.layoutmanager.core;

/**
 * leaf comp
 */
public interface LeafComponentInterface {

}
