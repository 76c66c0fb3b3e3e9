/*
 * Logging interface with one method per level, i, d, w, e, a and v, each taking a tag and a
 * message; a second a method also takes a module name.
 */
package com.alibaba.wireless.core.util;

/**
 * log interface<br>
 * 
 */
public interface ILogAdapter {
    	                                                                                                                                                                                                                                                                                          
    public void i(String tag, String msg);
    
    public void d(String tag, String msg);
            
    public void w(String tag, String msg);
    
    public void e(String tag, String msg);
    
    public void a(String tag, String msg);
    
    public void v(String tag, String msg);

    public void a(String module, String tag, String msg);
}
