package json;

import java.util.HashMap;

/** The container view each task renders into, by task name. */
public class ViewGroupMap<K, V> extends HashMap<K, V> {
}
