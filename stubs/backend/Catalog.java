// Stand-in for the app's backend (not the real server): the reference data the stand-in server
// answers from (countries, cities, profile questions, languages) and the GET_CONFIGS values.
package backend;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Catalog {
    private Catalog() {}

    /** ISO code, name, id used by the listing country filter (the client maps these ids to flags). */
    static final String[][] COUNTRIES = {
        {"EG", "Egypt", "4"}, {"MA", "Morocco", "5"}, {"DZ", "Algeria", "6"}, {"TN", "Tunisia", "7"},
        {"US", "United States", "30"}, {"CA", "Canada", "31"}, {"GB", "United Kingdom", "35"},
        {"FR", "France", "40"}, {"DE", "Germany", "43"}, {"TR", "Turkey", "47"},
    };

    /** City id, country ISO code, name, latitude, longitude. */
    static final Object[][] CITIES = {
        {"1", "EG", "Cairo", 30.0444, 31.2357}, {"2", "EG", "Alexandria", 31.2001, 29.9187},
        {"3", "EG", "Giza", 30.0131, 31.2089}, {"10", "MA", "Casablanca", 33.5731, -7.5898},
        {"11", "MA", "Rabat", 34.0209, -6.8416}, {"20", "DZ", "Algiers", 36.7538, 3.0588},
        {"21", "DZ", "Oran", 35.6971, -0.6308}, {"30", "TN", "Tunis", 36.8065, 10.1815},
        {"40", "US", "New York", 40.7128, -74.0060}, {"41", "US", "Los Angeles", 34.0522, -118.2437},
        {"42", "US", "Chicago", 41.8781, -87.6298}, {"50", "CA", "Toronto", 43.6532, -79.3832},
        {"51", "CA", "Montreal", 45.5017, -73.5673}, {"60", "GB", "London", 51.5074, -0.1278},
        {"61", "GB", "Manchester", 53.4808, -2.2426}, {"70", "FR", "Paris", 48.8566, 2.3522},
        {"71", "FR", "Lyon", 45.7640, 4.8357}, {"80", "DE", "Berlin", 52.5200, 13.4050},
        {"81", "DE", "Munich", 48.1351, 11.5820}, {"90", "TR", "Istanbul", 41.0082, 28.9784},
        {"91", "TR", "Ankara", 39.9334, 32.8597},
    };

    /** Question id, heading, mandatory ("Y"/"N"), options "key:label|key:label" (48 = countries). */
    static final String[][] QUESTIONS = {
        {"48", "Country of origin", "Y", null},
        {"1", "Marital status", "Y", "1:Single|2:Divorced|3:Widowed|4:Married"},
        {"2", "Looking for", "Y", "1:Friendship|2:Marriage|3:Chat"},
        {"3", "Religion", "Y", "1:Muslim|2:Christian|3:Other|4:Prefer not to say"},
        {"38", "Headscarf", "N", "1:Yes|2:No"},
        {"5", "Education", "N", "1:High school|2:Bachelor|3:Master|4:Doctorate"},
        {"27", "Field of study", "N", "1:Science|2:Arts|3:Business|4:Other"},
        {"6", "Children", "N", "1:None|2:Have children|3:Want children"},
        {"25", "Work", "N", "1:Employed|2:Self-employed|3:Student|4:Not working"},
        {"26", "Income", "N", "1:Low|2:Medium|3:High"},
        {"20", "Height", "N", "1:Under 160 cm|2:160-175 cm|3:175-190 cm|4:Over 190 cm"},
        {"21", "Body type", "N", "1:Slim|2:Average|3:Athletic|4:Large"},
        {"29", "Smoking", "N", "1:No|2:Sometimes|3:Yes"},
        {"28", "Hobbies", "N", "1:Sports|2:Reading|3:Travel|4:Music"},
    };

    static final String[][] LANGS = {
        {"1", "Arabic"}, {"2", "English"}, {"3", "French"}, {"4", "German"}, {"5", "Spanish"}, {"6", "Turkish"},
    };

    static final String[] NOTIFY_KEYS = {"msg", "wink", "fav", "view", "match_newest"};

    static String[] country(String code) {
        if (code == null) return null;
        for (String[] c : COUNTRIES) {
            if (c[0].equalsIgnoreCase(code) || c[2].equals(code) || c[1].equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    static String countryName(String code) {
        String[] c = country(code);
        return c == null ? "" : c[1];
    }

    /** ISO code for a listing/search filter value (numeric filter id or ISO code); null = any. */
    static String filterCountry(String v) {
        if (v == null || v.isEmpty() || v.equals("0") || v.equalsIgnoreCase("AA") || v.equals("-1")) return null;
        String[] c = country(v);
        return c == null ? v : c[0];
    }

    static Object[] city(String id) {
        if (id == null) return null;
        for (Object[] c : CITIES) if (c[0].equals(id)) return c;
        return null;
    }

    static String cityName(String id) {
        Object[] c = city(id);
        return c == null ? "" : (String) c[2];
    }

    static String[] question(String qid) {
        for (String[] q : QUESTIONS) if (q[0].equals(qid)) return q;
        return null;
    }

    /** Options of a question as [{key:label}]. */
    static JSONArray options(String qid) {
        JSONArray a = new JSONArray();
        String[] q = question(qid);
        if (q == null) return a;
        try {
            if (q[3] == null) {
                for (String[] c : COUNTRIES) a.put(new JSONObject().put(c[0], c[1]));
            } else {
                for (String opt : q[3].split("\\|")) {
                    String[] kv = opt.split(":", 2);
                    a.put(new JSONObject().put(kv[0], kv[1]));
                }
            }
        } catch (Exception ignored) {
        }
        return a;
    }

    static String optionLabel(String qid, String key) {
        if (key == null) return "";
        JSONArray a = options(qid);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.has(key)) return o.optString(key);
        }
        return "";
    }

    static JSONArray pairs(String[][] rows, int k, int v, String allLabel) throws Exception {
        JSONArray a = new JSONArray();
        if (allLabel != null) a.put(new JSONObject().put("AA", allLabel));
        for (String[] r : rows) a.put(new JSONObject().put(r[k], r[v]));
        return a;
    }

    static JSONArray langOptions() throws Exception {
        return pairs(LANGS, 0, 1, null);
    }

    static String langName(String id) {
        for (String[] l : LANGS) if (l[0].equals(id)) return l[1];
        return "";
    }

    static JSONObject config(String base, Map<String, Object> overrides) throws Exception {
        JSONObject c = new JSONObject();
        c.put("min_version", "0").put("newest_version", "0").put("db_reset", "0");
        c.put("profile_about_min", "25").put("profile_title_min", "5");
        c.put("min_pass_len", "6").put("max_pass_len", "20");
        c.put("rewarded_days", "4").put("photo_ad_freq", "0").put("photo_ad_pos", "0").put("listing_ads_freq", "0");
        c.put("page_ads_profile_freq", "4").put("webrtc_logging", "0").put("chat_len", "1000").put("expiry", "30");
        c.put("ml_perform", "0").put("ml_min_face_size", "0.1");
        c.put("webrtc_enabled", true).put("delete_on_report", true).put("has_members_near_me", true);
        c.put("has_will_respond", true).put("has_photo_gallery", true).put("show_newest", true);
        c.put("has_contact_filter_reg", true).put("ml_lang", false).put("ml_facial", false);
        c.put("photos_text_recog", false).put("no_faces_err", false).put("no_location", false);
        c.put("no_video_calling", false).put("enable_state_restore", true).put("needs_photos", false);
        c.put("check_notify_off", false).put("check_notify_new", true).put("conv_logging", false);
        for (String k : new String[] {"quit_ad", "page_ads_show", "rw_backup", "has_rewarded_msg", "logout_alt_ads",
                "chartboost_banner_log", "chartboost_listing", "cb_by_device", "admob_similar_ad", "data_detector_links",
                "fb_express", "gdpr_ask_clear", "gdpr_log", "gdpr_log_ex", "log_from_page", "no_msg_rules",
                "no_photo_rules", "no_preload_pics", "never_show_again", "rtdbtyping_sync_off", "bad_banner", "bad_mrec",
                "lowp_mode", "super_lowp_mode", "signup_3", "show_progress", "hide_prof_banner", "hide_snaps_ad",
                "hide_newest_rewarded", "hide_gallery_rewarded"}) {
            c.put(k, false);
        }
        c.put("linode_end_point", base + "/s3");
        c.put("linode_bucket", "chat").put("linode_selfie_bucket", "selfies");
        c.put("linode_contact_us_bucket", "contact").put("linode_report_bucket", "reports");
        c.put("image_url_prefix", base + "/media/").put("thumbnail_url_prefix", base + "/media/tn/");
        c.put("share_data_title", "Join me on the app").put("share_data_body", "Meet new people and chat.");
        c.put("share_data_url", base + "/share").put("playstore_link", base + "/store");
        c.put("countries", pairs(COUNTRIES, 0, 1, null)).put("countries_sorted", pairs(COUNTRIES, 0, 1, null));
        c.put("filter_country", pairs(COUNTRIES, 2, 1, "All countries"));
        c.put("filter_age", new JSONArray().put(new JSONObject().put("0", "All ages")).put(new JSONObject().put("18-25", "18 - 25"))
                .put(new JSONObject().put("26-35", "26 - 35")).put(new JSONObject().put("36-50", "36 - 50"))
                .put(new JSONObject().put("51-90", "51+")));
        c.put("filter_sort", new JSONArray().put(new JSONObject().put("1", "Last active")).put(new JSONObject().put("-1", "Newest"))
                .put(new JSONObject().put("6", "With photo")).put(new JSONObject().put("7", "Distance")));
        for (Map.Entry<String, Object> e : overrides.entrySet()) c.put(e.getKey(), e.getValue());
        return c;
    }
}
