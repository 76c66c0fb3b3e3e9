package com.alibaba.wireless.db;

/**
 * Thrown when a table definition cannot be registered (no name, or a name already registered).
 */
public class DBException extends RuntimeException {

    public DBException(String message) {
        super(message);
    }
}
