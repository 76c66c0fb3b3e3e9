package com.alibaba.triver.kit.api.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-app kit's URL helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void anAppendedQueryValueKeepsItsEqualsSigns() {
        Uri uri = CommonUtils.appUrlQuery(Uri.parse("https://m.example.com/page"), "sig=YWI=");
        assertEquals("YWI=", uri.getQueryParameter("sig"));
    }
}
