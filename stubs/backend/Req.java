// Stand-in for the app's backend (not the real server): one parsed request of the stand-in server
// (query + form-encoded or multipart body, session cookie, the signed-in user).
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final Map<String, List<String>> params = new LinkedHashMap<>();
    String base;            // https://localhost:PORT
    String cookie;          // session cookie sent by the client
    String newCookie;       // session cookie to set on the reply ("" = clear)
    byte[] file;            // raw image body / multipart file part
    int action;
    Store.User me;

    void parseForm(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Minimal multipart/form-data reader: text parts become params, a file part becomes file. */
    void parseMultipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (headers.contains("filename=") || headers.toLowerCase().contains("content-type: image")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                String v = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** First value, or null when absent or the literal "null" the client writes for null. */
    String get(String k) {
        List<String> l = params.get(k);
        if (l == null || l.isEmpty() || "null".equals(l.get(0))) return null;
        return l.get(0);
    }

    String str(String k) {
        String v = get(k);
        return v == null ? "" : v;
    }

    int num(String k, int def) {
        try {
            return Integer.parseInt(str(k).trim());
        } catch (Exception e) {
            return def;
        }
    }

    long id() {
        try {
            return Long.parseLong(str("id").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    boolean flag(String k) {
        String v = str(k);
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    /**
     * Values under a bracket prefix: with prefix "search_data", the keys search_data[lookcountry][]
     * and search_data[with_photo] give lookcountry -> [...] and with_photo -> [...].
     */
    Map<String, List<String>> group(String prefix) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(prefix + "[")) continue;
            int end = k.indexOf(']', prefix.length());
            if (end < 0) continue;
            String name = k.substring(prefix.length() + 1, end);
            List<String> vals = out.computeIfAbsent(name, x -> new ArrayList<>());
            for (String v : e.getValue()) if (v != null && !v.equals("null")) vals.add(v);
        }
        return out;
    }
}
