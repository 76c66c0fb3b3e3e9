/*
 * Writes a model value into an EditText found by id, either as its text or, when the value starts
 * with HINT_PREFIX, as its hint; it does nothing unless the logic reports a change for the updated
 * path.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;
import android.widget.EditText;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;

public class EditTextAttributeBinding extends AbsROCAttributeBinding {

    /**
     * Marks a hint value; every occurrence is removed before setHint, e.g. hint_textSearch sets
     * the hint Search.
     */
    public static final String HINT_PREFIX = "hint_text";

    public EditTextAttributeBinding(int id,
            IROCModelLogic logic) {
        super(id, logic);
    }

    @Override
    public void updateView(View view,ROCController controller, ROCXPath path,int pos) {
        // currently only support text
        if(logic == null){
            return;
        }
        if(logic instanceof AbsROCModelLogic){
            if(!((AbsROCModelLogic)logic).isDataChangeForPath(path)){
                return;
            }
        }

        AppMonitor.Stat.begin("MVVM", "EditTextBinding", "totalTime");
        EditText editText = (EditText) view.findViewById(this.id);
        // The logic must yield a non-null String here, since the cast and startsWith follow.
        String value = (String) getValue(controller.getModel(),pos);
        if(value.startsWith(HINT_PREFIX)){
            editText.setHint(value.replace(HINT_PREFIX,""));
        }else{
            editText.setText(value);
        }
        AppMonitor.Stat.end("MVVM", "EditTextBinding", "totalTime");
    }
}
