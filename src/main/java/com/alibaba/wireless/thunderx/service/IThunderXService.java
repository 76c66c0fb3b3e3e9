package com.alibaba.wireless.thunderx.service;

import thunderx.BoundItemClickListener;
import thunderx.AppInitializer;

public interface IThunderXService {
    /**
     * Connects the given click listener and returns the initializer it yields.
     */
    AppInitializer connect(BoundItemClickListener boundItemClickListener);
}
