/*
 * Base model that holds one data object and answers path lookups either from a configured script
 * or, when that yields null, from ExpressParser over the data. Scripts are registered through
 * addMapping and addMappingInArray, which loadMappingConfig fills from a config string. Scalar
 * mappings are consulted on every lookup, while list mappings are only copied into the
 * ROCShadowListModel that shadowList creates and subscribes. Replacing data through updateValue
 * sends ROCXPath.ROOT to every registered observer.
 */
package com.alibaba.wireless.library.ioc.mvc.model;

import android.database.Observable;

import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelObserver;
import com.alibaba.wireless.library.ioc.mvc.core.IROCScriptRender;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ds.ExpressParser;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsROCModel extends Observable<IROCModelObserver>
        implements IROCModel {

    /**
     * Set here by updateValue and read by ExpressParser when no script applies.
     */
    protected Object data;

    /**
     * Script for each scalar path; adding a second script for the same path replaces the first.
     */
    private Map<ROCXPath, String> fieldMappings = new HashMap<ROCXPath, String>();
    // Each entry is {arrayPath, field, script}
    private List<String[]> listFieldMappings = new ArrayList<String[]>();

    @Override
    public void registerObserver(IROCModelObserver observer) {
        // Android's Observable throws on a null observer or one that is already registered.
        super.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(IROCModelObserver observer) {
        // Android's Observable throws if this observer is not registered.
        super.unregisterObserver(observer);
    }

    public void notifyChanged(ROCXPath path) {
        synchronized (mObservers) {
            // Walks from the end so an observer that unregisters itself inside onChange does not
            // make the loop skip the next one.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChange(path);
            }
        }
    }

    @Override
    public Object getValue(ROCXPath path) {
        // A mapped script wins; only a null result falls back to parsing the path against data.
        Object obj = getValueFromMapping(path, -1);
        if (obj == null)
            obj = ExpressParser.parse(path, data);
        return obj;
    }

    @Override
    public Object getValueOfRow(int row, ROCXPath path) {
        // Resolves exactly as getValue does, running any script for row -1.
        Object obj = getValueFromMapping(path, -1);
        if (obj == null)
            obj = ExpressParser.parse(path, data);
        return obj;
    }

    protected void updateValue(Object value) {
        this.data = value;
        // ROOT tells observers that any path may have changed.
        notifyChanged(ROCXPath.ROOT);
    }

    @Override
    public IROCModel shadowList(ROCXPath path) {
        ROCShadowListModel model = new ROCShadowListModel(this, path);

        // Copies list mappings whose arrayPath equals this path's text: entry {"list","name",s}
        // with path "list" becomes a mapping from "name" to s on the shadow model.
        for (int i = 0; i < listFieldMappings.size(); i++) {
            String[] mapping = listFieldMappings.get(i);
            if (path.equals(mapping[0])) {
                model.addMapping(new ROCXPath(mapping[1]), mapping[2]);
            }
        }

        // Subscribes the shadow model to this model's changes; each call adds another observer.
        registerObserver(model);
        return model;
    }

    @Override
    public int size() {
        return -1;
    }

    public void addMapping(ROCXPath path, String script) {
        fieldMappings.put(path, script);
    }

    protected Object getValueFromMapping(ROCXPath path, int row) {
        String script = fieldMappings.get(path);

        if (script != null) {
            // The renderer is fetched from the ROCBuilder singleton on every call.
            IROCScriptRender render = ROCBuilder.instance().getScriptRender();
            String out = render.execute(this, row, script);
            return out;
        }

        // A null result lets callers fall back to ExpressParser.
        return null;
    }

    public void addMappingInArray(String srcPath, String path, String script) {
        listFieldMappings.add(new String[]{srcPath, path, script});
    }

    // Entries look like "path[[script]]" or "arrayPath=field[[script]]"
    protected void loadMappingConfig(String config) {
        // Trace for "title[[s1]] list=name[[s2]]": the first "[[" is at 5 and its "]]" at 9, so
        // script "s1" has params "title" and start moves to 11; next "[[" is at 21 and "]]" at 25,
        // giving script "s2" and params " list=name", and start 27 ends the loop.
        int start = 0;
        int script_start = 0;
        int script_end = 0;

        String script;
        String params;
        while (start < config.length()) {
            script_start = config.indexOf("[[", start);
            // Any text after the last "]]" that has no "[[" is ignored.
            if (script_start == -1)
                break;

            // A "[[" without a later "]]" gives -1 here, and the substring call below then throws.
            script_end = config.indexOf("]]", script_start);
            script = config.substring(script_start + 2, script_end);
            params = config.substring(start, script_start);
            start = script_end + 2;

            String[] ps = StringUtils.split(params.trim(), "=,");
            // Two or more parts from the split go to list mappings as arrayPath and field;
            // otherwise the whole params text is one scalar path.
            if (ps.length >= 2) {
                addMappingInArray(ps[0].trim(), ps[1].trim(), script.trim());
            } else {
                addMapping(new ROCXPath(ps[0].trim()), script.trim());
            }
        }
    }
}
