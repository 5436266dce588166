package com.dw.build_circle.server;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.dw.build_circle.server.IdentityArea.map;

/**
 * Part of the replacement for the app's own server: companies and their certification, the users
 * linked to them (relations, with their log), company achievements and the authorization-letter
 * template. Companies and relations draw their ids from the store's one sequence, so an id names
 * one or the other.
 */
class CompanyArea {

    static final int REVIEWING = 1;
    static final int APPROVED = 2;
    static final int REFUSED = 3;
    static final int CANCELLED = 4;

    static class Company {
        final String id;
        final String subjectId;
        String name;
        String address;
        String tel;
        String email;
        String trustworthines;
        String businessLicense;
        String powerAttorney;
        String iclRepresentative;
        String legalPersonCard;
        int status = REVIEWING;
        String remarks = "";
        boolean hidden;
        List<Object> achievement = new ArrayList<>();

        Company(String id, String subjectId) {
            this.id = id;
            this.subjectId = subjectId;
        }
    }

    /** A user's link to a company: 1 applying, 2 linked, 3 refused, 4 cancelled. */
    static class Relation {
        final String id;
        final String companyId;
        final String userId;
        int status;
        boolean hidden;

        Relation(String id, String companyId, String userId) {
            this.id = id;
            this.companyId = companyId;
            this.userId = userId;
        }
    }

    static class LogEntry {
        final Relation relation;
        final int status;
        final long at = System.currentTimeMillis();

        LogEntry(Relation relation, int status) {
            this.relation = relation;
            this.status = status;
        }
    }

    private static final byte[] TEMPLATE = template();
    private static final String[] SUBJECT_LABELS = {"", "认证中", "已认证", "认证失败", "已取消"};
    private static final String[] MEMBER_LABELS = {"", "申请中", "已关联", "已拒绝", "未关联"};

    private final Store store;
    private final IdentityArea identities;
    /** Oldest first. */
    private final List<Company> companies = new ArrayList<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<LogEntry> log = new ArrayList<>();

    CompanyArea(Store store, IdentityArea identities) {
        this.store = store;
        this.identities = identities;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/member/getCompanyName", this::getCompanyName);
        routes.put("member/app/member/companyDetail", this::companyDetail);
        routes.put("member/app/member/memberCompany", this::memberCompany);
        routes.put("member/app/member/companyInfo", this::companyInfo);
        routes.put("member/app/member/relationCompany", this::relationCompany);
        routes.put("member/app/member/sunCompanyList", this::sunCompanyList);
        routes.put("member/app/member/changeSunRelation", this::changeSunRelation);
        routes.put("member/app/member/delChangeSunRelation", this::delChangeSunRelation);
        routes.put("member/app/member/subjectInfo", this::subjectInfo);
        routes.put("member/app/member/hiddenCompany", this::hiddenCompany);
        routes.put("member/app/member/subjectCompanyList", this::subjectCompanyList);
        routes.put("member/app/CompanyAchievement/save", this::saveAchievement);
        routes.put("weituoshu.png", call -> new Raw(200, "image/png", TEMPLATE));
    }

