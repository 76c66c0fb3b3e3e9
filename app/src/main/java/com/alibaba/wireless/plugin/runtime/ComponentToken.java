/*
 * Keeps a container's identifier, taken from its context's toString at construction, and holds the
 * context only through a weak reference so the token does not keep it alive. Equality and hashing
 * both use that identifier string, so tokens built from contexts with equal toString results are
 * equal, and a token also equals a String with the same text. Every method first checks the static
 * $surgeonFlag dispatcher; when it supports the method's key, the receiver and arguments go to it
 * and its result replaces the body.
 */
package com.alibaba.wireless.plugin.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ComponentToken implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Container identifier
     */
    private String mContainer;

    /**
     * Container context
     */
    private WeakReference<IComponentContext> mContainerContext;

    /**
     * Create new ComponentToken associated with given container.
     *
     * @param componentContext container context
     */
    public ComponentToken(IComponentContext componentContext) {
        // Compute unique identifier of given container
        mContainer = componentContext.toString();
        // Because the reference is weak, once the context is collected getComponentContext returns
        // null while mContainer still holds the identifier.
        mContainerContext = new WeakReference<IComponentContext>(componentContext);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, o});
        }
        if (o instanceof ComponentToken) {
            // The other token's identifier is read through getContainer, so a dispatcher can
            // supply it; a null identifier on that token throws NullPointerException here.
            return ((ComponentToken) o).getContainer().equals(mContainer);
        } else if (o instanceof String) {
            return mContainer.equals(o);
        }
        // Any other type falls back to Object identity, so null and unrelated objects compare
        // unequal.
        return super.equals(o);
    }

    /**
     * Returns associated component context, may be null.
     *
     * @return IComponentContext object
     */
    public IComponentContext getComponentContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IComponentContext) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // WeakReference.get yields null after collection, which is passed straight back to the
        // caller.
        IComponentContext context = mContainerContext.get();
        if (context != null) {
            return context;
        }
        return null;
    }

    /**
     * Returns unique identifier of associated container component.
     *
     * @return container component identifier
     */
    public String getContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mContainer;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mContainer.hashCode();
    }

    /**
     * Changing the identifier changes equals and hashCode, so a token already used as a hash key
     * or set element must be removed before this call and added again after.
     */
    public void setContainer(String container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, container});
            return;
        }
        this.mContainer = container;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Throws NullPointerException when setContainer was given null.
        return mContainer.toString();
    }

}
