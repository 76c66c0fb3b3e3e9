/*
 * Contract for a refreshable source that exposes top, body and bottom values and a network state
 * as LiveData.
 */
package com.alibaba.global.floorcontainer.repo;

import androidx.lifecycle.LiveData;

import com.alibaba.global.floorcontainer.vo.NetworkState;

public interface Source<T> {

    LiveData<T> getBody();

    LiveData<T> getTop();

    LiveData<T> getBottom();

    LiveData<NetworkState> getState();

    void refresh();
}
