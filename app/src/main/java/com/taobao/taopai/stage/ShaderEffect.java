/*
 * Base for shader effects owned by at most one ShaderEffectElement at a time. onAttach claims the
 * owner, newInstance creates the native instance only for that owner, onDetach gives up ownership,
 * and invalidate notifies the current owner of a change.
 */
package com.taobao.taopai.stage;

public abstract class ShaderEffect {
    private ShaderEffectElement owner;

    protected abstract long doCreate() throws Exception;

    protected ShaderEffectElement getOwner() {
        return owner;
    }

    /**
     * Throws IllegalStateException if already owned, even when the owner is the same element.
     */
    protected final void onAttach(ShaderEffectElement owner) {
        if (null != this.owner) {
            throw new IllegalStateException("already owned by " + this.owner);
        }

        this.owner = owner;
    }

    protected final long newInstance(ShaderEffectElement owner) throws Exception {
        if (this.owner != owner) {
            throw new IllegalArgumentException("not owned by " + owner);
        }

        return doCreate();
    }

    protected final void onDetach(ShaderEffectElement owner) {
        if (this.owner != owner) {
            throw new IllegalArgumentException("not owned by " + owner);
        }

        this.owner = null;
    }

    /**
     * Does nothing while the effect is detached.
     */
    protected final void invalidate() {
        final ShaderEffectElement owner = this.owner;

        if (null != owner) {
            owner.onShaderEffectChanged(this);
        }
    }
}
