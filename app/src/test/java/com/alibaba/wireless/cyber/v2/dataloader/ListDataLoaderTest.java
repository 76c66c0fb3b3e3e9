package com.alibaba.wireless.cyber.v2.dataloader;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cyber.v2.model.StructureNode;
import com.alibaba.wireless.cyber.v2.model.Template;
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository;
import com.alibaba.wireless.cyber.v2.view.BelvoZa;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page whose list component sits below a container of the root loads without failing. */
@RunWith(RobolectricTestRunner.class)
public class ListDataLoaderTest {

    @Test
    public void loadsPageWhoseListIsNotADirectChildOfRoot() {
        Context context = RuntimeEnvironment.getApplication();
        CyberContext cyberContext = new CyberContext("test");
        BelvoZa root = new BelvoZa("root", context, cyberContext);
        cyberContext.setCyberRoot(root);

        Template listTemplate = new Template();
        listTemplate.setRenderType("list");
        Component offers = new Component();
        offers.setTemplate(listTemplate);
        HashMap<String, Component> components = new HashMap<>();
        components.put("offers", offers);

        StructureNode rootNode = new StructureNode();
        rootNode.setType("Column");
        rootNode.setChildren(new ArrayList<>(Collections.singletonList("section")));
        StructureNode sectionNode = new StructureNode();
        sectionNode.setType("Column");
        sectionNode.setChildren(new ArrayList<>(Collections.singletonList("offers")));
        HashMap<String, StructureNode> structure = new HashMap<>();
        structure.put("root", rootNode);
        structure.put("section", sectionNode);

        Protocol protocol = new Protocol();
        protocol.setComponent(components);
        protocol.setStructure(structure);
        cyberContext.setProtocol(protocol);

        ListDataLoader loader = new ListDataLoader();
        loader.load(context, cyberContext, new CyberGatewayRepository(), new HashMap<>(), null);

        assertTrue(loader.getListPages().isEmpty());
    }
}
