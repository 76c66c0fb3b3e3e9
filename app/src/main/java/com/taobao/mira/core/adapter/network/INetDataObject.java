/*
 * Marker for serializable request objects that INetworkAdapter methods accept.
 */
package com.taobao.mira.core.adapter.network;

import java.io.Serializable;

public interface INetDataObject extends Serializable{
    
    
}
