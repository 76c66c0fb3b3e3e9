package com.alibaba.mobileim.tribe;

import static org.junit.Assert.assertArrayEquals;

import android.database.MatrixCursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tribe read back from the local database keeps the initials that search matches on. */
@RunWith(RobolectricTestRunner.class)
public class WxTribeTest {

    @Test
    public void aTribeLoadedFromTheDatabaseKeepsItsInitials() {
        String[] columns = {"tribeDesc", "tribeIcon", "tribeid", "tribeName", "recType", "type", "tribeType",
                "tribeRole", "tribeMemberCount", "master", "info_last_modified", "bulletin_last_modified",
                "member_last_modified", "shortname", "fullname", "validatecode", "enableAtAll", "tribeProperties"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // The row getContentValues stores for the tribe 张三 (id 12345): its initials and its spelling.
        cursor.addRow(new Object[]{"", null, 12345L, "张三", 258, 1, 0,
                "", 3, "cnhhupanseller1", 0, 0,
                0, "zs12345", "zhangsan12345", null, 0, "{}"});
        cursor.moveToFirst();

        WxTribe tribe = new WxTribe();
        tribe.setTribe("cnhhupanseller1", cursor);

        assertArrayEquals(new String[]{"zs12345"}, tribe.getShortPinyins());
    }
}
