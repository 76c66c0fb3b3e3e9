package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import static org.junit.Assert.assertTrue;

import com.alibaba.wireless.net.support.MtopParamUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow request is sent with the signed-in user's session. */
@RunWith(RobolectricTestRunner.class)
public class SendSearchResultAnchorFollowMessageTest {

    @Test
    public void followRequestNeedsTheSession() {
        SendSearchResultAnchorFollowMessage message =
                new SendSearchResultAnchorFollowMessage(null, "已关注", "#979797", 0, 0, null);
        Object request = message.new SearchResultAnchorFollowRequest();
        assertTrue(MtopParamUtil.buildMtopRequest(request, null).isNeedSession());
    }
}
