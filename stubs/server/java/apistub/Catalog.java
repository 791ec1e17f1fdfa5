// Part of the stand-in for the app's API server: the data it ships (trademarks, the category tree,
// fields and industries, prices, ads, pictures) and the searches and prices worked out from it.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Catalog {
    /** Each trademark under the names every search reply uses (TradeMarkBean, TradeItem, public items, BrandDetail). */
    private static final String[][] ALIAS = {{"sbid", "regNo"}, {"sbname", "tmName"}, {"sbpic", "tmImg"},
            {"sbbigclassid", "intCls"}, {"statusname", "currentStatus"}, {"isSale", "sale"}};
    private final String base;
    private final JsonObject misc = load("misc.json");
    private final List<JsonObject> marks = new ArrayList<>();
    private final List<JsonObject> classes = new ArrayList<>();
    private final Map<String, JsonObject> nodes = new HashMap<>();
    /** File name → [text, width, height] of the pictures drawn on demand. */
    final Map<String, Object[]> pictures = new HashMap<>();

    Catalog(String base) {
        this.base = base;
        JsonObject tm = load("trademarks.json");
        JsonArray people = tm.getAsJsonArray("applicants"), agents = tm.getAsJsonArray("agents");
        for (JsonElement e : tm.getAsJsonArray("rows")) {
            JsonArray r = e.getAsJsonArray();
            JsonArray who = people.get(r.get(4).getAsInt()).getAsJsonArray();
            int agent = r.get(7).getAsInt();
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(marks.size() + 1));
            t.addProperty("tmName", r.get(0).getAsString());
            t.addProperty("regNo", r.get(1).getAsString());
            t.addProperty("intCls", r.get(2).getAsString());
            t.addProperty("currentStatus", r.get(3).getAsString());
            t.addProperty("applicantCn", who.get(0).getAsString());
            t.addProperty("idCardNo", who.get(1).getAsString());
            t.addProperty("appDate", r.get(5).getAsString());
            t.addProperty("privateDate", r.get(6).getAsString());
            t.addProperty("agent", agent < 0 ? "" : agents.get(agent).getAsString());
            t.addProperty("sale", r.get(8).getAsBoolean());
            String pic = "tm-" + r.get(1).getAsString() + ".png";
            t.addProperty("tmImg", base + "files/" + pic);
            for (String[] a : ALIAS) t.add(a[0], t.get(a[1]));
            pictures.put(pic, new Object[]{r.get(0).getAsString(), 300, 300});
            marks.add(t);
        }
        JsonArray cls = load("categories.json").getAsJsonArray("classes");
        for (int c = 1; c <= cls.size(); c++) {
            JsonArray row = cls.get(c - 1).getAsJsonArray();
            JsonObject k = node(String.valueOf(c), "第" + c + "类 " + row.get(0).getAsString(), String.format("%02d", c), "0");
            JsonArray groups = row.get(1).getAsJsonArray();
            for (int g = 1; g <= groups.size(); g++) {
                JsonArray gr = groups.get(g - 1).getAsJsonArray();
                String gc = String.format("%02d%02d", c, g);
                JsonObject gn = node(gc, gr.get(0).getAsString(), gc, k.get("id").getAsString());
                String[] items = gr.get(1).getAsString().split(";");
                for (int i = 1; i <= items.length; i++) {
                    gn.getAsJsonArray("children").add(node(String.format("%s%02d", gc, i), items[i - 1], String.format("%s%02d", gc, i), gc));
                }
                k.getAsJsonArray("children").add(gn);
            }
            classes.add(k);
        }
        misc.getAsJsonObject("pictures").entrySet().forEach(e -> {
            JsonArray a = e.getValue().getAsJsonArray();
            pictures.put(e.getKey(), new Object[]{a.get(0).getAsString(), a.get(1).getAsInt(), a.get(2).getAsInt()});
        });
    }

    private static JsonObject load(String name) {
        return JsonParser.parseReader(new InputStreamReader(Catalog.class.getResourceAsStream("/apistub/" + name), UTF_8)).getAsJsonObject();
    }

    private JsonObject node(String id, String name, String code, String pid) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("name", name);
        n.addProperty("code", code);
        n.addProperty("pid", pid);
        n.add("children", new JsonArray());
        nodes.put(id, n);
        return n;
    }

    private static JsonObject shallow(JsonObject n) {
        JsonObject c = n.deepCopy();
        c.add("children", new JsonArray());
        return c;
    }

    /** A copy of the data tree with every "@/" at the start of a string turned into the server's base url. */
    private JsonElement local(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("@/")) return new JsonPrimitive(base + e.getAsString().substring(2));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(local(x)));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), local(x.getValue())));
            return o;
        }
        return e;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static <T> List<T> page(List<T> all, Wire.Req q, String sizeKey) {
        int size = Math.max(1, num(q.get(sizeKey), 20)), from = Math.min(all.size(), (Math.max(1, num(q.get("page"), 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private List<JsonObject> find(Predicate<JsonObject> f, String bigclass) {
        Set<String> cls = new HashSet<>(Arrays.asList(bigclass.split("[;,]")));
        boolean any = bigclass.isEmpty() || "0".equals(bigclass);
        return marks.stream().filter(t -> any || cls.contains(t.get("intCls").getAsString())).filter(f).collect(Collectors.toList());
    }

    private static Predicate<JsonObject> has(String field, String text) {
        return t -> t.get(field).getAsString().toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT));
    }

    private static JsonObject list(String key, List<JsonObject> items, Object... more) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add(key, a);
        for (int i = 0; i < more.length; i += 2) {
            if (more[i + 1] instanceof Boolean) o.addProperty((String) more[i], (Boolean) more[i + 1]);
            else if (more[i + 1] instanceof Number) o.addProperty((String) more[i], (Number) more[i + 1]);
            else o.addProperty((String) more[i], String.valueOf(more[i + 1]));
        }
        return o;
    }

    /** The trademarks on sale, by name or number (getSearchTradeMarkList). */
    JsonObject saleSearch(Wire.Req q) {
        List<JsonObject> all = find(has("tmName", q.get("name")).and(has("regNo", q.get("sbid"))).and(t -> t.get("sale").getAsBoolean()), q.get("bigclass"));
        return list("info", page(all, q, "page_size"), "count", all.size(), "searchPublic", false);
    }

    /** All trademarks by name and status (getStatusSearchTradeMarkList). */
    List<JsonObject> statusSearch(Wire.Req q) {
        String status = q.get("statusname");
        return page(find(has("tmName", q.get("sbname")).and(t -> status.isEmpty() || status.equals(t.get("currentStatus").getAsString())), q.get("bigclass")), q, "page_size");
    }

    /** Which of the numbers "a,b,c" are on sale (getStatusSearchCanpayTradeMarkList). */
    JsonObject canPay(Wire.Req q) {
        Set<String> ids = new HashSet<>(Arrays.asList(q.get("sbid").split(",")));
        List<JsonObject> on = find(t -> t.get("sale").getAsBoolean() && ids.contains(t.get("regNo").getAsString()), "").stream().map(t -> {
            JsonObject s = new JsonObject();
            s.add("id", t.get("id"));
            s.add("sbid", t.get("regNo"));
            return s;
        }).collect(Collectors.toList());
        return list("info", on, "count", on.size());
    }

    /** All trademarks by name (searchtype 1), number (2) or applicant (3) (getPublicSearchTradeMarkList). */
    JsonObject publicSearch(Wire.Req q) {
        String field = "2".equals(q.get("searchtype")) ? "regNo" : "3".equals(q.get("searchtype")) ? "applicantCn" : "tmName";
        List<JsonObject> all = find(has(field, q.get("search_keys")), q.get("bigclass"));
        return list("results", page(all, q, "pagesize"), "logId", "", "searchPublic", true);
    }

    /** Applicants whose name has the key, with their trademark counts (getSearchProposerList). */
    JsonObject proposers(Wire.Req q) {
        Map<String, JsonObject> who = new LinkedHashMap<>();
        for (JsonObject t : find(has("applicantCn", q.get("search_keys")), "")) {
            JsonObject p = who.computeIfAbsent(t.get("applicantCn").getAsString() + "|" + t.get("idCardNo").getAsString(), k -> {
                JsonObject n = new JsonObject();
                n.add("applicantCn", t.get("applicantCn"));
                n.add("idCardNo", t.get("idCardNo"));
                n.addProperty("allTmCount", "0");
                n.addProperty("validTmCount", "0");
                return n;
            });
            p.addProperty("allTmCount", String.valueOf(p.get("allTmCount").getAsInt() + 1));
            if ("已注册".equals(t.get("currentStatus").getAsString())) p.addProperty("validTmCount", String.valueOf(p.get("validTmCount").getAsInt() + 1));
        }
        return list("results", page(new ArrayList<>(who.values()), q, "pagesize"), "allRecords", who.size(), "msg", "", "remainCount", "");
    }

    /** One applicant's trademarks (getProposerTradeMarkList). */
    JsonObject proposerMarks(Wire.Req q) {
        List<JsonObject> all = find(t -> t.get("applicantCn").getAsString().equals(q.get("cnname"))
                && (q.get("cardnumber").isEmpty() || t.get("idCardNo").getAsString().equals(q.get("cardnumber"))), "");
        return list("results", page(all, q, "pagenum"), "allRecords", all.size(), "ret", "0", "msg", "", "logId", "", "remainCount", "");
    }

    /** The trademark of that number in that class (getSearchTrademarkDetail). */
    JsonObject detail(String number, String bigclass) {
        return find(t -> t.get("regNo").getAsString().equals(number.trim()), bigclass).stream().findFirst()
                .orElseThrow(() -> new ApiStubServer.Fail(404, "未找到该商标"));
    }

    /** The classes (no pid) or the children of one class or group, one level (getTrademarkType). */
    List<JsonObject> types(String pid) {
        List<JsonObject> out = new ArrayList<>();
        if (pid.isEmpty()) classes.forEach(c -> out.add(shallow(c)));
        else if (nodes.containsKey(pid)) nodes.get(pid).getAsJsonArray("children").forEach(c -> out.add(shallow(c.getAsJsonObject())));
        return out;
    }

    /** The fields, each with its industries as children (getIndustryFieldList). */
    List<JsonObject> fields() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement f : misc.getAsJsonArray("fields")) {
            JsonObject fo = f.getAsJsonObject(), n = new JsonObject();
            n.add("id", fo.get("id"));
            n.add("name", fo.get("name"));
            n.addProperty("pid", "0");
            JsonArray kids = new JsonArray();
            for (JsonElement i : fo.getAsJsonArray("industries")) {
                JsonObject k = new JsonObject();
                k.add("id", i.getAsJsonObject().get("id"));
                k.add("name", i.getAsJsonObject().get("name"));
                k.add("pid", fo.get("id"));
                k.add("children", new JsonArray());
                kids.add(k);
            }
            n.add("children", kids);
            out.add(n);
        }
        return out;
    }

    /** The industry's recommended groups as a class → group → item tree (getSmartRecomList). */
    List<JsonObject> recommend(String industry) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonElement f : misc.getAsJsonArray("fields")) {
            for (JsonElement i : f.getAsJsonObject().getAsJsonArray("industries")) {
                if (!i.getAsJsonObject().get("id").getAsString().equals(industry)) continue;
                for (JsonElement g : i.getAsJsonObject().getAsJsonArray("groups")) {
                    JsonObject group = nodes.get(g.getAsString());
                    out.computeIfAbsent(group.get("pid").getAsString(), c -> shallow(nodes.get(c))).getAsJsonArray("children").add(group.deepCopy());
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    /**
     * Total and official fee of a class → group → item selection: per class the registration
     * price, plus the extra charge for each item beyond ten (as SmartRecommonAdapter counts).
     */
    int[] price(String goodsInfo) {
        JsonObject p = misc.getAsJsonObject("prices");
        int total = 0, official = 0;
        try {
            for (JsonElement c : JsonParser.parseString(goodsInfo).getAsJsonArray()) {
                int items = 0;
                for (JsonElement g : c.getAsJsonObject().getAsJsonArray("children")) items += g.getAsJsonObject().getAsJsonArray("children").size();
                int extra = Math.max(0, items - 10);
                total += p.get("ordinaryPrice").getAsInt() + extra * p.get("extraItem").getAsInt();
                official += p.get("officialFee").getAsInt() + extra * p.get("officialExtra").getAsInt();
            }
        } catch (RuntimeException e) {
            throw new ApiStubServer.Fail(400, "商标类别格式错误");
        }
        return new int[]{total, official};
    }

    JsonObject regPrices() {
        JsonObject o = new JsonObject();
        o.add("ordinaryPrice", misc.getAsJsonObject("prices").get("ordinaryPrice"));
        o.addProperty("speedPrice", num(business("5").get("totalPrice").getAsString(), 0));
        return o;
    }

    JsonObject business(String goodsId) {
        JsonElement b = misc.getAsJsonObject("business").get(goodsId);
        if (b == null) throw new ApiStubServer.Fail(404, "未找到该服务");
        return local(b).getAsJsonObject();
    }

    JsonObject ads(String lid) {
        JsonObject o = new JsonObject();
        JsonElement a = misc.getAsJsonObject("ads").get(lid);
        o.add("data", a == null ? new JsonArray() : local(a));
        return o;
    }

    JsonElement speedImages() {
        return local(misc.get("speed"));
    }
}
