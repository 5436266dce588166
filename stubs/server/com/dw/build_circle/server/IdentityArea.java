package com.dw.build_circle.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the replacement for the app's own server: identities (personal ones and company
 * qualifications) with their category tree, credentials and achievements; personal real-name
 * verification with its image captcha; the verification data (authInfo), the real-name article and
 * a stand-in for the cloud ID-card OCR; the user's verification values in his LoginBean. Companies
 * are in CompanyArea.
 */
class IdentityArea {

    /** A personal identity (userId set) or a company qualification (companyId set). */
    static class Identity {
        String userId;
        String companyId;
        String categoryId;
        String categoryPosition;
        String isView = "2";
        int authStatus;
        String authRemarks = "";
        List<String> authImages = new ArrayList<>();
        List<Object> achievement = new ArrayList<>();

        String owner() {
            return companyId != null ? companyId : userId;
        }
    }

    static class PersonalAuth {
        String realname;
        String idCardNo;
        List<String> idCardImage;
        int status;
        String remarks = "";
    }

    static class Captcha {
        final String codeid;
        final String code;
        final long expiresAt = System.currentTimeMillis() + 5 * Store.MINUTE;

        Captcha(String codeid, String code) {
            this.codeid = codeid;
            this.code = code;
        }
    }

    private static final String IDENTITY_SCOPE = "3";
    private static final String COMPANY_ROOT = "6";
    /** 3x5 pixel digits, one bit a pixel, rows top down. */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249,
            0x7BEF, 0x7BCF};
    private static final String REAL_NAME_ARTICLE = "<html><body><h3>实名认证说明</h3>"
            + "<p>实名认证后，您可以发布需求与服务、认证身份、维护业绩。</p>"
            + "<p>个人认证：上传本人身份证正反面照片，平台核对姓名与身份证号码。</p>"
            + "<p>企业认证：上传营业执照与授权委托书，由公司主体账号提交，审核通过后可管理关联账号。</p>"
            + "<p>您提交的资料仅用于认证审核。</p></body></html>";
    /** The ID card's printed labels and the OCR service's names for them. */
    private static final String[][] CARD_FIELDS = {{"姓名", "Name"}, {"性别", "Sex"}, {"民族", "Nation"},
            {"出生", "Birth"}, {"住址", "Address"}, {"公民身份号码", "IdNum"}, {"签发机关", "Authority"},
            {"有效期限", "ValidDate"}};
    private static final Random RANDOM = new Random();
    private static final Gson GSON = new Gson();

    private final Store store;
    final CompanyArea companies;
    /** The identity category tree (scope 3), seeded. */
    private final List<ReferenceArea.Node> categories = new ArrayList<>();
    /** Achievement categories: the two independent wheels of the achievement form, seeded. */
    private final List<Map<String, Object>> achievementCategories = new ArrayList<>();
    final List<Identity> identities = new ArrayList<>();
    private final Map<String, PersonalAuth> personal = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();

    IdentityArea(Store store) {
        this.store = store;
        this.companies = new CompanyArea(store, this);
        categories.addAll(ReferenceArea.tree("1", "人员", "3101:建造师[3111:一级建造师[3121:建筑工程,3122:市政公用工程],"
                + "3112:二级建造师[3123:建筑工程,3124:市政公用工程]],3102:工程师[3113:高级工程师,3114:工程师],"
                + "3103:施工员[3115:土建施工员,3116:安装施工员]"));
        categories.addAll(ReferenceArea.tree("2", "工人", "3201:木工[3211:模板工,3212:装修木工],3202:钢筋工,3203:电工[3213:高压电工,3214:低压电工]"));
        categories.addAll(ReferenceArea.tree(COMPANY_ROOT, "公司", "3601:施工总承包[3611:建筑工程[3621:一级,3622:二级],"
                + "3612:市政公用工程[3623:一级,3624:二级]],3602:专业承包[3613:地基基础工程,3614:钢结构工程],"
                + "3603:劳务分包[3615:劳务资质]"));
        String[][] wheels = {{"1", "1", "房屋建筑"}, {"2", "1", "市政工程"}, {"3", "1", "公路工程"},
                {"4", "1", "水利工程"}, {"11", "2", "施工总承包"}, {"12", "2", "专业分包"}, {"13", "2", "劳务分包"},
                {"14", "2", "设计"}, {"15", "2", "监理"}};
        for (String[] wheel : wheels) {
            achievementCategories.add(map("id", wheel[0], "type", wheel[1], "name", wheel[2]));
        }
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        ReplacementServer.Route otherScopes = routes.get("member/app/category/getListByPid");
        routes.put("member/app/category/getListByPid", call -> IDENTITY_SCOPE.equals(call.param("scope"))
                || otherScopes == null ? children(call.param("pid")) : otherScopes.handle(call));
        routes.put("member/app/member/categoryList", call -> achievementCategories);
        routes.put("member/app/member/identityList", this::identityList);
        routes.put("member/app/member/operateIdentity", this::operateIdentity);
        routes.put("member/app/member/saveIdentityAuth", this::saveIdentityAuth);
        routes.put("member/app/member/saveIdentityAchievement", this::saveIdentityAchievement);
        routes.put("member/app/member/idauthTips", call -> "请上传资格证书、职称证书等能证明该身份的材料，最多6张");
        routes.put("member/app/member/autoAuthVcode", this::autoAuthVcode);
        routes.put("member/app/member/getAutoAuthVcodeImg", this::autoAuthVcodeImg);
        routes.put("member/app/member/memberPersonal", this::memberPersonal);
        routes.put("member/app/member/authInfo", this::authInfo);
        routes.put("member/app/article/contentWeb", call -> "7".equals(call.param("type"))
                ? new Raw(200, "text/html; charset=utf-8", REAL_NAME_ARTICLE.getBytes(StandardCharsets.UTF_8))
                : Raw.text(404, "文章不存在"));
        routes.put("", call -> ocr(call, routes));
        routes.put("stub/captcha", call -> captchas.containsKey(call.param("member_id"))
                ? captchas.get(call.param("member_id")).code : ""); // what the picture shows, for tests
        routes.put("stub/admin/review", this::review);
        for (String path : new String[]{"member/app/login/index", "member/app/login/wxLogin", "member/app/member/index"}) {
            ReplacementServer.Route plain = routes.get(path);
            routes.put(path, call -> withVerification(plain.handle(call)));
        }
        companies.addTo(routes);
    }

    private List<Map<String, Object>> children(String pid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ReferenceArea.Node category : categories) {
            if (category.pid.equals(pid)) {
                int subNumber = 0;
                for (ReferenceArea.Node child : categories) {
                    subNumber += child.pid.equals(category.id) ? 1 : 0;
                }
                list.add(map("id", category.id, "name", category.name, "subNumber", subNumber));
            }
        }
        return list;
    }

    private ReferenceArea.Node category(String id) {
        for (ReferenceArea.Node category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    /** The category's path from its root down; empty for an unknown id. */
    private List<ReferenceArea.Node> path(String categoryId) {
        List<ReferenceArea.Node> path = new ArrayList<>();
        for (ReferenceArea.Node at = category(categoryId); at != null; at = category(at.pid)) {
            path.add(0, at);
        }
        return path;
    }

    private Object identityList(Call call) {
        Store.User user = call.user();
        List<Object> groups = new ArrayList<>();
        for (ReferenceArea.Node root : categories) {
            if (root.pid.equals("0") && !root.id.equals(COMPANY_ROOT)) {
                List<Object> own = new ArrayList<>();
                for (Identity identity : identities) {
                    if (user.id.equals(identity.userId) && path(identity.categoryId).get(0) == root) {
                        Map<String, Object> bean = identityBean(identity);
                        bean.put("authStatus", identity.authStatus);
                        own.add(bean);
                    }
                }
                groups.add(map("id", root.id, "name", root.name, "identity", own));
            }
        }
        return groups;
    }

    /** An identity as the app's IdentityGroupBean / UserAllNumberBean.ListBean, less authStatus. */
    Map<String, Object> identityBean(Identity identity) {
        List<Object> cateList = new ArrayList<>();
        List<ReferenceArea.Node> path = path(identity.categoryId);
        for (ReferenceArea.Node category : path.subList(1, path.size())) {
            cateList.add(map("id", category.id, "name", category.name));
        }
        return map("categoryId", identity.categoryId, "cateList", cateList, "isView", identity.isView,
                "achievement", identity.achievement, "authRemarks", identity.authRemarks,
                "authImages", identity.authImages);
    }

    /** The caller's identity, or the company's when an id is given (the caller its certified subject). */
    private Identity identity(Call call, boolean mustExist) {
        String owner = owner(call);
        for (Identity identity : identities) {
            if (identity.categoryId.equals(call.param("categoryId")) && owner.equals(identity.owner())) {
                return identity;
            }
        }
        if (mustExist) {
            throw ReplacementServer.Refusal.bad("身份不存在");
        }
        return null;
    }

    private static boolean companyGiven(Call call) {
        return call.param("id").matches("[1-9]\\d*");
    }

    private String owner(Call call) {
        Store.User user = call.user();
        if (!companyGiven(call)) {
            return user.id;
        }
        CompanyArea.Company company = companies.company(call.param("id"));
        if (company == null || !company.subjectId.equals(user.id) || company.status != CompanyArea.APPROVED) {
            throw ReplacementServer.Refusal.bad("公司认证未通过不能操作资质");
        }
        return company.id;
    }

    private Object operateIdentity(Call call) {
        String type = call.param("type");
        if (type.equals("add")) {
            if (identity(call, false) != null) {
                throw ReplacementServer.Refusal.bad("该身份已添加");
            }
            List<ReferenceArea.Node> path = path(call.param("categoryId"));
            if (path.size() < 2 || path.get(0).id.equals(COMPANY_ROOT) != companyGiven(call)) {
                throw ReplacementServer.Refusal.bad("身份类别不存在");
            }
            Identity identity = new Identity();
            if (companyGiven(call)) {
                identity.companyId = owner(call);
            } else {
                identity.userId = owner(call);
            }
            identity.categoryId = call.param("categoryId");
            identity.categoryPosition = call.param("categoryPosition");
            identities.add(identity);
            return "添加成功";
        }
        Identity identity = identity(call, true);
        switch (type) {
            case "hide":
                identity.isView = "1";
                return "已隐藏";
            case "show":
                identity.isView = "2";
                return "已显示";
            case "delete":
                identities.remove(identity);
                return "删除成功";
            default:
                throw ReplacementServer.Refusal.bad("操作类型错误");
        }
    }

    private Object saveIdentityAuth(Call call) {
        Identity identity = identity(call, true);
        if (identity.authStatus == 1 || identity.authStatus == 2) {
            throw ReplacementServer.Refusal.bad(identity.authStatus == 1 ? "认证审核中" : "该身份已认证");
        }
        List<String> images = strings(call.param("images"));
        if (images.isEmpty() || images.size() > 6) {
            throw ReplacementServer.Refusal.bad("请上传资质图片");
        }
        identity.authImages = images;
        identity.authStatus = 1;
        identity.authRemarks = "";
        return "提交成功，请等待审核";
    }

    private Object saveIdentityAchievement(Call call) {
        Identity identity = identity(call, true);
        identity.achievement = achievements(call.param("achievement"), false);
        return "保存成功";
    }

    /** The achievement list of a form, each with a name (and a category when asked), up to 3 images. */
    static List<Object> achievements(String json, boolean categoryNeeded) {
        List<Map<String, Object>> items;
        try {
            items = GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (JsonParseException e) {
            items = null;
        }
        if (items == null) {
            throw ReplacementServer.Refusal.bad("业绩格式错误");
        }
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> item = items.get(i);
            if (text(item.get("name")).isEmpty()) {
                throw ReplacementServer.Refusal.bad("请输入业绩" + (i + 1) + "的项目名称");
            }
            if (categoryNeeded && text(item.get("achCategoryId")).isEmpty()) {
                throw ReplacementServer.Refusal.bad("请输入业绩" + (i + 1) + "的项目类别");
            }
            if (item.get("images") instanceof List && ((List<?>) item.get("images")).size() > 3) {
                throw ReplacementServer.Refusal.bad("每个业绩最多3张图片");
            }
        }
        return new ArrayList<>(items);
    }

    /** A new captcha for the caller (or, logged out, the member_id), replacing the one before. */
    private Object autoAuthVcode(Call call) {
        Store.User user = call.userOrNull();
        String memberId = user != null ? user.id : call.param("member_id");
        if (!store.users.containsKey(memberId)) {
            throw ReplacementServer.Refusal.bad("用户不存在");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(RANDOM.nextInt(10));
        }
        Captcha captcha = new Captcha(store.nextId(), code.toString());
        captchas.put(memberId, captcha);
        return map("codeid", captcha.codeid, "image_base64", Base64.getEncoder().encodeToString(png(captcha.code)));
    }

    private Object autoAuthVcodeImg(Call call) {
        if (!captchas.containsKey(call.param("member_id"))) {
            autoAuthVcode(call);
        }
        return new Raw(200, "image/png", png(captchas.get(call.param("member_id")).code));
    }

    /** The code drawn in 3x5 pixel digits, 6 screen pixels a digit pixel, as a PNG. */
    private static byte[] png(String code) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, RANDOM.nextInt(8) == 0 ? 0xB0B0B0 : 0xF4F4F4);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGITS[code.charAt(i) - '0'];
            for (int pixel = 0; pixel < 15; pixel++) {
                if ((bits >> (14 - pixel) & 1) == 1) {
                    for (int dx = 0; dx < 6; dx++) {
                        for (int dy = 0; dy < 6; dy++) {
                            image.setRGB(8 + i * 24 + pixel % 3 * 6 + dx, 5 + pixel / 3 * 6 + dy, 0x2050A0);
                        }
                    }
                }
            }
        }
        return encode(image);
    }

    static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stand-in for the cloud OCR service's ID-card action ({"ImageUrl"} in, {"Response"} out): it
     * can't read pictures, so it takes the card's text from the picture file's own text metadata
     * (PNG tEXt/iTXt chunks, JPEG comments), for the files this server stores.
     */
    private Object ocr(Call call, Map<String, ReplacementServer.Route> routes) {
        String url = call.param("ImageUrl");
        int path = url.indexOf('/', url.indexOf("://") + 3);
        // The host of ImageUrl is ignored here: only the path after it is looked up among this
        // server's own routes, so a picture this server does not serve gives no text and the
        // OcrFailed error, whereas the cloud service downloads the picture from the address
        // itself.
        ReplacementServer.Route file = url.contains("://") && path > 0 ? routes.get(url.substring(path + 1)) : null;
        Object stored = file == null ? null : file.handle(call);
        String text = stored instanceof Raw ? metadataText(((Raw) stored).body) : "";
        Map<String, Object> response = new LinkedHashMap<>();
        for (String[] field : CARD_FIELDS) {
            Matcher value = Pattern.compile(field[0] + "[ \\t:：]*([^\\r\\n]+)").matcher(text);
            if (value.find()) {
                response.put(field[1], value.group(1).trim());
            }
        }
        if (response.isEmpty()) {
            response.put("Error", map("Code", "FailedOperation.OcrFailed", "Message", "未识别到身份证信息"));
        }
        response.put("RequestId", store.nextId());
        return new Raw(200, "application/json", GSON.toJson(map("Response", response)).getBytes(StandardCharsets.UTF_8));
    }

    /** The text of a PNG's tEXt and iTXt chunks or of a JPEG's comments, one a line. */
    static String metadataText(byte[] file) {
        StringBuilder text = new StringBuilder();
        if (file.length > 8 && (file[0] & 0xFF) == 0x89 && file[1] == 'P') {
            for (int at = 8; at + 12 <= file.length; ) {
                int length = (file[at] & 0xFF) << 24 | (file[at + 1] & 0xFF) << 16 | (file[at + 2] & 0xFF) << 8
                        | file[at + 3] & 0xFF;
                String type = new String(file, at + 4, 4, StandardCharsets.ISO_8859_1);
                if ((type.equals("tEXt") || type.equals("iTXt")) && length >= 0 && at + 8 + length <= file.length) {
                    int end = at + 8 + length;
                    int start = afterNul(file, at + 8, end); // past the keyword
                    if (type.equals("iTXt")) { // past the two flags, the language and the translated keyword
                        start = afterNul(file, afterNul(file, start + 2, end), end);
                    }
                    text.append(new String(file, start, end - start, StandardCharsets.UTF_8)).append('\n');
                }
                at += 12 + Math.max(length, 0);
            }
        } else if (file.length > 4 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8) {
            for (int at = 2; at + 4 <= file.length && (file[at] & 0xFF) == 0xFF && (file[at + 1] & 0xFF) != 0xDA; ) {
                int length = (file[at + 2] & 0xFF) << 8 | file[at + 3] & 0xFF;
                if ((file[at + 1] & 0xFF) == 0xFE && length >= 2 && at + 2 + length <= file.length) {
                    text.append(new String(file, at + 4, length - 2, StandardCharsets.UTF_8)).append('\n');
                }
                at += 2 + length;
            }
        }
        return text.toString();
    }

    private static int afterNul(byte[] data, int from, int end) {
        while (from < end && data[from] != 0) {
            from++;
        }
        return Math.min(from + 1, end);
    }

    private Object memberPersonal(Call call) {
        Store.User user = call.user();
        Captcha captcha = captchas.remove(user.id);
        if (captcha == null || captcha.expiresAt < System.currentTimeMillis()
                || !captcha.code.equalsIgnoreCase(call.param("code").trim())) {
            throw ReplacementServer.Refusal.bad("图形验证码错误");
        }
        String realname = call.param("realname").trim();
        String idCardNo = call.param("idCardNo").trim().toUpperCase();
        List<String> images = strings(call.param("idCardImage"));
        if (realname.isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写真实姓名");
        }
        if (!validIdCardNo(idCardNo)) {
            throw ReplacementServer.Refusal.bad("身份证号码有误");
        }
        if (images.size() != 2 || images.contains("")) {
            throw ReplacementServer.Refusal.bad("请上传身份证照片");
        }
        PersonalAuth auth = personal.computeIfAbsent(user.id, id -> new PersonalAuth());
        if (auth.status == 1 || auth.status == 2) {
            throw ReplacementServer.Refusal.bad(auth.status == 1 ? "实名认证审核中" : "您已通过实名认证");
        }
        auth.realname = realname;
        auth.idCardNo = idCardNo;
        auth.idCardImage = images;
        auth.status = 1;
        auth.remarks = "";
        return "提交成功，请等待审核";
    }

    /** 18 characters and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCardNo(String no) {
        if (!no.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == no.charAt(17);
    }

    private Object authInfo(Call call) {
        Store.User user = call.user();
        PersonalAuth auth = personal.get(user.id);
        CompanyArea.Company company = companies.subjectCompany(user.id);
        Map<String, Object> personalBean = auth == null ? null : map("status", auth.status, "remarks", auth.remarks,
                "realname", auth.realname, "idCardNo", auth.idCardNo, "idCardImage", auth.idCardImage);
        Map<String, Object> companyBean = null;
        if (company != null) {
            // The one scan of the legal person's card holds both sides.
            String card = company.legalPersonCard;
            companyBean = map("status", company.status, "remarks", company.remarks, "name", company.name,
                    "address", company.address, "tel", company.tel, "email", company.email,
                    "trustworthines", company.trustworthines, "businessLicense", company.businessLicense,
                    "powerAttorney", company.powerAttorney, "iclRepresentative", company.iclRepresentative,
                    "legalPersonCard", card.isEmpty() ? new ArrayList<>() : Arrays.asList(card, card));
        }
        return map("personal", personalBean, "company", companyBean);
    }

    /**
     * The platform's review, which the app has no side for: kind personal (id = user id), company
     * (id = company id) or identity (id = user or company id, with categoryId); status 2 approves,
     * 3 refuses with remarks.
     */
    private Object review(Call call) {
        int status = "2".equals(call.param("status")) ? 2 : "3".equals(call.param("status")) ? 3 : 0;
        String id = call.param("id");
        String remarks = call.param("remarks");
        if (status == 0) {
            throw ReplacementServer.Refusal.bad("status must be 2 or 3");
        }
        switch (call.param("kind")) {
            case "personal":
                PersonalAuth auth = personal.get(id);
                if (auth == null || auth.status != 1) {
                    throw ReplacementServer.Refusal.bad("nothing to review");
                }
                auth.status = status;
                auth.remarks = remarks;
                return "reviewed";
            case "company":
                return companies.review(id, status, remarks);
            case "identity":
                for (Identity identity : identities) {
                    if (id.equals(identity.owner()) && identity.categoryId.equals(call.param("categoryId"))
                            && identity.authStatus == 1) {
                        identity.authStatus = status;
                        identity.authRemarks = remarks;
                        return "reviewed";
                    }
                }
                throw ReplacementServer.Refusal.bad("nothing to review");
            default:
                throw ReplacementServer.Refusal.bad("kind must be personal, company or identity");
        }
    }

    /** The verification values of the user's LoginBean; the company's win. */
    @SuppressWarnings("unchecked")
    private Object withVerification(Object data) {
        Map<String, Object> bean = (Map<String, Object>) data;
        String userId = (String) bean.get("id");
        PersonalAuth auth = personal.get(userId);
        CompanyArea.Company company = companies.subjectCompany(userId);
        int status = company != null ? company.status : auth != null ? auth.status : 0;
        bean.put("type", status != 2 ? 0 : company != null ? 1 : 2);
        bean.put("is_auth", String.valueOf(status));
        bean.put("remarks", company != null ? company.remarks : auth != null ? auth.remarks : "");
        bean.put("personal_auth", String.valueOf(auth != null ? auth.status : 0));
        if (auth != null) {
            bean.put("realName", auth.realname);
            bean.put("idCardNo", auth.idCardNo);
            bean.put("idCardImage", auth.idCardImage);
        }
        int count = 0;
        for (Identity identity : identities) {
            count += userId.equals(identity.userId) ? 1 : 0;
        }
        bean.put("identityCount", count);
        companies.fillLoginBean(userId, bean);
        return bean;
    }

    private static List<String> strings(String json) {
        try {
            List<String> list = GSON.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
