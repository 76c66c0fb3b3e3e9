/*
 * Dispatches JSON actions to executor classes that are looked up by name and run through
 * reflection. init stores the context and env, then registers actionHandler. Actions sent through
 * addBoBoMsg go to RunTimeManager. When handleAction gets an action of an accepted type whose
 * scene matches the env, it builds a BoBo<scene> instance from the action's parts and the view
 * registered for the mission, then calls the method named by that mission. unInit destroys the
 * current and earlier executors, clears the views and unregisters the handler.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.view.ViewGroup
import com.alibaba.wireless.bobo.config.Env as BoboEnv
import app.json.JsonUtils
import json.ViewGroupMap
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.config.ActionType
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister
import com.alibaba.wireless.rehoboam.action.IActionHandler
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager
import java.lang.reflect.Method
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap

/***
 * 播播直播技术场景解决方案执行环境
 */
object BoBoRuntime {

        /**
         * Set by init and passed to every executor constructor; unInit sets it back to null.
         */
        var context:Context?=null
        var config:BoboEnv?=null
        /**
         * The newest executor, kept only so that unInit can call destroy on it.
         */
        var runtimeInstance:Any?=null
        var destroyMethod:Method?=null
        // Executors replaced by a newer one. They are held weakly, so one whose work has ended can
        // be collected; one still running is destroyed in unInit.
        val earlierInstances:MutableSet<Any> =Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any,Boolean>()))
        /**
         * Maps a mission name to the ViewGroup it draws into, filled by registerCanvas and read
         * when an executor is built.
         */
        val missionViews=ViewGroupMap<String,ViewGroup>()
        val actionHandler=object:IActionHandler{
            override fun getActionName()=config?.name?:""
            override fun handleAction(jsonObject: JSONObject) {
                try {
                    // Only the three ActionType values checked below lead to an executor; any
                    // other type is ignored.
                    val type=jsonObject.getString("type")
                    if(type==ActionType.REVOKE_REMOTE_API.value||type==ActionType.LOCAL_EXECUTE.value||type==ActionType.REMIND.value){
                        val trackInfo=HashMap<String,Any?>()
                        // Copies every top-level key of the action, including type, scene and
                        // param, into trackInfo, which is handed to the executor.
                        jsonObject.keys.map{
                            trackInfo.put(it,jsonObject.get(it))
                        }
                        val scene=JsonUtils.readString(jsonObject,"scene")
                        val param=jsonObject.getJSONObject("param")
                        val eventInfo=jsonObject.getJSONObject("trackInfo")
                        // The mission string does two jobs: it is the name of a no-argument method
                        // on the executor class and the key into missionViews.
                        val m=JsonUtils.readString(param,"mission")
                        //创建播播技术方案执行器
                        if(scene==config?.scene?.value){
                            // The class name is built from the scene, so a scene value of Demo
                            // loads com.alibaba.wireless.bobo.runtime.BoBoDemo.
                            val clazz = Class.forName("com.alibaba.wireless.bobo.runtime.BoBo${scene}")
                            // Looked up before construction, so a mission the class does not
                            // declare throws here and no instance is created or stored.
                            val method=clazz.getDeclaredMethod(m)
                            // Stored before the constructor runs, so unInit() can later call
                            // destroy on whichever instance ran last.
                            destroyMethod=clazz.getDeclaredMethod("destroy")
                            // The class needs a public constructor with exactly these six
                            // parameter types. The view is null when no canvas was registered for
                            // this mission.
                            val proxyInstance=clazz.getConstructor(Context::class.java,BoboEnv::class.java,JSONObject::class.java,JSONObject::class.java,HashMap::class.java,ViewGroup::class.java)
                                    .newInstance(context,config,param,eventInfo,trackInfo, missionViews[m])
                            // Only the newest executor is kept here; an earlier one keeps running
                            // and, if still alive, is destroyed in unInit.
                            runtimeInstance?.let{ earlierInstances.add(it) }
                            runtimeInstance=proxyInstance
                            method?.invoke(proxyInstance)
                        }
                    }
                }catch (e:Exception){
                    // Every failure stops here, including an unknown class or method, a
                    // constructor mismatch or an exception from the mission method. It is printed
                    // and never reaches the caller.
                    e.printStackTrace()
                    e.message
                }
            }

            override fun getBizCode()="live"
        }

    /***
     * 初始化
     */
    fun init(context:Context,env:BoboEnv){
        // context and config are set before the handler is registered, so an action handled right
        // after registration already sees them.
        BoBoRuntime.context=context
        BoBoRuntime.config=env
        ActionHandlerRegister.register(actionHandler)
    }

    /***
     * 更新方案配置
     */
    fun updateEnv(env:BoboEnv){
        // Changes only the scene check, the action name and the env given to later executors.
        // Executors already built keep the env they received.
        config=env
    }

    /***
     * 执行远程方案
     */
    fun addBoBoMsg(action:JSONObject){
        // Does not call actionHandler itself; the action is passed to RunTimeManager with addTask.
        RunTimeManager.getInstance().addTask(action)
    }

    /***
     * 添加任务执行view
     */
    fun registerCanvas(mission:String,view:ViewGroup?){
        // Must be called before an action naming this mission is handled, because the view is read
        // only when the executor is built.
        missionViews.put(mission,view)
    }

    /***
     * 释放
     */
    fun unInit(){
        try {
            if(runtimeInstance!=null&&destroyMethod!=null){
                try {
                    destroyMethod?.invoke(runtimeInstance)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // Copies the set and clears it before calling destroy, so the loop does not walk the
            // synchronized set. Each destroy has its own try, so one failure does not stop the
            // rest.
            val earlier=ArrayList<Any>(earlierInstances)
            earlierInstances.clear()
            earlier.forEach{
                try{ it.javaClass.getDeclaredMethod("destroy").invoke(it) }catch(e:Exception){ e.printStackTrace() }
            }
            // config and destroyMethod keep their values; init must run again to register the
            // handler.
            context = null
            runtimeInstance = null
            missionViews.clear()
            ActionHandlerRegister.unregister(actionHandler)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

}
