// Stand-in for the app's backend (not the real server): the in-memory state the stand-in server
// keeps (users, photos, messages, favourites, blocks, hides, visits, reports, sessions, uploads)
// and the seeding helpers tests call. Every reply of BackendServer is computed from this state.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds all state in insertion-ordered maps and lists, with user ids counted up from 101 and every
 * other id (photos, messages) counted up from 5001 through newId. The synchronized instance
 * methods all lock the Store itself, so callers on different threads see each other's changes in
 * order. addUser fills in fixed defaults: born 1995-01-01, country EG, city 1, and every notify
 * key on for both email and push. addPhoto writes the same bytes under the key and under "tn/"
 * plus the key. A get with a null bucket first searches every bucket for the whole key, then
 * treats the text before the first slash as the bucket name.
 */
public final class Store {

    public static final class User {
        public long id;
        public String username, email, password;
        public String gender = "M", genderLook = "F";
        public String birthDate = "";            // yyyy-MM-dd
        public String country = "", city = "", countryOrigin = "";   // ISO code, city id, ISO code
        public String status = "active";         // active | unfilled | 15 (deactivated) | suspended | rejected
        public String prevStatus;
        public String about = "", profileTitle = "";
        public final List<Photo> photos = new ArrayList<>();
        public boolean onlineVisible = true, callsOn = true, privatePhotos, verified, admin, reviewConfirmed;
        public long created, lastSeen;
        public final Map<String, String> answers = new LinkedHashMap<>();   // question id -> option key
        public final List<String> langs = new ArrayList<>();               // language ids
        public final Map<String, String> notify = new LinkedHashMap<>();   // email_msg / push_msg ... -> "1"/"0"
        public final ContactFilter filter = new ContactFilter();
        public Map<String, List<String>> savedSearch;                     // null = never saved
        public Double lat, lng;
        public String locationStatus, deviceToken, selfieKey, socialToken;
        public String pendingEmail;          // an e-mail change waiting for its confirmation (actions 9 / 10 / 11)
        public String authType = "email";
        public int genderChanges, birthDateChanges;
        public String pendingUsername, pendingBirthDate, pendingMarital;   // changes waiting for review (cancel: 48/44/45)
        public boolean photosBlocked;           // may not add photos
        public String lastSnapError = "";       // why the last photo upload was refused, told with the next photo list
        public boolean usernameGenerated;
        public long viewsSeenAt, favsSeenAt;    // visitors / favourited-me badges count what came later

        public int age() {
            try {
                return Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears();
            } catch (Exception e) {
                return 0;
            }
        }

        public Photo defaultPhoto() {
            for (Photo p : photos) if (p.isDefault && p.approved) return p;
            for (Photo p : photos) if (p.approved) return p;
            return null;
        }

        public boolean usable() {
            return "active".equals(status) || "unfilled".equals(status);
        }
    }

    public static final class Photo {
        public long id;
        public String key;          // key in the "photos" bucket, served at /media/<key>
        public boolean approved = true, isDefault;
    }

    public static final class Message {
        public long id, from, to, time;
        public int type = 1;        // 1 text, 2 image, 3 voice, 4 video
        public String text;         // text, or a JSON array [{id,p[,d]}] for media
        public boolean read, deletedByFrom, deletedByTo;
        public boolean gif;         // an image message sent from the keyboard (gif=1)

        public boolean visibleTo(long uid) {
            return (uid == from && !deletedByFrom) || (uid == to && !deletedByTo);
        }

        public long peer(long uid) {
            return uid == from ? to : from;
        }
    }

    public static final class ContactFilter {
        public int type;            // 0 all, 1/3 vip only, 2 custom
        public int younger = 18, older = 90;
        public boolean photo;
        public final List<String> countries = new ArrayList<>();
        public final Map<String, List<String>> questions = new LinkedHashMap<>();
    }

    public static final class Report {
        public long id, from, about, time;
        public String type, subType, comments, photos;
        public boolean blocked;
    }

    /** Everything else the server is told and keeps: feedback, error reports, call logs, resets. */
    public static final class Note {
        public long userId, time;
        public String kind;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** Relations: from user id -> (to user id -> time in ms). */
    public final Map<Long, Map<Long, Long>> favourites = new LinkedHashMap<>();
    public final Map<Long, Map<Long, Long>> blocks = new LinkedHashMap<>();
    public final Map<Long, Map<Long, Long>> hides = new LinkedHashMap<>();
    public final Map<Long, Map<Long, Long>> visits = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Note> notes = new ArrayList<>();
    /** Session cookie value -> user id. */
    public final Map<String, Long> sessions = new LinkedHashMap<>();
    /** Uploaded objects: bucket -> key -> bytes. */
    public final Map<String, Map<String, byte[]>> media = new LinkedHashMap<>();
    /** When true every request is answered {unavailable:"true"} (the client's maintenance message). */
    public boolean unavailable;
    /** When above 0, the S3 store refuses (413) an upload larger than this many bytes. */
    public int maxUploadBytes;
    /** When true, SIGNUP_CREATE asks an unverified new member to verify first (its reply carries "validate"). */
    public boolean verifyAtSignup;
    /** When true, a message from an unverified member is refused with fail_reason "verify". */
    public boolean verifyToSend;
    /** Config values that replace or extend the defaults of GET_CONFIGS (see Catalog.config). */
    public final Map<String, Object> config = new LinkedHashMap<>();

