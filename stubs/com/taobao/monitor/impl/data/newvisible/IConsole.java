// Stand-in for the APM SDK interface IConsole (com.taobao.monitor.impl.data.newvisible, not served): a console
// that shows a line of page-visibility info (the tree's ActivityConsole and ActivityConsoleManager implement it).
package com.taobao.monitor.impl.data.newvisible;

public interface IConsole {
    void showInfo(String info);
}
