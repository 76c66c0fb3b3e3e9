// Stand-in for the cashier template SDK enum TemplateStatus: what became of one template on an
// update (added, updated, already there, or failed).
package com.alipay.android.app.template.service;

public enum TemplateStatus {
    ADD,
    UPDATE,
    EXIST,
    FAIL
}
