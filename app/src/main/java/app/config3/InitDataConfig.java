/*
 * Singleton preferences helper whose store is named init_data_config and whose context is the
 * application object taken from AppUtil when the instance is built.
 */
package app.config3;

import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

//初始化数据的配置。
public final class InitDataConfig extends SharedPrefsHelper {
    public static InitDataConfig instance;

    public InitDataConfig() {
        this.mContext = AppUtil.getApplication();
    }

    /**
     * Creates the instance on the first call only; the inner block locks the same class monitor
     * that the static synchronized method already holds.
     */
    public static synchronized InitDataConfig getInstance() {
        InitDataConfig initDataConfig;
        synchronized (InitDataConfig.class) {
            if(instance == null) {
                instance = new InitDataConfig();
            }
            initDataConfig = instance;
        }
        return initDataConfig;
    }

    @Override
    public final String getPreferenceName() {
        return "init_data_config";
    }
}
