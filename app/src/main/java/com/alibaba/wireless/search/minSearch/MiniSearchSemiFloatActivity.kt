/*
 * Semi-float activity hosting mini search. It initializes search once when the class loads,
 * reports a page skip to DataTrack on creation and flushes GcFlusher on destroy.
 */
package com.alibaba.wireless.search.minSearch

import android.os.Bundle
import com.alibaba.wireless.semifloat.SemiFloatActivity
import com.alibaba.wireless.ut.DataTrack
import app.obbevio.GcFlusher
import app.search.SearchInitializer
import java.util.Locale

class MiniSearchSemiFloatActivity : SemiFloatActivity() {
    companion object {
        init {
            SearchInitializer.init()
        }
    }

    override fun getSimpleActivityName(): String? {
        val name = MiniSearchSemiFloatActivity::class.java.simpleName
        // The simple name is always MiniSearchSemiFloatActivity, which ends in "activity", so this
        // always returns "MiniSearchSemiFloat".
        if (name.lowercase(Locale.getDefault())
                .endsWith("activity")
        ) {
            return "MiniSearchSemiFloat"
        }
        return name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataTrack.getInstance().pageSkip(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GcFlusher.flush()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun finish() {
        super.finish()
    }
}
