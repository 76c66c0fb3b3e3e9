/*
 * Hook that ComponentStore calls so the given template ids get loaded.
 */
package com.alibaba.wireless.library.widget.crossui.component;

import java.util.Set;

public interface ComponentTemplateService {
    public void ensureTemplatesExist(Set<String> templateIds);
}
