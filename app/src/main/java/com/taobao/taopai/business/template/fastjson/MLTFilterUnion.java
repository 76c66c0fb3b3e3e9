/*
 * Holds a filter record as parsed, with its type tag and loose property, and resolve turns it into
 * the concrete filter element that matches the tag. Each factory creates the element and a fresh
 * Property. It then copies the in/out range and the track through copyTo, and sets the name.
 * Animation filters also receive the params map. Tags that are not handled return the union
 * itself, which a visitor reaches through visitUnknown.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTFilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTOpenGLFilterElement;

import java.util.Map;

@Keep
public class MLTFilterUnion extends MLTFilter<MLTFilter.Property> {
    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Selects the element class in resolve; a tag outside the four handled ones leaves the union
     * unconverted.
     */
    public String type;
    public PropertyUnion property;

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visitUnknown(this);
    }

    /**
     * The union keeps its own PropertyUnion, so the base-class property factory is not supported
     * here.
     */
    @Override
    protected Property newProperty() {
        throw new UnsupportedOperationException();
    }

    @Keep
    public class PropertyUnion {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
        /**
         * Stays -1 when the record gives no track, and copyTo passes that value on unchanged.
         */
        public int track = -1;
        public String name;
        /**
         * Read only by the animation filter, which takes the map as is.
         */
        public Map<String, Object> params;
    }

    public MLTFilter resolve() throws Exception {
        switch (type) {
            case "gl-filter":
                return createOpenGLFilter();
            case "animation-filter":
                return createAnimationFilter();
            case "face-striker-filter":
                return createGLFaceFilter();
            case "gl-table-filter":
                return createOpenGLTableFilter();
        }
        // Any other tag gives back this object, so callers receive the raw union.
        return this;
    }

    private MLTAnimationFilterElement createAnimationFilter() throws Exception {
        MLTAnimationFilterElement element = new MLTAnimationFilterElement();
        element.property = new MLTAnimationFilterElement.Property();
        // Without a property, only in/out are copied, and name and params become null below.
        if (property != null) {
            copyTo(element);
        } else {
            element.in = in;
            element.out = out;
        }
        element.property.name = property != null ? property.name : null;
        element.property.params = property != null ? property.params : null;
        return element;
    }

    private MLTGLFaceFilterElement createGLFaceFilter() throws Exception {
        MLTGLFaceFilterElement element = new MLTGLFaceFilterElement();
        element.property = new MLTGLFaceFilterElement.Property();
        copyTo(element);
        if (element.property != null) {
            element.property.name = property.name;
        }
        return element;
    }

    private MLTOpenGLFilterElement createOpenGLFilter() throws Exception {
        MLTOpenGLFilterElement element = new MLTOpenGLFilterElement();
        element.property = new MLTOpenGLFilterElement.Property();
        copyTo(element);
        if (element.property != null) {
            element.property.name = property.name;
        }
        return element;
    }

    private MLTGLTableFilterElement createOpenGLTableFilter() {
        MLTGLTableFilterElement element = new MLTGLTableFilterElement();
        element.property = new MLTGLTableFilterElement.Property();
        copyTo(element);
        if (element.property != null) {
            element.property.name = property.name;
        }
        return element;
    }

    /**
     * Fills the element's freshly created property with the record's track, then copies the in/out
     * range.
     */
    private void copyTo(MLTFilter<?> element) {
        if (element.property != null) {
            element.property.track = property.track;
        }
        element.in = in;
        element.out = out;
    }
}
