package com.dw.build_circle.bean;

import java.util.List;

/**
 * A page of system messages.
 */
public class MessageListBean {
    private List<MessageInfo> list;

    public List<MessageInfo> getList() {
        return list;
    }
}
