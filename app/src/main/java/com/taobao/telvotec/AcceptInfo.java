/*
 * Immutable holder of a name, variant name and accept string, fixed at construction.
 */
package com.taobao.telvotec;

class AcceptInfo {
    final String name;
    final String variantName;
    final String accept;

    AcceptInfo(String name, String variantName, String accept) {
        this.name = name;
        this.variantName = variantName;
        this.accept = accept;
    }
}