    private long nextUserId = 101, nextId = 5001;

    /**
     * Wall-clock time in ms. Read through java.time so that Robolectric, which rewrites direct
     * System.currentTimeMillis() calls in sandboxed classes to its fake clock, does not change it:
     * the client compares the server's times with new Date().
     */
    public static long now() {
        return java.time.Clock.systemUTC().millis();
    }

    public synchronized long newId() {
        return nextId++;
    }

    public synchronized User addUser(String username, String email, String password, String gender) {
        User u = new User();
        u.id = nextUserId++;
        u.username = username;
        u.email = email;
        u.password = password;
        u.gender = "F".equalsIgnoreCase(gender) ? "F" : "M";
        u.genderLook = "F".equals(u.gender) ? "M" : "F";
        u.birthDate = "1995-01-01";
        u.country = "EG";
        u.city = "1";
        u.countryOrigin = "EG";
        u.created = u.lastSeen = Store.now();
        for (String k : Catalog.NOTIFY_KEYS) {
            u.notify.put("email_" + k, "1");
            u.notify.put("push_" + k, "1");
        }
        users.put(u.id, u);
        return u;
    }

    /** Stores the bytes as an uploaded photo of the user (first photo becomes the main one). */
    public synchronized Photo addPhoto(User u, byte[] jpeg) {
        Photo p = new Photo();
        p.id = newId();
        p.key = u.id + "/p" + p.id + ".jpg";
        p.isDefault = u.photos.isEmpty();
        put("photos", p.key, jpeg);
        put("photos", "tn/" + p.key, jpeg);
        u.photos.add(p);
        return p;
    }

    public synchronized Message addMessage(User from, User to, String text) {
        Message m = new Message();
        m.id = newId();
        m.from = from.id;
        m.to = to.id;
        m.time = Store.now();
        m.text = text;
        messages.add(m);
        return m;
    }

    public synchronized void put(String bucket, String key, byte[] data) {
        media.computeIfAbsent(bucket, b -> new LinkedHashMap<>()).put(key, data);
    }

    /** Looks a key up in one bucket, or in all buckets when bucket is null. */
    public synchronized byte[] get(String bucket, String key) {
        if (bucket != null) {
            Map<String, byte[]> b = media.get(bucket);
            return b == null ? null : b.get(key);
        }
        for (Map<String, byte[]> b : media.values()) if (b.containsKey(key)) return b.get(key);
        int slash = key.indexOf('/');
        return slash > 0 && media.containsKey(key.substring(0, slash)) ? get(key.substring(0, slash), key.substring(slash + 1)) : null;
    }

    public synchronized User find(String login) {
        if (login == null) return null;
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized List<Message> conversation(long a, long b) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (((m.from == a && m.to == b) || (m.from == b && m.to == a)) && m.visibleTo(a)) out.add(m);
        }
        return out;
    }

    public static boolean has(Map<Long, Map<Long, Long>> rel, long from, long to) {
        Map<Long, Long> m = rel.get(from);
        return m != null && m.containsKey(to);
    }

    public static void link(Map<Long, Map<Long, Long>> rel, long from, long to) {
        Map<Long, Long> m = rel.computeIfAbsent(from, k -> new LinkedHashMap<>());
        m.remove(to);   // re-insert so the newest comes last
        m.put(to, Store.now());
    }

    public static void unlink(Map<Long, Map<Long, Long>> rel, long from, long to) {
        Map<Long, Long> m = rel.get(from);
        if (m != null) m.remove(to);
    }

    public synchronized void favourite(User from, User to) {
        link(favourites, from.id, to.id);
    }

    public synchronized void block(User from, User to) {
        link(blocks, from.id, to.id);
    }

    public synchronized boolean blockedEitherWay(long a, long b) {
        return has(blocks, a, b) || has(blocks, b, a);
    }

    /** Deletes the account: the user, its sessions and its relations (messages are kept). */
    public synchronized void removeUser(long id) {
        users.remove(id);
        sessions.values().removeIf(v -> v == id);
        for (Map<Long, Map<Long, Long>> rel : List.of(favourites, blocks, hides, visits)) {
            rel.remove(id);
            for (Map<Long, Long> m : rel.values()) m.remove(id);
        }
    }

    public synchronized Note note(String kind, long userId) {
        Note n = new Note();
        n.kind = kind;
        n.userId = userId;
        n.time = Store.now();
        notes.add(n);
        return n;
    }
}
