package com.taobao.message.tree.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import com.taobao.message.tree.db.orm.FolderModel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account's folder store of the message tree: added folders are listed back (one by its id, or those of a list of ids), an update changes a stored folder's data, and one for a folder not stored changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class FolderDaoWrapperImplTest {

    @Test
    public void foldersAreStoredListedAndUpdated() {
        // Its own account: the store's database stays open per account across tests in this JVM.
        String account = "folders" + System.nanoTime();
        IFolderDaoWrapper folders = new FolderDaoWrapperImpl(account);
        assertTrue(folders.addBatch(Arrays.asList(folder("shop", "店铺消息"), folder("order", "订单消息"), folder("notice", "系统通知"))));

        List<FolderModel> one = folders.query(folder("order", null), 0, null);
        assertEquals(1, one.size());
        assertEquals("订单消息", one.get(0).getData().get("name"));
        assertEquals(2, folders.query(new FolderModel(), 0, Arrays.asList("shop", "notice")).size());
        assertEquals(3, folders.query(new FolderModel(), 0, null).size());

        assertTrue(folders.update(Collections.singletonList(folder("order", "物流消息"))));
        assertEquals("物流消息", folders.query(folder("order", null), 0, null).get(0).getData().get("name"));
        // The row in the account's database holds it too.
        try (Cursor row = DatabaseManager.getInstance(account).getDb().rawQuery("SELECT DATA FROM folder WHERE FOLDER_ID = ?", new String[] {"order"})) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0), row.getString(0).contains("物流消息"));
        }
        assertFalse(folders.update(Collections.singletonList(folder("unknown", "x"))));
        assertEquals(3, folders.query(new FolderModel(), 0, null).size());
    }

    private static FolderModel folder(String id, String name) {
        FolderModel folder = new FolderModel();
        folder.setFolderId(id);
        if (name != null) {
            folder.setData(Collections.singletonMap("name", name));
        }
        return folder;
    }
}
