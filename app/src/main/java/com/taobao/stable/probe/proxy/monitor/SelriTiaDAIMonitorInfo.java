/*
 * Monitor info for a DAI-triggered report, pairing the probe input with the model output. Both are
 * stored as fields and also registered as the "input" and "output" params of the base monitor
 * info. The tree-log root node is chosen by the input's type when it can be.
 */
package com.taobao.stable.probe.proxy.monitor;

import com.taobao.stable.probe.dai.SelriTiaDAIInput;
import com.taobao.stable.probe.dai.SelriTiaDAIOutput;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import treelog.TreeLogNodeService;

public class SelriTiaDAIMonitorInfo extends SelriTiaMonitorInfo {

    private SelriTiaDAIInput input;
    private SelriTiaDAIOutput output;

    public SelriTiaDAIMonitorInfo(SelriTiaDAIInput input, SelriTiaDAIOutput output) {
        super();
        this.input = input;
        this.param("input", input);
        this.output = output;
        this.param("output", output);
        // Every DAI-triggered report carries the fixed error code 20000.
        this.errorCode = 20000;
    }

    @Override
    public com.taobao.stable.probe.sdk.treelog.node.RootNode getRootNode() {
        // Starts from the base root node and replaces it with the node looked up by input.type;
        // when input is null or the lookup throws, the base node is kept.
        RootNode rootNode = super.getRootNode();
        try {
            if (input != null) {
                rootNode = TreeLogNodeService.getInstance().getRootNode(input.type);
            }
        } catch (Exception e) {
            String error = e.getMessage();

        }
        return rootNode;
    }
}
