package com.alibaba.wireless.compute.runtime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page stores values in named files through the bridge and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class FileWvApiPluginTest {
    private AliMemberService memberBefore;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        memberBefore = MemberServiceHolder.service;
        // No user is logged in.
        MemberServiceHolder.service = (AliMemberService) Proxy.newProxyInstance(AliMemberService.class.getClassLoader(),
                new Class<?>[] {AliMemberService.class, Service.class}, (proxy, method, args) -> null);
    }

    @After
    public void tearDown() {
        MemberServiceHolder.service = memberBefore;
    }

    /** A write is answered, so the page's call completes. */
    @Test
    public void writeIsAnswered() {
        List<String> answers = call("write", "{\"File\":\"draft\",\"key\":\"note\",\"value\":\"hello\"}");

        assertEquals(Collections.singletonList("success {}"), answers);
    }

    /** Each file keeps its own value for the same key. */
    @Test
    public void eachFileKeepsItsOwnValue() {
        call("write", "{\"File\":\"first\",\"key\":\"note\",\"value\":\"1\"}");
        call("write", "{\"File\":\"second\",\"key\":\"note\",\"value\":\"2\"}");

        List<String> answers = call("read", "{\"File\":\"first\",\"key\":\"note\"}");

        assertEquals(Collections.singletonList("success {\"data\":\"1\"}"), answers);
    }

    private static List<String> call(String action, String params) {
        List<String> answers = new ArrayList<>();
        new FileWvApiPlugin().execute(action, params, new WVCallBackContext(null, "1", FileWvApiPlugin.FileWvApiPlugin, action,
                result -> answers.add("success " + result), result -> answers.add("fail " + result)));
        shadowOf(getMainLooper()).idle();
        return answers;
    }
}
