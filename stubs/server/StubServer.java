/*
 * Stand-in for the two servers the app asks and that can't be had here: the results service
 * (results-service.example, test.results-service.example and the older draws-engine.example /
 * draws-engine0.example) and the realtime database (results-db.example). JDK only. It listens on
 * 127.0.0.1:443 (HTTPS, key in server.jks, password changeit; run.sh makes the key and starts it)
 * and works every answer out from the request and data.json: "sorteos" holds the draws of each
 * game, "db" the database tree that the REST reads GET /<path>.json return.
 *
 * Usage: java StubServer <data.json> <server.jks>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers GET requests over HTTPS from data.json, which is read again on every request. Requests
 * whose Host is results-db.example walk the "db" tree along the path segments before ".json". All
 * other hosts go through results, which picks the number-game, Quiniela/Quinigol or Nacional
 * handler from the path's first segment. Each handler checks the query first (code 0002 when it is
 * malformed), then looks up the draw (0001 when it is absent, and 0010 for a Nacional draw still
 * being held), and adds up the ticket's prize in cents from the category amounts in the draw's
 * "cat" or "premios" data. write serializes every answer; a failure anywhere in handling becomes a
 * 500 carrying the exception text.
 */
public class StubServer {

    private static Path dataFile;

    public static void main(String[] args) throws Exception {
        dataFile = Paths.get(args[0]);
        Locale.setDefault(Locale.ROOT);
        char[] pass = "changeit".toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File(args[1]), pass), pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on https://127.0.0.1:443, data " + dataFile);
    }

    // ---------------------------------------------------------------- HTTP

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange x) throws IOException {
        int status = 200;
        Object body;
        String path = x.getRequestURI().getPath();
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).split(":")[0];
        try {
            // Read on every request, so an edited data file counts without a restart.
            Map<String, Object> data = (Map<String, Object>) new Json(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).value();
            // Only reads are answered here: any other method gets 405, whereas the realtime
            // database's REST interface also accepts writes such as PUT, PATCH, POST and DELETE.
            if (!"GET".equals(x.getRequestMethod())) {
                status = 405;
                body = err("only GET");
            } else if ("results-db.example".equals(host)) {
                // Realtime database REST read: the subtree at <path>, null where there is none.
                if (path.endsWith(".json")) {
                    // Database reads ignore the query string entirely, so parameters the
                    // database's REST interface honours, such as shallow or orderBy, change
                    // nothing in this stub.
                    body = data.get("db");
                    for (String part : path.substring(0, path.length() - 5).split("/")) {
                        if (!part.isEmpty()) body = body instanceof Map ? ((Map<String, Object>) body).get(part) : null;
                    }
                } else {
                    status = 404;
                    body = err("paths end in .json");
                }
            } else {
                body = results(data, path, query(x.getRequestURI().getRawQuery()));
                if (body == null) {
                    status = 404;
                    body = err("no such route");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = err(String.valueOf(e));
        }
        StringBuilder out = new StringBuilder();
        write(out, body);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println(x.getRequestMethod() + " " + host + x.getRequestURI() + " -> " + status + " " + (out.length() > 60 ? out.substring(0, 60) + "..." : out));
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, Object> err(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        return m;
    }

    /** The query values come unencoded from the app; %xx is decoded all the same. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /**
     * Routes: /.<game>/{dia|semana|quincena} for the number games, or /.<game> with the older
     * sem=true / quin=true flags; /.quiniela/jornada, /.quinigol/jornada; /.nacional, /.nacionalExtra.
     */
    @SuppressWarnings("unchecked")
    private static Object results(Map<String, Object> data, String path, Map<String, String> q) {
        String[] segs = path.split("/");
        if (segs.length < 2 || segs.length > 3 || !segs[1].startsWith(".")) return null;
        String game = segs[1].substring(1);
        String period = segs.length == 3 ? segs[2]
                : "true".equals(q.get("sem")) ? "semana" : "true".equals(q.get("quin")) ? "quincena" : null;
        Map<String, Object> sorteos = (Map<String, Object>) data.get("sorteos");
        switch (game) {
            case "quiniela":
            case "quinigol":
                if (period != null && !period.equals("jornada")) return null;
                return pools(game, (Map<String, Object>) sorteos.get(game), (Map<String, Object>) data.get("db"), q);
            case "nacional":
            case "nacionalExtra":
                return segs.length == 2 ? nacional((Map<String, Object>) sorteos.get("nacional"), q) : null;
            default:
                Game g = GAMES.get(game);
                int days = period == null || period.equals("dia") ? 1 : period.equals("semana") ? 7 : period.equals("quincena") ? 14 : 0;
                return g == null || days == 0 ? null : numbers(game, g, days, (Map<String, Object>) sorteos.get(game), q);
        }
    }

    private static Map<String, Object> code(String codigo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("codigo", codigo);
        return m;
    }

    // ---------------------------------------------------------------- number games

    /** How a game draws and how a simple bet wins. */
    private static final class Game {
        final String days;            // draw days, 1 = Monday ... 7 = Sunday
        final int n, max, maxCount;   // numbers per simple bet, highest number, most numbers in a row
        final String extraParam, extraKey; // stars / clave / sueño: request parameter and data key
        final int k2, extraMin, extraMax;  // extra numbers per simple bet and their range
        final int first, reintIdx;    // number of the first category field (c00/c01); reintegro category or -1
        final int[][] rules;          // {hits, extra hits, complementario needed, category}; -1 = any; first match wins
        final String[] names;

        Game(String days, int n, int max, int maxCount, String extraParam, String extraKey, int k2, int extraMin,
             int extraMax, int first, int reintIdx, int[][] rules, String[] names) {
            this.days = days; this.n = n; this.max = max; this.maxCount = maxCount; this.extraParam = extraParam;
            this.extraKey = extraKey; this.k2 = k2; this.extraMin = extraMin; this.extraMax = extraMax;
            this.first = first; this.reintIdx = reintIdx; this.rules = rules; this.names = names;
        }
    }

    private static final Map<String, Game> GAMES = new HashMap<>();

    static {
        GAMES.put("bonoloto", new Game("1234567", 6, 49, 11, null, null, 0, 0, 0, 1, 5,
                new int[][]{{6, -1, -1, 0}, {5, -1, 1, 1}, {5, -1, -1, 2}, {4, -1, -1, 3}, {3, -1, -1, 4}},
                names(null, 5, "Reintegro")));
        GAMES.put("primitiva", new Game("146", 6, 49, 11, null, null, 0, 0, 0, 0, 6,
                new int[][]{{6, -1, -1, 1}, {5, -1, 1, 2}, {5, -1, -1, 3}, {4, -1, -1, 4}, {3, -1, -1, 5}},
                names("Categoría Especial", 5, "Reintegro")));
        GAMES.put("euromillon", new Game("25", 5, 50, 10, "estrellas", "estrellas", 2, 1, 12, 1, -1,
                pairs(5, 2, 5, 1, 5, 0, 4, 2, 4, 1, 3, 2, 4, 0, 2, 2, 3, 1, 3, 0, 1, 2, 2, 1, 2, 0),
                names(null, 13, null)));
        int[][] gordo = Arrays.copyOf(pairs(5, 1, 5, 0, 4, 1, 4, 0, 3, 1, 3, 0, 2, 1, 2, 0), 9);
        gordo[8] = new int[]{-1, 1, -1, 8};
        GAMES.put("gordo", new Game("7", 5, 54, 11, "r", "clave", 1, 0, 9, 1, -1, gordo, names(null, 8, "Reintegro")));
        GAMES.put("eurodreams", new Game("14", 6, 40, 11, "sueno", "sueno", 1, 1, 5, 1, -1,
                new int[][]{{6, 1, -1, 0}, {6, 0, -1, 1}, {5, -1, -1, 2}, {4, -1, -1, 3}, {3, -1, -1, 4}, {2, -1, -1, 5}},
                names(null, 6, null)));
        GAMES.get("bonoloto").names[1] = GAMES.get("primitiva").names[2] = "2ª Categoría (5 + C)"; // the screens light the complementario on " + C"
    }

    private static int[][] pairs(int... he) {
        int[][] rules = new int[he.length / 2][];
        for (int i = 0; i < rules.length; i++) rules[i] = new int[]{he[2 * i], he[2 * i + 1], -1, i};
        return rules;
    }

    private static String[] names(String head, int count, String tail) {
        List<String> l = new ArrayList<>();
        if (head != null) l.add(head);
        for (int i = 1; i <= count; i++) l.add(i + "ª Categoría");
        if (tail != null) l.add(tail);
        return l.toArray(new String[0]);
    }

    /**
     * Bonoloto, Primitiva, EuroMillones, Gordo, EuroDreams: the draws of the game from the given
     * date on, within one day, a week or a fortnight; a draw day missing from the data is still to
     * be held (an entry with only its date, and a null prize).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> numbers(String game, Game g, int days, Map<String, Object> draws, Map<String, String> q) {
        LocalDate day = date(q.get("id"));
        List<List<Integer>> rows = rows(q.get("comb"), 1, g.max, g.n, g.maxCount);
        List<List<Integer>> extras = g.k2 == 0 ? null : rows(q.get(g.extraParam), g.extraMin, g.extraMax, g.k2, g.k2 == 1 ? 1 : 12);
        List<List<Integer>> reint = g.reintIdx < 0 ? null : rows(q.get("r"), 0, 9, 1, 1);
        String joker = q.get("j");
        if (day == null || rows == null || (g.k2 > 0 && extras == null) || (g.reintIdx >= 0 && (reint == null || reint.size() != 1))
                || (game.equals("primitiva") && (joker == null || !joker.matches("(\\d{7})?")))) {
            return code("0002");
        }
        if (g.days.indexOf('0' + day.getDayOfWeek().getValue()) < 0 || draws.get(key(day)) == null) return code("0001");

        List<Object> sorteo = new ArrayList<>();
        List<Object> premio = new ArrayList<>();
        for (LocalDate d = day; d.isBefore(day.plusDays(days)); d = d.plusDays(1)) {
            if (g.days.indexOf('0' + d.getDayOfWeek().getValue()) < 0) continue;
            Map<String, Object> dr = (Map<String, Object>) draws.get(key(d));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("fecha", display(d));
            sorteo.add(s);
            if (dr == null) {
                premio.add(null);
                continue;
            }
            if (dr.containsKey("millon")) s.put("millon", dr.get("millon"));
            s.put("comb5", String.valueOf(dr.get("comb")).replace("-", " - "));
            if (dr.containsKey("comp")) s.put("comp1", dr.get("comp"));
            if (game.equals("euromillon")) s.put("reint2", String.valueOf(dr.get("estrellas")).replace("-", " - "));
            else s.put("reint1", dr.get(g.extraKey != null ? g.extraKey : "reint"));
            if (dr.containsKey("joker")) s.put("joker", dr.get("joker"));
            List<List<Object>> cat = (List<List<Object>>) dr.get("cat");
            for (int i = 0; i < cat.size(); i++) {
                s.put(String.format("c%02d_act", g.first + i), cat.get(i).get(0));
                s.put(String.format("c%02d_eur", g.first + i), cat.get(i).get(1));
            }
            s.put("url", "https://results-service.example/lista/" + game + "/" + key(d));
            premio.add(prize(game, g, dr, rows, extras, reint, q));
        }
        Map<String, Object> boleto = new LinkedHashMap<>();
        boleto.put("comb11", "[" + q.get("comb").replace("_", "],[") + "]");
        if (game.equals("euromillon")) boleto.put("reint2", q.get("estrellas"));
        else boleto.put("reint1", q.get(g.extraParam != null ? g.extraParam : "r"));
        if (joker != null && game.equals("primitiva")) boleto.put("joker", joker);
        Map<String, Object> m = code("0000");
        m.put("boleto", boleto);
        m.put("sorteo", sorteo);
        m.put("premio", premio);
        return m;
    }

    /** The prize of the whole ticket in one draw: every row, its simple bets, their categories. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> prize(String game, Game g, Map<String, Object> dr, List<List<Integer>> rows,
                                             List<List<Integer>> extras, List<List<Integer>> reint, Map<String, String> q) {
        List<Integer> win = ints(String.valueOf(dr.get("comb")));
        List<Integer> winExtra = g.extraKey == null ? null : ints(String.valueOf(dr.get(g.extraKey)));
        Integer comp = dr.containsKey("comp") ? Integer.valueOf(String.valueOf(dr.get("comp"))) : null;
        boolean reintHit = reint != null && reint.get(0).get(0).equals(Integer.valueOf(String.valueOf(dr.get("reint"))));
        List<List<Object>> cat = (List<List<Object>>) dr.get("cat");
        long cents = 0;
        List<String> lines = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            List<Integer> ext = extras == null ? null : extras.get(Math.min(r, extras.size() - 1));
            long[] c = count(g, rows.get(r), ext, win, winExtra, comp, reintHit);
            cents += describe(c, g.names, cat, r + 1, lines);
        }
        String mensaje = lines.isEmpty() ? "Boleto NO PREMIADO" : String.join("\n", lines);
        if (game.equals("euromillon") && q.get("millon") != null) {
            for (String codeM : q.get("millon").split("[^A-Za-z0-9]+")) {
                if (codeM.equalsIgnoreCase(String.valueOf(dr.get("millon")))) {
                    cents += 100000000L;
                    mensaje += "\nEl Millón " + codeM + ": 1.000.000,00 €";
                }
            }
        }
        Map<String, Object> p = new LinkedHashMap<>();
        if (!game.equals("primitiva")) {
            p.put("euros", euros(cents));
            p.put("mensaje", mensaje);
            return p;
        }
        // Primitiva: the bet (euros1, mensaje1), the Joker (euros2, mensaje2) and their total.
        String j = q.get("j"), dj = String.valueOf(dr.get("joker"));
        int same = 0;
        for (int k = 7; k > 0 && same == 0; k--) {
            if (!j.isEmpty() && (j.substring(0, k).equals(dj.substring(0, k)) || j.substring(7 - k).equals(dj.substring(7 - k)))) same = k;
        }
        long jokerCents = new long[]{0, 100, 500, 5000, 30000, 100000, 1000000, 100000000}[same];
        p.put("euros1", euros(cents));
        p.put("euros2", euros(jokerCents));
        p.put("total", euros(cents + jokerCents));
        p.put("mensaje1", mensaje);
        p.put("mensaje2", j.isEmpty() ? "" : same == 0 ? "Joker NO PREMIADO" : "Joker " + j + ": " + same + (same == 1 ? " cifra" : " cifras"));
        return p;
    }

    /**
     * How many simple bets of one row fall in each category. A row of m numbers holds C(m, n)
     * simple bets; C(hits, h) * C(m - hits, n - h) of them have h hits, and likewise for the extra
     * numbers. Of the bets one short of all numbers, those whose miss is the complementario win
     * the "+ C" category.
     */
    private static long[] count(Game g, List<Integer> row, List<Integer> ext, List<Integer> win, List<Integer> winExt,
                                Integer comp, boolean reintHit) {
        long[] c = new long[g.names.length];
        int m = row.size(), hits = common(row, win);
        int me = ext == null ? 0 : ext.size(), eh = ext == null ? 0 : common(ext, winExt);
        boolean compIn = comp != null && row.contains(comp);
        for (int h = 0; h <= g.n; h++) {
            for (int e = 0; e <= g.k2; e++) {
                long we = choose(eh, e) * choose(me - eh, g.k2 - e);
                long w = choose(hits, h) * choose(m - hits, g.n - h) * we;
                long wc = h == g.n - 1 && compIn ? choose(hits, h) * we : 0;
                add(g, c, h, e, true, wc);
                add(g, c, h, e, false, w - wc);
            }
        }
        if (reintHit) {
            c[g.reintIdx] += choose(m, g.n);
            if (g.reintIdx == 6) c[0] += choose(hits, 6); // Primitiva: 6 aciertos + reintegro
        }
        return c;
    }

    private static void add(Game g, long[] c, int h, int e, boolean comp, long w) {
        if (w == 0) return;
        for (int[] r : g.rules) {
            if ((r[0] < 0 || r[0] == h) && (r[1] < 0 || r[1] == e) && (r[2] < 0 || comp)) {
                c[r[3]] += w;
                return;
            }
        }
    }

    /** Adds "Apuesta N: ..." for a row that won anything and returns its prize in cents. */
    private static long describe(long[] c, String[] names, List<List<Object>> cat, int row, List<String> lines) {
        long cents = 0;
        List<String> parts = new ArrayList<>();
        for (int k = 0; k < c.length; k++) {
            if (c[k] == 0) continue;
            cents += c[k] * cents(String.valueOf(cat.get(k).get(1)));
            parts.add((c[k] > 1 ? c[k] + " x " : "") + names[k]);
        }
        if (!parts.isEmpty()) lines.add("Apuesta " + row + ": " + String.join(" + ", parts));
        return cents;
    }

    private static long choose(int n, int k) {
        if (k < 0 || n < 0 || k > n) return 0;
        long r = 1;
        for (int i = 1; i <= k; i++) r = r * (n - k + i) / i;
        return r;
    }

    private static int common(List<Integer> a, List<Integer> b) {
        int n = 0;
        for (Integer x : a) if (b.contains(x)) n++;
        return n;
    }

    private static List<Integer> ints(String s) {
        List<Integer> l = new ArrayList<>();
        for (String p : s.split("-")) l.add(Integer.valueOf(p.trim()));
        return l;
    }

    /** Rows joined by "_", numbers by "-"; null when a row is short, long, repeats or leaves the range. */
    private static List<List<Integer>> rows(String param, int lo, int hi, int min, int max) {
        if (param == null || !param.matches("\\d+(-\\d+)*(_\\d+(-\\d+)*)*")) return null;
        List<List<Integer>> rows = new ArrayList<>();
        for (String row : param.split("_")) {
            List<Integer> l = ints(row);
            if (l.size() < min || l.size() > max || l.stream().distinct().count() != l.size()) return null;
            for (int x : l) if (x < lo || x > hi) return null;
            rows.add(l);
        }
        return rows;
    }

    // ---------------------------------------------------------------- Quiniela, Quinigol

    /**
     * A jornada by its key (the database key, yyyyMMdd of its Sunday). The match names come from
     * the database tree (quiniela|quinigol/partidos/<key>).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pools(String game, Map<String, Object> jornadas, Map<String, Object> db, Map<String, String> q) {
        boolean quini = game.equals("quiniela");
        int matches = quini ? 14 : 6;
        String comb = q.get("comb") == null ? null : q.get("comb").replaceAll("\\s", "");
        String sign = quini ? "[1X2]{1,3}" : "[012M]+-[012M]+";
        String pleno = q.get("r"), e8 = q.get("e8");
        if (q.get("id") == null || comb == null || !comb.matches("(" + sign + (quini ? "-" : ",") + "){" + (matches - 1) + "}" + sign
                + "(_(" + sign + (quini ? "-" : ",") + "){" + (matches - 1) + "}" + sign + ")*")
                || (quini && (pleno == null || !pleno.matches("[012M]-[012M]")))
                || (quini && e8 != null && !e8.isEmpty() && !e8.matches("((1[0-4]|[1-9])-){7}(1[0-4]|[1-9])"))) {
            return code("0002");
        }
        Map<String, Object> dr = (Map<String, Object>) jornadas.get(q.get("id"));
        if (dr == null) return code("0001");
        String[] res = String.valueOf(dr.get("signos")).split(", ");
        List<List<Object>> cat = (List<List<Object>>) dr.get("cat");
        String[] names = quini ? names("Pleno al 15", 5, "Elige 8") : names(null, 5, null);
        long cents = 0;
        List<String> lines = new ArrayList<>();
        String[] rowsArr = comb.split("_");
        for (int r = 0; r < rowsArr.length; r++) {
            String[] bet = rowsArr[r].split(quini ? "-" : ",");
            // dist[h]: simple bets of this row with h hits
            long[] dist = new long[matches + 1];
            dist[0] = 1;
            for (int i = 0; i < matches; i++) {
                long hit, all;
                if (quini) {
                    hit = bet[i].contains(res[i]) ? 1 : 0;
                    all = bet[i].length();
                } else {
                    String[] b = bet[i].split("-"), s = res[i].split("-");
                    hit = b[0].contains(s[0]) && b[1].contains(s[1]) ? 1 : 0;
                    all = (long) b[0].length() * b[1].length();
                }
                for (int h = i + 1; h >= 0; h--) dist[h] = dist[h] * (all - hit) + (h > 0 ? dist[h - 1] * hit : 0);
            }
            long[] c = new long[names.length];
            if (quini) {
                for (int k = 1; k <= 5; k++) c[k] = dist[15 - k];
                if (pleno.equals(res[14])) c[0] = dist[14];
                if (r == 0 && e8 != null && !e8.isEmpty()) {
                    boolean all8 = true;
                    for (String i : e8.split("-")) all8 &= bet[Integer.parseInt(i) - 1].contains(res[Integer.parseInt(i) - 1]);
                    c[6] = all8 ? 1 : 0;
                }
            } else {
                for (int k = 0; k < 5; k++) c[k] = dist[6 - k];
            }
            cents += describe(c, names, cat, r + 1, lines);
        }

        Map<String, Object> p = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) db.get(game)).get("partidos")).get(q.get("id"));
        List<String> partidos = new ArrayList<>();
        for (int i = 1; i <= res.length; i++) partidos.add(p == null || p.get("p" + i) == null ? "Partido " + i : String.valueOf(p.get("p" + i)));
        Map<String, Object> s = new LinkedHashMap<>();
        LocalDate d = date(q.get("id"));
        s.put("fecha", d == null ? q.get("id") : display(d));
        s.put("signos", dr.get("signos"));
        s.put("partidos", String.join(", ", partidos));
        for (int i = 0; i < cat.size(); i++) {
            String f = quini && i == 6 ? "elig8" : String.format("c%02d", i + 1);
            s.put(f + "_act", cat.get(i).get(0));
            s.put(f + "_eur", cat.get(i).get(1));
        }
        s.put("url", "https://results-service.example/lista/" + game + "/" + q.get("id"));
        Map<String, Object> boleto = new LinkedHashMap<>();
        boleto.put("comb11", "[" + comb.replace("_", "],[") + "]");
        if (quini) boleto.put("reint1", pleno);
        Map<String, Object> premio = new LinkedHashMap<>();
        premio.put("euros", euros(cents));
        premio.put("mensaje", lines.isEmpty() ? "Boleto NO PREMIADO" : String.join("\n", lines));
        Map<String, Object> m = code("0000");
        m.put("boleto", boleto);
        m.put("sorteo", s);
        m.put("premio", premio);
        return m;
    }

    // ---------------------------------------------------------------- Lotería Nacional

    /**
     * A décimo by number, series and fraction. The draw is found by its date (dd/MM/yyyy) or its
     * 7-character id (yyyyNNN, NNN 102 for Navidad). Its prize is the sum of the rules of the
     * draw's table it meets ("x" matches any digit), plus the special prize for its series and
     * fraction; with an amount played (a), the prize is scaled to a over the price of the décimo.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> nacional(Map<String, Object> draws, Map<String, String> q) {
        String id = q.get("id"), num = q.get("num"), ser = q.get("s"), frac = q.get("f"), a = q.get("a");
        if (id == null || num == null || !num.matches("\\d{5}") || ser == null || !ser.matches("\\d{1,3}")
                || frac == null || !frac.matches("\\d{1,2}") || !id.matches("\\d\\d/\\d\\d/\\d{4}|\\d{7}")) {
            return code("0002");
        }
        String key = null;
        for (Map.Entry<String, Object> e : draws.entrySet()) {
            if (id.equals(((Map<String, Object>) e.getValue()).get("id")) || id.equals(e.getKey().substring(6) + "/" + e.getKey().substring(4, 6) + "/" + e.getKey().substring(0, 4))) {
                key = e.getKey();
            }
        }
        if (key == null) return code("0001");
        Map<String, Object> dr = (Map<String, Object>) draws.get(key);
        if (Boolean.TRUE.equals(dr.get("sorteando"))) return code("0010");

        long cents = 0;
        List<String> lines = new ArrayList<>();
        for (List<Object> rule : (List<List<Object>>) dr.get("premios")) {
            if (num.matches(String.valueOf(rule.get(0)).replace("x", "\\d"))) {
                cents += cents(String.valueOf(rule.get(1)));
                lines.add(rule.get(2) + ": " + rule.get(1) + " €");
            }
        }
        List<Object> esp = (List<Object>) dr.get("especial");
        if (esp != null && num.equals(esp.get(0)) && Integer.parseInt(ser) == Integer.parseInt(String.valueOf(esp.get(1)))
                && Integer.parseInt(frac) == Integer.parseInt(String.valueOf(esp.get(2)))) {
            cents += cents(String.valueOf(esp.get(3)));
            lines.add(esp.get(4) + ": " + esp.get(3) + " €");
        }
        if (a != null && a.matches("\\d+(,\\d+)?")) {
            cents = Math.round(cents * Double.parseDouble(a.replace(',', '.')) / Double.parseDouble(String.valueOf(dr.get("valor"))));
        }
        Map<String, Object> boleto = new LinkedHashMap<>();
        boleto.put("num5", num);
        boleto.put("ser3", ser);
        boleto.put("frac3", frac);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("fecha", display(date(key)));
        s.putAll((Map<String, Object>) dr.get("sorteo"));
        s.put("valor", dr.get("valor"));
        s.put("url", "https://results-service.example/lista/nacional/" + dr.get("id"));
        s.put("end", Boolean.TRUE.equals(dr.get("end")));
        Map<String, Object> premio = new LinkedHashMap<>();
        premio.put("euros", euros(cents));
        premio.put("mensaje", lines.isEmpty() ? "Boleto NO PREMIADO" : String.join("\n", lines));
        Map<String, Object> m = code("0000");
        m.put("boleto", boleto);
        m.put("sorteo", s);
        m.put("premio", premio);
        return m;
    }

    // ---------------------------------------------------------------- dates and amounts

    private static final String[] DIAS = {"lunes", "martes", "miercoles", "jueves", "viernes", "sabado", "domingo"};
    private static final String[] MESES = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio",
            "agosto", "septiembre", "octubre", "noviembre", "diciembre"};

    private static LocalDate date(String id) {
        try {
            return id == null || !id.matches("\\d{8}") ? null : LocalDate.parse(id, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String key(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** "jueves 06 de marzo 2025": the weekday without accents, as the fragments look for it. */
    private static String display(LocalDate d) {
        return DIAS[d.getDayOfWeek().getValue() - 1] + " " + String.format("%02d", d.getDayOfMonth()) + " de "
                + MESES[d.getMonthValue() - 1] + " " + d.getYear();
    }

    /** "1.234,56" → 123456. */
    private static long cents(String euros) {
        String s = euros.replace(".", "");
        return s.contains(",") ? Long.parseLong(s.replace(",", "")) * (s.length() - s.indexOf(',') == 2 ? 10 : 1)
                : Long.parseLong(s) * 100;
    }

    /** 123456 → "1.234,56"; 0 → "0". */
    private static String euros(long cents) {
        if (cents == 0) return "0";
        String whole = String.format("%,d", cents / 100).replace(',', '.');
        return whole + "," + String.format("%02d", cents % 100);
    }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader: objects keep their order; integers are Long, other numbers Double. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> map = c == '{' ? new LinkedHashMap<>() : null;
                List<Object> list = c == '[' ? new ArrayList<>() : null;
                ws();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (map != null) {
                            ws();
                            String k = string();
                            ws();
                            i++; // ':'
                            map.put(k, value());
                        } else {
                            list.add(value());
                        }
                        ws();
                    } while (s.charAt(i++) == ',');
                }
                return map != null ? map : list;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String t = s.substring(st, i);
            return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : Double.valueOf(t);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) {
                        c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    /** Writes JSON; everything outside printable ASCII is escaped, so any reader charset works. */
    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v); // null, Boolean, Number
        }
    }
}
