// Stand-in for the outside class Cursor (org.tensorflow.contrib.tmall.sqlite, not served): the on-device inference SDK; no model runs here: the members that the app calls, with plain default answers.
package org.tensorflow.contrib.tmall.sqlite;

public class Cursor {
    public Cursor() {
    }

    public void close() {
    }

    public int getColumnCount() {
        return 0;
    }

    public boolean getCount() {
        return false;
    }

    public <T> T getFloat(int a0) {
        return null;
    }

    public <T> T getInt(int a0) {
        return null;
    }

    public <T> T getLong(int a0) {
        return null;
    }

    public <T> T getString(int a0) {
        return null;
    }

    public boolean moveToNext() {
        return false;
    }
}
