// Part of the backend stand-in: the listings (publish, edit, list, detail), their contacts and the home data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.newest;
import static stubserver.StubServer.now;
import static stubserver.StubServer.str;
import static stubserver.StubServer.toDouble;

class Listings {
    /**
     * Per kind: the posted field copied to the field the models read ("posted:read"), the fields whose
     * posted dictionary value is stored as its label ("field:dictionary type"), and the place filters of
     * its list ("list param:field"). Every posted field is also kept under its own name.
     */
    static final String[][] KINDS = {
            {"goods", "remarks:beizhu11 keywords:vocation time:time1", "chuanxing:shipType", "from:dangqian to:mudidi"},
            {"ship", "remarks:beizhu11 keywords:templet time:kaishiriqi title:chuanming shipReportId:shipRecordId", "", "from:suozaidi to:daodadi"},
            {"trade", "remarks:beizhu11 chuanming:title tradeType:typeid producedPlace:chuanchang1 nativePlace:nativeplace baojia:baojia2 chuanxing:infotype",
                    "infotype:shipType", ""},
            {"ingredient", "remarks:beizhu11 type:wupeitype endTime:endtime", "", ""},
            {"zhuanxian", "remarks:beizhu11 from:zxName to:zxName2 xingzhi:zxXingzhi", "", ""},
            {"shipZhuanxian", "remarks:beizhu11 from:zxName to:zxName2 xingzhi:zxXingzhi", "", ""},
            {"shipRecord", "remarks:beizhu11 chuanming:title shipType:infotype", "infotype:shipType position:position seal:seal", ""},
    };
    static final List<String> OWNED = Arrays.asList("aid", "kind", "mid", "typeid", "pubdate", "viewedCount", "_index");

    final StubServer s;
    final Map<String, JsonObject> posts = new LinkedHashMap<>(); // aid -> post, all kinds
    final Set<String> consumed = new HashSet<>();                 // "mid:aid" whose contact the user unlocked

    Listings(StubServer s) {
        this.s = s;
        for (String[] kind : KINDS) {
            s.routes.put(kind[0] + "/publish", r -> save(kind, r, false));
            s.routes.put(kind[0] + "/edit", r -> save(kind, r, true));
            s.routes.put(kind[0] + "/list", r -> list(kind, r));
            s.routes.put(kind[0] + "/detail", r -> view(post(kind[0], r.s("aid")), r.mid, true));
        }
        s.routes.put("seekShip/publish", r -> save(new String[]{"seekShip", "", "", ""}, r, false));
        s.routes.put("arctinyDel", r -> {
            posts.remove(str(own(r, r.s("id")), "aid"));
            return "删除成功";
        });
        s.routes.put("rePublish", r -> {
            own(r, r.s("id")).addProperty("pubdate", String.valueOf(now()));
            return "重新发布成功";
        });
        s.routes.put("user/viewDetail", r -> {
            String mid = s.need(r);
            JsonObject p = post(null, r.s("aid"));
            if (open(mid, p)) {
                return "已可查看联系方式";
            }
            JsonObject u = s.users.get(mid);
            int cost = s.rule("viewCost"), scores = u.get("scores").getAsInt();
            if (scores < cost) {
                throw new Fail(7, "积分不足，查看联系方式需要" + cost + "积分");
            }
            u.addProperty("scores", scores - cost);
            consumed.add(mid + ":" + str(p, "aid"));
            return "消耗" + cost + "积分";
        });
        s.routes.put("index", r -> {
            JsonObject o = new JsonObject();
            JsonArray goods = new JsonArray(), ships = new JsonArray();
            boolean signed = false;
            if (r.mid != null) {
                for (JsonObject p : mine(r.mid, "goods")) {
                    goods.add(view(p, r.mid, false));
                }
                for (JsonObject p : mine(r.mid, "ship")) {
                    ships.add(view(p, r.mid, false));
                }
                signed = s.sign(s.users.get(r.mid)) | s.signNotice.remove(r.mid);
            }
            o.add("banners", s.banners);
            o.add("myGoods", goods);
            o.add("myShips", ships);
            o.addProperty("signSuccess", signed);
            return o;
        });
    }

    static List<String[]> pairs(String spec) {
        List<String[]> out = new ArrayList<>();
        for (String pair : spec.split(" ")) {
            if (!pair.isEmpty()) {
                out.add(pair.split(":"));
            }
        }
        return out;
    }

    private Object save(String[] kind, Req r, boolean edit) {
        String mid = s.need(r);
        JsonObject p = edit ? own(r, r.s("aid")) : new JsonObject();
        if (!edit) {
            p.addProperty("aid", String.valueOf(++s.seq));
            p.addProperty("kind", kind[0]);
            p.addProperty("mid", mid);
            JsonElement typeid = s.rules.getAsJsonObject("typeid").get(kind[0]);
            p.addProperty("typeid", typeid == null ? "" : typeid.getAsString());
            p.addProperty("pubdate", String.valueOf(now()));
            p.addProperty("viewedCount", 0);
        }
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!OWNED.contains(e.getKey())) {
                p.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        for (String[] copy : pairs(kind[1])) {
            if (r.params.containsKey(copy[0])) {
                p.addProperty(copy[1], r.params.get(copy[0]).get(0));
            }
        }
        for (String[] lookup : pairs(kind[2])) {
            String value = str(p, lookup[0]);
            if ("0".equals(value)) {
                p.addProperty(lookup[0], ""); // the spinners' "please choose" entry
            }
            for (JsonElement d : s.dicts.getAsJsonObject("dicts").getAsJsonArray(lookup[1])) {
                if (str(d, "value").equals(value)) {
                    p.addProperty(lookup[0], str(d, "label"));
                }
            }
        }
        List<String> files = r.files.containsKey("files") ? r.files.get("files") : new ArrayList<String>();
        p.addProperty("imgs", String.join(",", files));
        p.addProperty("images", String.join(",", files));
        p.addProperty("majorUrl", files.isEmpty() ? "" : files.get(0));
        posts.put(str(p, "aid"), p);
        return edit ? "修改成功" : "发布成功";
    }

