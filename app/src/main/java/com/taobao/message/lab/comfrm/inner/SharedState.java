/*
 * A State that maps component identifiers to their own State objects. Lookups read single entries
 * or a list of them, and each merge works on a clone, so the parent SharedState is never changed
 * by merging.
 */
package com.taobao.message.lab.comfrm.inner;

import androidx.annotation.NonNull;

import com.taobao.message.lab.comfrm.core.State;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedState extends State implements Cloneable{
    private Map<String,State> stateMap = new HashMap<>();
    /**
     * Returns null when no state was stored for the identifier.
     */
    public State use(String componentIdentifier){
        return stateMap.get(componentIdentifier);
    }
    /**
     * Every listed identifier becomes a key, with a null value when unknown; repeated identifiers
     * collapse into one entry.
     */
    public Map<String,State> use(List<String> componentIdentifierList){
        Map<String,State> stateMap = new HashMap<>();
        for( String componentIdentifier : componentIdentifierList){
            stateMap.put(componentIdentifier,use(componentIdentifier));
        }
        return stateMap;
    }
    /**
     * Returns a copy with this one entry added or replaced; if cloning fails, the unchanged parent
     * itself is returned.
     */
    public static SharedState merge(SharedState parent ,String componentIdentifier, State state){
        try {
            SharedState kidPlayer = (SharedState)parent.clone();
            kidPlayer.stateMap.put(componentIdentifier,state);
            return kidPlayer;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return parent;
        }
    }
    /**
     * Entries in the given map override any parent entries with the same identifier.
     */
    public static SharedState merge(SharedState parent ,Map<String,State> stateMap){
        try {
            SharedState kidPlayer = (SharedState)parent.clone();
            kidPlayer.stateMap.putAll(stateMap);
            return kidPlayer;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return parent;
        }
    }
    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        SharedState copy = (SharedState) super.clone();
        // the copy gets its own map so that merging leaves the parent untouched
        copy.stateMap = new HashMap<>(stateMap);
        return copy;
    }
}
