/*
 * Work queued by ActivityCtnUtils and run by a host activity, exposing the pop's presenter and
 * parameters.
 */
package com.taobao.android.tbabilitykit.pop

import android.app.Activity

import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.ability.pop.presenter.IAKPopPresenter

interface StdPopRunnable {
    fun run(act: Activity?)
    fun getPopPresenter(): IAKPopPresenter<*, *>?
    fun getPopParams(): AKPopParams
}
