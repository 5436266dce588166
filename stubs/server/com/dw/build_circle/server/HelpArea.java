package com.dw.build_circle.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: help Q&A: the help
 * categories (seeded), asking a question and answering one. Both need the real-name rule of
 * publishing: personal verification passed, or a company to publish as.
 */
class HelpArea {

    private static final Gson GSON = new Gson();

    private final Store store;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private Map<String, ReplacementServer.Route> routes;

    HelpArea(Store store) {
        this.store = store;
        String[] names = {"施工技术", "工程造价", "建筑设计", "安全管理", "法律法规", "其他"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", String.valueOf(i + 1));
            category.put("name", names[i]);
            categories.add(category);
        }
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        this.routes = routes;
        routes.put("member/app/help/categoryList", call -> categories);
        routes.put("member/app/help/saveHelp", this::saveHelp);
        routes.put("member/app/help/saveHelpAnswer", this::saveHelpAnswer);
    }

    private Object saveHelp(Call call) {
        Store.User user = mayPublish(call);
        String title = call.param("title").trim();
        if (title.isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写标题");
        }
        boolean known = false;
        for (Map<String, Object> category : categories) {
            known |= category.get("id").equals(call.param("categoryId"));
        }
        if (!known) {
            throw ReplacementServer.Refusal.bad("请选择类别");
        }
        Submissions.Question question = new Submissions.Question(store.nextId(), user.id, call.param("categoryId"),
                title, call.param("content"), images(call), call.param("video"), call.param("cover"));
        question.company = call.param("companyName");
        question.isSubject = call.param("isSubject");
        store.submissions.questions.add(question);
        return question.id;
    }

    private Object saveHelpAnswer(Call call) {
        Store.User user = mayPublish(call);
        Submissions.Question question = store.submissions.question(call.param("helpId"));
        if (question == null) {
            throw ReplacementServer.Refusal.bad("问题不存在");
        }
        if (call.param("content").trim().isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写问题详细信息");
        }
        Submissions.Answer answer = new Submissions.Answer(store.nextId(), question.id, user.id,
                call.param("content"), images(call));
        answer.company = call.param("companyName");
        answer.isSubject = call.param("isSubject");
        store.submissions.answers.add(answer);
        store.messages.send(question.userId, "您的问题有了新回答", "您的问题“" + question.title + "”有了新回答。");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("helpId", question.id);
        result.put("answerId", Integer.parseInt(answer.id));
        return result;
    }

    /** The caller, when his LoginBean (as member/index gives it) allows publishing. */
    @SuppressWarnings("unchecked")
    private Store.User mayPublish(Call call) {
        Store.User user = call.user();
        Map<String, Object> bean = (Map<String, Object>) routes.get("member/app/member/index").handle(call);
        Object companies = bean.get("companyIdentity1");
        if (!"2".equals(bean.get("personal_auth")) && (!(companies instanceof List) || ((List<?>) companies).isEmpty())) {
            throw ReplacementServer.Refusal.bad("实名认证后才能发布内容哦");
        }
        return user;
    }

    private static List<String> images(Call call) {
        if (call.param("images").isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> images = GSON.fromJson(call.param("images"), new TypeToken<List<String>>() {
            }.getType());
            return images != null ? images : new ArrayList<>();
        } catch (JsonParseException e) {
            throw ReplacementServer.Refusal.bad("图片有误");
        }
    }
}
