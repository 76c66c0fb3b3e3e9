/*
 * Epoxy model for the empty state of the mission list: on each bind it copies noDataText into the
 * holder's text view, so a null value shows as empty text.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

@EpoxyModelClass(layout = 2131624110)
abstract class MissionEmptyItem : EpoxyModelWithHolder<MissionEmptyItemHolder>() {
    private val imageService: ImageService
    @EpoxyAttribute
    var noDataText: String? = null

    @EpoxyAttribute
    var clicklistener: ((String) -> Unit)? = null

    /**
     * Looked up once per model instance from the service registry and cast to ImageService.
     */
    init {
        imageService = ServiceManager.get(ImageService::class.java) as ImageService
    }

    override fun bind(holder: MissionEmptyItemHolder) {
        super.bind(holder)
        holder.nodatatext.text = noDataText
    }
}
