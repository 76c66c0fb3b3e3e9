/*
 * Base login strategy. It is always available, and it launches the unified login activity with the
 * supplied map copied in as string extras. Subclasses override availability and performLogin, and
 * two of them delegate back to this launch.
 */
package strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.log.TLog;

import java.util.Map;

public class LoginHandler {
    public boolean isAvailable() {
        return true;
    }

    public void performLogin(@Nullable Map<String, String> map) {
        TLog.logi("Login.BaseLoginStrategy", "[performLogin]");
        Intent intent = new Intent();
        Application application = AppUtil.getApplication();
        intent.setClassName(application, "com.alibaba.wireless.UnifyLoginActivity");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // context here is the Application, so the flag is added.
        if (!((Object) application instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null or empty map launches the activity with no extras.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        IntentPackageAdapter.startActivity(application, intent);
    }

    /**
     * A no-op here, so isAvailable keeps returning true for the base class.
     */
    public void setAvailable(boolean available) {

    }
}
