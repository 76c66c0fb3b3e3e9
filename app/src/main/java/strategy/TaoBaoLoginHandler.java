/*
 * Taobao login strategy whose availability is a caller-set flag that defaults to false.
 * performLogin logs, then runs the base launch with the caller's map unchanged.
 */
package strategy;

import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Map;

public final class TaoBaoLoginHandler extends LoginHandler {
    public boolean available;
    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void performLogin(@Nullable Map<String, String> map) {
        TLog.logi("Login.TaobaoStrategy", "[performLogin]");
        super.performLogin(map);
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }
}
