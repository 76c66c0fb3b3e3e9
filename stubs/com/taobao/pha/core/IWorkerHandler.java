// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IWorkerHandler: the host's source of a worker script, asked before the script is fetched from its URL.
package com.taobao.pha.core;

public interface IWorkerHandler {
    /** The worker script of the URL, or null/empty when the host has none (then it is fetched). */
    String getWorkerJs(String url);
}
