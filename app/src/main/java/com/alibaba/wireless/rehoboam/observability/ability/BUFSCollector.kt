/*
 * Records and checks how far on-device feature setup has got: a delivered config, a registration,
 * database tables, and library and script folders. Delivery saves the extracted version strings to
 * a private SharedPreferences file. Registration keeps its config in memory, stores a success flag
 * in that file, and at once reports three tracking events about the current state. The detect
 * methods read those stores, the database file and the folders back, and wrap each answer in a
 * DetectState. Every method first offers its call to surgeonFlag under a string id and returns
 * that result when InstrumentAPI reports support; otherwise it runs its own body.
 */
package com.alibaba.wireless.rehoboam.observability.ability

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.ali.alihadeviceevaluator.e
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import logging.AppLog
import java.io.File

object BUFSCollector : BUFSExporterInterface, BUFSInstrumentInterface {
    /**
     * Hook consulted at the start of every method; while it is null or reports no support, the
     * local logic runs.
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null

    private const val SP_NAME_SPACE = "BUFSObservability"

    private const val CONFIG_DELIVER = "CONFIG_DELIVER"
    private const val CONFIG_REGISTER = "CONFIG_REGISTER"

    /**
     * Base for every checked path, taken from the application's internal files directory when this
     * object is first initialised.
     */
    private val DEFAULT_PATH_HOST = AppUtil.getApplication().applicationContext.filesDir.absolutePath

    private const val DEFAULT_MNN_LIB_PATH = "/MNNRTLib"
    private const val DEFAULT_MNN_SCRIPT_PATH = "/MNNRTModels/"

    private const val DEFAULT_DB_PATH = "/DAI/Database/edge_compute.db"

    /**
     * Held only in memory and empty until bufsConfigRegister runs, so the table checks fail with
     * "not registered" until then in each process.
     */
    private var registerConfig: JSONObject = JSONObject()

    /**
     * Read once when the object is initialised and attached to every tracking event as a string.
     */
    private var deviceLevel: String = e.a().toString()

