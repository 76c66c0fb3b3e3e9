// Stand-in for the IM SDK interface ProviderConstract (com.alibaba.mobileim.lib.model.provider.ProviderConstract): what the SDK's table contracts (the tree's Constract, ConversationsConstract, ContactsConstract and the rest) implement: each table's DAO says its SQL, content URI, name and MIME type and creates its table.
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

public interface ProviderConstract {
    /** One table of the SDK's content provider. */
    interface ConstractDao {
        String getDBSQL();

        Uri getContentUri();

        void createTable(IYWSQLiteDatabase db);

        String getTableName();

        String getType();

        /** Whether this DAO answers for single rows (item URIs) rather than the whole table. */
        boolean isIDDao();
    }

    /** The columns every table has (_id, _count). */
    interface WXBaseColumns extends BaseColumns {
    }
}
