package jn;

/** Posted on the EventBus to move the rank list on to the next rank. */
public class SwitchRankEvent {
}
