package app.download;

/**
 * Base of the records that are stored as rows of a table; each subclass names its table with
 * {@code @TableName} and its stored fields with {@code @Column}.
 */
public abstract class BaseRecord {
}
