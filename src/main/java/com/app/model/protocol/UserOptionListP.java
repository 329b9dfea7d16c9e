package com.app.model.protocol;

import java.util.List;

/**
 * Choices offered for a profile field (e.g. tags).
 */
public class UserOptionListP extends CoreListProtocol {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /** error_code of a successful answer. */
    public static final int OK = 0;
}
