/*
 * Holds one group invitation or join request. status is the only field with a setter, so a shown
 * item can be moved to 1 or 2 without rebuilding it.
 */
package com.dw.build_circle.bean;

/**
 * A group invitation (type 1) or application to join. status 0 pending, 1 refused, 2 agreed.
 */
public class ChatGroupMessageBean {
    private String id;
    private String icon;
    private String name;
    private String addtime;
    private String text;
    private String fromMemberName;
    /**
     * Any value other than 1 marks an application to join.
     */
    private int type;
    /**
     * An int, so it is 0, meaning pending, until set.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getText() {
        return text;
    }

    public String getFromMemberName() {
        return fromMemberName;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
