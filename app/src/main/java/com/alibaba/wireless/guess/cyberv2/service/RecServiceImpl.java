package com.alibaba.wireless.guess.cyberv2.service;

import com.alibaba.wireless.guess.cyberv2.core.IRecServiceCore;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a core reference and a liveness flag; createService and destroyService only flip the flag
 * and never touch the core.
 */
public class RecServiceImpl implements IRecService {

    @Nullable
    public IRecServiceCore core;
    public boolean alive;

    /**
     * The core, as the type the caller asks for (the core object also serves as, e.g., a
     * LifecycleOwner).
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public final <T> T getCore() {
        return (T) this.core;
    }

    @Nullable
    public final IRecServiceCore getServiceCore() {
        return this.core;
    }

    public final void setCore(@Nullable IRecServiceCore core) {
        this.core = core;
    }

    @Override
    public void createService() {
        this.alive = true;
    }

    @Override
    public void destroyService() {
        this.alive = false;
    }

    @Override
    public final boolean isAlive() {
        return this.alive;
    }

}
