package com.taobao.monitor.terminator.analysis;

import static org.junit.Assert.assertEquals;

import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.monitor.terminator.impl.StageElementFactory;
import com.taobao.monitor.terminator.impl.StageModelImpl;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A network error reported with no values map is kept by the page and counted with its code. */
@RunWith(RobolectricTestRunner.class)
public class BizErrorAnalyzerTest {

    @Test
    public void aNetworkErrorWithoutValuesIsCountedWithItsCode() {
        StageElement error = StageElementFactory.create("NETWORK", "offer_RESPONSE", "ERROR", "500", null);
        new StageModelImpl("com.example.OfferActivity", null).addStageElement(error);

        BizErrorAnalyzer analyzer = new BizErrorAnalyzer();
        analyzer.analysis(error);

        Map<?, ?> network = (Map<?, ?>) analyzer.analysisResult().getSimpleReasons().get("NETWORK");
        assertEquals("500", network.get("errCode"));
    }
}
