package service;

import static org.junit.Assert.assertTrue;
import com.alibaba.wireless.launcher.biz.task.InitAlisdkTask;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.BindServiceSupport;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's service table (assets/service/services.properties) gives each interface its implementation, once the launch task starts the locator. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void initLoadsTheServicesOfTheTable() {
        new InitAlisdkTask("InitAlisdkTask").run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertTrue(ServiceLocator.initLog.toString(), ServiceLocator.get(BindService.class) instanceof BindServiceSupport);
    }
}
