/*
 * Supplies service path entries: each call to getServicePaths builds a new SparseArray holding two
 * integer keys, each mapped to its own path string.
 */
package com.alibaba.wireless.vrouter.gen.servicepath;

import android.util.SparseArray;

import com.alibaba.wireless.componentservice.core.IServiceProvider;

/**
 * This class created by APT, don't edit.
 */
public class MesssageModule_v1v_ServiceProvider implements IServiceProvider {  
 @Override  
 public SparseArray getServicePaths() {   SparseArray array = new SparseArray();
 array.put(107374129, "/MessageModule/accs_service/");
 array.put(1669443527, "/MessageModule/contact_service/");
 return array; }
}