    /**
     * Lists the names of the direct subdirectories of pathName; plain files are filtered out. For
     * folders x and y, the content is "[x, y]". A missing path or a non-directory fails with empty
     * content.
     */
    private fun detectSpecialDirectory(pathName: String): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            return surgeonFlag?.`surgeon$dispatch`("11", arrayOf<Any?>(this, pathName)) as DetectState
        }
        val detectResult = DetectState()
        val fileNameList: MutableList<String> = ArrayList()
        val targetFile = File(pathName)
        if (targetFile.exists() && targetFile.isDirectory) {
            val files = targetFile.listFiles { file ->
                if (InstrumentAPI.support(surgeonFlag, "17")) {
                    return@listFiles surgeonFlag?.`surgeon$dispatch`("17", arrayOf<Any?>(file)) as Boolean
                }
                file.isDirectory
            }
            if (files != null) {
                for (currentFile in files) {
                    val name = currentFile.name
                    fileNameList.add(name)
                }
            }
            detectResult.detectContent = fileNameList.toString()
            detectResult.isSuccess = !TextUtils.isEmpty(detectResult.detectContent)
        } else {
            detectResult.isSuccess = false
        }
        return detectResult
    }

    /**
     * Builds a JSON map from each configured table name to the string "false", for example
     * {"t1":"false"}, which detectDBTableCreateState later fills with real results.
     */
    private fun extractDBTableName(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag?.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as DetectState
        }
        val detectResult = DetectState()
        // Each missing, null or empty step of featureTableConfigs.tables ends the check with a
        // fixed not-registered message.
        if (registerConfig.isEmpty() || !registerConfig.containsKey("featureTableConfigs") || registerConfig.getJSONObject(
                "featureTableConfigs"
            ) == null || registerConfig.getJSONObject("featureTableConfigs")
                .isEmpty() || !registerConfig.getJSONObject("featureTableConfigs")
                .containsKey("tables") || registerConfig.getJSONObject("featureTableConfigs")
                .getJSONArray("tables") == null || registerConfig.getJSONObject("featureTableConfigs")
                .getJSONArray("tables").isEmpty()
        ) {
            detectResult.isSuccess = false
            detectResult.detectContent = "未注册特征"
            return detectResult
        }
        val tableConfigJson = JSONObject()
        for (tableElement in registerConfig.getJSONObject("featureTableConfigs")
            .getJSONArray("tables")) {
            // Each entry is re-parsed from its string form, so it must serialise to a JSON object;
            // entries without a non-empty table_name are skipped.
            val tableConfig = JSON.parseObject(tableElement.toString())
            if (tableConfig.isEmpty() || !tableConfig.containsKey("table_name") || TextUtils.isEmpty(
                    tableConfig.getString("table_name")
                )
            ) {
                continue
            }
            // Duplicate table names collapse into one key.
            tableConfigJson.put(tableConfig.getString("table_name"), "false")
        }
        // Fails when every entry lacked a usable name.
        if (tableConfigJson.isEmpty()) {
            detectResult.isSuccess = false
            detectResult.detectContent = "无数据表"
            return detectResult
        }
        detectResult.isSuccess = true
        detectResult.detectContent = tableConfigJson.toString()
        return detectResult
    }

    /**
     * The four storage helpers share the SP_NAME_SPACE preferences file; a missing boolean reads
     * as false and a missing string as "".
     */
    private fun getBooleanData(key: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            return surgeonFlag?.`surgeon$dispatch`("16", arrayOf<Any?>(this, key)) as Boolean
        }
        val sp = AppUtil.getApplication().getSharedPreferences(SP_NAME_SPACE, Context.MODE_PRIVATE)
        return sp.getBoolean(key, false)
    }

    private fun getStringData(key: String): String? {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            return surgeonFlag?.`surgeon$dispatch`("15", arrayOf<Any?>(this, key)) as String?
        }
        val sp = AppUtil.getApplication().getSharedPreferences(SP_NAME_SPACE, Context.MODE_PRIVATE)
        return sp.getString(key, "")
    }

    private fun saveBooleanData(key: String, data: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag?.`surgeon$dispatch`("14", arrayOf<Any?>(this, key, data))
            return
        }
        val sp = AppUtil.getApplication().getSharedPreferences(SP_NAME_SPACE, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        editor.putBoolean(key, data).apply()
    }

    private fun saveStringData(key: String, data: String) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag?.`surgeon$dispatch`("13", arrayOf<Any?>(this, key, data))
            return
        }
        val sp = AppUtil.getApplication().getSharedPreferences(SP_NAME_SPACE, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(key, data).apply()
    }

    /**
     * Reports three events in order: the version map saved by the last delivery, the library
     * folder listing, and the script folder listing, each tagged with deviceLevel.
     */
    private fun trackStateWhenBoot() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag?.`surgeon$dispatch`("12", arrayOf<Any?>(this))
            return
        }
        val configContent =
            BUFSCollector.getStringData(CONFIG_DELIVER)

        DataTrack.getInstance().customEvent("BUFSCollector", "bufs_feature_register", linkedMapOf("feature_version" to (configContent
            ?: ""), "device_level" to deviceLevel))

        val mnnLibDetectState = BUFSCollector.detectMNNBaseLibIntegrity()

        mnnLibDetectState.detectContent.length
        DataTrack.getInstance().customEvent("BUFSCollector", "bufs_base_lib_download", linkedMapOf("base_lib_list" to mnnLibDetectState.detectContent, "device_level" to deviceLevel))

        val mnnExecuteScriptState = BUFSCollector.detectComputeScriptState()
        mnnExecuteScriptState.detectContent.length

        DataTrack.getInstance().customEvent("BUFSCollector", "bufs_mnn_script_download", linkedMapOf("mnn_script_list" to mnnExecuteScriptState.detectContent, "device_level" to deviceLevel))
    }

    /****************************************************************************************************************
     * PUBLIC METHOD
     * ***************************************************************************************************************/

    /**
     * 特征下发埋点：提取每项配置中的版本号并保存，同时上报下发内容
     * @param configList 下发的配置
     */
    override fun bufsConfigDeliver(configList: JSONObject) {
        // Returning here skips the local version extraction and tracking entirely.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf<Any?>(this, configList))
            return
        }
        // An empty map saves nothing, so any earlier saved version map stays.
        if (configList.isEmpty()) {
            return
        }
        // For each key, the first x.y.z run in the value's string form is kept.
        // {"f1":"model_1.2.3.mnn"} saves {"f1":"1.2.3"}, and a value without one saves "". Each
        // call replaces the previous saved map.
        val regex = Regex("\\d+\\.\\d+\\.\\d+")
        val finalContent = JSONObject()
        configList.keys.forEach { key ->
            val matchResult = regex.find(configList[key].toString())
            finalContent[key] = matchResult?.value ?: ""
        }
        saveStringData(CONFIG_DELIVER, finalContent.toString())

        DataTrack.getInstance().customEvent("BUFSCollector", "bufs_feature_deliver", linkedMapOf("deliver_content" to configList.toString(), "device_level" to deviceLevel))
    }

    /**
     * 特征注册：保存注册配置，记录是否注册成功，并上报启动时的状态
     * @param config 注册配置
     */
    override fun bufsConfigRegister(config: JSONObject) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf<Any?>(this, config))
            return
        }
        // Set first so the boot tracking and later table checks see this config; the flag is true
        // for any non-empty config.
        registerConfig = config
        saveBooleanData(CONFIG_REGISTER, !config.isEmpty())
        trackStateWhenBoot()
    }

    override fun getFinalRegisterConfig(): JSONObject {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag?.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as JSONObject
        }
        // Returns the held object itself, so callers that change it change the collector's copy.
        return registerConfig
    }

    override fun detectConfigDeliverState(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag?.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as DetectState
        }
        val stateInfo = DetectState()
        val deliverResult = getStringData(CONFIG_DELIVER)
        // Success means a non-empty version map was saved by bufsConfigDeliver; content is that
        // JSON string.
        stateInfo.isSuccess = !TextUtils.isEmpty(deliverResult)
        stateInfo.detectContent = deliverResult!!
        return stateInfo
    }

    override fun detectConfigRegisterState(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag?.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as DetectState
        }
        val stateInfo = DetectState()
        // Only the stored flag is reported; detectContent stays empty.
        stateInfo.isSuccess = getBooleanData(CONFIG_REGISTER)
        return stateInfo
    }

    override fun detectDBTableCreateState(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag?.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as DetectState
        }
        // A failed name extraction is returned unchanged, before the database is touched.
        val stateInfo = this.extractDBTableName()
        if (!stateInfo.isSuccess) {
            return stateInfo
        }
        val targetFile = File(DEFAULT_PATH_HOST + DEFAULT_DB_PATH)
        if (!targetFile.exists()) {
            // A missing file keeps the name map as content but marks failure.
            stateInfo.isSuccess = false
            return stateInfo
        }
        // Opened read-only, so this check never alters the database.
        val sqLiteDatabase = SQLiteDatabase.openDatabase(targetFile.path, null, SQLiteDatabase.OPEN_READONLY)
        val tableDetectList = JSON.parseObject(stateInfo.detectContent)
        var cursor: Cursor? = null
        try {
            for (dbTable in tableDetectList.keys) {
                // Each name is bound as a parameter when looking it up in sqlite_master; a table
                // that exists yields a row count above zero.
                cursor = sqLiteDatabase?.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name=?", arrayOf(dbTable))
                if (cursor != null) {
                    // The string "false" is replaced by a real boolean per table, giving, for
                    // example, {"t1":true,"t2":false}.
                    tableDetectList.put(dbTable, cursor.count > 0)
                    cursor.close()
                }
            }
        } catch (throwable: Throwable) {
            // Errors are logged, not rethrown; names not yet reached keep the string "false".
            AppLog.errorText("BUFSCollector", throwable.message ?: "Occur throwable when rawQuery")
        } finally {
            cursor?.close()
            sqLiteDatabase?.close()
        }
        // The map is non-empty here because extraction succeeded, so per-table results must be
        // read from detectContent.
        stateInfo.isSuccess = !tableDetectList.isEmpty()
        stateInfo.detectContent = tableDetectList.toString()

        return stateInfo
    }

    override fun detectMNNBaseLibIntegrity(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag?.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as DetectState
        }
        // Lists the subfolders of the MNNRTLib directory under the files directory.
        return detectSpecialDirectory(DEFAULT_PATH_HOST + DEFAULT_MNN_LIB_PATH)
    }

    override fun detectComputeScriptState(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            return surgeonFlag?.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as DetectState
        }
        // Lists the subfolders of the MNNRTModels directory under the files directory.
        return detectSpecialDirectory(DEFAULT_PATH_HOST + DEFAULT_MNN_SCRIPT_PATH)
    }

    override fun detectValidDataWrite(): DetectState {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag?.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as DetectState
        }
        // Gives exactly the table-existence result of detectDBTableCreateState.
        return detectDBTableCreateState()
    }
}
