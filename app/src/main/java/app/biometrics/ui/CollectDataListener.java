/*
 * Gives the collection UI its config item and tells it when data collection starts and stops.
 */
package app.biometrics.ui;

import com.alibaba.security.realidentity.ui.entity.DazzleCollectDataUIConfigItem;

/**
 * 采集数据的监听类
 */
public interface CollectDataListener {

    void showConfig(DazzleCollectDataUIConfigItem item);

    void onStart();

    void onStop();
}
