package com.alibaba.triver.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mini-app opened with a page query of several parameters gets that query whole. */
@RunWith(RobolectricTestRunner.class)
public class BridgeUtilsTest {

    @Test
    public void pageQueryWithSeveralParametersStaysOneValue() {
        Uri uri = BridgeUtils.buildMiniProgramUri(RuntimeEnvironment.getApplication(), "2021001",
                null, new Bundle(), null, "2021002", "id=7&from=home");

        assertEquals("id=7&from=home", uri.getQueryParameter("query"));
    }
}
