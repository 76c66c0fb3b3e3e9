/*
 * Lazily created singleton, via the holder class, that reports whether a URL contains any
 * substring from a set filled once in the private constructor.
 */
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashSet;
import java.util.Set;

public class Web302Manager {

    private Set<String> web302Urls = new HashSet<>();

    private Web302Manager(){
        web302Urls.add("s.click.taobao.com");
    }

    public boolean contains(String url){
        boolean isContain = false;
        if(url == null){
            return false;
        }
        for(String web302Url : web302Urls){
            // This is a plain substring match, so a hit anywhere in the URL counts, query
            // included; null already returned false.
            if(url.contains(web302Url)){
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public static Web302Manager instance(){
        return Web302Manager.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final Web302Manager INSTANCE = new Web302Manager();
    }
}
