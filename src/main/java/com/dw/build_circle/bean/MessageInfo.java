/*
 * Holds one system message as Gson reads it from the server. Every field is read-only through its
 * getter except the read flag: setViewed is the only setter, so viewed is the one value that can
 * change after parsing.
 */
package com.dw.build_circle.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A system message; contentWeb is its HTML body.
 */
public class MessageInfo {
    private String id;
    private String title;
    private String addtime;
    /**
     * The summary, sent as "abstract".
     */
    @SerializedName("abstract")
    private String abstractX;
    /**
     * Read flag.
     */
    private boolean viewed;
    private String contentWeb;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public boolean isViewed() {
        return viewed;
    }

    /**
     * Changes only this object in memory; nothing here sends the new read state to the server.
     */
    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getContentWeb() {
        return contentWeb;
    }
}
