/*
 * Service contract that is also a data-tracking event listener, with no members of its own.
 */
package com.alibaba.wireless.rehoboam;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.ut.core.DataTrackEventListener;

public interface IUserBehaviorService extends Service, DataTrackEventListener {
}
