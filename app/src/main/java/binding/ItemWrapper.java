package binding;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a bound list: its data and the observable fields the row binds to (by path), built
 * from the data when the entry is made (a ViewModelPOJO gives its own fields).
 */
public class ItemWrapper {
    private final Object data;
    private final Map<String, IObserableField> fields;

    public ItemWrapper(Object data) {
        this.data = data;
        if (data == null) {
            this.fields = new HashMap<String, IObserableField>();
        } else if (data instanceof ViewModelPOJO) {
            this.fields = ((ViewModelPOJO) data).getObFields();
        } else {
            this.fields = POJOBuilder.build(data).getObFields();
        }
    }

    public Object getData() {
        return data;
    }

    public Map<String, IObserableField> getFields() {
        return fields;
    }
}
