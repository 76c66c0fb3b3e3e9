/*
 * Stores and queries configuration resources for one identifier through greenDAO, converting
 * ResourceModel objects to ResourceModelPO rows and back. The DAO comes lazily from
 * DatabaseManager's session. Writes, expiry cleanup and deletes do nothing when the DAO is null.
 * getModels and removeModelsByScene build one condition per scene and join them with OR, while
 * removeModelsByConditions joins its conditions with AND.
 */
package com.taobao.message.container.config.db.orm

import com.alibaba.fastjson.JSON
import com.taobao.message.container.config.db.DatabaseManager
import com.taobao.message.container.config.json2Map
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TimeStamp
import org.greenrobot.greendao.query.WhereCondition

class ResourceModelDAO constructor(private val identifier: String) {


    /**
     * Resolved once, on first use. lazy keeps the result, so a null from a missing session stays
     * null for the lifetime of this object.
     */
    private val mDAO by lazy {
        DatabaseManager.getInstance(identifier).getSession()?.resourceModelPODao
    }


    private fun convertModel2PO(model: ResourceModel): ResourceModelPO {
        val po = ResourceModelPO()
        // A null dScene is stored as an empty string, which matches the "" that the queries in
        // getModels and removeModelsByScene use for a null dScene.
        po.dScene = model.scene.dScene?:""
        po.aScene = model.scene.aScene
        po.resAddress = model.resAddress
        po.resJson = model.resJson
        po.identity = model.identity
        po.version = model.version
        po.expireTime = model.expireTime

        // An empty ext is stored as null, and convertPO2Model turns a null column back into a null
        // ext, so an empty map does not survive a round trip.
        po.ext = if (CollectionUtil.isEmpty(model.scene.ext)) null else JSON.toJSONString(model.scene.ext)

        return po
    }

    private fun convertModel2POs(models: List<ResourceModel>): List<ResourceModelPO> {
        val list = ArrayList<ResourceModelPO>(models.size)
        // map is used here only for its side effect, and the result keeps the input order.
        models.map { model ->
            list.add(convertModel2PO(model))
        }
        return list
    }

    private fun convertPO2Model(po: ResourceModelPO): ResourceModel {
        val ext = if (po.ext == null) null else LinkedHashMap<String?, Any?>(po.ext.json2Map())
        val scene = Scene(aScene = po.aScene, dScene = po.dScene, ext = ext)
        return ResourceModel(scene = scene,
                resAddress = po.resAddress,
                resJson = po.resJson,
                identity = po.identity,
                version = po.version,
                expireTime = po.expireTime)
    }

    private fun convertPO2Models(pos: List<ResourceModelPO>): List<ResourceModel> {
        val list = ArrayList<ResourceModel>(pos.size)
        pos.map { po ->
            list.add(convertPO2Model(po))
        }
        return list
    }

    fun addModels(models: List<ResourceModel>) {
        // All rows are written in one transaction, and a row whose key already exists is replaced
        // rather than duplicated.
        mDAO?.insertOrReplaceInTx(convertModel2POs(models))
    }

    fun checkExpireModels() {
        val models = mDAO?.queryBuilder()
                ?.where(ResourceModelPODao.Properties.ExpireTime.le(TimeStamp.getCurrentTimeStamp()))
                ?.list()
        if (models != null && models.isNotEmpty()) {
            mDAO?.deleteInTx(models)
        }

    }


    fun getModels(sceneList: List<Scene>, checkD: Boolean = false,checkExpire:Boolean = false): List<ResourceModel> {
        if (CollectionUtil.isEmpty(sceneList)) {
            return ArrayList()
        }
        var a: WhereCondition? = null
        val orList = ArrayList<WhereCondition>()

        // This method requires a DAO: unlike the other methods, it throws here instead of skipping
        // its work when the DAO is null.
        val h1 = mDAO!!.queryBuilder()
        for (scene in sceneList) {
            // For each scene, aScene must match; checkD also requires dScene to match, and
            // checkExpire also requires expireTime to be later than now.
            var like = if (checkD) {
                h1.and(
                        ResourceModelPODao.Properties.DScene.eq(scene.dScene ?: ""),
                        ResourceModelPODao.Properties.AScene.eq(scene.aScene)
                )
            } else {
                ResourceModelPODao.Properties.AScene.eq(scene.aScene)
            }
            if(checkExpire){
                like = h1.and(like,ResourceModelPODao.Properties.ExpireTime.gt(TimeStamp.getCurrentTimeStamp()))
            }

            // The first condition is kept apart because whereOr takes at least two conditions.
            if (a == null) {
                a = like
            } else {
                orList.add(like)
            }
        }

        if(orList.size>0){
            // For scenes [s1, s2, s3], a is c1 and orList is [c2, c3], which gives whereOr(c1, c2,
            // c3); minus drops only the first occurrence of orList[0].
            h1.whereOr(a, orList[0], *(orList - orList[0]).toTypedArray())
        }else{
            // With a single scene there is nothing to OR, so its condition is used alone.
            h1.where(a)
        }

        val list = h1.list()
        return list?.run { convertPO2Models(this) } ?: ArrayList<ResourceModel>()
    }


    fun removeModelsByConditions(conditions: List<WhereCondition>) {
        // The conditions are ANDed through where(first, rest), and an empty list deletes nothing.
        if (conditions.isNotEmpty()) {
            val models = mDAO?.queryBuilder()
            models?.where(conditions[0], *(conditions - conditions[0]).toTypedArray())
            if (models != null) {
                val objects = models.list()
                if (objects != null && objects.isNotEmpty()) {
                    mDAO?.deleteInTx(objects)
                }
            }
        }
    }

    fun removeModelsByScene(sceneList: List<Scene>){
        val conditions = ArrayList<WhereCondition>()
        val models = mDAO?.queryBuilder()
        sceneList.map {
            if (models != null) {
                // like uses SQL LIKE, so % or _ in a scene name act as wildcards and ASCII letters
                // match regardless of case; a null dScene matches only an empty one.
                conditions.add(models.and(ResourceModelPODao.Properties.DScene.like(it.dScene ?: ""),
                        ResourceModelPODao.Properties.AScene.like(it.aScene)))
            }
        }
        if(conditions.size>0){
            // Each scene adds one condition requiring both its dScene and aScene. They are joined
            // with OR, so a row matching both names of any scene is deleted.
            if (conditions.size > 1) {
                // With two or more conditions, the first two fill the two required whereOr slots
                // and the rest follow them.
                models?.whereOr(conditions[0],conditions[1], *(conditions - conditions[0] - conditions[1]).toTypedArray())
            } else {
                models?.where(conditions[0])
            }
            if (models != null) {
                val objects = models.list()
                if(objects!=null&& objects.isNotEmpty()){
                    mDAO?.deleteInTx(objects)
                }
            }

        }

    }
}
