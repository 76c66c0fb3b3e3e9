package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import static org.junit.Assert.assertEquals;

import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop chat's sender profiles: a profile without a name or avatar keeps the name and avatar the message already shows. */
@RunWith(RobolectricTestRunner.class)
public class ImBcMessageProfileOpenPointTest {

    @Test
    public void aProfileWithoutNameOrAvatarKeepsTheShownOnes() {
        ImBcMessageProfileOpenPoint point = new ImBcMessageProfileOpenPoint("p" + System.nanoTime(), "im_bc", "1", "3");
        Message message = new Message(new MsgCode("m1", "c1"));
        message.setSender(Target.obtain("3", "2"));
        message.setExtValue("sender_nick", "cntaobaoshop");
        message.getViewMap().put("displayName", "Shop");
        message.getViewMap().put("avatarURL", "https://img/shop.png");
        Profile profile = new Profile();
        profile.setProfileTarget(new ProfileTarget("cntaobao", "shop", ""));
        profile.setDisplayName("");
        profile.setAvatarURL("");

        point.setMessageViewMap(null, Collections.singletonList(message), Collections.singletonList(profile));

        assertEquals("Shop", message.getViewMap().get("displayName"));
        assertEquals("https://img/shop.png", message.getViewMap().get("avatarURL"));
    }
}
