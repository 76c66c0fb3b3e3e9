package com.taobao.taobao.message.monitor

import app.monitor3.FullLinkLog as FullLinkRecord

/**
 * Finds the earlier records of the same trace (the same tcid) among the recent records it has
 * seen, so that a step can be timed against its parent step and a colored record can color the
 * rest of its trace. It keeps the records of the last MAX_TRACES traces, at most
 * MAX_LINKS_PER_TRACE of each.
 */
class RelatedLinkFinder {

    private val traces = object : LinkedHashMap<String, MutableList<FullLinkRecord>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MutableList<FullLinkRecord>>?): Boolean {
            return size > MAX_TRACES
        }
    }

    /**
     * Returns the earlier records with the record's tcid, oldest first, then keeps the record
     * among them. A record without a tcid belongs to no trace and has no related links.
     */
    @Synchronized
    fun findRelatedLinks(record: FullLinkRecord): List<FullLinkRecord> {
        if (record.tcid.isEmpty()) {
            return emptyList()
        }
        val links = traces.getOrPut(record.tcid) { mutableListOf() }
        val related = ArrayList(links)
        links.add(record)
        if (links.size > MAX_LINKS_PER_TRACE) {
            links.removeAt(0)
        }
        return related
    }

    companion object {
        private const val MAX_TRACES = 200
        private const val MAX_LINKS_PER_TRACE = 50
    }
}
