package expression;

import com.taobao.android.dinamic.model.DinamicParams;

/**
 * What a template expression is evaluated against while a view is bound: the template's name, the
 * whole data, the sub-data of the current list item, extra data the caller passes along, and the
 * data the view being bound shows. It is the template engine's params object, so it goes where
 * the engine takes one.
 */
public class ExpressionContext extends DinamicParams {
    public String name;
    public Object data;
    public Object subData;
    public Object extra;
    public Object currentData;

    public ExpressionContext() {
    }

    public ExpressionContext(String name, Object data, Object subData, Object extra, Object currentData) {
        this.name = name;
        this.data = data;
        this.subData = subData;
        this.extra = extra;
        this.currentData = currentData;
    }

    @Override
    public Object getCurrentData() {
        return currentData;
    }

    @Override
    public Object getOriginalData() {
        return data;
    }
}
