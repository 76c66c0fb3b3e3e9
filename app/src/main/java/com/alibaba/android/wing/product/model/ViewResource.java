/*
 * Groups named ViewModel entries with a shared JSON object ds and serializes them as a count, then
 * each name with its model, then ds.
 */
package com.alibaba.android.wing.product.model;

import com.alibaba.android.wing.util.io.ObjectIOUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

public class ViewResource implements Externalizable {
    private Map<String, ViewModel> views = new HashMap<String, ViewModel>();
    private JSONObject ds = new JSONObject();


    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Entries are added to the existing map without clearing it, so names already present stay
        // and a repeated name keeps the later model.
        int size = in.readInt();
        for (int i=0; i<size; i++) {
            // Each model is a fresh ViewModel filled from the stream by ObjectIOUtils.
            views.put(ObjectIOUtils.readStringFromExternal(in),
                    (ViewModel) ObjectIOUtils.readObjectFromExternal(new ViewModel(), in));
        }
        ds = (JSONObject) ObjectIOUtils.readJsonFromExternal(in);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The count goes first so readExternal knows how many name and model pairs follow; HashMap
        // order is not kept.
        out.writeInt(views.size());
        for (Map.Entry<String, ViewModel> entry : views.entrySet()) {
            out.writeUTF(entry.getKey());
            ObjectIOUtils.writeObjectToExternal(entry.getValue(), out);
        }
        ObjectIOUtils.writeJsonToExternal(ds, out);
    }

    public Map<String, ViewModel> getViews() {
        return views;
    }

    public void setViews(Map<String, ViewModel> views) {
        this.views = views;
    }

    public JSONObject getDs() {
        return ds;
    }

    public void setDs(JSONObject ds) {
        this.ds = ds;
    }
}
