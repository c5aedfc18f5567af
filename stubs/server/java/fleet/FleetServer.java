// Stand-in for the fleet server: answers the app's REST calls on 127.0.0.1 from stubs/server/fleet-data.json, held in memory.
package fleet;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the fleet server the app talks to (tests and local runs only, never in the app).
 * Holds the data of stubs/server/fleet-data.json (or -Dfleet.data) in memory and answers the
 * NetService endpoints that have a caller, with the JSON shapes the beans read.
 */
public class FleetServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final long DAY = 86400000L;

    private final HttpServer server;
    private final JsonObject db;
    /** Session cookie value, push token or third-party login token -> account. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> loginTokens = new HashMap<>();
    /** IMEI -> the account of that device's logins. */
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonElement> feedbacks = new ArrayList<>();
    private int nextId = 10000;

    private FleetServer(int port, JsonObject db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port, see getPort()). */
    public static FleetServer start(int port) throws IOException {
        String file = System.getProperty("fleet.data", "stubs/server/fleet-data.json");
        JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        toTimes(db, System.currentTimeMillis());
        for (String list : new String[]{"accounts", "vehicles"}) {
            for (JsonElement e : db.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("password", md5(str(o, "password")));
            }
        }
        return new FleetServer(port, db);
    }

    /** The feedback posts kept, in order. */
    public List<JsonElement> feedbacks() {
        return feedbacks;
    }

    /** A device's position report: the vehicle is there now, and the point joins its track. */
    public void report(String imei, double lat, double lng) {
        JsonObject v = find("vehicles", "imei", imei);
        long now = System.currentTimeMillis();
        v.addProperty("lat", String.valueOf(lat));
        v.addProperty("lng", String.valueOf(lng));
        v.addProperty("gpsTime", now);
        db.getAsJsonArray("tracks").add(obj("imei", imei, "gpsTime", now, "lat", lat, "lng", lng, "speed", num(v, "speed"),
                "course", num(v, "course"), "stayTime", 0));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FleetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Fleet server listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Replaces each "xAgo" (minutes) by "xTime" = now - x minutes, in epoch milliseconds. */
    private static void toTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) toTimes(c, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.endsWith("Ago")) {
                    o.addProperty(k.substring(0, k.length() - 3) + "Time", now - o.remove(k).getAsLong() * 60000L);
                } else {
                    toTimes(o.get(k), now);
                }
            }
        }
    }

    /** A request as the routes see it: query and form fields in q. */
    private static class Req {
        String method, path, body, cookie;
        Map<String, String> q;
        Map<String, String> headers = new HashMap<>();
    }

    private static class NotLoggedIn extends RuntimeException {
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.q = parse(ex.getRequestURI().getRawQuery());
        r.body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            r.q.putAll(parse(r.body));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                if (c.trim().startsWith("JSESSIONID=")) r.cookie = c.trim().substring(11);
            }
        }
        int status = 200;
        Object out;
        try {
            out = route(r);
            if (out == null) {
                status = 404;
                out = result(404, "no such endpoint");
            }
        } catch (NotLoggedIn e) {
            status = 401;
            out = result(401, "未登录");
        } catch (RuntimeException e) {
            status = 500;
            out = result(500, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(Req r) {
        String m = r.method, p = r.path;
        Map<String, String> q = r.q;
        String[] seg = p.split("/");
        String last = seg[seg.length - 1];
        // Auth and account.
        if (m.equals("POST") && p.equals("/login")) return login(r);
        // The app update record (Cache.APK_PATH), also served as a file to download.
        if (p.equals("/rest/app/latest/version")) return db.get("appVersion");
        if (p.equals("/rest/auth/logout")) {
            if (r.cookie != null) sessions.remove(r.cookie);
            if (r.q.get("token") != null) tokens.remove(r.q.get("token"));
            return result(0, "ok");
        }
        if (m.equals("PUT") && p.equals("/rest/account/password")) {
            JsonObject a = me(r), b = json(r).getAsJsonObject();
            if (!str(a, "password").equalsIgnoreCase(str(b, "oldPassword"))) return result(1, "原密码错误");
            a.addProperty("password", str(b, "newPassword"));
            return result(0, "修改成功");
        }
        if (p.equals("/rest/vehicle/person")) return obj("realName", str(me(r), "realName"));
        if (p.equals("/rest/account")) {
            JsonObject a = find("accounts", "id", q.get("id"));
            return a == null ? result(1, "账号不存在") : with(result(0, ""), "userName", str(a, "name"));
        }
        if (p.equals("/rest/account/subtree")) {
            JsonObject a = q.containsKey("parentId") ? find("accounts", "id", q.get("parentId")) : me(r);
            return a == null ? result(1, "账号不存在") : with(result(0, ""), "children", storeTree(a));
        }
        if (p.equals("/rest/account/roles")) {
            JsonObject a = q.containsKey("accountId") ? find("accounts", "id", q.get("accountId")) : me(r);
            return obj("roles", a == null ? new JsonArray() : a.get("roles"));
        }
        if (p.startsWith("/rest/device/brief/")) {
            JsonObject v = find("vehicles", "imei", last), a = v == null ? null : find("accounts", "id", str(v, "accountId"));
            return obj("instructionPermission", a != null && a.getAsJsonArray("roles").contains(GSON.toJsonTree("sendInstruction")));
        }
        // Third-party binding.
        if (p.startsWith("/rest/app/enterprise/")) return binding(r, seg[4], last);
        // Home.
        if (p.equals("/rest/app/adas/account/info/stats")) {
            List<JsonObject> vs = vehiclesOf(me(r));
            JsonArray stats = new JsonArray();
            for (int status : new int[]{0, 10, 1}) {
                int n = 0;
                for (JsonObject v : vs) if (num(v, "status") == status) n++;
                stats.add(obj("status", status, "count", n));
            }
            return obj("data", obj("totalNo", vs.size(), "statusStatsBeanList", stats));
        }
        if (p.equals("/rest/app/adas/alarm/stats")) {
            List<JsonObject> alarms = alarmsOf(vehiclesOf(me(r)));
            JsonArray data = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("alarmTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("adas").getAsBoolean()) continue;
                int n = 0;
                for (JsonObject a : alarms) if (num(a, "alarmTypeId") == num(t, "id")) n++;
                data.add(obj("alarmTypeId", str(t, "id"), "alarmTypeName", str(t, "name"),
                        "alarmIconUrl", "http://127.0.0.1:" + getPort() + "/icon/alarm_" + str(t, "id") + ".png", "alarmCount", n));
            }
            return with(result(0, ""), "data", data);
        }
        if (p.equals("/rest/adas/safe/monitor/detail")) {
            JsonObject a = q.containsKey("v") ? find("accounts", "name", q.get("v")) : null;
            List<JsonObject> vs = vehiclesOf(a != null ? a : me(r));
            return obj("data", obj("riskEvaluationBeanMap", obj("day", risk(vs, DAY), "month", risk(vs, 30 * DAY))));
        }
        // Alarm settings of the account.
        if (p.equals("/rest/app/company/longAlarmTypes") || p.equals("/rest/app/company/alarmtypes")) {
            if (m.equals("PUT")) return save(me(r), "longAlarm", json(r));
            return obj("beanList", typeList(me(r), "longAlarm", null));
        }
        if (p.equals("/rest/app/adas/alarm/setting/get/all")) {
            JsonObject a = me(r);
            return obj("data", obj("normalList", typeList(a, "receiveAlarm", false), "activeSafefyList", typeList(a, "receiveAlarm", true)));
        }
        if (m.equals("PUT") && p.equals("/rest/app/adas/alarm/setting/update")) return save(me(r), "receiveAlarm", json(r));
        if (p.equals("/rest/account/app/alarm/sound/setting")) {
            JsonObject a = me(r);
            if (m.equals("GET")) return obj("alarmSound", str(a, "alarmSound"));
            a.addProperty("alarmSound", str(json(r).getAsJsonObject(), "alarmSound"));
            return result(0, "ok");
        }
        // Vehicles.
        if (p.equals("/rest/adas/monitor/v2/tree")) {
            JsonObject a = q.containsKey("accountId") ? find("accounts", "id", q.get("accountId")) : me(r);
            if (a == null) return obj("code", 1, "msg", "账号不存在");
            return obj("code", 0, "data", obj("children", group(a).get("children")));
        }
        if (p.equals("/rest/device/status/list")) {
            JsonObject a = q.containsKey("accountId") ? find("accounts", "id", q.get("accountId")) : me(r);
            JsonArray list = new JsonArray();
            if (a != null) {
                for (JsonObject v : vehiclesOf(a)) {
                    JsonObject o = pick(v, "imei", "name", "status", "statusTime", "heartTime", "gpsTime", "lat", "lng",
                            "iconId", "licenseNumber", "vin", "speed", "course", "isNeedPay");
                    list.add(o);
                }
            }
            return list;
        }
        if (p.equals("/rest/device/realtime/location")) {
            JsonObject v = find("vehicles", "imei", q.get("imei"));
            return v == null ? result(1, "设备不存在") : detail(v, "true".equals(q.get("isNeedAddress")));
        }
        if (p.startsWith("/rest/device/track/")) {
            JsonArray list = new JsonArray();
            long from = Long.parseLong(q.get("startTime")) * 1000, to = Long.parseLong(q.get("endTime")) * 1000;
            for (JsonObject t : all("tracks")) {
                long at = t.get("gpsTime").getAsLong();
                if (str(t, "imei").equals(last) && at >= from && at <= to) list.add(pick(t, "lat", "lng", "gpsTime", "speed", "course", "stayTime"));
            }
            return obj("trackBeanList", list);
        }
        if (p.equals("/rest/location/detail")) {
            for (JsonObject t : all("tracks")) {
                if (t.has("address") && t.get("lat").getAsDouble() == Double.parseDouble(q.get("lat"))
                        && t.get("lng").getAsDouble() == Double.parseDouble(q.get("lng"))) return obj("address", str(t, "address"));
            }
            return obj("address", null);
        }
        if (p.equals("/rest/device/street")) {
            JsonObject v = find("vehicles", "imei", q.get("imei"));
            return v == null ? result(1, "设备不存在") : obj("gpsAddress", str(v, "address"));
        }
        if (m.equals("PUT") && p.equals("/rest/app/device/icon")) {
            JsonObject v = find("vehicles", "imei", q.get("imei"));
            if (v == null) return result(1, "设备不存在");
            v.addProperty("iconId", Integer.parseInt(q.get("icon")));
            return result(0, "ok");
        }
        if (m.equals("POST") && p.equals("/rest/device/locationshare")) {
            JsonObject b = json(r).getAsJsonObject();
            if (find("vehicles", "imei", str(b, "imei")) == null) return obj("code", 1, "result", "设备不存在");
            return obj("code", 0, "result", str(b, "host") + "?shareId=" + (nextId++) + "&hours=" + str(b, "timeout"));
        }
        // Device settings, alarm push switches and instructions.
        if (m.equals("PUT") && (p.equals("/rest/device/brief") || p.equals("/rest/device/alarm/speedlimit"))) {
            JsonObject b = json(r).getAsJsonObject(), v = find("vehicles", "imei", str(b, "imei"));
            if (v == null) return result(1, "设备不存在");
            for (String k : new String[]{"name", "vin", "carOwner", "deviceMobile", "speedLimit"}) if (b.has(k)) v.add(k, b.get(k));
            return result(0, "修改成功");
        }
        if (p.startsWith("/rest/account/app/alarm/setting")) {
            JsonObject a = me(r);
            if (m.equals("GET")) return obj("voice", !a.has("voice") || a.get("voice").getAsBoolean(), "vibrate", !a.has("vibrate") || a.get("vibrate").getAsBoolean());
            JsonObject b = json(r).getAsJsonObject();
            for (String k : new String[]{"voice", "vibrate"}) if (b.has(k)) a.add(k, b.get(k));
            return result(0, "ok");
        }
        if (p.equals("/rest/instruction/history")) {
            JsonArray list = new JsonArray();
            for (JsonObject h : all("instructionHistory")) if (str(h, "imei").equals(q.get("imei"))) list.add(h);
            return obj("data", list);
        }
        if (p.startsWith("/rest/instruction/")) return obj("data", db.get("instructions"));
        if (m.equals("POST") && p.equals("/rest/instruction")) {
            JsonObject b = json(r).getAsJsonObject(), v = find("vehicles", "imei", str(b, "imei"));
            JsonObject ins = find("instructions", "instructionId", str(b, "instructionId"));
            if (v == null || ins == null) return result(1, "参数错误");
            if (!me(r).getAsJsonArray("roles").contains(GSON.toJsonTree("sendInstruction"))) return result(1, "无发送指令权限");
            db.getAsJsonArray("instructionHistory").add(obj("instructionName", str(ins, "instructionName"), "imei", str(v, "imei"),
                    "sendTime", System.currentTimeMillis(), "senderRiskAccount", str(me(r), "name"), "status", 0,
                    "request", str(ins, "request"), "response", "", "responseTime", 0));
            return result(0, "已发送");
        }
        // Alarms.
        if (p.equals("/rest/app/adas/alarm/config")) {
            JsonArray adas = new JsonArray(), normal = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("alarmTypes")) {
                JsonObject t = e.getAsJsonObject();
                (t.get("adas").getAsBoolean() ? adas : normal).add(obj(str(t, "id"), str(t, "name")));
            }
            return obj("data", obj("adasAlarmTypeMapList", adas, "alarmTypeMapList", normal));
        }
        if (p.equals("/rest/app/adas/alarm/detail/list/v2")) return alarmPage(r);
        if (p.equals("/rest/app/alarm/list")) {
            JsonObject v = find("vehicles", "imei", q.get("imei"));
            Set<String> ids = csv(q.get("typeIdsStr"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : alarmsOf(v == null ? new ArrayList<JsonObject>() : Arrays.asList(v))) {
                if (ids.isEmpty() || ids.contains(str(a, "alarmTypeId"))) hits.add(a);
            }
            JsonArray out = new JsonArray();
            for (JsonObject a : page(hits, q)) {
                JsonObject o = pick(a, "alarmTime", "address", "fenceName");
                o.addProperty("deviceAlarmId", str(a, "id"));
                o.addProperty("deviceName", str(v, "name"));
                o.add("alarmTypeBean", obj("alarmTypeId", num(a, "alarmTypeId"), "name", typeName(a)));
                out.add(o);
            }
            return out;
        }
        if (p.startsWith("/rest/device/alarm/")) {
            JsonObject a = find("alarms", "id", last);
            if (a == null) return result(1, "告警不存在");
            JsonObject v = find("vehicles", "imei", str(a, "imei"));
            JsonObject o = pick(a, "lat", "lng", "speed", "address", "alarmTime", "remark", "judgeType", "fenceName", "imei");
            o.add("deviceBean", obj("iconId", num(v, "iconId"), "name", str(v, "name")));
            o.add("alarmTypeBean", obj("alarmTypeId", num(a, "alarmTypeId"), "name", typeName(a)));
            return o;
        }
        if (m.equals("POST") && p.equals("/rest/alarm/handle/pool")) {
            JsonObject b = json(r).getAsJsonObject();
            int n = 0;
            for (JsonElement id : b.getAsJsonArray("deviceAlarmIds")) {
                JsonObject a = find("alarms", "id", id.getAsString());
                if (a == null) continue;
                a.addProperty("judgeType", Integer.parseInt(str(b, "judgeType")));
                a.addProperty("remark", str(b, "remark"));
                n++;
            }
            return n == 0 ? result(1, "告警不存在") : result(0, "处理成功");
        }
        // Fences and regions.
        if (p.equals("/rest/device/fence") && m.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject f : all("fences")) {
                if (str(f, "imei").equals(q.get("imei"))) list.add(pick(f, "fenceId", "fenceName", "type", "setting"));
            }
            return with(result(0, ""), "fenceBeanList", list);
        }
        if (p.equals("/rest/device/fence") && m.equals("POST")) {
            JsonObject b = json(r).getAsJsonObject(), city = find("cities", "id", str(b, "setting"));
            boolean circle = "2".equals(str(b, "type")) && str(b, "setting").split(",").length == 3;
            if ((city == null && !circle) || find("vehicles", "imei", str(b, "imei")) == null) return result(1, "参数错误");
            JsonObject f = pick(b, "imei", "setting", "triggerType", "oneTime");
            f.addProperty("fenceId", nextId++);
            f.addProperty("fenceName", circle ? str(b, "fenceName") : str(city, "name"));
            f.addProperty("type", Integer.parseInt(str(b, "type")));
            db.getAsJsonArray("fences").add(f);
            return result(0, "添加成功");
        }
        if (p.startsWith("/rest/device/fence/") && m.equals("DELETE")) {
            JsonObject f = find("fences", "fenceId", last);
            if (f == null || (q.containsKey("imei") && !str(f, "imei").equals(q.get("imei")))) return result(1, "围栏不存在");
            db.getAsJsonArray("fences").remove(f);
            return result(0, "删除成功");
        }
        if (p.equals("/rest/common/city/province")) return cities("0");
        if (p.startsWith("/rest/common/city/fence/")) return cities(last);
        // Video.
        if (p.equals("/rest/device/adas/statistics/videoReplay/statistic")) {
            JsonObject v = find("vehicles", "imei", q.get("imei"));
            JsonArray data = new JsonArray();
            if (v != null) {
                long from = Long.parseLong(q.get("startTime")) * 1000, to = Long.parseLong(q.get("endTime")) * 1000;
                Set<String> seen = new HashSet<>();
                for (JsonElement e : v.getAsJsonArray("replays")) {
                    JsonObject rp = e.getAsJsonObject();
                    if (rp.get("startTime").getAsLong() <= to && rp.get("endTime").getAsLong() >= from && seen.add(str(rp, "channel"))) {
                        data.add(obj("channel", str(rp, "channel"), "channelName", str(channel(v, "channel", str(rp, "channel")), "name")));
                    }
                }
            }
            return obj("data", data);
        }
        if (m.equals("POST") && p.equals("/rest/adas/instruction/send")) {
            JsonObject cmd = json(r).getAsJsonArray().get(0).getAsJsonObject();
            JsonObject v = find("vehicles", "imei", str(cmd, "imei"));
            if (v == null || channel(v, "channel", str(cmd, "channel")) == null) return with(result(1, "设备或通道不存在"), "data", new JsonArray());
            JsonArray data = new JsonArray();
            String op = str(cmd, "operatorType"), wsUrl = System.getProperty("fleet.deviceWsUrl");
            if (wsUrl != null) wsUrl += "/" + op + "/" + str(cmd, "imei") + "/" + str(cmd, "channel");
            if (wsUrl != null && op.startsWith("audio.")) tellDevice(wsUrl);
            if (wsUrl != null && cmd.has("startTime")) wsUrl += "/" + str(cmd, "startTime") + "/" + str(cmd, "endTime");
            if (wsUrl != null && op.equals("replay.close")) tellDevice(wsUrl);
            if (op.endsWith(".open") && wsUrl != null) data.add(obj("wsUrl", wsUrl));
            return with(result(0, "ok"), "data", data);
        }
        if (m.equals("POST") && p.equals("/rest/adas/device/channel")) {
            JsonObject b = json(r).getAsJsonObject();
            for (JsonObject v : all("vehicles")) {
                JsonObject c = channel(v, "id", str(b, "id"));
                if (c != null) {
                    c.addProperty("name", str(b, "name"));
                    return result(0, "ok");
                }
            }
            return result(1, "通道不存在");
        }
        if (m.equals("POST") && p.equals("/rest/app/feedback")) {
            JsonObject b = json(r).getAsJsonObject();
            if (str(b, "feedback").isEmpty()) return result(1, "内容不能为空");
            feedbacks.add(b);
            return result(0, "ok");
        }
        return null;
    }

    private Object login(Req r) {
        Map<String, String> q = r.q;
        JsonObject a = find("accounts", "name", q.get("username"));
        String token = q.get("appLoginToken");
        boolean ok = a != null && (token != null ? loginTokens.get(token) == a : str(a, "password").equalsIgnoreCase(q.get("password")));
        if (!ok) {
            JsonObject v = find("vehicles", "imei", q.get("username"));
            if (v != null && str(v, "password").equalsIgnoreCase(q.get("password"))) {
                // A device login's session sees that one vehicle; the vehicle's name stands as the person's.
                open(r, devices.computeIfAbsent(str(v, "imei"), imei -> obj("imei", imei, "realName", str(v, "name"),
                        "roles", new JsonArray(), "longAlarm", new JsonArray(), "receiveAlarm", new JsonArray())));
                return result(1, "设备登录");
            }
            return result(2, "用户名或密码错误");
        }
        open(r, a);
        JsonObject o = pick(a, "wechatOpenid", "facebookOpenid", "realUserId");
        o.add("resultBean", obj("code", 0, "result", "登录成功"));
        o.addProperty("accountId", num(a, "id"));
        o.addProperty("accountName", str(a, "name"));
        return o;
    }

    /** Opens a session (the cookie) for the account and binds the push token to it. */
    private void open(Req r, JsonObject a) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, a);
        if (r.q.get("deviceToken") != null && !r.q.get("deviceToken").isEmpty()) tokens.put(r.q.get("deviceToken"), a);
        r.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/; HttpOnly");
    }

    /** /rest/app/enterprise/{wechat|facebook}/{bind|unbind}. */
    private Object binding(Req r, String platform, String action) {
        String field = platform.equals("wechat") ? "wechatOpenid" : "facebookOpenid";
        if (action.equals("unbind")) {
            me(r).addProperty(field, "");
            return result(0, "解绑成功");
        }
        String openId = r.q.get(field);
        if (r.method.equals("GET")) {
            JsonObject a = openId == null || openId.isEmpty() ? null : find("accounts", field, openId);
            JsonObject o = with(result(0, ""), "hasBoundToUser", a == null ? 0 : 1);
            if (a != null) {
                String token = UUID.randomUUID().toString();
                loginTokens.put(token, a);
                o.addProperty("userName", str(a, "name"));
                o.addProperty("appLoginToken", token);
            }
            return o;
        }
        JsonObject a = find("accounts", "realUserId", r.q.get("userId"));
        if (a == null || openId == null || openId.isEmpty()) return result(1, "绑定失败");
        a.addProperty(field, openId);
        return result(0, "绑定成功");
    }

    /** The alarm tab's page: by push token (else session), alarmType 1 ADAS / 2 normal, type ids, text. */
    private Object alarmPage(Req r) {
        Map<String, String> q = r.q;
        JsonObject acc = tokens.get(q.get("deviceToken"));
        Set<String> ids = csv(q.get("alarmTypeIds"));
        String kind = q.get("alarmType"), text = q.get("content");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : alarmsOf(vehiclesOf(acc != null ? acc : me(r)))) {
            JsonObject t = find("alarmTypes", "id", str(a, "alarmTypeId")), v = find("vehicles", "imei", str(a, "imei"));
            if (kind != null && t.get("adas").getAsBoolean() != kind.equals("1")) continue;
            if (!ids.isEmpty() && !ids.contains(str(a, "alarmTypeId"))) continue;
            if (text != null && !text.isEmpty() && !(str(v, "licenseNumber") + str(v, "vin") + str(v, "imei")).contains(text)) continue;
            hits.add(a);
        }
        JsonArray data = new JsonArray();
        for (JsonObject a : page(hits, q)) {
            JsonObject v = find("vehicles", "imei", str(a, "imei"));
            JsonObject o = pick(a, "alarmTypeId", "alarmTime", "address", "filePath");
            o.addProperty("deviceAlarmIds", str(a, "id"));
            o.addProperty("alarmTypeName", typeName(a));
            o.addProperty("licenseNumber", str(v, "licenseNumber"));
            o.addProperty("vin", str(v, "vin"));
            o.addProperty("judgeTypeName", str(db.getAsJsonObject("judgeTypes"), str(a, "judgeType")));
            o.addProperty("alarmIconUrl", "http://127.0.0.1:" + getPort() + "/icon/alarm_" + str(a, "alarmTypeId") + ".png");
            data.add(o);
        }
        return obj("data", data);
    }

    private JsonObject detail(JsonObject v, boolean address) {
        JsonObject o = pick(v, "imei", "name", "licenseNumber", "vin", "carOwner", "deviceMobile", "iconId", "isWireless",
                "activateTime", "platformEndtime", "mileage");
        o.add("resultBean", obj("code", 0, "result", ""));
        if (address) o.addProperty("gpsAddress", str(v, "address"));
        o.addProperty("hasVideo", v.getAsJsonArray("channels").size() > 0 ? 1 : 0);
        for (String k : new String[]{"instantOil", "fuelLevel", "remainingVolumeOfFuelTank"}) o.addProperty(k, -1);
        JsonObject s = pick(v, "status", "speed", "course", "lat", "lng", "statusTime", "gpsTime", "heartTime", "locationType", "chargePercentage");
        boolean wireless = num(v, "isWireless") == 1;
        if (!wireless) s.add("accStatus", v.get("accStatus"));
        o.add("deviceStatusBean", s);
        o.add("deviceTypeBean", obj("deviceTypeId", num(v, "deviceTypeId"), "typeName", str(v, "typeName"), "wireless", wireless));
        return o;
    }

    /** A group node of the vehicle tree: sub-accounts, then the account's own vehicles with their cameras. */
    private JsonObject group(JsonObject a) {
        JsonArray children = new JsonArray();
        for (JsonObject sub : all("accounts")) if (str(sub, "parentId").equals(str(a, "id"))) children.add(group(sub));
        for (JsonObject v : all("vehicles")) {
            if (!str(v, "accountId").equals(str(a, "id"))) continue;
            JsonObject n = pick(v, "id", "name", "imei", "licenseNumber", "vin", "status", "statusTime", "heartTime", "gpsTime",
                    "lat", "lng", "iconId", "speed", "course", "accStatus", "address", "locationType", "isWireless");
            n.addProperty("type", 2);
            n.addProperty("parentId", num(a, "id"));
            n.addProperty("vehicleId", num(v, "id"));
            n.addProperty("deviceType", str(v, "typeName"));
            JsonArray cams = new JsonArray();
            for (JsonElement c : v.getAsJsonArray("channels")) {
                JsonObject cam = pick(c.getAsJsonObject(), "id", "name", "channel");
                cam.addProperty("type", 3);
                cam.addProperty("parentId", num(v, "id"));
                cams.add(cam);
            }
            n.addProperty("hasSubtree", cams.size() > 0 ? 1 : 0);
            n.add("children", cams);
            children.add(n);
        }
        List<JsonObject> vs = vehiclesOf(a);
        int online = 0, offline = 0;
        for (JsonObject v : vs) {
            if (num(v, "status") <= 1) online++;
            if (num(v, "status") == 10) offline++;
        }
        return obj("id", num(a, "id"), "type", 1, "name", str(a, "realName"), "parentId", num(a, "parentId"),
                "hasSubtree", children.size() > 0 ? 1 : 0, "children", children, "deviceTotalNo", vs.size(),
                "deviceOnlineTotal", online, "deviceOfflineTotal", offline, "online", online, "offline", offline);
    }

    private JsonArray storeTree(JsonObject a) {
        JsonArray list = new JsonArray();
        for (JsonObject sub : all("accounts")) {
            if (!str(sub, "parentId").equals(str(a, "id"))) continue;
            JsonArray children = storeTree(sub);
            list.add(obj("id", num(sub, "id"), "name", str(sub, "realName"), "parentId", num(a, "id"),
                    "hasSubtree", children.size() > 0 ? 1 : 0, "children", children));
        }
        return list;
    }

    /** Per vehicle: alarms within the period, score 100 less 10 a alarm; most alarms first. */
    private JsonArray risk(List<JsonObject> vs, long period) {
        List<JsonObject> rows = new ArrayList<>();
        long since = System.currentTimeMillis() - period;
        for (JsonObject v : vs) {
            int n = 0;
            for (JsonObject a : alarmsOf(Arrays.asList(v))) if (a.get("alarmTime").getAsLong() >= since) n++;
            rows.add(obj("licenseNumber", str(v, "licenseNumber"), "driver", str(v, "driver"), "alarmNum", n, "score", Math.max(0, 100 - 10 * n)));
        }
        rows.sort((x, y) -> num(y, "alarmNum") - num(x, "alarmNum"));
        return GSON.toJsonTree(rows).getAsJsonArray();
    }

    /** Every alarm type with needAlarm = in the account's setting; adas null = all types. */
    private JsonArray typeList(JsonObject a, String setting, Boolean adas) {
        JsonArray list = new JsonArray();
        for (JsonObject t : all("alarmTypes")) {
            if (adas != null && t.get("adas").getAsBoolean() != adas) continue;
            list.add(obj("alarmTypeId", num(t, "id"), "name", str(t, "name"), "needAlarm", a.getAsJsonArray(setting).contains(t.get("id"))));
        }
        return list;
    }

    /** Stores a list of type ids (numbers or numeric strings; "" is none). */
    private JsonObject save(JsonObject a, String setting, JsonElement body) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.getAsString().isEmpty()) ids.add(Integer.parseInt(e.getAsString()));
        }
        a.add(setting, ids);
        return result(0, "保存成功");
    }

    private JsonObject cities(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : all("cities")) if (str(c, "parentId").equals(parentId)) list.add(c);
        return obj("beanList", list);
    }

    private List<JsonObject> page(List<JsonObject> alarms, Map<String, String> q) {
        alarms.sort((x, y) -> Long.compare(y.get("alarmTime").getAsLong(), x.get("alarmTime").getAsLong()));
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
        int from = (q.containsKey("currentPage") ? Integer.parseInt(q.get("currentPage")) - 1 : 0) * size;
        return from >= alarms.size() ? new ArrayList<JsonObject>() : alarms.subList(from, Math.min(alarms.size(), from + size));
    }

    private JsonObject me(Req r) {
        JsonObject a = r.cookie == null ? null : sessions.get(r.cookie);
        if (a == null) throw new NotLoggedIn();
        return a;
    }

    /** The account and every account below it; a device login's, its one vehicle. */
    private List<JsonObject> vehiclesOf(JsonObject account) {
        if (account.has("imei")) return new ArrayList<>(Arrays.asList(find("vehicles", "imei", str(account, "imei"))));
        Set<String> ids = new HashSet<>();
        ids.add(str(account, "id"));
        for (int before = 0; before != ids.size(); ) {
            before = ids.size();
            for (JsonObject a : all("accounts")) if (ids.contains(str(a, "parentId"))) ids.add(str(a, "id"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : all("vehicles")) if (ids.contains(str(v, "accountId"))) list.add(v);
        return list;
    }

    private List<JsonObject> alarmsOf(List<JsonObject> vehicles) {
        Set<String> imeis = new HashSet<>();
        for (JsonObject v : vehicles) imeis.add(str(v, "imei"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : all("alarms")) if (imeis.contains(str(a, "imei"))) list.add(a);
        return list;
    }

    private String typeName(JsonObject alarm) {
        return str(find("alarmTypes", "id", str(alarm, "alarmTypeId")), "name");
    }

    /** Passes an instruction the app does not connect for (audio.*, replay.close) on to the device stand-in. */
    private static void tellDevice(String url) {
        try {
            WebSocketClient c = new WebSocketClient(new URI(url)) {
                public void onOpen(ServerHandshake h) { }
                public void onMessage(String s) { }
                public void onClose(int code, String reason, boolean remote) { }
                public void onError(Exception e) { }
            };
            c.connectBlocking();
            c.closeBlocking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject channel(JsonObject v, String field, String value) {
        for (JsonElement c : v.getAsJsonArray("channels")) if (str(c.getAsJsonObject(), field).equals(value)) return c.getAsJsonObject();
        return null;
    }

    private List<JsonObject> all(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonObject o : all(list)) if (value != null && str(o, field).equals(value)) return o;
        return null;
    }

    private static JsonObject result(int code, String msg) {
        return obj("code", code, "result", msg, "resultBean", obj("code", code, "result", msg));
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o == null || !o.has(key) ? 0 : o.get(key).getAsInt();
    }

    private static Set<String> csv(String s) {
        Set<String> set = new HashSet<>();
        if (s != null) for (String id : s.split(",")) if (!id.trim().isEmpty()) set.add(id.trim());
        return set;
    }

    private static JsonElement json(Req r) {
        return JsonParser.parseString(r.body);
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                map.put(pair.substring(0, Math.max(i, 0)), pair.substring(i + 1));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
