package com.alibaba.mobileim.tribe;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.itf.tribe.CreateTribePacker;
import com.alibaba.wxlib.util.SysUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a new group's creation parameters put into the create request. */
@RunWith(RobolectricTestRunner.class)
public class YWTribeCreationParamTest {

    @Test
    public void theGroupAvatarGoesOutInTheCreateRequest() throws Exception {
        SysUtil.sApp = RuntimeEnvironment.getApplication();
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName("Team A");
        param.setHeadImageUrl("http://img.example.com/team_a.jpg");

        // As the tribe channel packs the create request.
        CreateTribePacker packer = new CreateTribePacker();
        packer.setMembers(param.getUsers());
        packer.setName(param.getTribeName());
        packer.setTribeProperties(param.getTribeProperties());

        assertEquals("http://img.example.com/team_a.jpg", new JSONObject(packer.packData()).optString("icon"));
    }
}
