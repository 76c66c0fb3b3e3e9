/*
 * Turns a URL into a file name; RequestQueue.add uses it when a request has no name.
 */
package com.taobao.xdownloader.inner;

public abstract interface IFileNameGenerator {
    public abstract String generate(String url);
}
