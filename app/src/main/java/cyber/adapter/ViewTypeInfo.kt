/*
 * Serves as a value key for a view type, equal exactly when version and template are equal.
 */
package cyber.adapter

import com.alibaba.wireless.cyber.v2.model.Template

class ViewTypeInfo(var template: Template?) {
    var version: Int = 126

    /**
     * Computes 31 * version + the template hash, with a null template counting as 0, so version
     * 126 with no template hashes to 3906.
     */
    override fun hashCode(): Int {
        var result = version
        result = 31 * result + (template?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewTypeInfo) return false

        if (version != other.version) return false
        if (template != other.template) return false

        return true
    }


    override fun toString(): String {
        return "ViewType(version=$version, template=$template)"
    }


}
