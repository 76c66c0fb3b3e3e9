/*
 * Serves per-scene resource configuration by combining a remote fetch node, a local database node
 * and a default node. Reads start from local storage. Scenes that are missing there, past their
 * expire time or flagged by the version switch are requested from the remote node. Remote results
 * pass through an optional OpenPointProcessor and are then written back locally. A command
 * listener added at construction deletes stored rows when an expire command matches this app, and
 * switch flags can force degradation, which clears part of the store and answers from defaults.
 */
package com.taobao.message.container.config.data

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.node.FetchDefaultNode
import com.taobao.message.container.config.data.node.FetchLocalNode
import com.taobao.message.container.config.data.node.FetchRemoteNode
import com.taobao.message.container.config.data.node.Removable
import com.taobao.message.container.config.db.orm.ResourceModelPODao
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.datasdk.ext.command.Command
import com.taobao.message.datasdk.ext.command.CommandService
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable

import org.greenrobot.greendao.query.WhereCondition

/**
 * The identifier is passed to both the remote and the local node. The default node is built
 * without it.
 */
class ResourceRepository(
  private val identifier: String
): IResourceRepository, Removable {

  private val remoteNode by lazy {
    FetchRemoteNode(identifier)
  }

  private val localNode by lazy {
    FetchLocalNode(identifier)
  }

  private val defaultNode by lazy {
    FetchDefaultNode()
  }

  /**
   * Resolved once, on first use. When no processor is registered, fetched models are stored and
   * returned unchanged.
   */
  private val processor: OpenPointProcessor? by lazy {
    ModuleManager.get(OpenPointProcessor::class.java)
  }

  companion object {
    /**
     * Compared with clientSdkVersion of incoming expire commands. A command carrying 0 applies to
     * any version.
     */
    private val SDK_VERSION = 1
    val CMD_CLEAR_BASE = "clearBaseCache"
    val CMD_CLEAR_ALL_CONVERSATION = "clearAllConversationCache"
  }

  /**
   * Each new instance adds its own listener, so two repositories would both react to the same
   * command.
   */
  init {
    registerCmd()
  }

  private fun registerCmd() {
    // If no CommandService is in the container, the safe call skips registration and expire
    // commands are never handled.
    GlobalContainer.getInstance().get(
      CommandService::class.java)?.addEventListener { event ->
        if (event?.content is Command && "1000001" ==
          event.type) {
          (event.content as Command).run {
            // Only commands with a receiver target and no conversation target are treated as
            // cache-expire commands.
            if (receiverTarget != null && cvsTarget == null) {
              data?.let { data ->
                if (!TextUtils.isEmpty(data)) {
                  // A null parse result, or an empty dataType on the next check, ends handling.
                  // Empty appKey or appVersion fields act as wildcards in the checks below.
                  val expireCmd = JSON.parseObject(data, ExpireCmd::class.java) ?: return@addEventListener

                  if (TextUtils.isEmpty(expireCmd.dataType)) return@addEventListener

                  if (!TextUtils.isEmpty(expireCmd.appKey) && !TextUtils.equals(Env.getAppKey(null),
                      expireCmd.appKey)) return@addEventListener

                  if (!TextUtils.isEmpty(expireCmd.appVersion) && !TextUtils.equals(
                      ApplicationBuildInfo.getAppVersionName(),
                      expireCmd.appVersion)) return@addEventListener

                  if (expireCmd.clientSdkVersion != 0 && SDK_VERSION !=
                    expireCmd.clientSdkVersion) return@addEventListener

                  val wheres = ArrayList<WhereCondition>()
                  // Each known page name adds one AScene LIKE pattern. For example, pageList
                  // ["chat", "other"] adds only the mpm_chat_% pattern, and unknown names add
                  // nothing.
                  if (CMD_CLEAR_BASE == expireCmd.dataType) {
                    JAVA8.forEach(expireCmd.pageList) { scene ->
                      when(scene) {
                        "quickchat" -> wheres.add(ResourceModelPODao.Properties.AScene.like("mpm_quickchat_%"))
                        "chat" -> wheres.add(ResourceModelPODao.Properties.AScene.like("mpm_chat_%"))
                        "launchHome" -> wheres.add(ResourceModelPODao.Properties.AScene.like("launchHome"))
                      }
                    }
                  } else if (CMD_CLEAR_ALL_CONVERSATION == expireCmd.dataType) {
                    // Targets rows whose DScene is both non-null and non-empty.
                    wheres.addAll(arrayOf<WhereCondition>(
                      WhereCondition.PropertyCondition(ResourceModelPODao.Properties.DScene, " IS NOT NULL"),
                      WhereCondition.PropertyCondition(ResourceModelPODao.Properties.DScene, "<>?", "")).asList())
                  }
                  // An unrecognised dataType or page list leaves wheres empty, so nothing is
                  // deleted.
                  if (!CollectionUtil.isEmpty(wheres)) {
                    removeByConditions(wheres)
                  }
                }
              }
            }
          }
        }
    }
  }

  /**
   * A model counts as timed out when its expireTime is before now or the switch marks its version
   * expired. For example, expireTime 1000 with now at 2000 puts its scene in the list.
   */
  private fun timeoutScene(validModels: List<ResourceModel>): List<Scene> {
    return if (CollectionUtil.isEmpty(validModels)) {
      emptyList()
    } else {
      validModels.filter { it.expireTime < TimeStamp.getCurrentTimeStamp() || SwitchHelper.isExpireVersion(it) }.map { it.scene }
    }
  }

  fun removeByConditions(wheres: List<WhereCondition>) = localNode.removeByConditions(wheres)

  /**
   * Request scenes are matched to cached models by dScene. A scene with a null dScene never
   * matches and is always sent to the remote node.
   */
  override fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
    val validModels = localNode.getValidModels(request.sceneList)
    // 入参中没本地缓存的场景
    val fetchScenes = request.sceneList.filter { scene ->
      validModels.find { scene.dScene?.equals(it.scene.dScene) == true } == null
    }

    var result: Observable<List<ResourceModel>>? = null
    // With force_local, or when every scene is cached, only the cached models are emitted and
    // nothing is stored.
    if ((request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(fetchScenes))) {
      // Insertion runs in doOnNext, so it happens only once the caller subscribes. Emitted lists
      // put remote models first, then cached ones.
      remoteNode.fetch(ResourceRequest(request.sdkVersion, fetchScenes)).apply {
        result = map {
          processor?.beforeStore(it) ?: it
        }.doOnNext {
          localNode.insertModels(it)
        }.map {
          it + validModels
        }
      }
    } else {
      result = Observable.just(validModels)
    }
    return result!!
  }

  /**
   * Returns at once from local and default data. Any remote refresh only benefits later calls.
   */
  override fun fetchSync(request: ResourceRequest): List<ResourceModel> {
    // The degrade switch deletes rows that have a DScene and answers every scene from defaults.
    if (SwitchHelper.isDegradeD()) {
      localNode.removeByConditions(arrayOf<WhereCondition>(
        WhereCondition.PropertyCondition(ResourceModelPODao.Properties.DScene, " IS NOT NULL"),
        WhereCondition.PropertyCondition(ResourceModelPODao.Properties.DScene, "<>?",
          "")).asList())
      return defaultNode.get(request.sceneList)
    }
    return localNode.getModels(request.sceneList).run {
      // 入参中没本地缓存的场景
      val noCacheScenes = request.sceneList.filter { scene ->
        this.find { scene.dScene?.equals(it.scene.dScene) == true } == null
      }
      // 构建新的场景列表 noCacheScenes + timeoutScenes
      val sceneList = noCacheScenes + timeoutScene(this)

      if (request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(sceneList)) {
        // 本地有缓存的场景也尝试异步去更新配置
        remoteNode.fetch(ResourceRequest(request.sdkVersion, sceneList)).let {
          it.map {
              processor?.beforeStore(it) ?: it
          }.subscribe({
            localNode.insertModels(it)
          }) {
            MessageLog.e("ResourceRepository", it.toString())
          }
        }
      }

      //本地已有缓存的降级
      val degradeModels = localNode.getDegradeModels(noCacheScenes)
      // Uncached scenes are filled from degrade models matched by aScene, and the rest from
      // defaults. For a request of A, B and C, where A is cached and B has a degrade model, the
      // result is default(C) + degrade(B) + cached(A).
      val d = defaultNode.get(noCacheScenes.filter { scene ->
            degradeModels.find { scene.aScene == it.scene.aScene } == null
          })

      d + (degradeModels + this)
    }
  }

  override fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
    var result: Observable<List<ResourceModel>> ?= null
    // The degrade switch deletes rows whose DScene is null or empty, which is the opposite set to
    // fetchSync's, and emits defaults.
    if (SwitchHelper.isDegradeA()) {
      localNode.removeByConditions(arrayOf<WhereCondition>(
        WhereCondition.PropertyCondition(ResourceModelPODao.Properties.DScene, " IS NULL"),
        ResourceModelPODao.Properties.DScene.eq("")).asList())
      result = Observable.just(defaultNode.get(request.sceneList))
    } else {
      // Unlike the other reads, this one works on degrade models matched by aScene rather than
      // dScene.
      val degradeModels = localNode.getDegradeModels(request.sceneList)
      val noDegradeModels = request.sceneList.filter { scene -> degradeModels.find {
        scene.aScene == it.scene.aScene } == null }
      // 构建新的场景列表 noDegradeModels + timeoutScenes
      val sceneList = noDegradeModels + timeoutScene(degradeModels)
      // Remote results are processed, stored on subscription, and emitted followed by the existing
      // degrade models.
      if ((request.fetchStrategy != "force_local" && !CollectionUtil.isEmpty(sceneList))) {
        remoteNode.fetch(ResourceRequest(request.sdkVersion, sceneList)).let {
          result = it.map {
            processor?.beforeStore(it) ?: it
          }.doOnNext {
            localNode.insertModels(it)
          }.map {
            it + degradeModels
          }
        }
      } else {
        result = Observable.just(degradeModels)
      }
    }
    return result!!
  }

  override fun removeCache(sceneList: List<Scene>) {
    localNode.removeCache(sceneList)
  }

  override fun removeStore(sceneList: List<Scene>) {
    localNode.removeStore(sceneList)
  }

  override fun checkModels() {
    // The local check runs on the thread pool, so the caller's thread does not do that work.
    ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
      override fun execute() {
        localNode.checkModels()
      }

    })
  }

  /**
   * The class is kept from shrinking so that fastjson can still populate these properties by name
   * when parsing the command data.
   */
  @Keep
  class ExpireCmd {
    var dataType: String? = null
    var appKey: String? = null
    var appVersion: String? = null
    var clientSdkVersion: Int = 0
    var pageList: List<String>? = null
  }
}
