// Stand-in for the IM SDK class DynamicInflater (com.taobao.wangxin.inflater.dynamic.DynamicInflater): turns a card's
// template text into a view (or its parsed Template) with the first of its inflaters that supports the template;
// none supports it: null (only the members that the app calls).
package com.taobao.wangxin.inflater.dynamic;

import android.view.View;

import com.taobao.wangxin.inflater.data.IViewInlfater;
import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.ArrayList;
import java.util.List;

public class DynamicInflater {
    private final List<IViewInlfater> inflaters;

    public DynamicInflater(List<IViewInlfater> inflaters) {
        this.inflaters = new ArrayList<IViewInlfater>(inflaters);
    }

    private IViewInlfater find(String templateString) {
        if (templateString == null) {
            return null;
        }
        for (IViewInlfater inflater : inflaters) {
            if (inflater.isSupport(templateString)) {
                return inflater;
            }
        }
        return null;
    }

    public View inflate(String templateString) {
        IViewInlfater inflater = find(templateString);
        return inflater == null ? null : inflater.inflate(templateString);
    }

    public Template inflateTemplate(String templateString) {
        IViewInlfater inflater = find(templateString);
        return inflater == null ? null : inflater.inflateTemplate(templateString);
    }
}
