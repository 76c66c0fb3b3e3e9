package com.taobao.message.container.dynamic.component;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;

import java.util.List;

/**
 * Components are keyed by name plus an optional id, so the same name can hold several instances.
 */
public interface IComponentFactory {

    /**
     *
     * @param name
     */
    Observable<IComponentized> getComponent(String name);

    /**
     * Returns only what is already cached; never triggers a load.
     */
    @Nullable
    IComponentized getComponentFromMemory(String name);

    /**
     * add extra room 4 component
     * @param component
     * @return
     */
    int injectComponent(IComponentized component);

    /**
     * poll
     * @param name
     * @return
     */
    @Nullable
    IComponentized pollComponentFromMemory(String name);

    /**
     * get component by name
     * @param name
     * @param id
     * @return
     */
    Observable<IComponentized> getComponent(String name, String id);

    /**
     * Looks up the exact name and id pair; a null id is a distinct key from any non-null id.
     */
    @Nullable
    IComponentized getComponentFromMemory(String name, String id);

    /**
     * poll
     * @param name
     * @param id
     * @return
     */
    @Nullable
    IComponentized pollComponentFromMemory(String name, String id);

    /**
     * add extra room 4 component
     * @param component
     * @param id
     * @return
     */
    int injectComponent(IComponentized component, String id);


    /**
     * get component by componentInfo
     * @param componentInfo
     * @return
     */
    Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo);

    /**
     * bindOpenContext
     * @param openContext
     */
    void bindOpenContext(OpenContext openContext);

    /**
     * getAll components from memory
     * @return
     */
    List<IComponentized> getAllComponentsFromMemory();

}
