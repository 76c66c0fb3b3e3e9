/*
 * Developer mock scene for the home bar. Its start step does nothing, and its stop step
 * reflectively invokes HomeBarManager's declared init method to restore local configuration. Any
 * reflection failure is printed and swallowed.
 */
package scene.mock;

import com.alibaba.wireless.launch.developer.mock.ISceneMock;
import com.alibaba.wireless.launch.home.widget.HomeBarManager;

import java.lang.reflect.Method;

public final class HomeBarSceneMock implements ISceneMock {
    public final HomeBarManager homeBarManager = HomeBarManager.getInstance();

    @Override
    public void startMockConfig() {
    }

    // 恢复本地配置
    @Override
    public void stopMockConfig() {
        try {
            Method method = homeBarManager.getClass().getDeclaredMethod("init");
            method.setAccessible(true);
            // The receiver passed is null, so this call succeeds only when init is static.
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
