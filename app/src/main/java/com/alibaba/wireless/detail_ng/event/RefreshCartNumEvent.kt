/*
 * Marker event type with no data; its class alone identifies it.
 */
package com.alibaba.wireless.detail_ng.event

class RefreshCartNumEvent
