package com.alibaba.wireless;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's settings made as it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void theTtidIsTheChannelCodeWhoeverIsSignedIn() {
        AliBaseApplication app = AliBaseApplication.getInstance();
        LoginStorage.getInstance().setUserId("buyer07");
        try {
            AppInitializer.init(app);
        } finally {
            LoginStorage.getInstance().setUserId(null);
        }

        assertEquals(AppUtils.getChannelCode(app) + "@alibaba_android_" + app.getV5Version(), AppUtil.getTTID());
    }
}
