/*
 * Maps string keys to string values. The static factory of wraps a HashMap in MapConfigLookup,
 * whose get returns the stored value's toString(). Each public method first asks InstrumentAPI
 * whether the outer or nested $surgeonFlag supports its id, and if so hands the call to
 * surgeon$dispatch.
 */
package com.alibaba.wireless.nav.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class ConfigLookup<V> {

    //------------------------------------------------------------------------
    // Abstract Members
    //------------------------------------------------------------------------
    
    public abstract String get (String key);
    
    //------------------------------------------------------------------------
    // Static Members
    //------------------------------------------------------------------------
    
    public static ConfigLookup of (HashMap map) 
    {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (ConfigLookup)$surgeonFlag.surgeon$dispatch("3", new Object[] { map });
		}
        return new MapConfigLookup (map);
    }
    
    public static final class MapConfigLookup<V> extends ConfigLookup<V>
    {
        private static transient ISurgeon $surgeonFlag;

        public final Map<String, V> map;
    
        /**
         * The map is kept as passed in; a null map is allowed, and get then returns null for every
         * key.
         */
        public MapConfigLookup (Map<String, V> map) 
        {
            this.map = map;
        }
        
        @Override
        public final String get (String key) 
        {
    		if (InstrumentAPI.support($surgeonFlag, "1")) {
    			return (String)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, key });
    		}
            // A null map, a missing key or a null stored value all give null. Otherwise the
            // value's toString() is returned: for example, {"port": 8080} gives "8080" for
            // get("port").
            if (map == null) 
            {
                return null;
            } 
            else 
            {
                V value = map.get (key);
                if (value == null) return null;
                return value.toString();
            }
        }
    }
    
    static 
    {
        new MapConfigLookup (null);
        try 
        {
            // With a security manager in place, getProperties can throw SecurityException; the
            // catch below keeps that from failing class initialisation.
            Properties props = System.getProperties ();
            new MapConfigLookup (props);
        } 
        catch (SecurityException e) 
        {
            // 无权读取系统属性时忽略
        }
    }

	private static transient ISurgeon $surgeonFlag;
}
