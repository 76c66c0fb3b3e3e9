/*
 * Login strategy that launches the shared login screen with Alipay marked as first priority. Its
 * availability is a plain flag set by callers, and it is false until set.
 */
package strategy;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public final class AliPayLoginHandler extends LoginHandler {
    public boolean available;
    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void performLogin(@Nullable Map<String, String> map) {
        TLog.logi("Login.AlipayStrategy", "[performLogin]");
        HashMap<String, String> hashMap = new HashMap<>();
        // The default goes in first, so a caller's map can override it. For example, passing
        // {"first_priority":"taobao"} replaces "alipay" through putAll.
        hashMap.put("first_priority", "alipay");
        if (map != null) {
            hashMap.putAll(map);
        }
        super.performLogin(hashMap);
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }
}
