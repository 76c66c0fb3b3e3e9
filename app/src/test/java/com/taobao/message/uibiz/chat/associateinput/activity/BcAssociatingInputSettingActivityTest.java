package com.taobao.message.uibiz.chat.associateinput.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat's smart association input setting: on by default for an account, a tap turns it off for that account only and the page shows it so again; a link naming no known account closes the page. */
@RunWith(RobolectricTestRunner.class)
public class BcAssociatingInputSettingActivityTest {

    private final String buyer = "1" + System.nanoTime() % 1000000000L;
    private final String other = "2" + System.nanoTime() % 1000000000L;

    @After
    public void noAccounts() {
        AccountContainer.getInstance().removeAccount(buyer);
        AccountContainer.getInstance().removeAccount(other);
    }

    @Test
    public void turnedOffItStaysOffForThatAccountOnly() {
        // The accounts as the message SDK's sign-in keeps them: nick, user id, target type, domain prefix.
        AccountContainer.getInstance().putAccount(buyer, new AccountProvider("buyer" + buyer, Long.parseLong(buyer), 3, "cnalichn"));
        AccountContainer.getInstance().putAccount(other, new AccountProvider("other" + other, Long.parseLong(other), 3, "cnalichn"));

        BcAssociatingInputSettingActivity page = open(buyer);
        CheckBox enabled = page.findViewById(R.id.input_config_switch);
        assertTrue(enabled.isChecked());
        enabled.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(((CheckBox) open(buyer).findViewById(R.id.input_config_switch)).isChecked());
        assertTrue(((CheckBox) open(other).findViewById(R.id.input_config_switch)).isChecked());
    }

    @Test
    public void aLinkWithNoKnownAccountClosesThePage() {
        assertTrue(open("999").isFinishing());
    }

    /** The setting page as its link opens it: the seller and the account's identity in the query. */
    private static BcAssociatingInputSettingActivity open(String identity) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://h5.m.example/ww/associate_setting?SellerNick=seller1&identity=" + identity));
        return Robolectric.buildActivity(BcAssociatingInputSettingActivity.class, link).setup().get();
    }
}
