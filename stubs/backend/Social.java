// Stand-in for the app's backend (not the real server): member lists, profiles, messages,
// favourites, blocks, hides, reports and calls, all computed from the state in Store.
package backend;

import static backend.Api.A;
import static backend.Api.J;
import static backend.Api.fail;
import static backend.Api.first;
import static backend.Api.ok;
import static backend.Api.s;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

final class Social {
    static final int PAGE = 20;
    static final long ONLINE_MS = 10 * 60 * 1000L;

    private final Api api;
    private final Store store;

    Social(Api api) {
        this.api = api;
        this.store = api.store;
    }

    JSONObject handle(Req r) throws Exception {
        switch (r.action) {
            case 30: return inbox(r);
            case 32: case 37: return messages(r);
            case 33: case 1600: case 1601: return send(r);
            case 34: case 35: return relation(r, store.favourites, r.action == 34, "Added to your favourites.", "Removed from your favourites.");
            case 70: case 71: return relation(r, store.blocks, r.action == 70, "The member is blocked.", "The member is unblocked.");
            case 801: case 802: return relation(r, store.hides, r.action == 801, "The member is hidden.", r.flag("show_toast") ? "The member is visible again." : null);
            case 38: return seen(r);
            case 40: return userInfo(r);
            case 80: return deleteConversation(r);
            case 81: case 82: return report(r);
            case 100: case 101: r.me.onlineVisible = r.action == 100; return ok(null);
            case 870: store.favourites.remove(r.me.id); return ok(null);
            case 900: return canCall(r);
            case 901: r.me.callsOn = r.flag("calls"); return ok(null);
            case 910: {
                Store.Note n = store.note("webrtc_log", r.me.id);
                for (String k : new String[] {"userid", "type", "val", "video"}) if (r.get(k) != null) n.fields.put(k, r.get(k));
                return ok(null);
            }
            case 1300: return mailboxUser(r);
            case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69:
            case 200: case 210: case 211: case 350: case 353: case 803: case 1602:
                return listing(r);
            default:
                return fail("unknown action " + r.action);
        }
    }

    // ---------------------------------------------------------------- shared views of a user

    boolean isOnline(Store.User u) {
        return u.onlineVisible && "active".equals(u.status) && Store.now() - u.lastSeen < ONLINE_MS;
    }

    /** Whether u may appear to me (me may be null for guest lists). */
    boolean visible(Store.User me, Store.User u) {
        if (u == null || !"active".equals(u.status) || !store.users.containsKey(u.id)) return false;
        if (me == null) return true;
        return u.id != me.id && !store.blockedEitherWay(me.id, u.id) && !Store.has(store.hides, me.id, u.id);
    }

    String snapUrl(Req r, Store.User u) {
        Store.Photo p = u.defaultPhoto();
        return p == null ? "" : r.base + "/media/" + p.key;
    }

    String thumbUrl(Req r, Store.User u) {
        Store.Photo p = u.defaultPhoto();
        return p == null ? "" : r.base + "/media/tn/" + p.key;
    }

