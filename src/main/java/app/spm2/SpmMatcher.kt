package app.spm2

import app.track4.TrackRecord

class SpmMatcher : TrackRecord(null) {

    override fun matchSpm(spm: Map<String, String>): Boolean {
        // A blank configured spmA or spmB matches anything, so with both blank every map matches,
        // even an empty one.
        val spmAMatches = AppContextHolder.spmA.isBlank() || AppContextHolder.spmA == spm["spmA"]
        val spmBMatches = AppContextHolder.spmB.isBlank() || AppContextHolder.spmB == spm["spmB"]
        return spmAMatches && spmBMatches
    }
}
