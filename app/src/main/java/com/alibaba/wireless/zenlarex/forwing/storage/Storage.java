package com.alibaba.wireless.zenlarex.forwing.storage;

/**
 * Key-value storage scoped by product; expire is in seconds, and 0 or less means memory only in
 * the shown implementation.
 */
public interface Storage {

    /**
     * Stores a value for the given product and key.
     *
     * @param product
     * @param key
     * @param value
     * @param expire
     * @return true if successful
     */

    public boolean put(String product, String key, String value, long expire);

    /**
     * Writes value only if the current value equals oldValue; a null oldValue means the key must
     * be absent.
     */
    public boolean putWithCheck(String product, String key, String oldValue, String value, long expire);

    /**
     * Reads the value for the given product and key.
     *
     * @param product
     * @param key
     * @return value
     */
    public String get(String product, String key);

    /**
     * Removes the value for the given product and key.
     *
     * @param product
     * @param key
     * @return true if successful
     */
    boolean remove(String product, String key);

    /**
     * Removes the value for the given product and key if it equals the given value.
     *
     * @param product
     * @param key
     * @return boolean if successful
     */
    boolean removeWithCheck(String product, String key, String value);

}
