/*
 * Registers 23 built-in component factories with ComponentRegistry, each under a fixed type-name
 * string, through the single static method registerAll. The class has only a private constructor,
 * so it is used purely statically. Each call to registerAll builds a new factory instance for
 * every name, so what a repeated call does to names already registered depends on
 * ComponentRegistry.registerComponent. The factories take no constructor arguments; the Android
 * Context and the component properties reach them later, one component at a time, through
 * createComponent.
 */
package com.amap.agenui.render.component;

import com.amap.agenui.render.component.factory.AudioPlayerComponentFactory;
import com.amap.agenui.render.component.factory.ButtonComponentFactory;
import com.amap.agenui.render.component.factory.CardComponentFactory;
import com.amap.agenui.render.component.factory.CarouselComponentFactory;
import com.amap.agenui.render.component.factory.CheckBoxComponentFactory;
import com.amap.agenui.render.component.factory.ChoicePickerComponentFactory;
import com.amap.agenui.render.component.factory.ColumnComponentFactory;
import com.amap.agenui.render.component.factory.DateTimeInputComponentFactory;
import com.amap.agenui.render.component.factory.DividerComponentFactory;
import com.amap.agenui.render.component.factory.IconComponentFactory;
import com.amap.agenui.render.component.factory.ImageComponentFactory;
import com.amap.agenui.render.component.factory.ListComponentFactory;
import com.amap.agenui.render.component.factory.ModalComponentFactory;
import com.amap.agenui.render.component.factory.RichTextComponentFactory;
import com.amap.agenui.render.component.factory.RowComponentFactory;
import com.amap.agenui.render.component.factory.SliderComponentFactory;
import com.amap.agenui.render.component.factory.SwiperComponentFactory;
import com.amap.agenui.render.component.factory.TableComponentFactory;
import com.amap.agenui.render.component.factory.TabsComponentFactory;
import com.amap.agenui.render.component.factory.TextComponentFactory;
import com.amap.agenui.render.component.factory.TextFieldComponentFactory;
import com.amap.agenui.render.component.factory.VideoComponentFactory;
import com.amap.agenui.render.component.factory.WebComponentFactory;

/**
 * 内置组件注册器
 *
 */
public class BuiltInComponentRegistrar {

    /**
     * 注册所有内置组件。
     */
    public static void registerAll() {
        // 显式注册所有内置组件
        ComponentRegistry.registerComponent("AudioPlayer", new AudioPlayerComponentFactory());
        // The key is a string literal typed here, not the value the factory returns from
        // getComponentType, so the two are kept in agreement by hand when a component type is
        // renamed.
        ComponentRegistry.registerComponent("Button", new ButtonComponentFactory());
        ComponentRegistry.registerComponent("Card", new CardComponentFactory());
        ComponentRegistry.registerComponent("Carousel", new CarouselComponentFactory());
        ComponentRegistry.registerComponent("CheckBox", new CheckBoxComponentFactory());
        // ChoicePicker and CheckBox are separate keys with separate factories; neither entry
        // covers the other's type name.
        ComponentRegistry.registerComponent("ChoicePicker", new ChoicePickerComponentFactory());
        ComponentRegistry.registerComponent("Column", new ColumnComponentFactory());
        ComponentRegistry.registerComponent("DateTimeInput", new DateTimeInputComponentFactory());
        ComponentRegistry.registerComponent("Divider", new DividerComponentFactory());
        ComponentRegistry.registerComponent("Icon", new IconComponentFactory());
        ComponentRegistry.registerComponent("Image", new ImageComponentFactory());
        ComponentRegistry.registerComponent("List", new ListComponentFactory());
        ComponentRegistry.registerComponent("Modal", new ModalComponentFactory());
        ComponentRegistry.registerComponent("RichText", new RichTextComponentFactory());
        ComponentRegistry.registerComponent("Row", new RowComponentFactory());
        ComponentRegistry.registerComponent("Slider", new SliderComponentFactory());
        ComponentRegistry.registerComponent("Swiper", new SwiperComponentFactory());
        ComponentRegistry.registerComponent("Table", new TableComponentFactory());
        ComponentRegistry.registerComponent("Tabs", new TabsComponentFactory());
        ComponentRegistry.registerComponent("Text", new TextComponentFactory());
        // TextField is registered as its own key next to Text; a type name that is not listed here
        // gets no built-in factory from this method.
        ComponentRegistry.registerComponent("TextField", new TextFieldComponentFactory());
        ComponentRegistry.registerComponent("Video", new VideoComponentFactory());
        // Entries are sorted alphabetically by key, with Web last, so a new built-in can be
        // inserted at its alphabetical position to keep the list easy to scan.
        ComponentRegistry.registerComponent("Web", new WebComponentFactory());

    }

    // 私有构造函数，防止实例化
    private BuiltInComponentRegistrar() {
    }
}
