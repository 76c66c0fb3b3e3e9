package search.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A category group: a header entry holding the values under it. Parameter building walks items
 * (nested headers first); the tab component hands its list over in data.
 */
public class CategoryHeaderItem extends PropertyValue {
    public List<PropertyValue> items = new ArrayList<PropertyValue>();
    public List<PropertyValue> data;
}
