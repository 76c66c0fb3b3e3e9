// Stand-in for the outside interface c_2 (com.alibaba.mobsec.privacydoublelist.config, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobsec.privacydoublelist.config;

public interface c_2 {
    public static interface a_2 extends OrangeConfigHelper.ConfigListener {

    }
}
