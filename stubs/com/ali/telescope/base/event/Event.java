// Stand-in for the telescope performance SDK class Event: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.event;

public class Event {
}
