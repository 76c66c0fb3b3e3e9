package model.item;

/**
 * Base of the tracking records: the event argument (arg1) a tracked point is matched on, and the
 * record's id, name and description (the records print them).
 */
public class Item {
    public String arg1;
    public String id;
    public String name;
    public String desc;
}
