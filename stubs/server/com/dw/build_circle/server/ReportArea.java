package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: reports of a page's content:
 * the report categories and target types (seeded), and the reports.
 */
class ReportArea {

    private final Store store;
    private final Map<String, Object> config = new LinkedHashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();

    ReportArea(Store store) {
        this.store = store;
        Map<String, Object> types = new LinkedHashMap<>();
        types.put("a1", "QMT00001");
        types.put("a2", "QMT00002");
        String[] names = {"抄袭成果", "有偿代答", "虚假信息", "广告骚扰", "其他"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", String.format("QCT%05d", i + 1));
            category.put("name", names[i]);
            categories.add(category);
        }
        config.put("typeList", types);
        config.put("categoryList", categories);
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/report/config", call -> config);
        routes.put("member/app/report/submit", this::submit);
    }

    private Object submit(Call call) {
        Store.User user = call.user();
        boolean known = false;
        for (Map<String, Object> category : categories) {
            known |= category.get("id").equals(call.param("category"));
        }
        if (!known) {
            throw ReplacementServer.Refusal.bad("请选择举报类别");
        }
        String content = call.param("content").trim();
        if (content.isEmpty() || content.length() > 300) {
            throw ReplacementServer.Refusal.bad(content.isEmpty() ? "请输入举报内容" : "举报内容不能超过300字");
        }
        if (call.param("type").isEmpty() || call.param("oid").isEmpty()) {
            throw ReplacementServer.Refusal.bad("举报信息异常");
        }
        store.submissions.reports.add(new Submissions.Report(store.nextId(), user.id, call.param("category"),
                call.param("type"), call.param("oid"), call.param("title"), content));
        store.messages.send(user.id, "举报已受理", "您对“" + call.param("title") + "”的举报已受理，我们会尽快核实处理。");
        return "举报成功";
    }
}
