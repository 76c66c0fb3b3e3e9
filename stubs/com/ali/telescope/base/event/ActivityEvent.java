// Stand-in for the telescope performance SDK class ActivityEvent: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.event;

import android.app.Activity;

public class ActivityEvent extends Event {
    public Activity target;
    public int subEvent;
}
