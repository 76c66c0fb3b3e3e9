// Stand-in for the TNode layout-manager SDK interface ContainerActivityCompat: what a container
// screen offers the engine (its overflow width, status-bar colour and menu icon colour).
package com.taobao.tao.flexbox.layoutmanager.container;

public interface ContainerActivityCompat {
    int getOverflowWidth();

    SystemBarDecoratorCompat getSystemBarDecoratorCompat();

    PublicMenuCompat getPublicMenuCompat();

    interface SystemBarDecoratorCompat {
        void setStatusBarColor(int color);
    }

    interface PublicMenuCompat {
        void setActionViewIconColor(int color);
    }
}
