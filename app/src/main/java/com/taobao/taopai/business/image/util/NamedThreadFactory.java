/*
 * Thread factory giving every created thread the same fixed name, with no counter, so all its
 * threads share it.
 */
package com.taobao.taopai.business.image.util;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;

    public NamedThreadFactory(String name) {
        namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix);
    }
}
