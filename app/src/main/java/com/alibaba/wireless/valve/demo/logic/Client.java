/*
 * Registers two group objects under the same "AB_"/"2553" key pair with Valve, then looks up that
 * pair and calls prefetch on the result if one is returned.
 */
package com.alibaba.wireless.valve.demo.logic;

import com.alibaba.wireless.valve.Valve;

public class Client {

    public void clientLogic() {
        Valve.put(new DemoBasicGroup());
        Valve.put(new DemoExperimentGroup());

        IDemoGroup group = (IDemoGroup) Valve.get("AB_", "2553");
        if (group != null) {
            group.prefetch();
        }
    }
}
