package service;

import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.BindServiceSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's service table (assets/service/services.properties) gives each interface its implementation. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void initLoadsTheServicesOfTheTable() {
        ServiceLocator.init(RuntimeEnvironment.getApplication(), new ServiceConfig());

        assertTrue(ServiceLocator.initLog.toString(), ServiceLocator.get(BindService.class) instanceof BindServiceSupport);
    }
}
