package com.dw.build_circle.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: reference data seeded at start-up. Regions
 * from the app's own src/main/assets/province.json (the server runs in the project's
 * folder), the demand and service category tree (scopes 1 and 2; identity scopes are left to
 * the route already there) and the user config with its units.
 */
class ReferenceArea {

    static class Node {
        final String id;
        final String pid;
        final String name;

        Node(String id, String pid, String name) {
            this.id = id;
            this.pid = pid;
            this.name = name;
        }
    }

    private static final Map<String, Node> REGIONS = new LinkedHashMap<>();
    private static final Map<String, Node> CATEGORIES = new LinkedHashMap<>();

    static {
        List<Map<String, Object>> provinces;
        try {
            provinces = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/province.json")),
                    StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Ids: province p*10000, its c-th city + c*100, that city's k-th county + k (all from 1).
        for (int p = 0; p < provinces.size(); p++) {
            Node province = add(REGIONS, String.valueOf((p + 1) * 10000), "", (String) provinces.get(p).get("name"));
            List<?> cities = (List<?>) provinces.get(p).get("cityList");
            for (int c = 0; c < cities.size(); c++) {
                Map<?, ?> city = (Map<?, ?>) cities.get(c);
                Node cityNode = add(REGIONS, String.valueOf((p + 1) * 10000 + (c + 1) * 100), province.id, (String) city.get("name"));
                List<?> counties = (List<?>) city.get("area");
                for (int k = 0; k < counties.size(); k++) {
                    add(REGIONS, String.valueOf(Integer.parseInt(cityNode.id) + k + 1), cityNode.id, (String) counties.get(k));
                }
            }
        }
        // Roots 1-6 as the app fixes them; below them the kinds, then the detail items chosen as
        // columns. A kind either has items of its own or sub-kinds that have items.
        seed("1", "人员", "1101:管理人员[1401:项目经理,1402:技术负责人,1403:施工员,1404:安全员,1405:质检员],"
                + "1102:设计人员[1406:建筑设计师,1407:结构设计师,1408:造价师]");
        seed("2", "工人", "1201:主体施工[1301:钢筋工程[1411:钢筋工,1412:焊工],1302:模板工程[1413:木工,1414:架子工]],"
                + "1202:装饰装修[1415:瓦工,1416:油漆工,1417:水电工]");
        seed("3", "机械设备", "1203:设备租赁[1421:挖掘机,1422:装载机,1423:塔式起重机,1424:汽车吊],"
                + "1204:设备采购[1425:混凝土泵车,1426:压路机]");
        seed("4", "设施", "1205:设施租赁[1431:脚手架,1432:钢模板,1433:活动板房],1206:设施采购[1434:安全网,1435:围挡]");
        seed("5", "材料", "1207:主材采购[1441:钢材,1442:水泥,1443:商品混凝土,1444:砂石],1208:辅材采购[1445:防水材料,1446:保温材料]");
        seed("6", "公司", "1209:施工总承包[1451:建筑工程,1452:市政公用工程],1210:专业承包[1453:地基基础工程,1454:钢结构工程],"
                + "1211:劳务分包[1455:劳务资质]");
    }

    private final Map<String, Object> config = new LinkedHashMap<>();

    ReferenceArea() {
        config.put("shareUrl", "https://app.example/appPage/page1.html#/download");
        config.put("categoryNumberUnitList", Arrays.asList("人", "台", "家", "套", "个", "吨", "米", "平方米", "立方米", "项"));
        config.put("categoryPriceUnitList", Arrays.asList("元/天", "元/月", "元/台班", "元/吨", "元/平方米", "元/立方米", "元/项", "元"));
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/location/getListByPid", call -> children(REGIONS, "0".equals(call.param("pid")) ? "" : call.param("pid")));
        ReplacementServer.Route otherScopes = routes.get("member/app/category/getListByPid");
        routes.put("member/app/category/getListByPid", call -> otherScopes == null || "1".equals(call.param("scope"))
                || "2".equals(call.param("scope")) ? children(CATEGORIES, call.param("pid")) : otherScopes.handle(call));
        routes.put("member/app/user/config", call -> config);
    }

    /** The region's name, "" for an empty or unknown id. */
    static String regionName(String id) {
        Node node = REGIONS.get(id);
        return node == null ? "" : node.name;
    }

    static Node category(String id) {
        return CATEGORIES.get(id);
    }

    private static List<Map<String, Object>> children(Map<String, Node> nodes, String pid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.pid.equals(pid)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", node.id);
                item.put("name", node.name);
                if (nodes == CATEGORIES) {
                    int subNumber = 0;
                    for (Node child : nodes.values()) {
                        subNumber += child.pid.equals(node.id) ? 1 : 0;
                    }
                    item.put("subNumber", subNumber);
                }
                list.add(item);
            }
        }
        return list;
    }

    private static Node add(Map<String, Node> nodes, String id, String pid, String name) {
        Node node = new Node(id, pid, name);
        nodes.put(id, node);
        return node;
    }

    /** Seeds a root and its subtree. */
    private static void seed(String rootId, String rootName, String tree) {
        for (Node node : tree(rootId, rootName, tree)) {
            CATEGORIES.put(node.id, node);
        }
    }

    /** A root and its subtree, written as "id:name[children],id:name", parents first. */
    static List<Node> tree(String rootId, String rootName, String tree) {
        List<Node> nodes = new ArrayList<>(Arrays.asList(new Node(rootId, "0", rootName)));
        List<String> parents = new ArrayList<>(Arrays.asList(rootId));
        String last = rootId;
        for (String token : tree.split("(?<=[\\[\\],])|(?=[\\[\\],])")) {
            if (token.equals("[")) {
                parents.add(last);
            } else if (token.equals("]")) {
                parents.remove(parents.size() - 1);
            } else if (!token.equals(",")) {
                String[] idName = token.split(":");
                nodes.add(new Node(idName[0], parents.get(parents.size() - 1), idName[1]));
                last = idName[0];
            }
        }
        return nodes;
    }
}
