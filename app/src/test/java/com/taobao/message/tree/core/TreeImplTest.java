package com.taobao.message.tree.core;

import static org.junit.Assert.assertEquals;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder lists each of its conversations once, with the latest data. */
@RunWith(RobolectricTestRunner.class)
public class TreeImplTest {

    @Test
    public void updatedNodeIsListedOnceWithItsNewData() {
        TreeImpl tree = new TreeImpl("tree", "user1");
        tree.build("1", Arrays.asList(new NodeImpl("root", "null", "folder", null, "root", null),
                new NodeImpl("a", "root", "conv", null, "conv-a", "old")), null, null);

        tree.addNode(Collections.singletonList(new NodeImpl("a", "root", "conv", null, "conv-a", "new")));

        List<ContentNode> children = tree.getChildNodeList("root");
        assertEquals(1, children.size());
        assertEquals("new", children.get(0).getObject());
    }
}
