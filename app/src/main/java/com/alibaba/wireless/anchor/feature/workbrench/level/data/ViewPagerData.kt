/*
 * Pairs a grade list with an index that starts at -1, outside any valid position.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level.data

open class ViewPagerData(
        var items:List<LevelPOJO.ModelDTO.Grades> = emptyList(),var visibleItemIndex: Int = -1
)
