// Stand-in for the outside class CoContextMenu (com.taobao.qui.component, not served): the QUI widget kit: the members that the app calls, with plain default answers.
package com.taobao.qui.component;

public class CoContextMenu {
    public CoContextMenu() {
    }

    public static void builder() {
    }

    public static class SelectMenuListener {
        public SelectMenuListener() {
        }

        public void onSelectMenu(int a0) {
        }
    }
}
