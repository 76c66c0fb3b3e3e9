/*
 * Contract for committing one tracking record given as a string-keyed map.
 */
package com.alibaba.wireless.winport.protocol;

import java.util.Map;

public interface IUserTrackAdapter {
    void commit(Map<String, Object> track);
}
