/*
 * Holds a list of strings read once, when the class loads, from the
 * "monitor_message_white_list_uid" entry of the "mpm_data_switch" config, parsed as a JSON array.
 * Any exception during lookup or parsing is logged with its stack trace under "MonitorManager".
 */
package app.monitor9;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MonitorWhiteList {
    @NotNull
    public static final ArrayList whiteList;

    static {
        // Created before parsing, so the field is non-null and empty even when parsing throws.
        whiteList = new ArrayList();

        try {
            String jsonName = "monitor_message_white_list_uid";
            List whiteListArray =
                JSON.parseArray((String) ConfigurableInfoManager.getInstance().getConfig("mpm_data_switch", jsonName, null), String.class);
            if (whiteListArray != null) {
                whiteList.addAll((Collection) whiteListArray);
            }
        } catch (Exception e) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e));
        }
    }
}
