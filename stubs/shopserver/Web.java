/*
 * Stand-in for the shop's server (www.shop.example): a small working replacement used for local runs
 * and tests. This file holds the HTTP plumbing: the parsed request (query, form, multipart, cookies),
 * the reply, a tiny JSON writer and a tiny PNG writer.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Web {
    private Web() {
    }

    /** One route of the dispatch table. */
    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** A parsed request. Form fields win over query fields of the same name. */
    static final class Req {
        String method;
        String path;                 // without the leading '/', spaces dropped ("distributor/ savepwd")
        String rawQuery;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> form = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        final Map<String, String> cookies = new LinkedHashMap<String, String>();   // first value of a name wins

        String p(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return form.containsKey(name) || query.containsKey(name);
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String name, long def) {
            try {
                return Long.parseLong(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            while (path.startsWith("/")) path = path.substring(1);
            r.path = path.replace(" ", "");
            r.rawQuery = ex.getRequestURI().getRawQuery();
            parsePairs(r.rawQuery, r.query);
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String h : cookieHeaders) {
                    for (String c : h.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq <= 0) continue;
                        String n = c.substring(0, eq).trim();
                        if (!r.cookies.containsKey(n)) r.cookies.put(n, c.substring(eq + 1).trim());
                    }
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && body.length > 0) {
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parsePairs(new String(body, StandardCharsets.UTF_8), r.form);
                } else if (type.startsWith("multipart/")) {
                    int b = type.indexOf("boundary=");
                    if (b >= 0) {
                        String boundary = type.substring(b + 9).replace("\"", "");
                        int semi = boundary.indexOf(';');
                        if (semi >= 0) boundary = boundary.substring(0, semi);
                        parseMultipart(body, boundary.trim(), r);
                    }
                }
            }
            return r;
        }

        static void parsePairs(String s, Map<String, String> into) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(k), decode(v));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        /** Parts look like: --B CRLF headers CRLF CRLF content CRLF --B ... --B-- */
        static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;                                          // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                int end = next - 2;                                  // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) r.files.put(name, content);
                    else r.form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String part : line.split(";")) {
                    part = part.trim();
                    if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A reply: status code, content type, body and extra headers (Set-Cookie). */
    static final class Reply {
        int code = 200;
        String type;
        byte[] body;
        final List<String[]> headers = new ArrayList<String[]>();

        static Reply json(Object json) {
            return text(200, "application/json; charset=utf-8", String.valueOf(json));
        }

        static Reply text(int code, String type, String body) {
            Reply r = new Reply();
            r.code = code;
            r.type = type;
            r.body = body.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply html(String title, String bodyHtml) {
            return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>" + esc(title) + "</title><script>function setAccessType(t){window.accessType=t;}</script>"
                    + "</head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>");
        }

        Reply cookie(String name, String value, boolean remove) {
            headers.add(new String[]{"Set-Cookie", name + "=" + value + "; Path=/" + (remove ? "; Max-Age=0" : "")});
            return this;
        }
    }

    /** {"status":s,"data":d}: the envelope SubmitPostProtocol and UploadPicProtocol read. */
    static Reply status(int status, String data) {
        return Reply.json(obj().put("status", status).put("data", data));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- JSON writer ----

    static Obj obj() {
        return new Obj();
    }

    static Arr arr() {
        return new Arr();
    }

    static final class Obj {
        private final StringBuilder sb = new StringBuilder("{");

        Obj put(String k, Object v) {
            if (sb.length() > 1) sb.append(',');
            quote(sb, k);
            sb.append(':');
            value(sb, v);
            return this;
        }

        @Override
        public String toString() {
            return sb.toString() + "}";
        }
    }

    static final class Arr {
        private final StringBuilder sb = new StringBuilder("[");
        int size;

        Arr add(Object v) {
            if (size++ > 0) sb.append(',');
            value(sb, v);
            return this;
        }

        @Override
        public String toString() {
            return sb.toString() + "]";
        }
    }

    static void value(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Obj || v instanceof Arr) sb.append(v.toString());
        else if (v instanceof Double || v instanceof Float) sb.append(num(((Number) v).doubleValue()));
        else if (v instanceof Number || v instanceof Boolean) sb.append(v.toString());
        else quote(sb, v.toString());
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    /** 12.0 -> "12", 12.5 -> "12.5". */
    static String num(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return "0";
        return new BigDecimal(Math.round(d * 100)).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String time(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String month(long millis) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(millis));
    }

    /** Ids written as a list's toString: "[3, 7]" (or "3,7"). */
    static List<String> idList(String s) {
        List<String> ids = new ArrayList<String>();
        for (String part : s.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty()) ids.add(part.trim());
        }
        return ids;
    }

    // ---- PNG writer: a small square picture whose colour follows the given seed ----

    static byte[] png(String seed, int size) {
        int h = seed.hashCode();
        int r = 80 + (h & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + ((h >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);                                            // filter: none
            for (int x = 0; x < size; x++) {
                boolean edge = x < 2 || y < 2 || x >= size - 2 || y >= size - 2;
                raw.write(edge ? 255 - r : r);
                raw.write(edge ? 255 - g : g);
                raw.write(edge ? 255 - b : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, size);
        putInt(ihdr, 4, size);
        ihdr[8] = 8;                                                 // bit depth
        ihdr[9] = 2;                                                 // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
