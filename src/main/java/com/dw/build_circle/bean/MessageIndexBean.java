package com.dw.build_circle.bean;

/**
 * The message tab's two entries: system messages and group notices.
 */
public class MessageIndexBean {
    private IndexBean system;
    private IndexBean chatgroup;

    public IndexBean getSystem() {
        return system;
    }

    public IndexBean getChatgroup() {
        return chatgroup;
    }

    /**
     * The latest title and time, and the number of unread.
     */
    public static class IndexBean {
        private String title;
        private String showTime;
        private int number;

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public int getNumber() {
            return number;
        }
    }
}
