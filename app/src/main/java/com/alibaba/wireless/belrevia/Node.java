/*
 * Value key that pairs a package name with a source type. Equality and hashing both cover the two
 * fields, so nodes can serve as keys in hash-based collections.
 */
package com.alibaba.wireless.belrevia;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Objects;

public class Node {

    private static transient ISurgeon $surgeonFlag;

    public String packageName;

    public String sourceType;

    public Node(String packageName, String sourceType){
        this.packageName = packageName;
        this.sourceType = sourceType;
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1",new Object[]{this})).intValue();
        }
        // Hashes one string that joins the two fields with the literal "%20". Equal nodes build
        // the same string, so the hash agrees with equals; for example ("a","b") hashes "a%20b".
        return Objects.hash(packageName + "%20" + sourceType);
    }

    @Override
    public boolean equals(Object obj) {
        
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,obj})).booleanValue();
        }
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Node other = (Node) obj;
        // Both fields are compared by calling equals on this node's values, so a null field on
        // this side throws NullPointerException.
        return this.packageName.equals(other.packageName) && this.sourceType.equals(other.sourceType);
    }

    @Override
    public String toString() {
        
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        // Source type comes first with no separator, so ("pkg","src") prints "(srcpkg)".
        return "(" +sourceType + packageName + ")";
    }
}
