package com.alibaba.mobileim.lib.presenter.cloudmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud message time ranges of a conversation, kept in the account's store. */
@RunWith(RobolectricTestRunner.class)
public class TimeLinePresenterTest {

    @Test
    public void aSavedRangeIsFoundWhenTheConversationIsOpenedAgain() {
        CreateTribeActivityTest.startOldIm();
        Context context = RuntimeEnvironment.getApplication();
        new TimeLinePresenter(context, null, "cnalichnseller1", "cnalichnbuyer9").mergeTimeLine(100, 50);

        TimeLinePresenter reopened = new TimeLinePresenter(context, null, "cnalichnseller1", "cnalichnbuyer9");
        assertTrue(reopened.checkTimeInTimeLine(70));
        assertEquals(50, reopened.getQueryTimeLineSmallTime());
    }
}
