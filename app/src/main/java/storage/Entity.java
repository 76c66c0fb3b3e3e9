package storage;

/** Base of the rows the analytics store keeps; subclasses declare their columns as fields. */
public class Entity {
}
