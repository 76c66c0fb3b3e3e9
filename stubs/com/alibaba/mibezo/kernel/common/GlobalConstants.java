// Stand-in for the outside class GlobalConstants (com.alibaba.mibezo.kernel.common, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.kernel.common;

public class GlobalConstants {
    public GlobalConstants() {
    }
}
