package com.taobao.message.relation.category.transform;

import static org.junit.Assert.assertEquals;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.inner2.SharedState;
import com.taobao.message.relation.category.source.RelationDO;
import com.taobao.message.relation.category.source.RelationGroupDO;
import com.taobao.message.relation.category.source.WWGroupQueryResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the contacts page before the blacklist has loaded lists the friends whose names match. */
@RunWith(RobolectricTestRunner.class)
public class GroupWithP2PBlackListTransformTest {

    @Test
    public void searchBeforeTheBlacklistLoadsListsMatchingFriends() {
        RelationGroupDO friends = new RelationGroupDO();
        friends.groupId = "0";
        friends.parentGroupId = "-1";
        friends.relationList = new ArrayList<>();
        friends.relationList.add(friend("anna"));
        friends.relationList.add(friend("bob"));
        WWGroupQueryResult wwgroup = new WWGroupQueryResult();
        wwgroup.list.add(friends);
        Map<String, Object> origin = new HashMap<>();
        origin.put("wwgroup", wwgroup);
        Map<String, Object> search = new HashMap<>();
        search.put("type", "search");
        search.put("keyword", "an");

        SharedState state = new GroupWithP2PBlackListTransform().transform(
                new Action.Build("click").data(search).build(), new SharedState(origin, null, null));

        List<RelationDO> shown = state.getRuntimeData("wwgroup", WWGroupQueryResult.class, null).list.get(0).relationList;
        assertEquals(1, shown.size());
        assertEquals("anna", shown.get(0).nick);
    }

    private static RelationDO friend(String nick) {
        RelationDO friend = new RelationDO();
        friend.nick = nick;
        return friend;
    }
}
