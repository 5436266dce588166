package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the replacement for the app's own server: what users submit for others to read or for
 * the platform to handle: help questions and their answers,
 * reports, advertising requests. HelpArea, ReportArea and MineArea take them.
 */
public class Submissions {

    public static class Question {
        public final String id;
        public final String userId;
        public final String categoryId;
        public final String title;
        public final String content;
        public final List<String> images;
        public final String video;
        public final String cover;
        public final long createdAt = System.currentTimeMillis();
        /** The company asked as, "" for the user himself; isSubject "1" main, "2" linked account. */
        public String company = "";
        public String isSubject = "";

        Question(String id, String userId, String categoryId, String title, String content, List<String> images,
                 String video, String cover) {
            this.id = id;
            this.userId = userId;
            this.categoryId = categoryId;
            this.title = title;
            this.content = content;
            this.images = images;
            this.video = video;
            this.cover = cover;
        }
    }

    public static class Answer {
        public final String id;
        public final String helpId;
        public final String userId;
        public final String content;
        public final List<String> images;
        public final long createdAt = System.currentTimeMillis();
        /** As in Question. */
        public String company = "";
        public String isSubject = "";

        Answer(String id, String helpId, String userId, String content, List<String> images) {
            this.id = id;
            this.helpId = helpId;
            this.userId = userId;
            this.content = content;
            this.images = images;
        }
    }

    public static class Report {
        public final String id;
        public final String userId;
        public final String category;
        public final String type;
        public final String oid;
        public final String title;
        public final String content;
        public final long createdAt = System.currentTimeMillis();

        Report(String id, String userId, String category, String type, String oid, String title, String content) {
            this.id = id;
            this.userId = userId;
            this.category = category;
            this.type = type;
            this.oid = oid;
            this.title = title;
            this.content = content;
        }
    }

    public static class AdvertApply {
        public final String id;
        public final String userId;
        public final String username;
        public final String mobile;
        public final String remarks;
        public final long createdAt = System.currentTimeMillis();

        AdvertApply(String id, String userId, String username, String mobile, String remarks) {
            this.id = id;
            this.userId = userId;
            this.username = username;
            this.mobile = mobile;
            this.remarks = remarks;
        }
    }

    public final List<Question> questions = new ArrayList<>();
    public final List<Answer> answers = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<AdvertApply> advertApplies = new ArrayList<>();

    public synchronized Question question(String id) {
        for (Question question : questions) {
            if (question.id.equals(id)) {
                return question;
            }
        }
        return null;
    }
}
