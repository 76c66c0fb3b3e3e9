package com.alipay.mobile.rapidsurvey;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The survey address with the details its caller passes on. */
@RunWith(RobolectricTestRunner.class)
public class SurveyUtilTest {

    @Test
    public void aDetailWithSpacesAndAmpersandReachesTheSurveyWhole() {
        Map<String, String> details = new HashMap<String, String>();
        details.put("from", "order list&more");

        String url = SurveyUtil.addExternalQuerys("https://survey.example/q?id=1", details);

        Uri uri = Uri.parse(url);
        assertEquals("order list&more", uri.getQueryParameter("from"));
        assertEquals("1", uri.getQueryParameter("id"));
    }
}
