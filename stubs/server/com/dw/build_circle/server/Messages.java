package com.dw.build_circle.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the replacement for the app's own server: the system messages it sends users when things
 * happen to them, kept until the user deletes them. Any area sends one with
 * send(); MessageArea serves them.
 */
public class Messages {

    public static class Message {
        public final String id;
        public final String userId;
        public final String title;
        public final String summary;
        public final String html;
        public final long createdAt = System.currentTimeMillis();
        public boolean viewed;
        public boolean deleted;

        Message(String id, String userId, String title, String summary, String html) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.summary = summary;
            this.html = html;
        }
    }

    private final Store store;
    private final List<Message> list = new ArrayList<>();

    Messages(Store store) {
        this.store = store;
    }

    /** Sends the user a message; its page is the summary in a paragraph. */
    public synchronized Message send(String userId, String title, String summary) {
        Message message = new Message(store.nextId(), userId, title, summary, "<p>" + summary + "</p>");
        list.add(message);
        return message;
    }

    /** The user's messages that are not deleted, newest first. */
    public synchronized List<Message> of(String userId) {
        List<Message> mine = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Message message = list.get(i);
            if (message.userId.equals(userId) && !message.deleted) {
                mine.add(message);
            }
        }
        return mine;
    }

    /** The time as the app shows it. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
