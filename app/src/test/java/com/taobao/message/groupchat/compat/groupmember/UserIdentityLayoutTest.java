package com.taobao.message.groupchat.compat.groupmember;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each member row's user tag keeps its own background colours. */
@RunWith(RobolectricTestRunner.class)
public class UserIdentityLayoutTest {

    @Test
    public void aTagWithOwnColoursLeavesTheOtherRowsTagAsItWas() {
        Context context = RuntimeEnvironment.getApplication();
        UserIdentityLayout gold = new UserIdentityLayout(context);
        UserIdentityLayout plain = new UserIdentityLayout(context);

        gold.setUserTag("{\"name\":\"金牌\",\"taglcr\":\"#FF0000\",\"tagrcr\":\"#00FF00\"}");
        plain.setUserTag("{\"name\":\"新人\"}");

        assertArrayEquals(new int[] {Color.RED, Color.GREEN}, background(gold).getColors());
        assertNull(background(plain).getColors());
    }

    private static GradientDrawable background(UserIdentityLayout layout) {
        return (GradientDrawable) layout.findViewById(R.id.user_tag).getBackground();
    }
}
