/*
 * Response payload for the bottom-tab tips. Every field is nullable and defaults to null, so any
 * of them may be absent.
 */
package com.alibaba.wireless.launch.home.bar.databean

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import mtopsdk.mtop.domain.IMTOPDataObject
import java.io.Serializable

public data class DataBean(
    public var uiType: String? = null,
    public var defaultUrl: String? = null,
    public var trackInfo: TrackInfoDo? = null,
    public var tips: TipsBean? = null,
) : Serializable, IMTOPDataObject
