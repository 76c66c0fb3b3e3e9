package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

/**
 * Answer of the right filter request: the filters (null when none came back) and their tracking
 * info. RightFilterRequestListener invokes it; ImageFilterViewModel.loadRightFilter passes one.
 */
typealias RightFilterDataCallback = (List<ImageFilterBean>?, TrackInfoDo?) -> Unit
