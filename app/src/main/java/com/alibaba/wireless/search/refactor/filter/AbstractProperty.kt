/*
 * Base holder for a filter option's key, value, display text, image and tracking data; clone
 * overwrites every field from another instance.
 */
package com.alibaba.wireless.search.refactor.filter

open class AbstractProperty constructor(
    var key: String? = null,
    var value: Any? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var desc: String? = null,
    var trackInfo: TrackInfo? = null
) : IProperty {
    
    fun clone(from: AbstractProperty) {
        this.apply {
            key = from.key
            value = from.value
            title = from.title
            imageUrl = from.imageUrl
            desc = from.desc
            // Always builds a new TrackInfo, so trackInfo is non-null after clone even when the
            // source's is null.
            trackInfo = TrackInfo(from.trackInfo?.expoData, from.trackInfo?.clickData)
        }
    }
}
