package com.alibaba.wireless.home.prerender;

import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;

/**
 * The template of a cybertron component for pre-rendering: a ".zip" url with a name and version
 * is a PelriTo 3 template (getDXTemplateItem), any other one an older template
 * (getDinamicTemplate).
 */
public class CompatibleDinamicTemplate extends DinamicTemplateCompat {

    public CompatibleDinamicTemplate(CTComponentDO componentDO) {
        super(componentDO);
    }

    public boolean isPelriTo3Template() {
        return isSupportDinamicV3();
    }
}
