/* Stand-in for the app's backend (RetrofitApi's form-encoded POST endpoints) and the short-link
 * service MapActivity calls: a small in-memory server on 127.0.0.1. Mail goes to a printed outbox only. */
package backend;

import com.eldevan.friendslocationTracker.model.BaseResponseModel;
import com.eldevan.friendslocationTracker.model.GroupInfoModel;
import com.eldevan.friendslocationTracker.model.GroupModel;
import com.eldevan.friendslocationTracker.model.LocationModel;
import com.eldevan.friendslocationTracker.model.MemberModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** One mail put into the outbox by sendEmail. */
    public record Mail(String to, String subject, String message) {}

    private final Gson gson = new Gson();
    private final Map<String, GroupInfoModel> groups = new HashMap<>();
    private final Map<String, String> shortLinks = new HashMap<>();
    public final List<Mail> outbox = new ArrayList<>();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Backend listening at " + baseUrl());
    }

    /** Starts a server on the port (0 = any free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        if (path.equals("/v1/shortLinks")) {
            String link = gson.fromJson(body, JsonObject.class).get("longDynamicLink").getAsString();
            // Short links are numbered paths on this server, and the same long link keeps its
            // number; no handler serves /l/, so opening one gives 404, whereas a real link
            // shortener redirects to the long link.
            String shortLink = shortLinks.computeIfAbsent(link, l -> baseUrl() + "/l/" + (shortLinks.size() + 1));
            System.out.println("shortLinks: " + link + " -> " + shortLink);
            JsonObject o = new JsonObject();
            o.addProperty("shortLink", shortLink);
            answer = o;
        } else if (path.startsWith("/post/")) {
            answer = post(path.substring(6), form(body));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object post(String op, Map<String, String> f) {
        GroupModel g = op.endsWith("Group") ? gson.fromJson(f.get("group"), GroupModel.class) : null;
        switch (op) {
            case "createGroup":
                if (groups.containsKey(g.getGroupName())) {
                    return refuse(new GroupInfoModel(), op, "Group name already exists");
                }
                GroupInfoModel info = new GroupInfoModel();
                info.setGroupName(g.getGroupName());
                info.setMembers(new ArrayList<>());
                groups.put(g.getGroupName(), info);
                return join(info, g, op, "Group created");
            case "joinGroup":
                info = groups.get(g.getGroupName());
                return info == null ? refuse(new GroupInfoModel(), op, "Group not found") : join(info, g, op, "Joined group");
            case "getMembers":
                info = groups.get(f.get("group"));
                if (info == null) {
                    return refuse(new GroupInfoModel(), op, "Group not found");
                }
                System.out.println("getMembers: " + info.getMembers().size() + " in " + info.getGroupName());
                return ok(info, "Members of " + info.getGroupName());
            case "updateLocation":
                LocationModel loc = gson.fromJson(f.get("location"), LocationModel.class);
                boolean found = false;
                for (GroupInfoModel gi : groups.values()) {
                    for (MemberModel m : gi.getMembers()) {
                        if (m.getEmail().equalsIgnoreCase(String.valueOf(loc.getEmail()))) {
                            m.setLocationModel(loc);
                            found = true;
                        }
                    }
                }
                if (!found) {
                    return refuse(new BaseResponseModel(), op, "No member with email " + loc.getEmail());
                }
                System.out.println("updateLocation: " + loc.getEmail() + " at " + loc.getLatitude() + "," + loc.getLongitude());
                return ok(new BaseResponseModel(), "Location updated");
            case "sendEmail":
                info = groups.get(f.get("receiver"));
                if (info == null) {
                    return refuse(new BaseResponseModel(), op, "Group not found");
                }
                for (MemberModel m : info.getMembers()) {
                    Mail mail = new Mail(m.getEmail(), f.get("subject"), f.get("message"));
                    outbox.add(mail);
                    System.out.println("sendEmail: " + mail);
                }
                return ok(new BaseResponseModel(), "Mail sent to " + info.getMembers().size() + " members");
            default:
                return refuse(new BaseResponseModel(), op, "Unknown request");
        }
    }

    /** Adds the group's user as a member once per email and answers the group's info. */
    private GroupInfoModel join(GroupInfoModel info, GroupModel g, String op, String message) {
        if (info.getMembers().stream().noneMatch(m -> m.getEmail().equalsIgnoreCase(g.getGroupEmail()))) {
            MemberModel m = new MemberModel();
            m.setName(g.getUserName());
            m.setEmail(g.getGroupEmail());
            info.getMembers().add(m);
        }
        System.out.println(op + ": " + g.getUserName() + " <" + g.getGroupEmail() + "> in " + info.getGroupName());
        return ok(info, message);
    }

    private static <T extends BaseResponseModel> T ok(T r, String message) {
        r.setResult(true);
        r.setMessage(message);
        return r;
    }

    private static <T extends BaseResponseModel> T refuse(T r, String op, String message) {
        System.out.println(op + " refused: " + message);
        r.setResult(false);
        r.setMessage(message);
        return r;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }
}
