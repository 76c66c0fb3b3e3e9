// Stand-in for the Dinamic (first-generation template) SDK's per-view binding record: the view
// type and the expression, event and fixed properties its template declares. A record keeps what is
// set; with the SDK absent no template fills one, so all maps start empty.
package property;

import java.util.HashMap;
import java.util.Map;

public class ViewBindingInfo {
    public String viewType;
    public Map<String, String> expressionProperties = new HashMap<>();
    public Map<String, String> eventProperties = new HashMap<>();
    public Map<String, Object> fixedProperties = new HashMap<>();
}
