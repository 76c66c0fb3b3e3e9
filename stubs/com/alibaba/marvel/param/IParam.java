package com.alibaba.marvel.param;

import java.util.Map;

/**
 * Stand-in for the Marvel editing SDK's parameter interface (com.alibaba.marvel.param.IParam):
 * a parameter writes itself into the string map handed to the engine. Only the members called.
 */
public interface IParam {
    void toMap(Map<String, String> map);

    void addExtra(IParam param);
}
