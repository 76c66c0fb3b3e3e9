/*
 * Matches an spm map against configured spmA and spmB; a blank configured value matches any input.
 */
package app.spm2

import app.track4.TrackRecord

class SpmMatcher : TrackRecord(null) {

    override fun matchSpm(spm: Map<String, String?>): Boolean {
        val spmAMatches = spmConfig.spmA.isBlank() || spmConfig.spmA == spm["spmA"]
        val spmBMatches = spmConfig.spmB.isBlank() || spmConfig.spmB == spm["spmB"]
        return spmAMatches && spmBMatches
    }
}
