/*
 * Defines what recommendation services can reach: the context, list view, list data, loading state
 * and event bus. It also offers operations to load, refresh and edit cards, and to look up other
 * services or view models. Being a LifecycleOwner, it gives services a lifecycle to observe.
 */
package com.alibaba.wireless.guess.cyberv2.core

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycle
import com.alibaba.wireless.guess.cyberv2.service.IRecService

import de.greenrobot.event.EventBus

import kotlin.reflect.KClass

interface IRecServiceCore : LifecycleOwner {

    val context: Context

    val listView: RecyclerView?

    val recommendLifecycle: RecommendLifecycle

    val listData: List<Any>

    val sceneId: String

    val loadingState: MutableLiveData<RecLoadingState>

    val eventBus: EventBus

    /**
     * extraParams defaults to null, so callers may omit it.
     */
    fun loadMore(extraParams: Map<String, String>? = null)

    fun smartRefresh(position: Int, extraParams: Map<String, String>?)

    fun refresh(extraParams: Map<String, String>?)

    fun clear()

    fun removeCard(position: Int)

    fun updateItem(position: Int, item: JSONObject)

    fun insertCard(position: Int, items: List<JSONObject>)

    fun getListItemData(pos: Int): JSONObject?

    fun findPositionByKey(key: String): Int

    fun markComponentWithKey(pos: Int, serviceName: String): String?

    fun registerService(newService: KClass<out IRecService>)

    /**
     * The result is nullable, so callers must handle a service that is not available.
     */
    fun <T: IRecService> getService(clazz: KClass<T>): T?

    fun <VM: ViewModel> getViewModel(viewModelClass: Class<VM>): VM
}
