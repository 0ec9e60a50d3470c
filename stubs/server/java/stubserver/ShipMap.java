// Part of the backend stand-in: the ship map (shipLocation/*) over the ships, tracks and daily quotas of ships.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.now;
import static stubserver.StubServer.str;

/** Coordinates are int millionths of a degree; times are epoch seconds as text. */
class ShipMap {
    final StubServer s;
    final Map<String, JsonObject> ships = new LinkedHashMap<>(); // mmsi -> ship of the data file
    final Map<String, Integer> used = new HashMap<>();           // mid:quota:day -> times used
    final Set<String> concerns = new LinkedHashSet<>();          // mid:mmsi

    ShipMap(StubServer s) {
        this.s = s;
        for (JsonElement e : s.shipData.getAsJsonArray("ships")) {
            ships.put(str(e, "mmsi"), e.getAsJsonObject());
        }
        s.routes.put("shipLocation/locationSearch", this::search);
        s.routes.put("shipLocation/queryShipsByWords", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject ship : ships.values()) {
                if (r.has("words") && (str(ship, "cnname").contains(r.s("words")) || str(ship, "mmsi").startsWith(r.s("words")))) {
                    out.add(model(ship, record(str(ship, "mmsi")), r.mid));
                }
            }
            return out;
        });
        s.routes.put("shipLocation/queryLast3DaysLocation", this::track);
        s.routes.put("shipLocation/queryDetailByMmsi", r -> {
            String mid = s.need(r);
            JsonObject ship = ships.get(r.s("mmsi"));
            if (ship == null) {
                throw new Fail(1, "未找到该船舶");
            }
            spend(mid, "track", 0x9002, "今日跟踪查询次数已用完");
            return model(ship, record(r.s("mmsi")), mid);
        });
        s.routes.put("shipLocation/shipDetail", r -> s.listings.view(s.listings.post("ship", r.s("aid")), r.mid, true));
        s.routes.put("shipLocation/shipRecordDetail", r -> s.listings.view(s.listings.post("shipRecord", r.s("aid")), r.mid, true));
        s.routes.put("shipLocation/viewDetail", r -> {
            String mid = s.need(r);
            JsonObject p = s.listings.post(null, r.s("aid"));
            if (s.listings.open(mid, p)) {
                return "已可查看联系方式";
            }
            spend(mid, "view", 0x9001, "今日查看次数已用完");
            s.listings.consumed.add(mid + ":" + str(p, "aid"));
            return "查看成功";
        });
        s.routes.put("shipLocation/getRestCount", r -> {
            String mid = s.need(r);
            return String.valueOf(Math.max(0, limit(mid, "view") - used.getOrDefault(mid + ":view:" + s.today(), 0)));
        });
        s.routes.put("shipLocation/addConcern", r -> {
            String mid = s.need(r), mmsi = StubServer.require(r, "mmsi", "请选择船舶");
            if (concerns.contains(mid + ":" + mmsi)) {
                return "已关注";
            }
            int n = 0;
            for (String c : concerns) {
                n += c.startsWith(mid + ":") ? 1 : 0;
            }
            if (n >= limit(mid, "follow")) {
                throw new Fail(0x8001, "关注船舶数量已达上限");
            }
            concerns.add(mid + ":" + mmsi);
            return "关注成功";
        });
    }

    private int limit(String mid, String quota) {
        return s.shipData.getAsJsonObject("quota").getAsJsonObject(s.isVip(mid) ? "vip" : "normal").get(quota).getAsInt();
    }

    private void spend(String mid, String quota, int code, String msg) {
        String key = mid + ":" + quota + ":" + s.today();
        int n = used.getOrDefault(key, 0);
        if (n >= limit(mid, quota)) {
            throw new Fail(code, msg);
        }
        used.put(key, n + 1);
    }

    private long lastTime(JsonObject ship) {
        return s.started - 60 * ship.get("ago").getAsLong(); // "ago": minutes before the server started
    }

    /** Adds the ship's position, course, last report time and visited places to a model. */
    void locate(JsonObject v, String mmsi) {
        JsonObject ship = ships.get(mmsi);
        if (ship == null) {
            return;
        }
        String last = String.valueOf(lastTime(ship));
        for (String key : new String[]{"lat", "lon", "hdg", "cog", "sog", "cities", "chuanzha"}) {
            v.add(key, ship.get(key));
        }
        v.addProperty("lasttime", last);
        if (!v.has("time")) {
            v.addProperty("time", last); // a ship record's last report; a ship listing keeps its posted time
        }
        v.addProperty("x", ship.get("lon").getAsInt() / 1e6);
        v.addProperty("y", ship.get("lat").getAsInt() / 1e6);
    }

    /** The newest ship record of that MMSI, or null. */
    private JsonObject record(String mmsi) {
        JsonObject found = null;
        for (JsonObject p : s.listings.posts.values()) {
            if ("shipRecord".equals(str(p, "kind")) && mmsi.equals(str(p, "mmsi"))) {
                found = p;
            }
        }
        return found;
    }

    /** A map marker model of the ship; with a post, its aid and contact (a ship record, or an empty-ship listing). */
    private JsonObject model(JsonObject ship, JsonObject post, String viewer) {
        JsonObject m = new JsonObject();
        m.addProperty("mmsi", str(ship, "mmsi"));
        m.addProperty("cnname", str(ship, "cnname"));
        m.addProperty("dest", str(ship, "dunwei"));
        m.addProperty("length", str(ship, "chuanchang"));
        m.addProperty("width", str(ship, "chuankuan"));
        m.addProperty("draught", str(ship, "chuanshen"));
        m.addProperty("seal", str(ship, "seal"));
        m.addProperty("aid", "");
        locate(m, str(ship, "mmsi"));
        if (post != null) {
            JsonObject v = s.listings.view(post, viewer, false);
            for (String key : new String[]{"aid", "consumed", "publishTel", "publishLinkMan", "pubdate", "daodadi", "fangkong"}) {
                if (v.has(key)) {
                    m.add(key, v.get(key));
                }
            }
            m.addProperty("from", str(v, "suozaidi"));
            if (!str(v, "dunwei").isEmpty()) {
                m.addProperty("dest", str(v, "dunwei"));
            }
        }
        return m;
    }

    /** Blue: ships in the box (with their ship record's aid); green: empty-ship listings whose ship is in the box. */
    private Object search(Req r) {
        long[] a = corner(r.s("location1")), b = corner(r.s("location2"));
        if (a == null || b == null) {
            throw new Fail(1, "位置参数有误");
        }
        JsonElement hours = s.shipData.getAsJsonObject("timeTypeHours").get(r.s("timeType"));
        long since = hours == null ? Long.MIN_VALUE : now() - hours.getAsLong() * 3600;
        JsonArray blue = new JsonArray(), green = new JsonArray();
        for (JsonObject ship : ships.values()) {
            StringBuilder visited = new StringBuilder();
            for (JsonElement c : ship.getAsJsonArray("cities")) {
                visited.append(str(c, "city")).append(',');
            }
            if (!"1".equals(r.s("type")) && inBox(ship, a, b) && lastTime(ship) >= since
                    && Listings.tonnage(r, str(ship, "dunwei")) && Listings.place(r.s("city"), visited.toString())) {
                blue.add(model(ship, record(str(ship, "mmsi")), r.mid));
            }
        }
        if (!"2".equals(r.s("type"))) {
            for (JsonObject p : s.listings.posts.values()) {
                JsonObject rec = "ship".equals(str(p, "kind")) ? s.listings.posts.get(str(p, "shipRecordId")) : null;
                JsonObject ship = rec == null ? null : ships.get(str(rec, "mmsi"));
                if (ship != null && inBox(ship, a, b) && lastTime(ship) >= since
                        && Listings.tonnage(r, str(p, "dunwei")) && Listings.place(r.s("city"), str(p, "daodadi"))) {
                    green.add(model(ship, p, r.mid));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("blue", blue);
        o.add("green", green);
        return o;
    }

    /** "lon,lat" in millionths, or null. */
    private static long[] corner(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new long[]{Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean inBox(JsonObject ship, long[] a, long[] b) {
        long lon = ship.get("lon").getAsLong(), lat = ship.get("lat").getAsLong();
        return lon >= Math.min(a[0], b[0]) && lon <= Math.max(a[0], b[0]) && lat >= Math.min(a[1], b[1]) && lat <= Math.max(a[1], b[1]);
    }

    /** The positions of the last three days, oldest first, ending with the current one. */
    private Object track(Req r) {
        JsonArray out = new JsonArray();
        JsonObject ship = ships.get(r.s("mmsi"));
        if (ship == null) {
            return out;
        }
        List<long[]> points = new ArrayList<>();
        for (JsonElement e : ship.getAsJsonArray("track")) {
            JsonArray t = e.getAsJsonArray();
            points.add(new long[]{t.get(0).getAsLong(), t.get(1).getAsLong(), s.started - 60 * t.get(2).getAsLong()});
        }
        points.add(new long[]{ship.get("lat").getAsLong(), ship.get("lon").getAsLong(), lastTime(ship)});
        points.sort((x, y) -> Long.compare(x[2], y[2]));
        for (long[] p : points) {
            if (p[2] >= now() - 3 * 86400) {
                JsonObject m = new JsonObject();
                m.addProperty("mmsi", str(ship, "mmsi"));
                m.addProperty("lat", p[0]);
                m.addProperty("lon", p[1]);
                m.addProperty("lasttime", String.valueOf(p[2]));
                out.add(m);
            }
        }
        return out;
    }
}
