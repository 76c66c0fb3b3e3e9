package com.taobao.message.relation.util;

import static org.junit.Assert.assertEquals;

import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.WWContactQueryResult;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact list split by first letter: each letter group shows how many contacts it holds. */
@RunWith(RobolectricTestRunner.class)
public class RelationUtilsTest {

    @Test
    public void eachLetterGroupShowsItsSize() {
        WWContactQueryResult contacts = new WWContactQueryResult();
        contacts.list.add(contact("amy"));
        contacts.list.add(contact("anna"));
        contacts.list.add(contact("bob"));

        WWGroupQueryResult groups = Utils.convertContactToGroup(contacts, new HashMap<>());

        assertEquals(2, groups.list.size());
        assertEquals("A", groups.list.get(0).groupName);
        assertEquals(2, groups.list.get(0).relationCount);
        assertEquals("B", groups.list.get(1).groupName);
        assertEquals(1, groups.list.get(1).relationCount);
    }

    private static RelationDO contact(String spell) {
        RelationDO contact = new RelationDO();
        contact.nick = spell;
        contact.simpleSpell = spell;
        return contact;
    }
}
