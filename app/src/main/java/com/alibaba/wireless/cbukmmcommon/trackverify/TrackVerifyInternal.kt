/*
 * Keeps a list of parsers that expand a tracking key/value pair into more fields, and passes task
 * and verification callbacks on to its own listeners. parse hands the pair to every parser that
 * claims it. It then runs all parsers once more over each result and merges everything into one
 * flat map. Verified track points reach listeners only when they are more than 1000 timestamp
 * units after the last one passed on.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify

import app.track.verify.TrackPoint
import app.track4.TrackVerifyTaskImpl
import com.alibaba.wireless.cbukmmcommon.trackverify.listener.ITrackVerifyListener
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.ClickDataParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.ExposeDataParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.ExtClickDataParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.IParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.SpExposeDataParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.SpmUrlParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.UrlParser
import com.alibaba.wireless.cbukmmcommon.trackverify.parser.Wireless1688UrlParser

import java.util.concurrent.atomic.AtomicLong

/**
 * An internal tool
 */
object TrackVerifyInternal : ITrackVerifyListener {
    private val sParserCollection = mutableListOf<IParser>()
    private val sTrackVerifyListener: MutableList<ITrackVerifyListener> = mutableListOf()
    private val sLastTimeStamp = AtomicLong(-1L)

    /**
     * Parsers run in registration order, so when two produce the same key, the later parser's
     * value wins in the merged map.
     */
    init {
        registerParser(SpmUrlParser())
        registerParser(UrlParser())
        registerParser(Wireless1688UrlParser())
        registerParser(ExposeDataParser())
        registerParser(ClickDataParser())
        registerParser(SpExposeDataParser())
        registerParser(ExtClickDataParser())
    }

    fun registerParser(parser: IParser) {
        sParserCollection.add(parser)
    }

    // Parse the data, the result is not filtered
    fun parse(key: String, value: String): Map<String, String> {
        val result: MutableMap<String, String> = mutableMapOf()
        for (parser in sParserCollection) {
            if (parser.shouldIntercept(key, value)) {
                val parsedMap = parser.parse(key, value)
                result.putAll(parsedMap)

                // Only one extra level is expanded, because the private parse below never calls
                // itself.
                val deepResult = parse(parsedMap)
                result.putAll(deepResult)
            }
        }
        return result
    }

    private fun parse(args: Map<String, String>): Map<String, String> {
        val result: MutableMap<String, String> = mutableMapOf()
        args.forEach {
            for (parser in sParserCollection) {
                // Each parsed entry is offered to every parser, and their outputs merge into one
                // map where later writes overwrite earlier ones.
                if (parser.shouldIntercept(it.key, it.value)) {
                    val deepResult = parser.parse(it.key, it.value)
                    result.putAll(deepResult)
                }
            }
        }
        return result
    }

    fun registerListener(listener: ITrackVerifyListener) {
        sTrackVerifyListener.add(listener)
    }

    fun unregisterListener(listener: ITrackVerifyListener) {
        sTrackVerifyListener.remove(listener)
    }

    override fun onNewTaskArrived(task: TrackVerifyTaskImpl) {
        sTrackVerifyListener.forEach {
            it.onNewTaskArrived(task)
        }
    }

    override fun onTaskStatusChanged(task: TrackVerifyTaskImpl) {
        sTrackVerifyListener.forEach {
            it.onTaskStatusChanged(task)
        }
    }

    override fun onActualTrackPointVerified(actualTrackPoint: TrackPoint) {
        // Example: if the last forwarded point was at 5000, points at 5800 or 6000 are dropped and
        // one at 6001 is forwarded. The stored timestamp moves only when a point is forwarded, so
        // dropped points never extend the window.
        if (sLastTimeStamp.get() == -1L || actualTrackPoint.timestamp - sLastTimeStamp.get() > 1000) {
            sTrackVerifyListener.forEach {
                it.onActualTrackPointVerified(actualTrackPoint)
            }
            sLastTimeStamp.set(actualTrackPoint.timestamp)
        }
    }
}
