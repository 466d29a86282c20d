// Replacement server for tests and runs, not the real one: in-memory state loaded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/** Everything the stub server knows; each reply is built from these fields. */
class StubState {
    final JsonObject seed;
    final JsonObject domain;
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** when each session was last used; a session idle longer than sessionTimeoutMs has expired */
    final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    long sessionTimeoutMs;
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> docs = new ArrayList<>();
    /** file bytes by "docId:version" */
    final Map<String, byte[]> files = new HashMap<>();
    /** deleted docs: id -> {pDocId, catId, docType, deletedAt} */
    final List<JsonObject> deleted = new ArrayList<>();
    final Map<String, Set<Long>> pins = new HashMap<>();
    final List<JsonObject> permits = new ArrayList<>();
    final List<JsonObject> notifiers = new ArrayList<>();
    final List<JsonObject> distributions = new ArrayList<>();
    final Map<String, String> sortOrders = new HashMap<>();
    final Map<String, byte[]> profileImages = new HashMap<>();
    final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();
    final Map<String, byte[]> assembled = new HashMap<>();
    /** previews served, by userId */
    final Map<String, Integer> previews = new HashMap<>();
    long nextId = 1;

    StubState(Path seedPath) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedPath)).getAsJsonObject();
        domain = seed.getAsJsonObject("domain");
        seed.getAsJsonArray("users").forEach(e -> users.add(e.getAsJsonObject()));
        for (JsonElement e : arr("sessions")) {
            JsonObject s = e.getAsJsonObject();
            user(str(s, "userId")).ifPresent(u -> sessions.put(str(s, "authToken"), u));
        }
        sessionTimeoutMs = 30 * 60_000L;
        for (JsonElement e : seed.getAsJsonObject("systemCodes").getAsJsonArray("DOC_SETUP"))
            if ("SESSION_TIMEOUT".equals(str(e.getAsJsonObject(), "key")))
                sessionTimeoutMs = Long.parseLong(str(e.getAsJsonObject(), "value")) * 60_000L;
        arr("categories").forEach(e -> categories.add(e.getAsJsonObject()));
        for (JsonElement e : arr("documents")) {
            JsonObject d = e.getAsJsonObject();
            JsonArray versions = d.has("versions") ? d.getAsJsonArray("versions") : new JsonArray();
            for (JsonElement v : versions) {
                JsonObject vo = v.getAsJsonObject();
                // a binary file's bytes come as base64 (contentBase64), a text file's as text (content)
                String content = vo.has("content") ? vo.remove("content").getAsString() : "";
                byte[] bytes = vo.has("contentBase64") ? Base64.getDecoder().decode(vo.remove("contentBase64").getAsString())
                        : content.getBytes(StandardCharsets.UTF_8);
                files.put(d.get("id").getAsLong() + ":" + vo.get("fileVersion").getAsInt(), bytes);
            }
            d.add("versions", versions);
            d.addProperty("modified", 0L);
            docs.add(d);
        }
        for (JsonElement e : arr("pins")) {
            JsonObject p = e.getAsJsonObject();
            pins.computeIfAbsent(str(p, "userId"), k -> new HashSet<>()).add(p.get("docId").getAsLong());
        }
        arr("permits").forEach(e -> permits.add(e.getAsJsonObject()));
        arr("notifiers").forEach(e -> notifiers.add(e.getAsJsonObject()));
        arr("distributions").forEach(e -> distributions.add(e.getAsJsonObject()));
        for (JsonObject c : categories) nextId = Math.max(nextId, c.get("catId").getAsLong() + 1);
        for (JsonObject d : docs) nextId = Math.max(nextId, d.get("id").getAsLong() + 1);
    }

    JsonArray arr(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    synchronized long newId() {
        return nextId++;
    }

    // ---- small JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k, long def) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject perm(int r, int w, int d, int dw) {
        JsonObject p = new JsonObject();
        p.addProperty("r", r);
        p.addProperty("w", w);
        p.addProperty("d", d);
        p.addProperty("dw", dw);
        return p;
    }

    static String date(long millis) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(millis));
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users

    java.util.Optional<JsonObject> user(String userId) {
        return users.stream().filter(u -> str(u, "userId").equals(userId)).findFirst();
    }

    java.util.Optional<JsonObject> login(String userName, String password) {
        return users.stream().filter(u -> str(u, "userName").equalsIgnoreCase(userName) && str(u, "password").equals(password)).findFirst();
    }

    static String fullName(JsonObject u) {
        return (str(u, "firstName") + " " + str(u, "lastName")).trim();
    }

    // ---- categories

    JsonObject category(long catId) {
        return categories.stream().filter(c -> c.get("catId").getAsLong() == catId).findFirst().orElse(null);
    }

    List<JsonObject> subCategories(long catId) {
        return categories.stream().filter(c -> num(c, "pCatId", 0) == catId)
                .sorted(Comparator.comparingLong(c -> num(c, "order", 0))).collect(Collectors.toList());
    }

    String subCatIds(long catId) {
        return subCategories(catId).stream().map(c -> str(c, "catId")).collect(Collectors.joining(","));
    }

    /** DocCategorySetup shape (category setup screens). */
    JsonObject categorySetup(JsonObject c) {
        long id = c.get("catId").getAsLong();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"catId", "pCatId", "treeId", "lvlIdx", "order"}) o.addProperty(k, num(c, k, 0));
        for (String k : new String[]{"name", "description", "status"}) o.addProperty(k, str(c, k));
        o.add("attributes", obj(c, "attributes").deepCopy());
        o.addProperty("hasChild", subCategories(id).isEmpty() ? "N" : "Y");
        o.addProperty("sub_cat", subCatIds(id));
        o.add("permission", obj(c, "permission").deepCopy());
        return o;
    }

    /** DocumentCategory shape (browse tree). */
    JsonObject categoryNode(JsonObject c, JsonObject user) {
        long id = c.get("catId").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(c, "name"));
        o.addProperty("description", str(c, "description"));
        o.addProperty("hasChild", subCategories(id).isEmpty() && docsIn(id, -1).isEmpty() ? "N" : "Y");
        o.add("viewPermission", viewPermission(obj(c, "permission"), user, ""));
        o.addProperty("treeId", num(c, "treeId", id));
        o.addProperty("lvlIdx", num(c, "lvlIdx", 0));
        o.addProperty("pId", num(c, "pCatId", 0));
        o.addProperty("children", subCatIds(id));
        o.addProperty("order", num(c, "order", 0));
        o.add("attributes", obj(c, "attributes").deepCopy());
        return o;
    }

    /** {"treeId": {"catId": item}} as the app expects for both category lists. */
    String groupedCategories(java.util.function.Function<JsonObject, JsonObject> shape, boolean onlyVisible, JsonObject user) {
        JsonObject groups = new JsonObject();
        for (JsonObject c : categories) {
            if (onlyVisible && !canRead(viewPermission(obj(c, "permission"), user, ""))) continue;
            obj(groups, str(c, "treeId")).add(str(c, "catId"), shape.apply(c));
        }
        return groups.toString();
    }

    void deleteCategory(long catId) {
        for (JsonObject sub : subCategories(catId)) deleteCategory(sub.get("catId").getAsLong());
        for (JsonObject d : new ArrayList<>(docs)) if (num(d, "catId", 0) == catId) deleteDoc(d);
        categories.removeIf(c -> c.get("catId").getAsLong() == catId);
        dropEntity(String.valueOf(catId));
    }

    // ---- session expiry

    /** True (and the session dropped) when the session has been idle past the timeout. */
    boolean expired(String token) {
        Long seen = lastSeen.get(token);
        if (seen == null || System.currentTimeMillis() - seen <= sessionTimeoutMs) return false;
        sessions.remove(token);
        lastSeen.remove(token);
        return true;
    }

    void touch(String token) {
        lastSeen.put(token, System.currentTimeMillis());
    }

    long expiresOn(String token) {
        return lastSeen.getOrDefault(token, System.currentTimeMillis()) + sessionTimeoutMs;
    }

    // ---- permissions: map "orgLvl|profileId" -> {id,name,orgLvl,permission,departments{deptId:{deptId,deptName,permission}}}

    /** Permission of the user under a permission map; creators and empty maps give full rights. */
    JsonObject viewPermission(JsonObject permMap, JsonObject user, String createdBy) {
        if (permMap.size() == 0 || str(user, "userId").equals(createdBy)) return perm(1, 1, 1, 1);
        for (Map.Entry<String, JsonElement> e : permMap.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            if (str(p, "id").equals(str(user, "profileId")) || "AP".equals(str(p, "id"))) {
                JsonObject dept = p.has("departments") ? p.getAsJsonObject("departments").getAsJsonObject(str(user, "deptId")) : null;
                return (dept != null ? obj(dept, "permission") : obj(p, "permission")).deepCopy();
            }
        }
        return perm(0, 0, 0, 0);
    }

    static boolean canRead(JsonObject perm) {
        return num(perm, "r", 0) == 1;
    }

    /** Applies {add:{k:ResponsePermission}, update:{…}, delete:{…}} to a stored permission map. */
    static void applyPermissions(JsonObject permMap, JsonElement change) {
        if (change == null || change.isJsonNull()) return;
        if (change.isJsonPrimitive()) {
            String s = change.getAsString();
            if (s.isBlank()) return;
            change = JsonParser.parseString(s);
        }
        if (!change.isJsonObject()) return;
        JsonObject ch = change.getAsJsonObject();
        for (String op : new String[]{"add", "update", "delete"}) {
            if (!ch.has(op) || !ch.get(op).isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> e : ch.getAsJsonObject(op).entrySet()) {
                JsonObject rp = e.getValue().getAsJsonObject();
                String key = str(rp, "orgLvl") + "|" + str(rp, "id");
                String deptId = str(rp, "deptId").isEmpty() ? "-1" : str(rp, "deptId");
                if (op.equals("delete")) {
                    if (!permMap.has(key)) continue;
                    JsonObject depts = obj(permMap.getAsJsonObject(key), "departments");
                    depts.remove(deptId);
                    if (depts.size() == 0) permMap.remove(key);
                    continue;
                }
                JsonObject p = obj(permMap, key);
                p.addProperty("id", str(rp, "id"));
                // the app names a department's entry "<profile> - <department>"; the profile name is kept
                String name = str(rp, "name"), suffix = " - " + str(rp, "deptName");
                p.addProperty("name", !str(rp, "deptName").isEmpty() && name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name);
                p.addProperty("orgLvl", str(rp, "orgLvl"));
                JsonObject perm = rp.has("permission") && rp.get("permission").isJsonObject() ? rp.getAsJsonObject("permission") : perm(1, 0, 0, 0);
                p.add("permission", perm.deepCopy());
                JsonObject dept = new JsonObject();
                dept.addProperty("deptId", deptId);
                dept.addProperty("deptName", str(rp, "deptName"));
                dept.add("permission", perm.deepCopy());
                obj(p, "departments").add(deptId, dept);
            }
        }
    }

    /** DocPermissionProfiles shape: {profiles, profileArray, orgProfileMap}. */
    static JsonObject profilesReply(JsonObject permMap) {
        JsonObject r = new JsonObject();
        JsonArray keys = new JsonArray();
        JsonObject orgMap = new JsonObject();
        for (Map.Entry<String, JsonElement> e : permMap.entrySet()) {
            keys.add(e.getKey());
            JsonObject p = e.getValue().getAsJsonObject();
            String lvl = str(p, "orgLvl");
            if (!orgMap.has(lvl)) orgMap.add(lvl, new JsonArray());
            orgMap.getAsJsonArray(lvl).add(str(p, "id"));
        }
        r.add("profiles", permMap.deepCopy());
        r.add("profileArray", keys);
        r.add("orgProfileMap", orgMap);
        return r;
    }

    /** Every profile with its departments, read-only by default. */
    JsonObject allProfiles(String orgLvl) {
        JsonObject map = new JsonObject();
        for (JsonElement e : arr("profiles")) {
            JsonObject pr = e.getAsJsonObject();
            if (!orgLvl.isEmpty() && !orgLvl.equals("-1") && !orgLvl.equals(str(pr, "orgLvl"))) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", str(pr, "profileId"));
            p.addProperty("name", str(pr, "profileName"));
            p.addProperty("orgLvl", str(pr, "orgLvl"));
            p.add("permission", perm(1, 0, 0, 0));
            JsonObject depts = new JsonObject();
            for (JsonElement d : pr.getAsJsonArray("deptList")) {
                JsonObject dep = d.getAsJsonObject().deepCopy();
                dep.add("permission", perm(1, 0, 0, 0));
                depts.add(str(dep, "deptId"), dep);
            }
            p.add("departments", depts);
            map.add(str(pr, "orgLvl") + "|" + str(pr, "profileId"), p);
        }
        return map;
    }

    // ---- documents

    JsonObject doc(long id) {
        return docs.stream().filter(d -> d.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    JsonObject docByKey(String accessKey) {
        return docs.stream().filter(d -> str(d, "docAccessKey").equals(accessKey)).findFirst().orElse(null);
    }

    List<JsonObject> docsIn(long catId, long pDocId) {
        return docs.stream().filter(d -> (pDocId > 0 ? num(d, "pDocId", -1) == pDocId
                        : num(d, "catId", 0) == catId && num(d, "pDocId", -1) == -1))
                .sorted(Comparator.comparing((JsonObject d) -> !"D".equals(str(d, "docType")))
                        .thenComparing(d -> str(d, "name").toLowerCase()))
                .collect(Collectors.toList());
    }

    JsonObject effectivePermission(JsonObject d) {
        JsonObject own = obj(d, "permission");
        if (own.size() > 0) return own;
        JsonObject c = category(num(d, "catId", 0));
        return c == null ? new JsonObject() : obj(c, "permission");
    }

    JsonObject docPermFor(JsonObject d, JsonObject user) {
        return viewPermission(effectivePermission(d), user, str(d, "createdBy"));
    }

    boolean visible(JsonObject d, JsonObject user) {
        return canRead(docPermFor(d, user));
    }

    JsonObject latestVersion(JsonObject d) {
        JsonObject best = null;
        for (JsonElement v : d.getAsJsonArray("versions"))
            if (best == null || v.getAsJsonObject().get("fileVersion").getAsInt() > best.get("fileVersion").getAsInt())
                best = v.getAsJsonObject();
        return best;
    }

    byte[] fileBytes(long docId, int version) {
        return files.get(docId + ":" + version);
    }

    long bytesOf(JsonObject d) {
        JsonObject v = latestVersion(d);
        byte[] b = v == null ? null : fileBytes(d.get("id").getAsLong(), v.get("fileVersion").getAsInt());
        return b == null ? 0 : b.length;
    }

    /** Ancestors of a document, root first: category chain then folder chain. */
    List<String[]> ancestors(JsonObject d) {
        List<String[]> chain = new ArrayList<>();
        long p = num(d, "pDocId", -1);
        while (p > 0) {
            JsonObject f = doc(p);
            if (f == null) break;
            chain.add(0, new String[]{str(f, "id"), str(f, "name")});
            p = num(f, "pDocId", -1);
        }
        JsonObject c = category(num(d, "catId", 0));
        while (c != null) {
            chain.add(0, new String[]{str(c, "catId"), str(c, "name")});
            c = num(c, "pCatId", 0) > 0 ? category(num(c, "pCatId", 0)) : null;
        }
        return chain;
    }

    /** DocumentModel shape used by list replies. */
    JsonObject docModel(JsonObject d, JsonObject user) {
        long id = d.get("id").getAsLong();
        long bytes = bytesOf(d);
        JsonObject v = latestVersion(d);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(d, "name"));
        o.addProperty("description", str(d, "description"));
        o.addProperty("hasChild", docsIn(0, id).isEmpty() ? "N" : "Y");
        o.add("viewPermission", docPermFor(d, user));
        o.addProperty("catId", num(d, "catId", 0));
        o.addProperty("pDocId", num(d, "pDocId", -1));
        o.addProperty("lockedBy", str(d, "lockedBy"));
        List<String[]> chain = ancestors(d);
        o.addProperty("path", chain.stream().map(a -> a[1] + "/").collect(Collectors.joining()));
        o.addProperty("refPath", chain.stream().map(a -> a[0] + "/").collect(Collectors.joining()));
        addSize(o, bytes);
        o.addProperty("docType", str(d, "docType"));
        o.addProperty("createdBy", str(d, "createdBy"));
        o.addProperty("ext", str(d, "ext"));
        o.addProperty("creationDate", date(num(d, "creationDate", 0)));
        o.addProperty("creationDateInLong", num(d, "creationDate", 0));
        o.addProperty("docAccessKey", str(d, "docAccessKey"));
        o.addProperty("iconPath", str(d, "iconPath"));
        o.addProperty("version", v == null ? 1 : v.get("fileVersion").getAsInt());
        o.addProperty("hasPin", pins.getOrDefault(str(user, "userId"), Set.of()).contains(id));
        o.add("tags", d.has("tags") ? d.get("tags").deepCopy() : new JsonArray());
        o.addProperty("status", str(d, "status"));
        o.addProperty("statusCode", str(d, "statusCode"));
        return o;
    }

    /** size (text), unit (FILE_SETUP key), bytes, sizeInMB */
    static void addSize(JsonObject o, long bytes) {
        int unit = bytes < 1024 ? 0 : bytes < 1024 * 1024 ? 1 : 2;
        double size = bytes / Math.pow(1024, unit);
        o.addProperty("size", unit == 0 ? String.valueOf(bytes) : String.format("%.2f", size));
        o.addProperty("unit", unit);
        o.addProperty("bytes", bytes);
        o.addProperty("sizeInMB", bytes / (1024.0 * 1024.0));
    }

    /** DocumentSearchModel shape. */
    JsonObject searchModel(JsonObject d, JsonObject user) {
        JsonObject o = docModel(d, user);
        o.remove("viewPermission");
        o.remove("description");
        o.remove("tags");
        o.remove("lockedBy");
        o.remove("creationDateInLong");
        o.addProperty("creator", str(d, "creator"));
        o.addProperty("docLangCode", str(d, "docLangCode"));
        return o;
    }

    /** DocumentDetailsResponse.response: {DOCSETUP, DOCPERMISSION}. */
    JsonObject docDetails(JsonObject d, JsonObject user) {
        JsonObject m = docModel(d, user);
        JsonObject s = new JsonObject();
        s.addProperty("docId", d.get("id").getAsLong());
        s.addProperty("parentDocId", num(d, "pDocId", -1));
        s.addProperty("catId", num(d, "catId", 0));
        s.addProperty("type", str(d, "docType"));
        s.addProperty("name", str(d, "name"));
        // the app compares DOCSETUP's creator with the signed-in user id
        s.addProperty("creator", str(d, "createdBy"));
        s.addProperty("creationTime", m.get("creationDate").getAsString());
        s.addProperty("createdBy", str(d, "createdBy"));
        s.addProperty("status", str(d, "status"));
        s.addProperty("hasChild", m.get("hasChild").getAsString());
        s.add("version", m.get("version"));
        s.add("tags", m.get("tags"));
        s.add("attributes", obj(d, "attributes").deepCopy());
        s.addProperty("tinyUrl", "");
        s.addProperty("desc", str(d, "description"));
        s.addProperty("docAccessKey", str(d, "docAccessKey"));
        s.add("unit", m.get("unit"));
        s.add("bytes", m.get("bytes"));
        s.addProperty("ext", str(d, "ext"));
        s.addProperty("docLangCode", str(d, "docLangCode"));
        s.addProperty("expiryDate", str(d, "expiryDate"));
        s.addProperty("iconPath", str(d, "iconPath"));
        s.addProperty("orgLvlList", str(d, "orgLvlList"));
        s.addProperty("lockedBy", str(d, "lockedBy"));
        s.addProperty("size", m.get("bytes").getAsLong() / 1024.0);
        JsonObject r = new JsonObject();
        r.add("DOCSETUP", s);
        r.add("DOCPERMISSION", effectivePermission(d).deepCopy());
        return r;
    }

    void touch(JsonObject d) {
        d.addProperty("modified", System.currentTimeMillis());
    }

    void deleteDoc(JsonObject d) {
        long id = d.get("id").getAsLong();
        for (JsonObject child : docsIn(0, id)) deleteDoc(child);
        docs.remove(d);
        files.keySet().removeIf(k -> k.startsWith(id + ":"));
        pins.values().forEach(s -> s.remove(id));
        dropEntity(String.valueOf(id));
        JsonObject gone = new JsonObject();
        gone.addProperty("id", id);
        gone.addProperty("catId", num(d, "catId", 0));
        gone.addProperty("pDocId", num(d, "pDocId", -1));
        gone.addProperty("docType", str(d, "docType"));
        gone.addProperty("deletedAt", System.currentTimeMillis());
        deleted.add(gone);
    }

    /** Forgets permits, notifiers and distributions of a removed category or document. */
    void dropEntity(String entityId) {
        permits.removeIf(p -> str(p, "entityId").equals(entityId));
        notifiers.removeIf(n -> str(n, "entityId").equals(entityId));
        distributions.removeIf(d -> str(d, "entityId").equals(entityId));
    }

    /** Adds a version holding the bytes; returns its number. */
    int addVersion(JsonObject d, byte[] data, String fileName, String description, JsonObject user) {
        JsonObject last = latestVersion(d);
        int ver = last == null ? 1 : last.get("fileVersion").getAsInt() + 1;
        JsonObject v = new JsonObject();
        v.addProperty("fileVersion", ver);
        v.addProperty("fileName", fileName);
        v.addProperty("fileType", str(d, "ext"));
        v.addProperty("versionDescription", description);
        v.addProperty("uploadedBy", str(user, "userName"));
        v.addProperty("uploadDate", date(System.currentTimeMillis()));
        d.getAsJsonArray("versions").add(v);
        files.put(d.get("id").getAsLong() + ":" + ver, data == null ? new byte[0] : data);
        return ver;
    }

    /** Copy of a document (latest version only) placed in another category/folder. */
    JsonObject copyDoc(JsonObject src, long catId, long pDocId, String name, String description, JsonObject user) {
        JsonObject d = src.deepCopy();
        long id = newId();
        d.addProperty("id", id);
        d.addProperty("catId", catId);
        d.addProperty("pDocId", pDocId);
        d.addProperty("name", name);
        d.addProperty("description", description);
        d.addProperty("docAccessKey", token());
        d.addProperty("createdBy", str(user, "userId"));
        d.addProperty("creator", fullName(user));
        d.addProperty("creationDate", System.currentTimeMillis());
        d.addProperty("lockedBy", "");
        d.addProperty("statusCode", "A");
        d.add("versions", new JsonArray());
        d.add("permission", new JsonObject());
        JsonObject v = latestVersion(src);
        if (v != null)
            addVersion(d, fileBytes(src.get("id").getAsLong(), v.get("fileVersion").getAsInt()), str(v, "fileName"), str(v, "versionDescription"), user);
        touch(d);
        docs.add(d);
        for (JsonObject child : docsIn(0, src.get("id").getAsLong()))
            copyDoc(child, catId, id, str(child, "name"), str(child, "description"), user);
        return d;
    }

    // ---- permits and notifiers (identity = the fields that place them)

    static String permitKey(JsonObject p) {
        return String.join("|", str(p, "permitType"), str(p, "entityId"), str(p, "unitLevelId"), str(p, "unitId"),
                str(p, "profileId"), str(p, "departmentId"), str(p, "userId"));
    }

    static String notifierKey(JsonObject p) {
        return String.join("|", str(p, "entityId"), str(p, "eventId"), str(p, "unitLevelId"), str(p, "unitId"),
                str(p, "profileId"), str(p, "departmentId"), str(p, "userId"));
    }

    /**
     * Drops the deleted ones; a list sent (even empty) is then the entity's whole list of that kind
     * (entityId forced) and replaces it, while a kind not sent (null) stays as stored.
     */
    static void mergeList(List<JsonObject> store, JsonElement added, JsonElement removed, String entityId, String permitType,
                          java.util.function.Function<JsonObject, String> key, JsonObject user) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject o : list(removed)) {
            o.addProperty("entityId", entityId);
            if (permitType != null) o.addProperty("permitType", permitType);
            String k = key.apply(o);
            store.removeIf(s -> key.apply(s).equals(k));
        }
        for (JsonObject o : list(added)) {
            o.addProperty("entityId", entityId);
            if (permitType != null) o.addProperty("permitType", permitType);
            o.remove("fromServer");
            if (str(o, "createdBy").isEmpty()) o.addProperty("createdBy", str(user, "userName"));
            o.addProperty(permitType == null ? "lastUpdatedTime" : "lastUpdateTime", date(System.currentTimeMillis()));
            byKey.put(key.apply(o), o);
        }
        if (added != null && !added.isJsonNull())
            store.removeIf(s -> str(s, "entityId").equals(entityId) && (permitType == null || str(s, "permitType").equals(permitType)));
        store.addAll(byKey.values());
    }

    /** A JSON list given as an array or as its text. */
    static List<JsonObject> list(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (s.isBlank()) return out;
            e = JsonParser.parseString(s);
        }
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> {
            if (x.isJsonObject()) out.add(x.getAsJsonObject().deepCopy());
        });
        if (e.isJsonObject()) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    static JsonElement prim(String s) {
        return s == null ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }

    // ---- stores

    List<JsonObject> stores(String orgLvl) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (orgLvl == null || orgLvl.isEmpty() || orgLvl.equals("0") || orgLvl.equals(str(s, "storeOrgLevel"))) out.add(s);
        }
        return out;
    }

    /** DocStoreSelectedModel shape. */
    static JsonObject storeModel(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"storeId", "storeName", "parentId", "category", "tsLt", "tzst"}) o.addProperty(k, str(s, k));
        o.addProperty("unitSkey", num(s, "unitSkey", 0));
        o.addProperty("storeOrgLevel", num(s, "storeOrgLevel", 0));
        o.addProperty("hierarchyLevel", num(s, "storeOrgLevel", 0));
        return o;
    }

    /** DocStoreModel tree under parentId, down to the execution level. */
    JsonArray storeTree(String parentId, long maxLevel) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("stores")) {
            JsonObject s = e.getAsJsonObject();
            String p = str(s, "parentId");
            boolean root = parentId == null ? (p.isEmpty() || p.equals("0")) : p.equals(parentId);
            if (!root || (maxLevel > 0 && num(s, "storeOrgLevel", 0) > maxLevel)) continue;
            JsonObject o = storeModel(s);
            JsonObject data = new JsonObject();
            data.addProperty("storeId", str(s, "storeId"));
            data.addProperty("storeOrgLevel", str(s, "storeOrgLevel"));
            o.add("data", data);
            JsonArray children = storeTree(str(s, "storeId"), maxLevel);
            JsonArray ids = new JsonArray();
            children.forEach(c -> ids.add(c.getAsJsonObject().get("unitSkey")));
            o.add("childrenIds", ids);
            o.add("children", children);
            out.add(o);
        }
        return out;
    }
}