    /** The authorization letter's template: a blank form with its heading bar and lines to fill in. */
    private static byte[] template() {
        BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 800; y++) {
                boolean heading = y >= 60 && y < 80 && x >= 200 && x < 400;
                boolean line = y >= 140 && y < 700 && y % 40 == 0 && x >= 60 && x < 540;
                boolean frame = x < 20 || x >= 580 || y < 20 || y >= 780;
                page.setRGB(x, y, heading || line || frame ? 0x333333 : 0xFFFFFF);
            }
        }
        return IdentityArea.encode(page);
    }

    Company company(String id) {
        for (Company company : companies) {
            if (company.id.equals(id)) {
                return company;
            }
        }
        return null;
    }

    /** The latest company the user is the subject (main account) of, or null. */
    Company subjectCompany(String userId) {
        for (int i = companies.size() - 1; i >= 0; i--) {
            if (companies.get(i).subjectId.equals(userId)) {
                return companies.get(i);
            }
        }
        return null;
    }

    private Relation relation(String companyId, String userId) {
        for (Relation relation : relations) {
            if (relation.companyId.equals(companyId) && relation.userId.equals(userId)) {
                return relation;
            }
        }
        return null;
    }

    private Object getCompanyName(Call call) {
        Store.User user = call.user();
        for (Company company : companies) {
            if (company.name.equals(call.param("name").trim()) && company.status != CANCELLED
                    && !company.subjectId.equals(user.id)) {
                return map("id", company.id, "name", company.name);
            }
        }
        return map("id", "", "name", "");
    }

    /**
     * Companies whose name holds the text: type 2 when certified (link to it), else 1 (create it).
     * The business registry the app's server asks can't be had, so a name no company holds is
     * offered as it was typed, to be created.
     */
    private Object companyDetail(Call call) {
        call.user();
        String name = call.param("name").trim();
        List<Object> items = new ArrayList<>();
        for (Company company : companies) {
            if (!name.isEmpty() && company.name.contains(name) && company.status != CANCELLED && items.size() < 20) {
                items.add(map("id", company.id, "name", company.name, "type", company.status == APPROVED ? 2 : 1));
            }
        }
        if (items.isEmpty() && name.length() >= 4) {
            items.add(map("id", "0", "name", name, "type", 1));
        }
        return map("result", map("items", items, "total", items.size()));
    }

    private Object memberCompany(Call call) {
        Store.User user = call.user();
        String name = call.param("name").trim();
        if (name.isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写公司名称");
        }
        if (call.param("businessLicense").isEmpty() || call.param("powerAttorney").isEmpty()) {
            throw ReplacementServer.Refusal.bad("请上传营业执照和授权委托书");
        }
        Company company;
        if (call.param("id").isEmpty()) {
            for (Company other : companies) {
                if (other.subjectId.equals(user.id) && other.status == REVIEWING) {
                    throw ReplacementServer.Refusal.bad("您已有公司在认证中");
                }
            }
            company = new Company(store.nextId(), user.id);
        } else {
            company = company(call.param("id"));
            if (company == null || !company.subjectId.equals(user.id)
                    || company.status != REFUSED && company.status != CANCELLED) {
                throw ReplacementServer.Refusal.bad("该公司不能重新认证");
            }
        }
        for (Company other : companies) {
            if (other != company && other.name.equals(name) && other.status != CANCELLED) {
                throw ReplacementServer.Refusal.bad("该企业已有主体账号");
            }
        }
        company.name = name;
        company.address = call.param("address");
        company.tel = call.param("tel");
        company.email = call.param("email");
        company.trustworthines = call.param("trustworthines");
        company.businessLicense = call.param("businessLicense");
        company.powerAttorney = call.param("powerAttorney");
        company.iclRepresentative = call.param("iclRepresentative");
        company.legalPersonCard = call.param("legalPersonCard");
        company.status = REVIEWING;
        company.remarks = "";
        if (!companies.contains(company)) {
            companies.add(company);
        }
        return "提交成功，请等待审核";
    }

    private Object companyInfo(Call call) {
        Company company = ownCompany(call, call.param("id"));
        return map("name", company.name, "tel", company.tel, "address", company.address, "email", company.email,
                "trustworthines", company.trustworthines, "business_license", company.businessLicense,
                "power_attorney", company.powerAttorney, "legal_person_card", company.legalPersonCard,
                "iclRepresentative", company.iclRepresentative, "status", company.status, "remarks", company.remarks);
    }

    private Company ownCompany(Call call, String id) {
        Company company = company(id);
        if (company == null || !company.subjectId.equals(call.user().id)) {
            throw ReplacementServer.Refusal.bad("您不是该公司的主体账号");
        }
        return company;
    }

    private Object relationCompany(Call call) {
        Store.User user = call.user();
        Company company = company(call.param("relation_id"));
        if (company == null || company.status != APPROVED) {
            throw ReplacementServer.Refusal.bad("该企业未通过认证");
        }
        if (company.subjectId.equals(user.id)) {
            throw ReplacementServer.Refusal.bad("您是该公司的主体账号");
        }
        Relation relation = relation(company.id, user.id);
        if (relation != null && (relation.status == 1 || relation.status == 2)) {
            throw ReplacementServer.Refusal.bad(relation.status == 1 ? "您已申请关联该公司" : "您已关联该公司");
        }
        if (relation == null) {
            relation = new Relation(store.nextId(), company.id, user.id);
            relations.add(relation);
        }
        change(relation, 1);
        return "申请已提交，等待公司主体账号审核";
    }

    private void change(Relation relation, int status) {
        relation.status = status;
        log.add(new LogEntry(relation, status));
    }

    private Object sunCompanyList(Call call) {
        Company company = ownCompany(call, call.param("id"));
        String status = call.param("status");
        List<Object> rows = new ArrayList<>();
        if (status.equals("5")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (int i = log.size() - 1; i >= 0; i--) {
                LogEntry entry = log.get(i);
                if (entry.relation.companyId.equals(company.id)) {
                    rows.add(row(entry.relation, entry.status, format.format(new Date(entry.at))));
                }
            }
        } else {
            for (int i = relations.size() - 1; i >= 0; i--) {
                Relation relation = relations.get(i);
                if (relation.companyId.equals(company.id) && String.valueOf(relation.status).equals(status)) {
                    rows.add(row(relation, relation.status, ""));
                }
            }
        }
        return rows;
    }

    private Map<String, Object> row(Relation relation, int status, String time) {
        Store.User member = store.users.get(relation.userId);
        return map("id", relation.id, "status", String.valueOf(status), "portrait", member.portrait,
                "nickname", member.nickname, "member_id", member.id, "relation_time", time);
    }

    /** The company's subject: 1 to 2 or 3, 2 to 4; the linked user: 1 or 2 to 4, 3 or 4 to 1. */
    private Object changeSunRelation(Call call) {
        Store.User user = call.user();
        Relation relation = null;
        for (Relation each : relations) {
            relation = each.id.equals(call.param("id")) ? each : relation;
        }
        if (relation == null) {
            throw ReplacementServer.Refusal.bad("关联不存在");
        }
        int from = relation.status;
        int to = call.param("status").matches("[1-4]") ? Integer.parseInt(call.param("status")) : 0;
        boolean subject = company(relation.companyId).subjectId.equals(user.id);
        boolean owner = relation.userId.equals(user.id);
        if (subject && (from == 1 && (to == 2 || to == 3) || from == 2 && to == 4)
                || owner && ((from == 1 || from == 2) && to == 4 || (from == 3 || from == 4) && to == 1)) {
            change(relation, to);
            return to == 2 ? "已同意关联" : to == 3 ? "已拒绝" : to == 4 ? "已取消关联" : "已重新申请";
        }
        throw ReplacementServer.Refusal.bad("不能进行该操作");
    }

    /** A refused or cancelled relation (by its id, or the caller's by the company id), or company. */
    private Object delChangeSunRelation(Call call) {
        Store.User user = call.user();
        String id = call.param("id");
        for (Relation relation : relations) {
            boolean byRelation = relation.id.equals(id)
                    && (relation.userId.equals(user.id) || company(relation.companyId).subjectId.equals(user.id));
            if (byRelation || relation.companyId.equals(id) && relation.userId.equals(user.id)) {
                if (relation.status != REFUSED && relation.status != CANCELLED) {
                    throw ReplacementServer.Refusal.bad("请先取消关联");
                }
                relations.remove(relation);
                log.removeIf(entry -> entry.relation == relation);
                return "删除成功";
            }
        }
        Company company = ownCompany(call, id);
        if (company.status != REFUSED && company.status != CANCELLED) {
            throw ReplacementServer.Refusal.bad("主体账号不能删除公司");
        }
        companies.remove(company);
        relations.removeIf(relation -> relation.companyId.equals(id));
        log.removeIf(entry -> entry.relation.companyId.equals(id));
        identities.identities.removeIf(identity -> id.equals(identity.companyId));
        return "删除成功";
    }

    private Object subjectInfo(Call call) {
        Relation relation = relation(call.param("id"), call.user().id);
        if (relation == null) {
            return null;
        }
        Store.User subject = store.users.get(company(relation.companyId).subjectId);
        return map("id", relation.id, "status", String.valueOf(relation.status), "memberId", subject.id,
                "portrait", subject.portrait, "nickname", subject.nickname, "mobile", subject.mobile);
    }

    private Object hiddenCompany(Call call) {
        Store.User user = call.user();
        Company company = company(call.param("id"));
        Relation relation = company == null ? null : relation(company.id, user.id);
        boolean hidden;
        if (company != null && company.subjectId.equals(user.id) && company.status == APPROVED) {
            hidden = company.hidden = !company.hidden;
        } else if (relation != null && relation.status == 2) {
            hidden = relation.hidden = !relation.hidden;
        } else {
            throw ReplacementServer.Refusal.bad("认证未通过不能操作");
        }
        return hidden ? "已隐藏" : "已显示";
    }

    /** Every company the caller is the subject of or linked to, newest first. */
    private Object subjectCompanyList(Call call) {
        Store.User user = call.user();
        List<Object> rows = new ArrayList<>();
        for (int i = companies.size() - 1; i >= 0; i--) {
            Company company = companies.get(i);
            Relation relation = relation(company.id, user.id);
            if (company.subjectId.equals(user.id) || relation != null) {
                rows.add(companyRow(company, relation));
            }
        }
        return rows;
    }

    /** The company as the caller sees it in a UserAllNumberBean: as its subject when relation is null. */
    private Map<String, Object> companyRow(Company company, Relation relation) {
        boolean subject = relation == null;
        int count = 0;
        for (Relation each : relations) {
            count += subject && each.companyId.equals(company.id) && each.status == 1 ? 1 : 0;
        }
        List<Object> list = new ArrayList<>();
        for (IdentityArea.Identity identity : identities.identities) {
            if (company.id.equals(identity.companyId)) {
                Map<String, Object> bean = identities.identityBean(identity);
                bean.put("authStatus", String.valueOf(identity.authStatus));
                list.add(bean);
            }
        }
        return map("id", company.id, "name", company.name,
                "status", subject ? SUBJECT_LABELS[company.status] : MEMBER_LABELS[relation.status],
                "is_subject", subject ? "1" : "2", "is_hidden", (subject ? company.hidden : relation.hidden) ? "2" : "1",
                "remarks", company.remarks, "count", count, "achievement", company.achievement, "list", list);
    }

    private Object saveAchievement(Call call) {
        Company company = ownCompany(call, call.param("companyId"));
        if (company.status != APPROVED) {
            throw ReplacementServer.Refusal.bad("认证未通过不能操作");
        }
        company.achievement = IdentityArea.achievements(call.param("achievement"), true);
        return "保存成功";
    }

    Object review(String id, int status, String remarks) {
        Company company = company(id);
        if (company == null || company.status != REVIEWING) {
            throw ReplacementServer.Refusal.bad("nothing to review");
        }
        company.status = status;
        company.remarks = remarks;
        return "reviewed";
    }

    /** companyIdentity (the companies the user is the subject of) and companyIdentity1 (he may act for). */
    void fillLoginBean(String userId, Map<String, Object> bean) {
        List<Object> own = new ArrayList<>();
        List<Object> actFor = new ArrayList<>();
        for (Company company : companies) {
            Relation relation = relation(company.id, userId);
            if (company.subjectId.equals(userId)) {
                own.add(map("id", company.id, "name", company.name, "tel", company.tel,
                        "business_license", company.businessLicense, "power_attorney", company.powerAttorney,
                        "legal_person_card", company.legalPersonCard));
            }
            if (company.status == APPROVED && (company.subjectId.equals(userId) || relation != null && relation.status == 2)) {
                actFor.add(companyRow(company, company.subjectId.equals(userId) ? null : relation));
            }
        }
        bean.put("companyIdentity", own);
        bean.put("companyIdentity1", actFor);
    }
}
