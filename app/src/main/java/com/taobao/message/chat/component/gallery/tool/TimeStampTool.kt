package com.taobao.message.chat.component.gallery.tool

import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 *@Description 时间转换
 */
object TimeStampTool {
    @JvmStatic
    fun transToTimeStamp(date: String):Long {
        // "HH" is the 24-hour field, and an unparseable string makes parse return null, so reading
        // .time then throws.
        val format = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
        val position = ParsePosition(0)
        val strToDate = format.parse(date, position)
        return strToDate.time
    }

    @JvmStatic
    fun transToWeek(time:Long):String{
        // WW is the week of the month, so the same week number can appear in two months; the month
        // is part of the key.
        val date = SimpleDateFormat("yy/MM:WW").format(time)
        return date
    }

    @JvmStatic
    fun transToYearMonth(time: Long):String{
        val date = SimpleDateFormat("yy/MM").format(time)
        return date
    }
}
