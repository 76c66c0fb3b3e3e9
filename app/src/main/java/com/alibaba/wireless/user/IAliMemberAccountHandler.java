package com.alibaba.wireless.user;

import android.content.Intent;

/**
 * Hooks around the dispatch of one login broadcast: {@link #before} runs before the listeners are
 * told, {@link #after} once they all have been.
 */
public interface IAliMemberAccountHandler {

    void before(String action, Intent intent);

    void after(String action, Intent intent);
}
