package com.taobao.message.chat.component.gallery.tool

import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.uikit.media.query.bean.ImageItem

object DataProcessor {
    private val currentWeek = TimeStampTool.transToWeek(System.currentTimeMillis())
    private val currentYearMonth = currentWeek.split(":")[0]

    /**
     * transToWeek gives "yy/MM:WW", so the part before ':' is the year and month, e.g. "24/05:02"
     * gives "24/05".
     */
    private fun getDisplayDate(millSecond: Long): String {
        val dateWeek = TimeStampTool.transToWeek(millSecond)
        val yearMonth = dateWeek.split(":")[0]
        return if (currentWeek == dateWeek) {
            "本周"
        } else if (currentYearMonth == yearMonth) {
            "这个月"
        } else {
            yearMonth
        }

    }

    /**
     * Inserts at index 0 twice so the header ends up above its first item.
     */
    private fun insertNewSection(dateText: String, list: MutableList<SectionItem<ImageItem>>, item: ImageItem) {
        val sect = Section(dateText)
        list.add(0, SectionItem(sect, item));
        list.add(0, SectionItem(sect, null, true))
    }

    /**
     * Builds the list from the front: each item goes right under the first header when its date
     * label matches, otherwise a new section is added at the top. Input is read from its last item
     * to its first, so the list's first item ends up on top.
     */
    @JvmStatic
    fun processItems(currentItems: MutableList<SectionItem<ImageItem>>, list: List<ImageItem>?) {
        if (list == null) {
            return
        }
        // The current week and month are read once when the object loads, so labels become stale
        // if the process keeps running past a week or month boundary.
        for (item in list.reversed()) {
            val displayDate = getDisplayDate(item.dateAdded)
            if (currentItems.size == 0) {
                insertNewSection(displayDate, currentItems, item)
                continue
            }
            val section = currentItems.first().section
            if (section.name == displayDate) {
                currentItems.add(1, SectionItem(section, item))
            } else {
                insertNewSection(displayDate, currentItems, item)
            }
        }
    }
}
