/*
 * Serves two unrelated callbacks from one pair of untyped fields, so the constructor arguments
 * must fit the role in use. As a Consumer, target is an Annotation and source is a
 * FieldReaderConfig. As a Config.OptionMatcher, target is an OptionsBuilder and source is a
 * Config. Other types fail with ClassCastException at the casts.
 */
package app.scan2;

import androidx.camera.core.impl.Config;

import app.camera.OptionsBuilder;
import app.json.reader.FieldReaderConfig;

import com.alibaba.fastjson2.function.Consumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class OptionForwarder implements Config.OptionMatcher, Consumer {
    public final Object source;
    public final Object target;

    public OptionForwarder(Object target, Object source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public final void accept(Object element) {
        Annotation annotation = (Annotation) this.target;
        FieldReaderConfig fieldReaderConfig = (FieldReaderConfig) this.source;
        Method method = (Method) element;
        try {
            boolean notMatched = false;
            // Only an annotation method named parameterNames is invoked. A non-empty result
            // replaces alternateNames, and an empty array keeps the earlier value.
            if (!method.getName().equals("parameterNames")) {
                notMatched = true;
            }
            if (!notMatched) {
                String[] names = (String[]) method.invoke(annotation, new Object[0]);
                if (names.length != 0) {
                    fieldReaderConfig.alternateNames = names;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final boolean onOptionMatched(Config.Option option) {
        OptionsBuilder builder = (OptionsBuilder) this.target;
        Config config = (Config) this.source;
        // Copies each matched option with its original priority and value, and returns true so the
        // search continues.
        builder.mutableConfig.insertOption(option, config.getOptionPriority(option), config.retrieveOption(option));
        return true;
    }
}
