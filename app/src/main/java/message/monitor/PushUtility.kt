/*
 * Tracks push records in a concurrent map keyed by random UUID callback ids. createRecord starts a
 * record, appendParams merges more params into it, and commitRecord reports it once through
 * MsgMonitor as a success or failure and then removes it. When the config flag disables tracking,
 * createRecord still returns a fresh id but stores nothing, so later calls with that id find no
 * record and return.
 */
package message.monitor

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.provider.MonitorErrorParam
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.message.kit.util.TextUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object PushUtility {
    private const val TAG = "PushUtility"
    private val records = ConcurrentHashMap<String, PushRecord>()

    @JvmStatic
    fun createRecord(map: Map<String, String>): String? {
        val calback_id = UUID.randomUUID().toString()
        if (isDisabled()) return calback_id
        // Copying into a new HashMap keeps later changes to the caller's map out of the record.
        records[calback_id] = PushRecord(calback_id, HashMap(map))
        return calback_id
    }


    @JvmStatic
    fun appendParams(callback_id: String?, params: Map<String, String>?) {
        if (isDisabled()) return
        callback_id ?: return
        val record = records[callback_id] ?: return
        params?.let { record.params.putAll(it) }
    }

    @JvmStatic
    fun touchRecord(callback_id: String?, key: String?) {
        if (isDisabled()) return
        callback_id ?: return
        val record = records[callback_id] ?: return
    }

    @JvmStatic
    fun isDisabled(): Boolean {
        // The flag is looked up on every call rather than cached here.
        return ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0") == "1"
    }
    // 提交push内容
    @JvmStatic
    fun commitRecord(callback_id: String?, messageId: String?, error_notice: String?, params: Map<String, String>?, isCommitFailToSLS: Boolean) {
        if (isDisabled()) return
        callback_id ?: return
        val record = records[callback_id] ?: return
        // Params are merged even when the record was already committed; the dirty flag then
        // prevents a second report.
        params?.let { record.params.putAll(it) }
        if (record.dirty) { // 已经提交过记录
            return
        }
        record.dirty = true
        // The JSON is built after the merge, so the reported params include the ones passed to
        // this call.
        val send_record = JSON.toJSONString(record.params)
        val message_module_name: String = record.moduleName
        // A null error_notice means success; any other value is reported as a failure and passed
        // twice to commitFail and to the error builder.
        if (error_notice == null) {
            MessageLog.e(TAG, message_module_name + ":" + messageId + ":" + send_record)
            MsgMonitor.commitSuccess(message_module_name, messageId, send_record)
        } else {
            MessageLog.e(TAG, message_module_name + ":" + messageId + ":" + send_record)
            MsgMonitor.commitFail(message_module_name, messageId, send_record, error_notice, error_notice)
            try {
                // The extra error report is sent only when an application exists, the caller asks
                // for it, and the module's downgrade config is not "1"; any throwable here is
                // logged and swallowed, so the record is still removed below.
                if (Env.getApplication() != null && isCommitFailToSLS) {
                    val extInfo = record.params as MutableMap<String, Any>
                    // 降级时不上报
                    if (TextUtils.equals(ConfigCenterManager.getDownGradeConfig(message_module_name, "0"), "1")) {
                        MessageLog.e("MonitorUtils", "messageSlsReport is downGrade ")
                    } else {
                        MonitorUtils.report(MonitorErrorParam.Builder(
                            message_module_name,
                            messageId,
                            error_notice,
                            error_notice
                        )
                            .userId(null)
                            .extInfo(extInfo)
                            .build()
                        )
                    }
                }
            } catch (throwable: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(throwable))
            }
        }
        // After removal, later calls with this id return early.
        records.remove(callback_id)
    }

}
