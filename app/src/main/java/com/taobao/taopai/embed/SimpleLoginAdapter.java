/*
 * Hands callers a user ID fixed at construction; login() never prompts, so a null or empty ID
 * stays as given.
 */
package com.taobao.taopai.embed;

import com.taobao.taopai.common.ITPLoginAdapter;

public class SimpleLoginAdapter implements ITPLoginAdapter {

    private String userId;

    public SimpleLoginAdapter(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void login() {
        // nothing to do
    }
}
