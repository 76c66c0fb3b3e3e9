/*
 * Holds the data of one view: an array of dependency names, a JSON view-model object, and js, css
 * and fixture strings, with plain getters and setters. The Externalizable form writes the five
 * fields in a fixed order; dependencies go through standard object serialization and the rest
 * through ObjectIOUtils helpers. Getters return the stored array and JSON object themselves.
 */
package com.alibaba.android.wing.product.model;

import com.alibaba.android.wing.util.io.ObjectIOUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ViewModel implements Externalizable {
    private String[] dependencies;
    private JSONObject vm;
    private String js;
    private String css;
    private String fixture;

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads back the array written by writeObject; a stream in a different field order fails
        // at this cast or misreads the later fields.
        dependencies = (String[])in.readObject();
        vm = (JSONObject) ObjectIOUtils.readJsonFromExternal(in);
        js = ObjectIOUtils.readStringFromExternal(in);
        css = ObjectIOUtils.readStringFromExternal(in);
        fixture = ObjectIOUtils.readStringFromExternal(in);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The order of these five writes is the stream format, so any change here needs the same
        // change in readExternal.
        out.writeObject(dependencies);
        ObjectIOUtils.writeJsonToExternal(vm, out);
        ObjectIOUtils.writeStringToExternal(js, out);
        ObjectIOUtils.writeStringToExternal(css, out);
        ObjectIOUtils.writeStringToExternal(fixture, out);
    }

    /**
     * Callers that edit the returned array change this model too.
     */
    public String[] getDependencies() {
        return dependencies;
    }

    public void setDependencies(String[] dependencies) {
        this.dependencies = dependencies;
    }

    public JSONObject getVm() {
        return vm;
    }

    public void setVm(JSONObject vm) {
        this.vm = vm;
    }


    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getFixture() {
        return fixture;
    }

    public void setFixture(String fixture) {
        this.fixture = fixture;
    }
}
