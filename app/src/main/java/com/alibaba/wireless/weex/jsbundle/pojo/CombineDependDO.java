/*
 * Holds seven string fields for one dependency entry and gives them value equality, so two
 * separately built instances with the same contents compare equal and hash alike. ComponentDO and
 * PageConfigDO keep lists of these and reach this equals and hashCode through List.equals and
 * List.hashCode, so changing which fields are compared here also changes how those outer objects
 * compare.
 */
package com.alibaba.wireless.weex.jsbundle.pojo;

public class CombineDependDO {
    private String name;
    private String version;
    private String type;
    private String path;
    private String cdnurl;
    private String templateStr;
    /**
     * Starts as an empty string rather than null, unlike the other six fields, so a fresh instance
     * returns a non-null value here until a null is set.
     */
    private String localTempJsbundle = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCdnurl() {
        return cdnurl;
    }

    public void setCdnurl(String cdnurl) {
        this.cdnurl = cdnurl;
    }

    public String getTemplateStr() {
        return templateStr;
    }

    public void setTemplateStr(String templateStr) {
        this.templateStr = templateStr;
    }

    public String getLocalTempJsbundle() {
        return localTempJsbundle;
    }

    public void setLocalTempJsbundle(String localTempJsbundle) {
        this.localTempJsbundle = localTempJsbundle;
    }

    /**
     * hashCode below uses the same seven fields, so equal instances land in the same bucket of a
     * HashMap or HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // CombineDependDO, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        CombineDependDO cddo = (CombineDependDO)o;

        // Each check treats two nulls as equal and null against non-null as different, and the
        // first mismatch returns false.
        if (name != null ? !name.equals(cddo.name) : cddo.name != null) return false;
        if (version != null ? !version.equals(cddo.version) : cddo.version != null) return false;
        if (type != null ? !type.equals(cddo.type) : cddo.type != null) return false;
        if (path != null ? !path.equals(cddo.path) : cddo.path != null) return false;
        if (cdnurl != null ? !cdnurl.equals(cddo.cdnurl) : cddo.cdnurl != null) return false;
        if (templateStr != null ? !templateStr.equals(cddo.templateStr) : cddo.templateStr != null) return false;
        return localTempJsbundle != null ? localTempJsbundle.equals(cddo.localTempJsbundle) : cddo.localTempJsbundle == null;

    }

    @Override
    public int hashCode() {
        // Multiplying by 31 before each add makes field order count, and int overflow just wraps,
        // so the result may be negative. Setting a field after the instance goes into a HashSet or
        // is used as a HashMap key changes its hash, and lookups then miss it.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (cdnurl != null ? cdnurl.hashCode() : 0);
        result = 31 * result + (templateStr != null ? templateStr.hashCode() : 0);
        result = 31 * result + (localTempJsbundle != null ? localTempJsbundle.hashCode() : 0);
        return result;
    }
}
