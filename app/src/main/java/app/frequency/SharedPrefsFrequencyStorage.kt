/*
 * Persists one JSON string for frequency control in a private SharedPreferences file opened at
 * construction, under one fixed key, so load returns what the last save wrote, or null before any
 * save. Both methods first ask InstrumentAPI whether the companion's ISurgeon handles their id
 * and, if so, forward the call to it instead.
 */
package app.frequency

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.buyerorder.eventhandler.frequency.IFreqStorage
import app.util2.CommonUtils

class SharedPrefsFrequencyStorage(application: Application) : IFreqStorage {

    @JvmField
    val prefs: SharedPreferences

    override fun load(): String? {
        var hasStub = `$surgeonFlag`
        if (InstrumentAPI.support(hasStub, "1")) {
            var result = hasStub!!.`surgeon$dispatch`("1", arrayOf<Any?>(this@SharedPrefsFrequencyStorage)) as String?
            return result
        }
        return prefs.getString("1688FrequencyControlRoot", null)
    }

    override fun save(json: String) {
        var hasStub = `$surgeonFlag`

        if (InstrumentAPI.support(hasStub, "2")) {
            hasStub!!.`surgeon$dispatch`("2", arrayOf<Any?>(this@SharedPrefsFrequencyStorage, json))
            return
        }
        // Load reads this same key literal, so the two strings must stay identical or saved data
        // is never found.
        CommonUtils.saveString(prefs, "1688FrequencyControlRoot", json);
    }

    init {
        this.prefs = application.applicationContext.getSharedPreferences("dx_frequency_control", Context.MODE_PRIVATE);
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
