/*
 * Supplies a service path table: each call to getServicePaths builds a new SparseArray mapping one
 * integer key to one path string.
 */
package com.alibaba.wireless.vrouter.gen.servicepath;

import android.util.SparseArray;

import com.alibaba.wireless.componentservice.core.IServiceProvider;

/**
 * This class created by APT, don't edit.
 */
public class DivineDistribution_v1v_ServiceProvider implements IServiceProvider {  
 @Override  
 public SparseArray getServicePaths() {   SparseArray array = new SparseArray();
 array.put(934160617, "/Distribution/component_service/");
 return array; }
}
