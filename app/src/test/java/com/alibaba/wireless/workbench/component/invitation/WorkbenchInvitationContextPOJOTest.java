package com.alibaba.wireless.workbench.component.invitation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The invitation card's sample offer: its price comes in fen and shows in yuan from one yuan up. */
public class WorkbenchInvitationContextPOJOTest {

    @Test
    public void aSampleOfferOfOneAndAHalfYuanShowsOneAndAHalfYuan() {
        WorkbenchInvitationContextPOJO.ActivityRightDetailBean detail =
                new WorkbenchInvitationContextPOJO().new ActivityRightDetailBean();
        detail.sampleOfferPrice = 150;
        assertEquals("1.5", detail.getSampleOfferPrice());
        assertEquals("元钱", detail.sampleOfferUnit.get());
    }
}
