package model.item;

/** Base of the tracking records: the event argument (arg1) a tracked point is matched on. */
public class Item {
    public String arg1;
}
