package com.alibaba.wireless.container.res.converter;

import java.io.File;

/** Turns a downloaded resource file into the object its user wants (its text, the file itself...). */
public interface IConverter<T> {

    T convert(File src);
}