    private Object list(String[] kind, Req r) {
        // Ship records are private archives: their list is always the user's own.
        boolean mine = "true".equals(r.s("myPage")) || "shipRecord".equals(kind[0]);
        String mid = mine ? s.need(r) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (kind[0].equals(str(p, "kind")) && (mid == null || mid.equals(str(p, "mid"))) && matches(kind, p, r)) {
                found.add(p);
            }
        }
        found.sort(newest("pubdate", "aid"));
        JsonObject page = s.page(found, r);
        JsonArray records = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("records")) {
            records.add(view(e.getAsJsonObject(), r.mid, false));
        }
        page.add("records", records);
        return page;
    }

    private boolean matches(String[] kind, JsonObject p, Req r) {
        if (r.has("title") && !str(p, "title").contains(r.s("title"))) {
            return false;
        }
        if (r.has("tradeType") && !r.s("tradeType").equals(str(p, "tradeType"))) {
            return false;
        }
        for (String[] filter : pairs(kind[3])) {
            if (!place(r.s(filter[0]), str(p, filter[1]))) {
                return false;
            }
        }
        JsonElement days = s.rules.getAsJsonObject("periodDays").get(r.s("period"));
        if (days != null && StubServer.num(p, "pubdate") < now() - days.getAsLong() * 86400) {
            return false;
        }
        return tonnage(r, str(p, "dunwei"));
    }

    /** True when no place is wanted ("" or 不限) or the value names one of the wanted places (comma-joined). */
    static boolean place(String wanted, String value) {
        if (wanted.isEmpty() || "不限".equals(wanted)) {
            return true;
        }
        for (String w : wanted.split("[,，]")) {
            if (!w.trim().isEmpty() && value.contains(w.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The lowerUnit/upperUnit range of the request, when given. */
    static boolean tonnage(Req r, String value) {
        double t = toDouble(value, 0);
        return !(r.has("lowerUnit") && t < toDouble(r.s("lowerUnit"), 0))
                && !(r.has("upperUnit") && t > toDouble(r.s("upperUnit"), Double.MAX_VALUE));
    }

    List<JsonObject> mine(String mid, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (mid.equals(str(p, "mid")) && kind.equals(str(p, "kind"))) {
                out.add(p);
            }
        }
        out.sort(newest("pubdate", "aid"));
        return out;
    }

    /** The post of that kind (any kind when null). */
    JsonObject post(String kind, String aid) {
        JsonObject p = posts.get(aid);
        if (p == null || kind != null && !kind.equals(str(p, "kind"))) {
            throw new Fail(1, "信息不存在或已删除");
        }
        return p;
    }

    private JsonObject own(Req r, String aid) {
        String mid = s.need(r);
        JsonObject p = post(null, aid);
        if (!mid.equals(str(p, "mid"))) {
            throw new Fail(1, "只能操作自己发布的信息");
        }
        return p;
    }

    /** The viewer sees the contact: own post, VIP, or unlocked with points or quota. */
    boolean open(String viewer, JsonObject p) {
        return viewer != null && (viewer.equals(str(p, "mid")) || s.isVip(viewer) || consumed.contains(viewer + ":" + str(p, "aid")));
    }

    /** The post as the list and detail models read it, for this viewer; a detail view counts. */
    JsonObject view(JsonObject p, String viewer, boolean counted) {
        if (counted) {
            p.addProperty("viewedCount", p.get("viewedCount").getAsInt() + 1);
        }
        JsonObject v = p.deepCopy(), u = s.users.get(str(p, "mid"));
        String mid = str(p, "mid"), aid = str(p, "aid"), tel = str(u, "shouji");
        boolean open = open(viewer, p);
        int contacts = 0, friends = 0, published = 0;
        for (String c : consumed) {
            contacts += c.endsWith(":" + aid) ? 1 : 0;
        }
        for (String f : s.friends) {
            friends += f.startsWith(mid + ":") ? 1 : 0;
        }
        for (JsonObject o : posts.values()) {
            published += mid.equals(str(o, "mid")) ? 1 : 0;
        }
        v.addProperty("typeId", str(p, "typeid")); // BaseDetailModel's name for it (ShipModel keeps its own typeid)
        v.addProperty("publishUserId", mid);
        v.addProperty("publishLinkMan", str(u, "realName").isEmpty() ? str(u, "uname") : str(u, "realName"));
        v.addProperty("publishTel", open ? tel : tel.substring(0, 3) + "****" + tel.substring(7));
        v.addProperty("publishSos", u.get("sos").getAsInt());
        v.addProperty("vip", s.isVip(mid));
        v.addProperty("verify", u.get("isVerify").getAsInt() == 1);
        v.addProperty("consumed", open);
        v.addProperty("contactCount", contacts);
        v.addProperty("myContactCount", friends);
        v.addProperty("publishedCount", published);
        // A ship listing takes the MMSI and seal of its ship record; both then take the ship's position.
        JsonObject record = "ship".equals(str(p, "kind")) ? posts.get(str(p, "shipRecordId")) : p;
        if (record != null && !str(record, "mmsi").isEmpty()) {
            v.addProperty("mmsi", str(record, "mmsi"));
            v.addProperty("seal", str(record, "seal"));
            s.shipMap.locate(v, str(record, "mmsi"));
        }
        return v;
    }
}
