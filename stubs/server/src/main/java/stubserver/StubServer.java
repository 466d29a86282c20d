// Replacement server for tests and runs, not the real one: serves every base URL of the app from one port.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.StubState.num;
import static stubserver.StubState.obj;
import static stubserver.StubState.str;

/** HTTP front of the stub: parses each request, checks the session and dispatches to a handler. */
public class StubServer {
    private static final String TOKEN_HEADER = "X-valmeza-csrf-token-X";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    private static final Set<String> OPEN = Set.of("signin", "service/users/validateToken");

    private final int requestedPort;
    private final StubState state;
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(int port, String seedPath) throws IOException {
        this.requestedPort = port;
        this.state = new StubState(Paths.get(seedPath));
        registerRoutes();
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 0 ? args[0] : System.getProperty("stub.seed", "stubs/server/seed.json");
        if (!Files.exists(Path.of(seed))) seed = "seed.json";
        StubServer s = new StubServer(Integer.getInteger("stub.port", 8089), seed).start();
        System.out.println("Stub server on port " + s.port());
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sessions idle longer than this have expired (default: the seed's SESSION_TIMEOUT minutes). */
    public StubServer sessionTimeout(long ms) {
        synchronized (state) {
            state.sessionTimeoutMs = ms;
        }
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---- request / reply plumbing

    static final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] body = new byte[0];
        JsonObject user;
        String token = "";

        Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.path = path;
        }

        String get(String k) {
            return p.getOrDefault(k, "");
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        JsonElement field(String k) {
            return json.has(k) ? json.get(k) : p.containsKey(k) ? StubState.prim(p.get(k)) : null;
        }
    }

    record Reply(int code, String type, byte[] body, Map<String, String> headers) {
    }

    static Reply json(JsonObject o) {
        return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    static JsonObject envelope(JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        if (response != null) o.add("response", response);
        return o;
    }

    /**
     * A permission reply as the app's permission workers read it: response.profiles is a whole
     * DocPermissionProfiles, its map under "profileMap", expanded per department by the app.
     */
    static JsonObject permissionProfilesReply(JsonObject permMap) {
        JsonObject profiles = StubState.profilesReply(permMap), nested = new JsonObject();
        profiles.add("profileMap", profiles.remove("profiles"));
        nested.add("profiles", profiles);
        return nested;
    }

    static Reply ok(JsonElement response) {
        return json(envelope(response));
    }

    static Reply ok(String message) {
        return ok(StubState.prim(message));
    }

    /** Refusal: the message goes in errorMsg and, for the screens that show it, in response. */
    static Reply er(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ER");
        o.addProperty("response", message);
        o.addProperty("errorMsg", message);
        return json(o);
    }

    static Reply html(int code, String body) {
        return new Reply(code, "text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), Map.of());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Req req = parse(ex, path);
            synchronized (state) {
                reply = dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = er("Server error: " + e);
            reply = new Reply(500, reply.type(), reply.body(), Map.of());
        }
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.type());
        byte[] body = reply.body();
        ex.sendResponseHeaders(reply.code(), body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply dispatch(Req req) {
        String path = req.path;
        boolean open = OPEN.contains(path) || path.startsWith("docs/access/") || path.startsWith("icons/")
                || path.startsWith("views/myaccount/");
        if (!open) {
            for (String t : new String[]{req.header(TOKEN_HEADER), req.get("authToken"), req.header("authToken")}) {
                if (!t.isEmpty() && state.sessions.containsKey(t)) {
                    // a session idle past the timeout has expired
                    if (state.expired(t)) continue;
                    state.touch(t);
                    req.token = t;
                    req.user = state.sessions.get(t);
                    break;
                }
            }
            if (req.user == null) return new Reply(401, "application/json", "{\"status\":\"ER\",\"errorMsg\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8), Map.of());
        }
        Function<Req, Reply> h = routes.get(path);
        if (h == null && path.startsWith("docs/access/")) h = this::accessDocument;
        if (h == null && path.startsWith("views/myaccount/")) h = this::myAccount;
        if (h == null && path.startsWith("icons/")) h = r -> new Reply(200, "image/png", PNG, Map.of());
        if (h == null) {
            Reply r = er("Unknown service " + path);
            return new Reply(404, r.type(), r.body(), Map.of());
        }
        return h.apply(req);
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(ex, path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.p);
        req.body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.p);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(req, m.group(1));
        } else if (type.startsWith("application/json") && req.body.length > 0) {
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
            } catch (com.google.gson.JsonParseException bad) {
                return req;
            }
            if (e.isJsonObject()) {
                req.json = e.getAsJsonObject();
                req.json.entrySet().forEach(en -> req.p.put(en.getKey(),
                        en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString()));
            }
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static void parseMultipart(Req req, String boundary) {
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), content);
                    req.fileNames.put(name.group(1), file.group(1));
                } else {
                    req.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- routes

    private void registerRoutes() {
        // sign-in and session
        routes.put("signin", this::signin);
        routes.put("service/users/validateToken", this::validateToken);
        routes.put("service/users/logoutUser", r -> {
            state.sessions.remove(r.token);
            return ok((JsonElement) null);
        });
        // the request itself refreshed the session; the reply tells until when it lasts
        routes.put("service/util/updateSession", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("expiresOn", state.expiresOn(r.token));
            return ok(o);
        });
        routes.put("service/execute/authenticateUser", r -> ok(userInfo(r.user, r.token)));
        routes.put("service/lang/getResourceBundle", this::resourceBundle);
        // bootstrap
        routes.put("service/module/getModuleList", r -> {
            JsonObject o = new JsonObject();
            o.add("moduleList", state.arr("modules"));
            return ok(o);
        });
        routes.put("service/module/callModuleService", r -> ok(state.arr("modulePerms")));
        routes.put("service/util/getSystemCodes", this::systemCodes);
        routes.put("service/document/iconList", r -> ok(state.arr("icons")));
        routes.put("service/perspective/getSortOrder", r -> ok(URLEncoder.encode(
                state.sortOrders.getOrDefault(str(r.user, "userId"), state.arr("sortOrder").toString()), StandardCharsets.UTF_8)));
        routes.put("service/perspective/saveSortOrder", this::saveSortOrder);
        routes.put("service/prompt/getOrgDetails", r -> ok(state.arr("orgLevels")));
        routes.put("service/document/getLangList", r -> ok(codeValue("DOC_SETUP", "LANGUAGE_SETUP")));
        routes.put("service/document/executionLevel", r -> {
            JsonObject o = new JsonObject();
            JsonArray all = new JsonArray();
            all.add("0");
            o.add("executionLevel", all);
            return ok(o);
        });
        // a user with "previewLimit" may open that many previews; without it there is no limit
        routes.put("service/document/isMaxPreviewReached", r -> ok(new JsonPrimitive(r.user.has("previewLimit")
                && state.previews.getOrDefault(str(r.user, "userId"), 0) >= num(r.user, "previewLimit", 0))));
        // categories
        routes.put("service/document/categories", r -> ok(state.groupedCategories(c -> state.categoryNode(c, r.user), true, r.user)));
        routes.put("service/category/list", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("catList", state.groupedCategories(state::categorySetup, false, r.user));
            return ok(o);
        });
        routes.put("service/category/retrieve", r -> {
            JsonObject c = state.category(r.num("catId", -1));
            return c == null ? er("Category not found") : ok(state.categorySetup(c));
        });
        routes.put("service/category/add", this::addCategory);
        routes.put("service/category/update", this::updateCategory);
        routes.put("service/category/delete", r -> {
            state.deleteCategory(r.num("catId", -1));
            for (String id : r.get("subCatArr").split(",")) if (!id.isBlank()) state.deleteCategory(Long.parseLong(id.trim()));
            return ok((JsonElement) null);
        });
        routes.put("service/category/retrievePermission", r -> {
            JsonObject c = state.category(r.num("catId", -1));
            JsonObject map = c == null || obj(c, "permission").size() == 0 ? state.allProfiles("-1") : obj(c, "permission");
            return ok(permissionProfilesReply(map));
        });
        routes.put("service/category/userProfileList", r -> ok(StubState.profilesReply(state.allProfiles(r.get("orgLvl")))));
        routes.put("service/category/fetchPermits", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : state.permits)
                if (str(p, "permitType").equals(r.get("permitType")) && str(p, "entityId").equals(r.get("entityId"))) out.add(p);
            return ok(out);
        });
        routes.put("service/document/categorySet", this::categorySet);
        routes.put("service/document/folderSet", this::folderSet);
        // documents
        routes.put("service/document/documentList", this::documentList);
        routes.put("service/document/latestDocumentList", this::latestDocumentList);
        routes.put("service/document/retrievePinnedFiles", this::pinnedFiles);
        routes.put("service/document/getDocFilterResult", this::search);
        routes.put("service/document/getDocument", this::docDetails);
        routes.put("service/document/getDocDetails", this::docDetails);
        routes.put("service/document/getDocumentPermission", r -> {
            JsonObject d = state.doc(r.num("docId", -1));
            JsonObject c = state.category(r.num("catId", -1));
            JsonObject map = d != null ? state.effectivePermission(d) : c != null ? obj(c, "permission") : new JsonObject();
            return ok(permissionProfilesReply(map.size() == 0 ? state.allProfiles("-1") : map));
        });
        routes.put("service/document/pinDocument", r -> pin(r, true));
        routes.put("service/document/unpinDocument", r -> pin(r, false));
        routes.put("service/document/toggleDocLock", this::toggleLock);
        routes.put("service/document/deleteDocument", this::deleteDocument);
        routes.put("service/document/retrieveAllVersions", this::versions);
        routes.put("service/document/deleteDocumentVersion", this::deleteVersion);
        routes.put("service/lang/deleteLangData", r -> ok((JsonElement) null));
        routes.put("service/document/saveTag", this::saveTag);
        routes.put("service/document/copyDocument", this::copyDocument);
        routes.put("service/document/add", r -> saveDocument(r, false));
        routes.put("service/document/update", r -> saveDocument(r, true));
        routes.put("service/document/fetchNotifiers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : state.notifiers) if (str(n, "entityId").equals(r.get("entityId"))) out.add(n);
            return ok(out);
        });
        routes.put("service/document/saveNotifiers", r -> {
            if (state.doc(r.num("docId", -1)) == null) return er("Document not found");
            StubState.mergeList(state.notifiers, r.field("notifierData"), r.field("deletedPermitData"), r.get("docId"), null, StubState::notifierKey, r.user);
            return ok((JsonElement) null);
        });
        // files
        routes.put("service/document/download", this::download);
        routes.put("service/document/preview", this::preview);
        routes.put("service/document/createSession", r -> {
            String s = StubState.token();
            state.chunks.put(s, new TreeMap<>());
            JsonObject o = new JsonObject();
            o.addProperty("chunkSession", s);
            return ok(o);
        });
        routes.put("service/document/receivePayLoad", this::receivePayLoad);
        routes.put("service/document/postChunkUpload", this::postChunkUpload);
        // distribution
        routes.put("service/document/distribution", this::distribution);
        routes.put("service/document/saveDistribution", this::saveDistribution);
        routes.put("service/document/deleteDistribution", r -> {
            state.distributions.removeIf(d -> str(d, "entityId").equals(entityOf(r)) && str(d, "distId").equals(r.get("distId")));
            return ok((JsonElement) null);
        });
        routes.put("service/rollout/unitHierarchy", r -> ok(state.storeTree(null, r.num("executionLevel", 0))));
        routes.put("service/rollout/attributeList", r -> ok(state.arr("rolloutAttributes")));
        routes.put("service/rollout/storeList", r -> {
            JsonArray out = new JsonArray();
            state.stores(r.get("orgLvl")).forEach(s -> out.add(StubState.storeModel(s)));
            return ok(out);
        });
        routes.put("service/rollout/distributionList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.arr("distributionLists")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.remove("units");
                out.add(l);
            }
            return ok(out);
        });
        routes.put("service/rollout/attributeUnits", this::attributeUnits);
        // org data
        routes.put("service/prompt/getUserList", this::userList);
        routes.put("service/prompt/getProfileDept", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : state.arr("profiles")) {
                String lvl = r.get("orgLvl");
                if (lvl.isEmpty() || lvl.equals("-1") || lvl.equals(str(e.getAsJsonObject(), "orgLvl"))) out.add(e);
            }
            return ok(out);
        });
        routes.put("service/prompt/getStoreDetails", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : state.stores(r.get("orgLvl"))) {
                JsonObject u = new JsonObject();
                for (String k : new String[]{"storeId", "storeName", "storeOrgLevel", "parentId", "unitSkey"}) u.addProperty(k, str(s, k));
                out.add(u);
            }
            return ok(out);
        });
        // profile image
        routes.put("service/execute/getUserProfileImage", r -> {
            String userId = r.get("userId").isEmpty() ? str(r.user, "userId") : r.get("userId");
            byte[] img = state.profileImages.get(userId);
            return new Reply(200, img == null ? "image/png" : "image/jpeg", img == null ? PNG : img, Map.of());
        });
        routes.put("service/users/uploadUserImage", r -> {
            if (r.files.isEmpty()) return er("No image received");
            String userId = r.get("userId").isEmpty() ? str(r.user, "userId") : r.get("userId");
            state.profileImages.put(userId, r.files.values().iterator().next());
            return ok("Profile image updated");
        });
    }

    // ---- sign-in

    private Reply signin(Req r) {
        String redirect = r.get("redirect").isEmpty() ? "docrepo" : r.get("redirect");
        if ("POST".equals(r.ex.getRequestMethod())) {
            var u = state.login(r.get("userName"), r.get("password"));
            if (u.isPresent()) {
                String t = StubState.token();
                state.sessions.put(t, u.get());
                state.touch(t);
                return new Reply(302, "text/plain", new byte[0], Map.of("Location", redirect + "://login?authToken=" + t));
            }
            return html(200, signinPage(redirect, "Invalid user name or password"));
        }
        return html(200, signinPage(redirect, ""));
    }

    private static String signinPage(String redirect, String error) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head><body>"
                + "<h3>Sign in</h3>" + (error.isEmpty() ? "" : "<p id=\"error\" style=\"color:red\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"signin\"><input type=\"hidden\" name=\"redirect\" value=\"" + esc(redirect) + "\">"
                + "<p><input name=\"userName\" placeholder=\"User name\"></p><p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>";
    }

    private Reply validateToken(Req r) {
        JsonObject u = state.expired(r.get("authToken")) ? null : state.sessions.get(r.get("authToken"));
        if (u == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "ER");
            o.addProperty("errorMsg", "Invalid or expired session");
            return json(o);
        }
        return ok(userInfo(u, r.get("authToken")));
    }

    private JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("authToken", token);
        for (String k : new String[]{"userId", "userName", "firstName", "lastName", "email"}) o.addProperty(k, str(u, k));
        o.addProperty("domainId", str(state.domain, "domainId"));
        o.addProperty("domainKey", str(state.domain, "domainKey"));
        for (String k : new String[]{"langCode", "profileId", "orgLvl", "unitId"}) o.addProperty(k, str(u, k));
        return o;
    }

    private Reply resourceBundle(Req r) {
        JsonObject all = state.seed.getAsJsonObject("resourceStrings");
        String lang = r.get("langCode").isEmpty() ? str(r.user, "langCode") : r.get("langCode");
        JsonElement b = all.has(lang) ? all.get(lang) : all.has("en_US") ? all.get("en_US") : new JsonObject();
        return ok(b.deepCopy());
    }

    /**
     * The account page. Its body is an action for the app instead of HTML when the session is over
     * (unknown or signed out here with signOut=Y) or the page is closed (close=Y).
     */
    private Reply myAccount(Req r) {
        String token = r.get("authToken");
        JsonObject u = state.expired(token) ? null : state.sessions.get(token);
        if (u != null && "Y".equals(r.get("signOut"))) {
            state.sessions.remove(token);
            return html(200, pageAction("SESSION_TERMINATE", "You have signed out"));
        }
        if (u == null) return html(200, pageAction("SESSION_TERMINATE", "Your session has expired"));
        state.touch(token);
        if ("Y".equals(r.get("close"))) return html(200, pageAction("CLOSE_VIEW", ""));
        String self = "M.view?authToken=" + URLEncoder.encode(token, StandardCharsets.UTF_8);
        return html(200, "<!DOCTYPE html><html><head><title>My account</title></head><body><h3>My account</h3>"
                + "<p id=\"name\">" + esc(StubState.fullName(u)) + "</p><p id=\"userName\">" + esc(str(u, "userName")) + "</p>"
                + "<p id=\"email\">" + esc(str(u, "email")) + "</p><p id=\"domain\">" + esc(str(state.domain, "domainKey")) + "</p>"
                + "<p><a id=\"signOut\" href=\"" + self + "&amp;signOut=Y\">Sign out</a> <a id=\"close\" href=\"" + self
                + "&amp;close=Y\">Close</a></p></body></html>");
    }

    private static String pageAction(String action, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("message", message);
        return o.toString();
    }

    // ---- setup codes

    /** Seed codes with every value sent as text (nested JSON values as their JSON text). */
    private Reply systemCodes(Req r) {
        JsonObject codes = state.seed.getAsJsonObject("systemCodes");
        JsonObject out = new JsonObject();
        for (String attr : r.get("attrType").split(",")) {
            if (!codes.has(attr.trim())) continue;
            JsonArray list = new JsonArray();
            for (JsonElement e : codes.getAsJsonArray(attr.trim())) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("value") && !o.get("value").isJsonPrimitive()) o.addProperty("value", textified(o.get("value")).toString());
                list.add(o);
            }
            out.add(attr.trim(), list);
        }
        return ok(out);
    }

    /** Turns nested subEntity/event arrays into JSON text, as the app reads them with getString. */
    private static JsonElement textified(JsonElement v) {
        if (!v.isJsonArray()) return v;
        JsonArray copy = v.getAsJsonArray().deepCopy();
        for (JsonElement e : copy) {
            if (!e.isJsonObject()) continue;
            for (String k : new String[]{"subEntity", "event"}) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(k) && !o.get(k).isJsonPrimitive()) o.addProperty(k, o.get(k).toString());
            }
        }
        return copy;
    }

    private JsonElement codeValue(String attr, String key) {
        for (JsonElement e : state.seed.getAsJsonObject("systemCodes").getAsJsonArray(attr))
            if (key.equals(str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject().get("value").deepCopy();
        return new JsonArray();
    }

    /** The app sends its list's toString(), whose values are unquoted; quote them back into JSON. */
    private Reply saveSortOrder(Req r) {
        String raw = r.get("sortOrder");
        JsonArray list = new JsonArray();
        Matcher item = Pattern.compile("\\{([^}]*)}").matcher(raw);
        while (item.find()) {
            JsonObject o = new JsonObject();
            Matcher kv = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"[^\"]*\"|[^,]*)").matcher(item.group(1));
            while (kv.find()) o.addProperty(kv.group(1), kv.group(2).trim().replaceAll("^\"|\"$", ""));
            list.add(o);
        }
        if (list.size() == 0) return er("Invalid sort order");
        state.sortOrders.put(str(r.user, "userId"), list.toString());
        return ok((JsonElement) null);
    }

    // ---- categories

    private Reply addCategory(Req r) {
        long pCatId = r.num("pCatId", 0);
        String name = r.get("name").trim();
        for (JsonObject s : state.subCategories(pCatId))
            if (str(s, "name").equalsIgnoreCase(name)) return er("Category " + name + " already exists");
        JsonObject c = new JsonObject();
        long id = state.newId();
        c.addProperty("catId", id);
        c.addProperty("pCatId", pCatId);
        c.addProperty("treeId", r.num("treeId", 0) > 0 ? r.num("treeId", 0) : id);
        c.addProperty("lvlIdx", r.num("lvlIdx", 0));
        c.addProperty("order", r.num("order", 0) > 0 ? r.num("order", 0) : state.subCategories(pCatId).size() + 1);
        c.addProperty("status", "A");
        JsonObject parent = state.category(pCatId);
        c.add("permission", parent == null ? new JsonObject() : obj(parent, "permission").deepCopy());
        state.categories.add(c);
        fillCategory(c, r);
        return ok(state.categorySetup(c));
    }

    private Reply updateCategory(Req r) {
        JsonObject c = state.category(r.num("catId", -1));
        if (c == null) return er("Category not found");
        if (r.p.containsKey("order")) c.addProperty("order", r.num("order", num(c, "order", 0)));
        if (!r.get("status").isEmpty()) c.addProperty("status", r.get("status"));
        fillCategory(c, r);
        return ok((JsonElement) null);
    }

    private void fillCategory(JsonObject c, Req r) {
        if (r.p.containsKey("name")) c.addProperty("name", r.get("name").trim());
        if (r.p.containsKey("description")) c.addProperty("description", r.get("description"));
        JsonElement attrs = r.field("attributes");
        if (attrs != null && attrs.isJsonPrimitive() && !attrs.getAsString().isBlank()) attrs = JsonParser.parseString(attrs.getAsString());
        if (attrs != null && attrs.isJsonObject()) c.add("attributes", attrs.deepCopy());
        StubState.applyPermissions(obj(c, "permission"), r.field("permission"));
        JsonObject deleted = new JsonObject();
        JsonElement del = r.field("deletedPermitData");
        if (del != null && del.isJsonPrimitive() && !del.getAsString().isBlank()) del = JsonParser.parseString(del.getAsString());
        if (del != null && del.isJsonObject()) deleted = del.getAsJsonObject();
        String id = str(c, "catId");
        StubState.mergeList(state.permits, r.field("reviewerData"), deleted.get("R"), id, "R", StubState::permitKey, r.user);
        StubState.mergeList(state.permits, r.field("approverData"), deleted.get("A"), id, "A", StubState::permitKey, r.user);
        StubState.mergeList(state.notifiers, r.field("notificationData"), deleted.get("N"), id, null, StubState::notifierKey, r.user);
    }

    private Reply categorySet(Req r) {
        JsonArray ids = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonObject c : state.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "catId", 0));
            o.addProperty("lvlIdx", num(c, "lvlIdx", 0));
            o.addProperty("name", str(c, "name"));
            o.addProperty("treeId", num(c, "treeId", 0));
            ids.add(str(c, "catId"));
            map.add(str(c, "catId"), o);
        }
        JsonObject out = new JsonObject();
        out.add("optIdArr", ids);
        out.add("optMap", map);
        return ok(out);
    }

    private Reply folderSet(Req r) {
        JsonArray ids = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonObject d : state.docs) {
            if (!"D".equals(str(d, "docType")) || num(d, "catId", 0) != r.num("categoryId", -1) || !state.visible(d, r.user)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(d, "id", 0));
            o.addProperty("name", str(d, "name"));
            o.addProperty("catId", num(d, "catId", 0));
            o.addProperty("pDocId", num(d, "pDocId", -1));
            ids.add(str(d, "id"));
            map.add(str(d, "id"), o);
        }
        JsonObject out = new JsonObject();
        out.add("optIdArr", ids);
        out.add("optMap", map);
        return ok(out);
    }

    // ---- document lists

    private JsonObject listReply(List<JsonObject> items, JsonObject user) {
        JsonArray dir = new JsonArray();
        JsonArray content = new JsonArray();
        JsonObject docMap = new JsonObject();
        for (JsonObject d : items) {
            if (!state.visible(d, user)) continue;
            content.add(d.get("id"));
            if ("D".equals(str(d, "docType"))) dir.add(d.get("id"));
            docMap.add(str(d, "id"), state.docModel(d, user));
        }
        JsonObject resp = new JsonObject();
        resp.add("dir", dir);
        resp.add("content", content);
        resp.add("docMap", docMap);
        JsonObject out = envelope(resp);
        out.addProperty("lastFetchTime", System.currentTimeMillis());
        return out;
    }

    private Reply documentList(Req r) {
        return json(listReply(state.docsIn(r.num("catId", -1), r.num("pDocId", -1)), r.user));
    }

    private Reply latestDocumentList(Req r) {
        long since = r.num("lastFetchTime", 0);
        long catId = r.num("catId", -1);
        long pDocId = r.num("pDocId", -1);
        JsonObject out = listReply(state.docsIn(catId, pDocId).stream().filter(d -> num(d, "modified", 0) > since).toList(), r.user);
        JsonArray gone = new JsonArray();
        JsonArray goneDirs = new JsonArray();
        for (JsonObject g : state.deleted) {
            boolean here = pDocId > 0 ? num(g, "pDocId", -1) == pDocId : num(g, "catId", 0) == catId && num(g, "pDocId", -1) == -1;
            if (!here || num(g, "deletedAt", 0) <= since) continue;
            gone.add(str(g, "id"));
            if ("D".equals(str(g, "docType"))) goneDirs.add(str(g, "id"));
        }
        JsonObject resp = out.getAsJsonObject("response");
        resp.add("deletedContent", gone);
        resp.add("deleteDir", goneDirs);
        return json(out);
    }

    private Reply pinnedFiles(Req r) {
        Set<Long> ids = state.pins.getOrDefault(str(r.user, "userId"), Set.of());
        return json(listReply(state.docs.stream().filter(d -> ids.contains(d.get("id").getAsLong())).toList(), r.user));
    }

    private Reply search(Req r) {
        String name = r.get("name").trim().toLowerCase();
        String tag = r.get("tag").trim().toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject d : state.docs) {
            if (!state.visible(d, r.user)) continue;
            if (!name.isEmpty() && !str(d, "name").toLowerCase().contains(name)) continue;
            if (!tag.isEmpty()) {
                boolean hit = false;
                for (JsonElement t : d.has("tags") ? d.getAsJsonArray("tags") : new JsonArray())
                    hit |= t.getAsString().toLowerCase().contains(tag);
                if (!hit) continue;
            }
            out.add(state.searchModel(d, r.user));
        }
        return ok(out);
    }

    // ---- one document

    private JsonObject findDoc(Req r) {
        JsonObject d = state.doc(r.num("docId", -1));
        return d == null && !r.get("docAccessKey").isEmpty() ? state.docByKey(r.get("docAccessKey")) : d;
    }

    private Reply docDetails(Req r) {
        JsonObject d = findDoc(r);
        if (d != null && state.visible(d, r.user)) return ok(state.docDetails(d, r.user));
        // response is read as the details object here, so the refusal carries only errorMsg
        JsonObject o = new JsonObject();
        o.addProperty("status", "ER");
        o.addProperty("errorMsg", "Document not found");
        return json(o);
    }

    private Reply pin(Req r, boolean pin) {
        JsonObject d = findDoc(r);
        if (d == null) return er("Document not found");
        Set<Long> set = state.pins.computeIfAbsent(str(r.user, "userId"), k -> new java.util.HashSet<>());
        if (pin) set.add(d.get("id").getAsLong());
        else set.remove(d.get("id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("hasPin", pin);
        return ok(o);
    }

    private String lockedByOther(JsonObject d, JsonObject user) {
        String by = str(d, "lockedBy");
        return !by.isEmpty() && !by.equals(str(user, "userName")) ? "Document is locked by " + by : null;
    }

    private Reply toggleLock(Req r) {
        JsonObject d = findDoc(r);
        if (d == null) return er("Document not found");
        String other = lockedByOther(d, r.user);
        if (other != null) return er(other);
        boolean lock = "L".equalsIgnoreCase(r.get("status"));
        d.addProperty("lockedBy", lock ? str(r.user, "userName") : "");
        // The app reads the lock state from status (DocumentSetupModel.isLocked)
        d.addProperty("status", lock ? "L" : "A");
        d.addProperty("statusCode", lock ? "L" : "A");
        state.touch(d);
        return ok(state.docModel(d, r.user));
    }

    private Reply deleteDocument(Req r) {
        JsonObject d = findDoc(r);
        if (d == null) return er("Document not found");
        String other = lockedByOther(d, r.user);
        if (other != null) return er(other);
        state.deleteDoc(d);
        return ok((JsonElement) null);
    }

    private Reply versions(Req r) {
        JsonObject d = state.doc(r.num("fileKey", -1));
        if (d == null) return er("Document not found");
        List<JsonObject> list = new ArrayList<>();
        d.getAsJsonArray("versions").forEach(v -> list.add(v.getAsJsonObject()));
        list.sort((a, b) -> b.get("fileVersion").getAsInt() - a.get("fileVersion").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject v : list) {
            JsonObject o = v.deepCopy();
            byte[] b = state.fileBytes(d.get("id").getAsLong(), v.get("fileVersion").getAsInt());
            o.addProperty("fileKey", d.get("id").getAsLong());
            o.addProperty("fileSize", (b == null ? 0 : b.length) / 1024.0);
            o.addProperty("docAccessKey", str(d, "docAccessKey"));
            out.add(o);
        }
        return ok(out);
    }

    private Reply deleteVersion(Req r) {
        JsonObject d = state.doc(r.num("docId", -1));
        if (d == null) return er("Document not found");
        JsonArray vs = d.getAsJsonArray("versions");
        if (vs.size() <= 1) return er("The only version of a document cannot be deleted");
        long ver = r.num("fileVersion", -1);
        for (int i = 0; i < vs.size(); i++) {
            if (vs.get(i).getAsJsonObject().get("fileVersion").getAsLong() == ver) {
                vs.remove(i);
                state.files.remove(d.get("id").getAsLong() + ":" + ver);
                state.touch(d);
                return ok((JsonElement) null);
            }
        }
        return er("Version not found");
    }

    private Reply saveTag(Req r) {
        JsonObject d = findDoc(r);
        if (d == null) return er("Document not found");
        JsonArray tags = new JsonArray();
        for (String t : r.get("tagName").split(",")) if (!t.isBlank() && !tags.contains(StubState.prim(t.trim()))) tags.add(t.trim());
        d.add("tags", tags);
        state.touch(d);
        return ok((JsonElement) null);
    }

    private boolean nameTaken(long catId, long pDocId, String name, String type, String ext, long exceptId) {
        for (JsonObject o : state.docsIn(catId, pDocId))
            if (o.get("id").getAsLong() != exceptId && str(o, "name").equalsIgnoreCase(name)
                    && str(o, "docType").equals(type) && str(o, "ext").equalsIgnoreCase(ext)) return true;
        return false;
    }

    private Reply copyDocument(Req r) {
        JsonObject src = findDoc(r);
        if (src == null) return er("Document not found");
        long catId = r.num("desCat", -1);
        long dir = r.num("desDir", -1);
        if (state.category(catId) == null) return er("Category not found");
        String name = r.get("name").isBlank() ? str(src, "name") : r.get("name").trim();
        if (nameTaken(catId, dir, name, str(src, "docType"), str(src, "ext"), -1)) return er(name + " already exists");
        JsonObject copy = state.copyDoc(src, catId, dir, name, r.get("description"), r.user);
        StubState.applyPermissions(obj(copy, "permission"), r.field("permission"));
        return ok((JsonElement) null);
    }

    /** service/document/add and update (multipart); the file is the fileData part or a finished chunk session. */
    private Reply saveDocument(Req r, boolean update) {
        byte[] data = r.files.containsKey("fileData") ? r.files.get("fileData") : r.files.isEmpty() ? null : r.files.values().iterator().next();
        String fileName = r.fileNames.getOrDefault("fileData", r.get("fileName"));
        if (data == null && !r.get("chunkSession").isEmpty()) {
            // kept until the document is saved, so a refused save can be sent again
            data = state.assembled.get(r.get("chunkSession"));
            if (data == null) return er("Upload session not found");
        }
        String ext = r.get("docExt");
        if (ext.isEmpty() && fileName.contains(".")) ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        String name = r.get("name").trim();
        JsonObject d;
        if (update) {
            d = findDoc(r);
            if (d == null) return er("Document not found");
            String other = lockedByOther(d, r.user);
            if (other != null) return er(other);
            if (!name.isEmpty() && nameTaken(num(d, "catId", 0), num(d, "pDocId", -1), name, str(d, "docType"), ext.isEmpty() ? str(d, "ext") : ext, d.get("id").getAsLong()))
                return er(name + " already exists");
            boolean newVersion = "N".equals(r.get("operMode")) || (data != null && "true".equals(r.get("isFileChanged")));
            if (!ext.isEmpty()) d.addProperty("ext", ext);
            if (newVersion) {
                state.addVersion(d, data, fileName.isEmpty() ? name + "." + str(d, "ext") : fileName, r.get("description"), r.user);
            } else if (r.p.containsKey("description")) {
                d.addProperty("description", r.get("description"));
            }
            if (!name.isEmpty()) d.addProperty("name", name);
        } else {
            long catId = r.num("catId", -1);
            long pDocId = r.num("parentDocId", -1);
            String type = r.get("type").isEmpty() ? "F" : r.get("type");
            if (state.category(catId) == null) return er("Category not found");
            if (name.isEmpty()) return er("Name is required");
            if ("D".equals(type)) ext = "";
            if (nameTaken(catId, pDocId, name, type, ext, -1)) return er(name + " already exists");
            d = new JsonObject();
            d.addProperty("id", state.newId());
            d.addProperty("catId", catId);
            d.addProperty("pDocId", pDocId);
            d.addProperty("docType", type);
            d.addProperty("name", name);
            d.addProperty("description", r.get("description"));
            d.addProperty("ext", ext);
            d.addProperty("createdBy", str(r.user, "userId"));
            d.addProperty("creator", StubState.fullName(r.user));
            d.addProperty("creationDate", System.currentTimeMillis());
            d.addProperty("status", "A");
            d.addProperty("statusCode", "A");
            d.addProperty("lockedBy", "");
            d.addProperty("docAccessKey", StubState.token());
            d.addProperty("docLangCode", r.get("langCode"));
            d.add("tags", new JsonArray());
            d.add("versions", new JsonArray());
            d.add("permission", new JsonObject());
            if (!"D".equals(type)) state.addVersion(d, data, fileName.isEmpty() ? name + "." + ext : fileName, r.get("description"), r.user);
            state.docs.add(d);
        }
        for (String k : new String[]{"iconPath", "expiryDate"}) if (r.p.containsKey(k)) d.addProperty(k, r.get(k));
        JsonElement attrs = r.field("attributes");
        if (attrs != null && !attrs.getAsString().isBlank()) d.add("attributes", JsonParser.parseString(attrs.getAsString()));
        // a document that still inherits its category's permissions gets its own copy to change
        if (update && obj(d, "permission").size() == 0 && r.field("permArr") != null) d.add("permission", state.effectivePermission(d).deepCopy());
        StubState.applyPermissions(obj(d, "permission"), r.field("permArr"));
        state.touch(d);
        state.assembled.remove(r.get("chunkSession"));
        return ok("Document saved successfully");
    }

    // ---- file content

    private static String mime(String ext) {
        String t = URLConnection.guessContentTypeFromName("f." + ext.toLowerCase());
        if (t == null) return "application/octet-stream";
        return t.startsWith("text/") ? t + "; charset=UTF-8" : t;
    }

    private Reply download(Req r) {
        String[] keys = r.get("fileKeys").split(",");
        String[] versions = r.get("fileVersions").split(",");
        List<Object[]> found = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            JsonObject d = keys[i].trim().matches("\\d+") ? state.doc(Long.parseLong(keys[i].trim())) : null;
            if (d == null || !state.visible(d, r.user)) continue;
            int ver = i < versions.length && !versions[i].isBlank() ? Integer.parseInt(versions[i].trim())
                    : state.latestVersion(d) == null ? 1 : state.latestVersion(d).get("fileVersion").getAsInt();
            byte[] b = state.fileBytes(d.get("id").getAsLong(), ver);
            if (b != null) found.add(new Object[]{str(d, "name") + "." + str(d, "ext"), b, str(d, "ext")});
        }
        if (found.isEmpty()) return new Reply(404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8), Map.of());
        if (found.size() == 1) {
            Object[] f = found.get(0);
            return new Reply(200, mime((String) f[2]), (byte[]) f[1],
                    Map.of("Content-Disposition", "attachment; filename=\"" + f[0] + "\""));
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (Object[] f : found) {
                zip.putNextEntry(new ZipEntry((String) f[0]));
                zip.write((byte[]) f[1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String zipName = r.get("zipName").isEmpty() ? "documents" : r.get("zipName");
        return new Reply(200, "application/zip", bos.toByteArray(), Map.of("Content-Disposition", "attachment; filename=\"" + zipName + ".zip\""));
    }

    private Reply inline(JsonObject d, long version) {
        JsonObject last = state.latestVersion(d);
        int ver = version > 0 ? (int) version : last == null ? 1 : last.get("fileVersion").getAsInt();
        byte[] b = state.fileBytes(d.get("id").getAsLong(), ver);
        if (b == null) return new Reply(404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8), Map.of());
        return new Reply(200, mime(str(d, "ext")), b, Map.of("Content-Disposition", "inline; filename=\"" + str(d, "name") + "." + str(d, "ext") + "\""));
    }

    private Reply preview(Req r) {
        JsonObject d = state.doc(r.num("fileKey", -1));
        if (d == null || !state.visible(d, r.user)) return new Reply(404, "text/plain", "File not found".getBytes(StandardCharsets.UTF_8), Map.of());
        Reply reply = inline(d, r.num("version", -1));
        if (reply.code() == 200) state.previews.merge(str(r.user, "userId"), 1, Integer::sum);
        return reply;
    }

    /** Share link target: docs/access/{docAccessKey} answers the current file inline. */
    private Reply accessDocument(Req r) {
        JsonObject d = state.docByKey(r.path.substring("docs/access/".length()));
        return d == null ? html(404, "<html><body>Document not found</body></html>") : inline(d, -1);
    }

    private Reply receivePayLoad(Req r) {
        TreeMap<Integer, byte[]> parts = state.chunks.get(r.header("sessionToken"));
        if (parts == null) return er("Upload session not found");
        Matcher m = Pattern.compile("(\\d+)$").matcher(r.header("chunkName"));
        if (!m.find()) return er("Bad chunk name");
        parts.put(Integer.parseInt(m.group(1)), r.body);
        JsonObject o = new JsonObject();
        o.addProperty("chunkUploadStatus", "Y");
        return ok(o);
    }

    private Reply postChunkUpload(Req r) {
        String session = r.get("sessionToken");
        TreeMap<Integer, byte[]> parts = state.chunks.get(session);
        if ("Y".equals(r.get("clean")) && (parts != null || state.assembled.containsKey(session))) {
            state.chunks.remove(session);
            state.assembled.remove(session);
            return ok((JsonElement) null);
        }
        // an upload sent again after a refused save: its parts are already put together
        if (parts == null && state.assembled.containsKey(session)) return ok((JsonElement) null);
        if (parts == null) return er("Upload session not found");
        if (parts.size() < r.num("chunksCount", parts.size())) return er("Missing chunks: " + parts.size() + " of " + r.get("chunksCount"));
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        parts.values().forEach(all::writeBytes);
        state.chunks.remove(session);
        state.assembled.put(session, all.toByteArray());
        return ok((JsonElement) null);
    }

    // ---- distribution

    private static String entityOf(Req r) {
        return r.get("entityId").isEmpty() ? r.get("docId") : r.get("entityId");
    }

    private Reply distribution(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject d : state.distributions) if (str(d, "entityId").equals(entityOf(r))) list.add(d);
        JsonArray levels = new JsonArray();
        for (JsonElement e : state.arr("orgLevels")) levels.add(num(e.getAsJsonObject(), "grpId", 0));
        JsonObject o = new JsonObject();
        o.add("distributionList", list);
        o.add("executionLevel", levels);
        return ok(o);
    }

    private Reply saveDistribution(Req r) {
        String entity = entityOf(r);
        for (JsonObject in : StubState.list(r.field("distribution"))) {
            String distId = str(in, "distId");
            // the app sends a removed level with its old distId and no units; only "all stores" has none
            boolean remove = StubState.list(in.get("unitData")).isEmpty() && !"A".equals(str(in, "distCategory"));
            state.distributions.removeIf(d -> str(d, "entityId").equals(entity) && str(d, "distId").equals(distId));
            if (remove) continue;
            JsonObject d = new JsonObject();
            d.addProperty("entityId", entity);
            d.addProperty("distId", num(in, "distId", 0) > 0 ? num(in, "distId", 0) : state.newId());
            d.addProperty("distCategory", str(in, "distCategory"));
            d.addProperty("executionLevel", str(in, "executionLevel"));
            d.addProperty("distCriteria", str(in, "distCriteria"));
            d.addProperty("lastUpdateTime", StubState.date(System.currentTimeMillis()));
            JsonArray units = new JsonArray();
            for (JsonObject u : StubState.list(in.get("unitData"))) {
                String unitId = str(u, "unitId");
                JsonObject store = state.stores(null).stream().filter(s -> str(s, "storeId").equals(unitId)
                        || str(s, "unitSkey").equals(str(u, "unitSkey"))).findFirst().orElse(null);
                if (store != null) {
                    units.add(StubState.storeModel(store));
                } else {
                    JsonObject m = new JsonObject();
                    m.addProperty("storeId", unitId);
                    m.addProperty("storeName", str(u, "unitName"));
                    m.addProperty("unitSkey", num(u, "unitSkey", 0));
                    units.add(m);
                }
            }
            d.addProperty("count", units.size());
            d.add("unitData", units);
            state.distributions.add(d);
        }
        return ok((JsonElement) null);
    }

    /** Stores of a saved distribution list (selValue = listId) or stores whose attributes hold a selected value. */
    private Reply attributeUnits(Req r) {
        List<String> values = Arrays.stream(r.get("selValue").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        JsonArray out = new JsonArray();
        for (JsonElement e : state.arr("distributionLists")) {
            JsonObject l = e.getAsJsonObject();
            if (!values.contains(str(l, "listId"))) continue;
            for (JsonElement id : l.getAsJsonArray("units"))
                state.stores(null).stream().filter(s -> str(s, "storeId").equals(id.getAsString())).forEach(s -> out.add(StubState.storeModel(s)));
        }
        if (out.size() > 0) return ok(out);
        // units at the execution level and under it
        for (JsonObject s : state.stores(null)) {
            if (num(s, "storeOrgLevel", 0) < r.num(r.get("orgLvl").isEmpty() ? "execLevel" : "orgLvl", 0)) continue;
            JsonObject attrs = obj(s.deepCopy(), "attributes");
            if (attrs.entrySet().stream().anyMatch(a -> values.contains(a.getValue().getAsString()))) out.add(StubState.storeModel(s));
        }
        return ok(out);
    }

    // ---- org data

    private Reply userList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject u : state.users) {
            if (!matches(r.get("unitId"), str(u, "unitId")) || !matches(r.get("profileId"), str(u, "profileId"))
                    || !matches(r.get("deptId"), str(u, "deptId"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"userId", "userName", "email", "phone", "carrier"}) o.addProperty(k, str(u, k));
            o.addProperty("unitID", str(u, "unitId"));
            o.addProperty("userLang", str(u, "langCode"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", out);
        return ok(o);
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("-1") || filter.equals("0") || Arrays.asList(filter.split(",")).contains(value);
    }
}
