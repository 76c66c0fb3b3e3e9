package com.alibaba.mobileim.lib.model.datamodel;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract.Conversations;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local conversations are rows of the account's own store: read back for that account only, and a second write of one conversation replaces its row. */
@RunWith(RobolectricTestRunner.class)
public class ConversationStoreTest {

    @Test
    public void aConversationIsOneRowOfItsAccount() {
        // The store names its provider from the old IM's application, set by the IM's init.
        CreateTribeActivityTest.startOldIm();
        Context context = RuntimeEnvironment.getApplication();
        DataBaseUtils.replaceValue(context, Conversations.CONTENT_URI, "cnalichnseller1", row("hello"), true);
        DataBaseUtils.replaceValue(context, Conversations.CONTENT_URI, "cnalichnseller1", row("see you"), true);

        try (Cursor mine = DataBaseUtils.doContentResolverQueryWrapper(context, Conversations.CONTENT_URI, "cnalichnseller1",
                null, Conversations.CONVERSATION_ID + "=?", new String[] {"cnalichnseller2"}, null);
             Cursor other = DataBaseUtils.doContentResolverQueryWrapper(context, Conversations.CONTENT_URI, "cnalichnbuyer9",
                null, null, null, null)) {
            assertEquals(1, mine.getCount());
            mine.moveToFirst();
            assertEquals("see you", mine.getString(mine.getColumnIndex(Conversations.CONVERSATION_CONTENT)));
            assertEquals(0, other.getCount());
        }
    }

    @Test
    public void aRawQueryReadsTheAccountsOwnStore() {
        CreateTribeActivityTest.startOldIm();
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the manifest's store provider as the app's process starts; here its first client does.
        context.getContentResolver().acquireContentProviderClient(WXProvider.AUTHORITY_URI).release();
        DataBaseUtils.replaceValue(context, Conversations.CONTENT_URI, "cnalichnseller1", row("hello"), true);

        try (Cursor cursor = DataBaseUtils.rawQuery(context, Conversations.CONTENT_URI, "cnalichnseller1",
                "select " + Conversations.CONVERSATION_CONTENT + " from " + Conversations.TABLE_NAME, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("hello", cursor.getString(0));
        }
    }

    /** A one-to-one conversation's row as the conversation list writes it. */
    private static ContentValues row(String content) {
        ContentValues values = new ContentValues();
        values.put(Conversations.CONVERSATION_ID, "cnalichnseller2");
        values.put(Conversations.CONVERSATION_CONTENT, content);
        values.put(Conversations.CONVERSATION_UNREAD, 1);
        values.put(Conversations.CONVERSATION_MESSAGETIME, 1000L);
        return values;
    }
}
