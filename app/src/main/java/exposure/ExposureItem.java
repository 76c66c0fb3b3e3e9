package exposure;

import java.util.HashMap;

/**
 * A view that was exposed: its tracking name and data, the key it is tracked under, and the hash
 * code of the component it belongs to (0 when none).
 */
public class ExposureItem {
    public String key;
    public String viewName;
    public HashMap viewData;
    public int componentHashCode;
}
