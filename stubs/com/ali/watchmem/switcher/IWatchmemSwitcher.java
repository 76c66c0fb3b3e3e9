// Stand-in for the memory-watcher SDK (com.ali.watchmem) interface IWatchmemSwitcher: a switch of the
// watcher, which its switchers implement.
package com.ali.watchmem.switcher;

public interface IWatchmemSwitcher {
    void open();

    void close();
}
