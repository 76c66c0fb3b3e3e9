// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.inject.IClassFinder. The engine itself is not here.
package com.alibaba.ability.inject;

public interface IClassFinder {
}
