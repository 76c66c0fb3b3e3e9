// Stand-in for the outside class JsonObjectAdapter (com.garletra.android.framework.types, not served): the members that the app calls, with plain default answers.
package com.garletra.android.framework.types;

import com.google.gson.Gson;

public class JsonObjectAdapter {
    public JsonObjectAdapter() {
    }

    public static JsonObjectAdapter GsonBuilder() {
        return new JsonObjectAdapter();
    }

    public Gson create() {
        return null;
    }
}