    static String lastOnline(Store.User u, boolean online) {
        if (online) return "Online now";
        long min = (Store.now() - u.lastSeen) / 60000;
        if (u.lastSeen == 0 || min > 60L * 24 * 30) return "Last seen a long time ago";
        if (min < 60) return "Last seen " + Math.max(1, min) + " minutes ago";
        if (min < 60 * 24) return "Last seen " + min / 60 + " hours ago";
        return "Last seen " + min / (60 * 24) + " days ago";
    }

    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Africa/Cairo"));   // the client shifts server times from Cairo time
        return f.format(new Date(ms));
    }

    /** The userdata block of mailbox rows, share recipients and listing rows. */
    JSONObject userdata(Req r, Store.User u) {
        boolean online = isOnline(u);
        return J("id", s(u.id), "username", u.username, "line1", u.username,
                "line2", u.age() + ", " + Catalog.cityName(u.city), "line3", Catalog.countryName(u.country),
                "userdata_snap", snapUrl(r, u), "tnpicture", thumbUrl(r, u), "verified", u.verified ? "1" : "0",
                "c", u.country.toLowerCase(), "con", Catalog.countryName(u.countryOrigin), "co", u.countryOrigin.toLowerCase(),
                "age", s(u.age()), "is_online", online ? 1 : 0, "gender", u.gender);
    }

    /** One member row for every listing (home, gallery, paged lists, share recipients). */
    JSONObject row(Req r, Store.User u) {
        JSONObject o = userdata(r, u);
        String city = Catalog.cityName(u.city), country = Catalog.countryName(u.country);
        try {
            o.put("city_name", city).put("country_name", country).put("country", city + ", " + country)
                    .put("country_code", u.country).put("picture", snapUrl(r, u)).put("default_pic_path", snapUrl(r, u))
                    .put("ucountry_origin", u.countryOrigin).put("last_online_txt", lastOnline(u, isOnline(u)))
                    .put("profile_title", u.profileTitle).put("in_fav", Store.has(store.favourites, r.me == null ? 0 : r.me.id, u.id) ? "1" : "0")
                    .put("userdata", userdata(r, u));
        } catch (Exception ignored) {
        }
        return o;
    }

    // ---------------------------------------------------------------- listings

    private List<Store.User> relationUsers(Map<Long, Map<Long, Long>> rel, long from, boolean any) {
        List<Store.User> out = new ArrayList<>();
        Map<Long, Long> m = rel.getOrDefault(from, new LinkedHashMap<>());
        List<Long> ids = new ArrayList<>(m.keySet());
        ids.sort((a, b) -> Long.compare(m.get(b), m.get(a)));
        for (Long id : ids) {
            Store.User u = store.user(id);
            if (u != null && (any || "active".equals(u.status))) out.add(u);
        }
        return out;
    }

    private List<Store.User> reverseRelation(Map<Long, Map<Long, Long>> rel, long to) {
        List<Store.User> out = new ArrayList<>();
        List<long[]> hits = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> e : rel.entrySet()) {
            Long t = e.getValue().get(to);
            if (t != null) hits.add(new long[] {e.getKey(), t});
        }
        hits.sort((a, b) -> Long.compare(b[1], a[1]));
        for (long[] h : hits) {
            Store.User u = store.user(h[0]);
            if (u != null && "active".equals(u.status)) out.add(u);
        }
        return out;
    }

    /** Members I can discover: visible to me and of the gender I look for. */
    private List<Store.User> discover(Req r) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!visible(r.me, u)) continue;
            if (r.me != null && !"B".equals(r.me.genderLook) && !u.gender.equals(r.me.genderLook)) continue;
            out.add(u);
        }
        out.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
        return out;
    }

    private List<Store.User> filter(Req r, List<Store.User> in) {
        String country = Catalog.filterCountry(r.get("cntry"));
        int[] ages = ageRange(r.get("ager"));
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : in) {
            if (country != null && !country.equalsIgnoreCase(u.country)) continue;
            if (ages != null && (u.age() < ages[0] || u.age() > ages[1])) continue;
            out.add(u);
        }
        sort(r, out, r.str("sortby"));
        return out;
    }

    private static int[] ageRange(String v) {
        if (v == null || !v.matches("\\d+-\\d+")) return null;
        String[] p = v.split("-");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    private void sort(Req r, List<Store.User> list, String by) {
        if ("-1".equals(by)) list.sort((a, b) -> Long.compare(b.created, a.created));
        else if ("6".equals(by) || "2".equals(by)) list.sort(Comparator.comparing((Store.User u) -> u.photos.isEmpty()));
        else if ("7".equals(by) && r.me != null) list.sort(Comparator.comparingDouble((Store.User u) -> distance(r.me, u)));
        else if ("1".equals(by)) list.sort(Comparator.comparing((Store.User u) -> !isOnline(u)).thenComparing((a, b) -> Long.compare(b.lastSeen, a.lastSeen)));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double[] position(Store.User u) {
        if (u.lat != null && u.lng != null) return new double[] {u.lat, u.lng};
        Object[] c = Catalog.city(u.city);
        return c == null ? null : new double[] {(Double) c[3], (Double) c[4]};
    }

    static double distance(Store.User a, Store.User b) {
        double[] p = position(a), q = position(b);
        return p == null || q == null ? Double.MAX_VALUE : distance(p[0], p[1], q[0], q[1]);
    }

    JSONArray homeRows(Req r) {
        JSONArray a = new JSONArray();
        if (r.me == null) return a;
        List<Store.User> list = discover(r);
        list.sort(Comparator.comparing((Store.User u) -> !u.country.equals(r.me.country)).thenComparing(u -> !isOnline(u)));
        for (int i = 0; i < list.size() && i < PAGE; i++) a.put(row(r, list.get(i)));
        return a;
    }

    private JSONObject listing(Req r) throws Exception {
        Store.User me = r.me;
        List<Store.User> list;
        JSONObject extra = new JSONObject();
        switch (r.action) {
            case 61: list = reverseRelation(store.visits, me.id); me.viewsSeenAt = Store.now(); break;
            case 62: list = relationUsers(store.favourites, me.id, false); break;
            case 63: list = reverseRelation(store.favourites, me.id); me.favsSeenAt = Store.now(); break;
            case 64: list = new ArrayList<>(); for (Store.User u : discover(r)) if (isOnline(u)) list.add(u); break;
            case 65: list = discover(r); list.sort((a, b) -> Long.compare(b.created, a.created)); break;
            case 66: list = relationUsers(store.visits, me.id, false); break;
            case 67: list = new ArrayList<>(); for (Store.User u : discover(r)) if (u.defaultPhoto() != null && !u.privatePhotos) list.add(u); break;
            case 68: {
                list = new ArrayList<>();
                for (Store.User u : discover(r)) if (u.country.equals(me.country) && !"denied_near_final".equals(me.locationStatus)) list.add(u);
                list.sort(Comparator.comparingDouble((Store.User u) -> distance(me, u)));
                break;
            }
            case 69: list = discover(r); break;
            case 200: return ok(J("locals", homeRows(r), "hp_why_onlines", "Members near you who were online recently."));
            case 210: list = relationUsers(store.blocks, me.id, true); break;
            case 211: {
                list = new ArrayList<>();
                for (Store.User u : discover(r)) {
                    for (Store.Message m : store.messages) if (m.from == u.id) { list.add(u); break; }
                }
                break;
            }
            case 350:
                if (me.savedSearch == null) {
                    list = new ArrayList<>();
                    extra.put("has_no_saved_search", true);
                } else {
                    list = searchResults(r, me.savedSearch);
                }
                break;
            case 353: {
                String q = r.str("uname").trim().toLowerCase();
                list = new ArrayList<>();
                for (Store.User u : store.users.values()) if (q.length() >= 3 && visible(me, u) && u.username.toLowerCase().contains(q)) list.add(u);
                break;
            }
            case 803: list = relationUsers(store.hides, me.id, false); break;
            case 1602: {
                list = new ArrayList<>();
                for (Store.Message m : store.messages) {
                    if (!m.visibleTo(me.id)) continue;
                    Store.User u = store.user(m.peer(me.id));
                    if (u != null && !list.contains(u) && visible(me, u)) list.add(u);
                }
                break;
            }
            default: list = new ArrayList<>();
        }
        if (r.action != 350 && r.action != 68) list = filter(r, list);
        int pageId = Math.max(1, r.num("pageID", 1));
        int total = Math.max(1, (list.size() + PAGE - 1) / PAGE);
        int from = (pageId - 1) * PAGE;
        JSONArray rows = new JSONArray();
        for (int i = from; i < list.size() && i < from + PAGE; i++) rows.put(row(r, list.get(i)));
        JSONObject page = J("data", rows, "page_numbers", J("current", pageId, "total", total),
                "from", rows.length() == 0 ? 0 : from + 1, "to", rows.length() == 0 ? 0 : from + rows.length(), "count", list.size());
        extra.put("data", page);
        return ok(extra);
    }

    private List<Store.User> searchResults(Req r, Map<String, List<String>> s) {
        String look = first(s, "lookgenderlook");
        int ageFrom = Api.parse(first(s, "lookagestart"), 18), ageTo = Api.parse(first(s, "lookageend"), 90);
        List<String> countries = new ArrayList<>(), cities = new ArrayList<>(s.getOrDefault("lookcity", List.of())),
                origins = new ArrayList<>(), langs = new ArrayList<>(s.getOrDefault("looklangs", List.of()));
        cities.removeIf(v -> v.equals("-1") || v.isEmpty());     // the form sends -1 for 'any'
        langs.removeIf(v -> v.equals("-1") || v.isEmpty());
        for (String c : s.getOrDefault("lookcountry", List.of())) if (Catalog.filterCountry(c) != null) countries.add(Catalog.filterCountry(c));
        for (String c : s.getOrDefault("lookcountry_origin", List.of())) if (Catalog.filterCountry(c) != null) origins.add(Catalog.filterCountry(c));
        int activeDays = Api.parse(first(s, "last_active"), 0);
        List<Store.User> out = new ArrayList<>();
        long now = Store.now();
        for (Store.User u : store.users.values()) {
            if (!visible(r.me, u)) continue;
            if (look != null && look.matches("[MF]") && !u.gender.equals(look)) continue;
            if (look == null && !"B".equals(r.me.genderLook) && !u.gender.equals(r.me.genderLook)) continue;
            if (u.age() < ageFrom || u.age() > ageTo) continue;
            if ("1".equals(first(s, "with_photo")) && u.defaultPhoto() == null) continue;
            if ("1".equals(first(s, "with_public_photo")) && (u.defaultPhoto() == null || u.privatePhotos)) continue;
            if ("1".equals(first(s, "verified")) && !u.verified) continue;
            if ("1".equals(first(s, "is_new")) && now - u.created > 30L * 24 * 3600 * 1000) continue;
            if (activeDays > 0 && now - u.lastSeen > activeDays * 24L * 3600 * 1000) continue;
            if (!countries.isEmpty() && !countries.contains(u.country)) continue;
            if (!cities.isEmpty() && !cities.contains(u.city)) continue;
            if (!origins.isEmpty() && !origins.contains(u.countryOrigin)) continue;
            if (!langs.isEmpty() && langs.stream().noneMatch(u.langs::contains)) continue;
            boolean answersOk = true;
            for (Map.Entry<String, List<String>> e : s.entrySet()) {
                if (!e.getKey().startsWith("q:")) continue;
                List<String> want = new ArrayList<>(e.getValue());
                want.removeIf(v -> v.equals("-1") || v.isEmpty());
                if (!want.isEmpty() && !want.contains(u.answers.get(e.getKey().substring(2)))) answersOk = false;
            }
            if (answersOk) out.add(u);
        }
        sort(r, out, first(s, "sort_by") == null ? "1" : first(s, "sort_by"));
        return out;
    }

    // ---------------------------------------------------------------- profiles and relations

    private JSONObject userInfo(Req r) throws Exception {
        Store.User me = r.me, u = store.user(r.id());
        boolean self = u == me;
        JSONObject d = J("is_banned", u != null && Store.has(store.blocks, me.id, u.id) ? 1 : 0,
                "is_hidden", u != null && Store.has(store.hides, me.id, u.id) ? 1 : 0,
                "in_savedprofiles", u != null && Store.has(store.favourites, me.id, u.id) ? "1" : "0", "is_admin", u != null && u.admin);
        if (u == null || !"active".equals(u.status) && !self) return ok(d.put("fatal_message", "This profile is not available.").put("user", new JSONObject()));
        if (!self && Store.has(store.blocks, u.id, me.id)) return ok(d.put("fatal_message", "This member is not available.").put("user", new JSONObject()));
        if (!self) Store.link(store.visits, me.id, u.id);
        d.put("fatal_message", "");
        boolean online = isOnline(u);
        JSONArray pics = new JSONArray();
        for (Store.Photo p : u.photos) if (p.approved) pics.put(J("picture", r.base + "/media/" + p.key, "tnpicture", r.base + "/media/tn/" + p.key, "id", s(p.id)));
        JSONObject answers = new JSONObject();
        for (String[] q : Catalog.QUESTIONS) {
            String a = u.answers.getOrDefault(q[0], "");
            answers.put(q[0], J("userpref", a, "extsearchhead", q[1], "userpref_text", Catalog.optionLabel(q[0], a)));
        }
        JSONArray qa = new JSONArray();
        for (String[] q : Catalog.QUESTIONS) {
            String a = u.answers.get(q[0]);
            if (a != null && qa.length() < 3) qa.put(J("question", q[1], "answer", Catalog.optionLabel(q[0], a), "answerid", a, "explanation", ""));
        }
        List<String> langNames = new ArrayList<>();
        for (String l : u.langs) langNames.add(Catalog.langName(l));
        JSONArray sim = new JSONArray();
        for (Store.User o : discoverLike(r, u)) {
            sim.put(J("id", s(o.id), "username", o.username, "age", s(o.age()), "city_name", Catalog.cityName(o.city),
                    "default_pic_path", snapUrl(r, o), "is_online", isOnline(o) ? 1 : 0, "country", o.country, "ucountry_origin", o.countryOrigin));
        }
        JSONObject user = J("id", s(u.id), "gender", u.gender, "pictures_cnt", s(pics.length()), "private_photos", u.privatePhotos ? "1" : "0",
                "userdata_snap", snapUrl(r, u), "line1", u.username, "line2", u.age() + ", " + Catalog.cityName(u.city),
                "line3", Catalog.countryName(u.country), "line4", "", "line5", "", "line5a", "", "country", u.country,
                "last_online_txt", lastOnline(u, online), "is_online", online, "new_updated_txt", "", "viewed_me_txt",
                Store.has(store.visits, u.id, me.id) ? "Viewed your profile" : "", "profile_title", u.profileTitle, "about_me", u.about,
                "user_snaps", J("pub_pics", pics, "photos_are_private", u.privatePhotos),
                "in_their_savedprofiles", Store.has(store.favourites, u.id, me.id) ? "1" : "0", "can_call", callBlocker(me, u) == null,
                "userdata", answers, "lang_text", String.join(", ", langNames), "horoscope_text", "",
                "verified", u.verified ? "1" : "0", "changes", new JSONArray(), "changes_title", "", "stats", new JSONObject(),
                "sim", sim, "q", qa);
        return ok(d.put("user", user));
    }

    private List<Store.User> discoverLike(Req r, Store.User target) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User o : discover(r)) if (o != target && o.country.equals(target.country) && out.size() < 6) out.add(o);
        return out;
    }

    private JSONObject relation(Req r, Map<Long, Map<Long, Long>> rel, boolean on, String onText, String offText) throws Exception {
        Store.User u = store.user(r.id());
        if (u == null || u == r.me) return fail("This member is not available.");
        if (on && u.admin) return fail("This action is not possible for this member.");
        if (on) Store.link(rel, r.me.id, u.id);
        else Store.unlink(rel, r.me.id, u.id);
        String text = on ? onText : offText;
        return ok(text == null ? null : J("toast_msg", text));
    }

    private JSONObject report(Req r) throws Exception {
        Store.User u = store.user(r.id());
        if (r.action == 82) {
            if (u == null || u == r.me) return ok(J("cannot_report", "This member cannot be reported."));
            // sub-type ids name the form the client shows: 10/20 conversation, 30 screenshot, 40 attachments, 50 text, 60 profile text
            JSONObject sub = J("10", J("40", "Photos of someone else", "60", "Fake details in the profile"),
                    "30", J("10", "In our conversation", "50", "Somewhere else"));
            return ok(J("types", A(List.of("Fake profile", "Inappropriate photos", "Harassment or abusive messages", "Duplicate account",
                            "Scam or asking for money", "Other")),
                    "types_keys", A(List.of("10", "20", "30", "40", "50", "60")), "sub_types", sub,
                    "confirm", "Send this report?", "max_attach", 5, "max_attach_error", "Screenshots you can attach at most: ",
                    "report_dup_text", "Please attach screenshots that show the other account.",
                    "prof_txt_about", "About " + u.username, "screenshots_attach", "Attach screenshots",
                    "conversation_attach", "Attach conversation", "about_reported", u.username,
                    "report_msgs_text", "Your conversation with this member will be sent with the report."));
        }
        if (u == null || u == r.me) return fail("This member cannot be reported.");
        Store.Report rep = new Store.Report();
        rep.id = store.newId();
        rep.from = r.me.id;
        rep.about = u.id;
        rep.time = Store.now();
        rep.type = r.str("type");
        rep.subType = r.str("sub_type");
        rep.comments = r.str("comments");
        rep.photos = r.str("photos");
        rep.blocked = !r.flag("no_block");
        store.reports.add(rep);
        if (rep.blocked) Store.link(store.blocks, r.me.id, u.id);
        return ok(null);
    }

    private String callBlocker(Store.User me, Store.User u) {
        if (u == null || !"active".equals(u.status)) return "This member is not available.";
        if (u == me) return "You cannot call yourself.";
        if (store.blockedEitherWay(me.id, u.id)) return "You cannot call this member.";
        if (!u.callsOn) return u.username + " does not accept calls.";
        if (!me.callsOn) return "Turn on calls in your profile first.";
        if ("false".equals(String.valueOf(api.cfg("webrtc_enabled")))) return "Calls are not available.";
        return null;
    }

    private JSONObject canCall(Req r) throws Exception {
        String blocker = callBlocker(r.me, store.user(r.id()));
        if (blocker != null) return ok(J("fatal_message", blocker));
        return ok(J("fatal_message", "", "webrtc", webrtc(r.me)));
    }

    JSONObject webrtc(Store.User me) throws Exception {
        return J("servers", new JSONArray().put("turn:localhost:3478"), "username", "u" + me.id, "credential", "c" + me.id);
    }

    // ---------------------------------------------------------------- messages

    private JSONObject mailboxUser(Req r) throws Exception {
        Store.User u = store.user(r.id());
        if (u == null) return fail("This member is not available.");
        return ok(J("user", J("userdata", userdata(r, u), "is_online", isOnline(u) ? "1" : "0",
                "in_fav", Store.has(store.favourites, r.me.id, u.id) ? "1" : "0", "status", u.status)));
    }

    /**
     * The texts the app shows for a media message as the last one of a conversation (its strings
     * message_preview_{photo,audio,video}_{incoming,outgoing}), by type 2 image or GIF, 3 voice, 4 video.
     */
    private static final Map<Integer, String[]> PREVIEWS = Map.of(
            2, new String[] {"Sent you a photo", "You sent a photo"},
            3, new String[] {"Sent you a voice message", "You sent a voice message"},
            4, new String[] {"Sent you a video", "You sent a video"});

    /** A mailbox row's last message: the text, or for media the app's own preview of it. */
    private static String preview(Store.Message m, long me) {
        String[] p = PREVIEWS.get(m.type);
        return p == null ? m.text : p[m.from == me ? 1 : 0];
    }

    private JSONObject inbox(Req r) throws Exception {
        long me = r.me.id;
        Map<Long, Store.Message> last = new LinkedHashMap<>();
        for (Store.Message m : store.messages) if (m.visibleTo(me) && store.user(m.peer(me)) != null) last.put(m.peer(me), m);
        List<Store.Message> convs = new ArrayList<>(last.values());
        convs.sort((a, b) -> Long.compare(b.id, a.id));
        int pageId = Math.max(1, r.num("pageID", 1));
        JSONArray rows = new JSONArray();
        for (int i = (pageId - 1) * PAGE; i < convs.size() && i < pageId * PAGE; i++) {
            Store.Message m = convs.get(i);
            Store.User u = store.user(m.peer(me));
            boolean unread = false;
            for (Store.Message x : store.messages) if (x.from == u.id && x.to == me && !x.read && x.visibleTo(me)) unread = true;
            rows.put(J("id", s(u.id), "message", preview(m, me), "tp", s(m.type), "sendtime", time(m.time),
                    "flagread", (m.from == me ? m.read : !unread) ? "1" : "0", "msg_id", s(m.id), "highlight", "0",
                    "senderid", s(m.from), "is_blocked", Store.has(store.blocks, me, u.id) ? "1" : "0",
                    "is_online", isOnline(u) ? "1" : "0", "in_fav", Store.has(store.favourites, me, u.id) ? "1" : "0",
                    "refuid", s(u.id), "status", u.status, "userdata", userdata(r, u)));
        }
        JSONObject d = J("messages", J("data", rows, "page_numbers", J("current", pageId, "total", Math.max(1, (convs.size() + PAGE - 1) / PAGE))));
        if ("F".equals(r.me.gender) && r.me.filter.type == 0 && !convs.isEmpty()) d.put("cf_notify", "Choose who can send you messages");
        return ok(d);
    }

    private JSONObject messageJson(Store.Message m) {
        return J("id", s(m.id), "senderid", s(m.from), "sendtime", time(m.time), "message", m.text, "tp", s(m.type), "flagread", m.read ? "1" : "0");
    }

    private JSONObject messages(Req r) throws Exception {
        Store.User me = r.me, u = store.user(r.id());
        if (u == null) {
            return ok(J("fatal_message", "This member is not available.", "userrec", J("id", 0, "line1", ""), "previous_messages", new JSONArray()));
        }
        List<Store.Message> conv = store.conversation(me.id, u.id);
        for (Store.Message m : conv) if (m.to == me.id) m.read = true;
        long anchor = 0;
        try {
            anchor = Long.parseLong(r.str("msgid"));
        } catch (NumberFormatException ignored) {
        }
        List<Store.Message> page = new ArrayList<>();
        int len = api.cfgInt("chat_len", 30);   // a page holds chat_len messages; a full page shows the client's "show all" row
        if (anchor > 0 && r.flag("full")) {
            for (Store.Message m : conv) if (m.id <= anchor) page.add(m);
            if (page.size() > len) page = page.subList(page.size() - len, page.size());
        } else if (anchor > 0) {
            for (Store.Message m : conv) if (m.id >= anchor) page.add(m);
        } else {
            page = conv.size() > len ? conv.subList(conv.size() - len, conv.size()) : conv;
        }
        JSONArray prev = new JSONArray();
        for (Store.Message m : page) prev.put(messageJson(m));
        boolean online = isOnline(u);
        JSONObject rec = J("id", u.id, "line1", u.username, "userdata_snap", snapUrl(r, u),
                "line2", u.age() + ", " + Catalog.cityName(u.city), "line3", Catalog.countryName(u.country), "is_admin", u.admin,
                "country", u.country, "country_origin", u.countryOrigin, "country_last_login_different", false,
                "country_last_login", u.country, "private_photos", u.privatePhotos ? "1" : "0", "pictures_cnt", u.photos.size(),
                "can_call", callBlocker(me, u) == null, "active", Store.has(store.hides, me.id, u.id) ? "0" : "1",
                "cannot_send_by_status", !"active".equals(u.status), "last_online_txt", lastOnline(u, online),
                "is_online", online, "is_fav", Store.has(store.favourites, me.id, u.id),
                "is_banned", Store.has(store.blocks, me.id, u.id) ? 1 : 0);
        String fatal = Store.has(store.blocks, u.id, me.id) || !"active".equals(u.status) ? "You cannot send messages to this member." : "";
        return ok(J("userrec", rec, "fatal_message", fatal, "status", u.status, "previous_messages", prev));
    }

    /** Why me may not message u (null = allowed); fail_reason in [1]. */
    private String[] sendBlocker(Store.User me, Store.User u) {
        if (u == null || u == me || !"active".equals(u.status)) return new String[] {"This member is not available.", null};
        if (store.blockedEitherWay(me.id, u.id)) return new String[] {"You cannot send messages to this member.", null};
        if (store.verifyToSend && !me.verified) return new String[] {"Verify your profile before you send messages.", "verify"};
        Store.ContactFilter f = u.filter;
        if (f.type == 1 || f.type == 3) return new String[] {u.username + " only accepts messages from VIP members.", null};
        if (f.type == 2) {
            if (f.photo && me.defaultPhoto() == null) return new String[] {u.username + " only accepts messages from members with a photo.", "no_photos"};
            if (f.photo && me.privatePhotos) return new String[] {u.username + " only accepts messages from members whose photos are public.", "private_photos"};
            if (me.age() < f.younger || me.age() > f.older) return new String[] {u.username + " only accepts messages from members aged " + f.younger + " to " + f.older + ".", null};
            if (!f.countries.isEmpty() && !f.countries.contains(me.country)) return new String[] {u.username + " does not accept messages from your country.", null};
            for (Map.Entry<String, List<String>> e : f.questions.entrySet()) {
                if (!e.getValue().isEmpty() && !e.getValue().contains(me.answers.get(e.getKey()))) {
                    return new String[] {u.username + " does not accept messages from members with your profile.", null};
                }
            }
        }
        return null;
    }

    private JSONObject send(Req r) throws Exception {
        Store.User me = r.me;
        List<Store.User> to = new ArrayList<>();
        if (r.action == 1601) {
            JSONArray ids = new JSONArray(r.str("id").isEmpty() ? "[]" : r.str("id"));
            for (int i = 0; i < ids.length(); i++) to.add(store.user(ids.optLong(i)));
        } else {
            to.add(store.user(r.id()));
        }
        int type = r.action == 33 ? 1 : Api.parse(r.get("t"), 2);
        String text;
        JSONArray pics = new JSONArray();
        if (type == 1) {
            text = r.str("msg").trim();
            if (text.isEmpty()) return fail("Please write a message.");
        } else {
            JSONArray paths = new JSONArray(r.str("d").isEmpty() ? "[]" : r.str("d"));
            if (paths.length() == 0) return fail("Nothing to send.");
            for (int i = 0; i < paths.length(); i++) {
                JSONObject p = J("id", s(store.newId()), "p", paths.optString(i));
                if (type == 3) p.put("d", s(Api.parse(r.get("duration"), 0)));
                pics.put(p);
            }
            text = pics.toString();
        }
        if (to.isEmpty()) return fail("Please choose a recipient.");
        for (Store.User u : to) {
            String[] why = sendBlocker(me, u);
            if (why != null) {
                JSONObject R = fail(why[0]);
                if (why[1] != null) R.getJSONObject("data").put("fail_reason", why[1]);
                return R;
            }
        }
        Store.Message last = null;
        for (Store.User u : to) {
            last = store.addMessage(me, u, text);
            last.type = type;
            last.gif = r.flag("gif");
        }
        JSONObject d = J("msgid", s(last.id));
        if (type != 1) d.put("pics", pics);
        return ok(d);
    }

    private JSONObject seen(Req r) {
        if (r.me == null) return ok(null);
        long id = r.id();
        for (Store.Message m : store.messages) {
            if (m.to == r.me.id && (m.id == id || m.from == id)) m.read = true;
        }
        return ok(null);
    }

    private JSONObject deleteConversation(Req r) {
        Store.User u = store.user(r.id());
        long me = r.me.id, other = r.id();
        for (Store.Message m : store.messages) {
            if (m.from == me && m.to == other) m.deletedByFrom = true;
            if (m.to == me && m.from == other) m.deletedByTo = true;
        }
        if (r.flag("block") && u != null) Store.link(store.blocks, me, other);
        return ok(null);
    }
}
