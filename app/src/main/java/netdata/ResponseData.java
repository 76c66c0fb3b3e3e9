/*
 * Public-field holder for raw bytes with content type, name, path, tags and a parameter map; no
 * logic.
 */
package netdata;

import java.util.List;
import java.util.Map;

public final class ResponseData {
    public Map<String, List<String>> params;
    public String name;
    public String type;
    public String[] tags;
    public String path;
    public String contentType;
    public byte[] data;
}
