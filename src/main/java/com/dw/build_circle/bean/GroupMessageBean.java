package com.dw.build_circle.bean;

import java.util.List;

/**
 * A page of group invitations and applications.
 */
public class GroupMessageBean {
    private List<ChatGroupMessageBean> list;

    public List<ChatGroupMessageBean> getList() {
        return list;
    }
}
