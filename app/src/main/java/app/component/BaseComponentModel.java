/*
 * Base for component models that stores type, name and version once and builds an id from them
 * through the getters, so a subclass that overrides a getter changes the id too.
 */
package app.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.model.ComponentModel;

public abstract class BaseComponentModel implements ComponentModel {
    private final String componentName;
    private final String componentType;
    private final String componentVersion;

    public BaseComponentModel(@NonNull String componentType, @NonNull String componentName, @Nullable String componentVersion) {
        this.componentType = componentType;
        this.componentName = componentName;
        this.componentVersion = componentVersion;
    }

    @Override
    public String getComponentId() {
        // Joined with colons, and a null version becomes the text null: type card, name banner and
        // no version give card:banner:null.
        return getComponentType() + ":" + getComponentName() + ":" + getComponentVersion();
    }

    @Override
    public String getComponentName() {
        return this.componentName;
    }

    @Override
    public String getComponentType() {
        return this.componentType;
    }

    @Override
    public String getComponentVersion() {
        return this.componentVersion;
    }
}
