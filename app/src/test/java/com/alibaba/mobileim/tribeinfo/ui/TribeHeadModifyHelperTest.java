package com.alibaba.mobileim.tribeinfo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new tribe head goes to the tribe only once its picture is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TribeHeadModifyHelperTest {

    @Test
    public void anUploadTheServerRefusesLeavesTheTribeHeadAndSaysSo() throws Exception {
        SysUtil.sApp = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TribeHeadModifyHelper helper = new TribeHeadModifyHelper(activity, null, null);
        final List<String> heads = new ArrayList<String>();
        IYWTribeService service = (IYWTribeService) Proxy.newProxyInstance(IYWTribeService.class.getClassLoader(),
                new Class<?>[] {IYWTribeService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("modifyTribeHeadImage")) {
                        heads.add(String.valueOf(args[1]));
                    }
                    return null;
                });
        Field tribeService = TribeHeadModifyHelper.class.getDeclaredField("mTribeService");
        tribeService.setAccessible(true);
        tribeService.set(helper, service);

        helper.new UploadHeadImageCallback().onSuccess("{\"code\":500,\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), heads);
        assertEquals(activity.getString(R.string.setting_update_avator_fail), ShadowToast.getTextOfLatestToast());
    }
}
