// Stand-in for the app's server: serves the sample data folder over http (127.0.0.1:80) and https
// (127.0.0.1:443) whatever the host name, runs the betting game (GiocoScommesse) and keeps the push
// subscriptions that ServerUtilities sends to gestioneNotifiche.php. Started in-process by the tests
// and by the start command; it delivers no pushes.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final Pattern CLASSIFICA = Pattern.compile("/Bet/Classifica/Classifica-(-?\\d+)\\.xml$");
    private static final String XML = "text/xml; charset=utf-8";

    private static StandInServer avviato;

    private final List<String> log;
    private final Map<String, Set<String>> iscrizioni, widgets;
    private File dataDir;
    private GiocoScommesse gioco;

    @SuppressWarnings("unchecked")
    private StandInServer(Object[] stato) {
        log = (List<String>) stato[0];
        iscrizioni = (Map<String, Set<String>>) stato[1];
        widgets = (Map<String, Set<String>>) stato[2];
    }

    public static synchronized StandInServer start(File dataDir) {
        if (avviato != null)
            return avviato;
        // Robolectric loads this class again in each of its sandboxes: the copies share the one running
        // server through its state, kept in the system properties with JDK types only.
        synchronized (System.getProperties()) {
            Object[] stato = (Object[]) System.getProperties().get("standin.server");
            if (stato != null)
                return avviato = new StandInServer(stato);
            stato = new Object[] {Collections.synchronizedList(new ArrayList<String>()),
                    new HashMap<String, Set<String>>(), new HashMap<String, Set<String>>()};
            StandInServer s = new StandInServer(stato);
            avvia(s, dataDir);
            System.getProperties().put("standin.server", stato);
            return avviato = s;
        }
    }

    private static void avvia(StandInServer s, File dataDir) {
        try {
            s.dataDir = dataDir;
            s.gioco = new GiocoScommesse(dataDir, s.log);
            String indirizzo = System.getProperty("standin.address", "127.0.0.1");
            final HttpServer http = HttpServer.create(new InetSocketAddress(indirizzo, 80), 0);
            final HttpsServer https = HttpsServer.create(new InetSocketAddress(indirizzo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ExecutorService esecutore = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer srv : new HttpServer[] {http, https}) {
                srv.createContext("/", s::gestisci);
                srv.setExecutor(esecutore);
            }
            // The servers' dispatcher threads take the daemon flag of the thread that starts them.
            Thread avvio = new Thread(() -> { http.start(); https.start(); });
            avvio.setDaemon(true);
            avvio.start();
            avvio.join();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server not started", e);
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public Set<String> iscrizioni(String regId) {
        synchronized (iscrizioni) {
            return new HashSet<String>(iscrizioni.getOrDefault(regId, Collections.<String>emptySet()));
        }
    }

    public Set<String> widgets(String regId) {
        synchronized (iscrizioni) {
            return new HashSet<String>(widgets.getOrDefault(regId, Collections.<String>emptySet()));
        }
    }

    /**
     * The https side takes its key from the file named by javax.net.ssl.trustStore, so that PKCS12
     * file must also hold a private key for https to work. If the property is unset, start fails
     * with an IllegalStateException from avvia.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void gestisci(HttpExchange ex) throws IOException {
        try {
            log.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            // From the raw request target: a leading "//" would otherwise read as a host name.
            String path = URI.create(ex.getRequestURI().getRawSchemeSpecificPart().replaceAll("\\?.*", "")
                    .replaceAll("/+", "/")).getPath();
            if (ex.getRequestMethod().equals("POST")) {
                Map<String, String> p = parametri(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Matcher m = CLASSIFICA.matcher(path);
                if (path.endsWith("/BetCms/wp-customRegistration.php"))
                    rispondi(ex, 200, XML, gioco.azione(p));
                else if (m.find())
                    rispondi(ex, 200, XML, gioco.classifica(Integer.parseInt(m.group(1))));
                else if (path.endsWith("/Script/Android/gestioneNotifiche.php")) {
                    String r = notifiche(p);
                    rispondi(ex, r != null ? 200 : 400, "text/plain; charset=utf-8", r != null ? r : "ko\n");
                } else
                    rispondi(ex, 404, "text/plain", "not found\n");
            } else if (ex.getRequestMethod().equals("GET"))
                file(ex, path);
            else
                rispondi(ex, 404, "text/plain", "not found\n");
        } catch (RuntimeException e) {
            log.add("error: " + e);
            rispondi(ex, 500, "text/plain", e + "\n");
        } finally {
            ex.close();
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        File f = dataDir;
        for (String parte : path.split("/")) {
            if (parte.equals(".."))
                f = null;
            if (f == null || parte.isEmpty() || parte.equals("."))
                continue;
            f = new File(f, parte);
        }
        if (f == null || !f.isFile()) {
            rispondi(ex, 404, "text/plain", "not found\n");
            return;
        }
        long secondi = f.lastModified() / 1000;
        String ims = ex.getRequestHeaders().getFirst("If-Modified-Since");
        if (ims != null) {
            try {
                if (secondi <= ZonedDateTime.parse(ims, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond()) {
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
            } catch (java.time.format.DateTimeParseException e) {
                // An unreadable date is answered with the whole file.
            }
        }
        ex.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(secondi).atZone(ZoneOffset.UTC)));
        rispondi(ex, 200, tipo(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String tipo(String nome) {
        String est = nome.substring(nome.lastIndexOf('.') + 1).toLowerCase();
        switch (est) {
            case "xml": return XML;
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "htm": case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ServerUtilities: azione register | cancella | registerWidget | disattivaWidget (regId, chiave)
    // and aggiorna (regId = the new id, vecchioRegId). Null when a parameter is missing.
    private String notifiche(Map<String, String> p) {
        String azione = p.getOrDefault("azione", ""), regId = p.getOrDefault("regId", "");
        String chiave = p.getOrDefault(azione.equals("aggiorna") ? "vecchioRegId" : "chiave", "");
        if (regId.isEmpty() || chiave.isEmpty())
            return null;
        synchronized (iscrizioni) {
            return aggiorna(azione, regId, chiave);
        }
    }

    /**
     * Subscriptions are only stored here, for tests to read back through iscrizioni() and
     * widgets().
     */
    private String aggiorna(String azione, String regId, String chiave) {
        switch (azione) {
            case "register":
                iscrizioni.computeIfAbsent(regId, k -> new HashSet<String>()).add(chiave);
                return "ok\n";
            case "cancella":
                iscrizioni.computeIfAbsent(regId, k -> new HashSet<String>()).remove(chiave);
                return "ok\n";
            case "registerWidget":
                widgets.computeIfAbsent(regId, k -> new HashSet<String>()).add(chiave);
                return "ok\n";
            case "disattivaWidget":
                widgets.computeIfAbsent(regId, k -> new HashSet<String>()).remove(chiave);
                return "ok\n";
            case "aggiorna":
                boolean noto = iscrizioni.containsKey(chiave) || widgets.containsKey(chiave);
                Set<String> squadre = iscrizioni.remove(chiave), w = widgets.remove(chiave);
                iscrizioni.put(regId, squadre != null ? squadre : new HashSet<String>());
                widgets.put(regId, w != null ? w : new HashSet<String>());
                return noto ? "ok\n" : "ni\n";
            default:
                return null;
        }
    }

    private static Map<String, String> parametri(String corpo) {
        Map<String, String> p = new HashMap<String, String>();
        for (String coppia : corpo.split("&")) {
            if (coppia.isEmpty())
                continue;
            String[] kv = coppia.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    private static void rispondi(HttpExchange ex, int codice, String tipo, String corpo) throws IOException {
        rispondi(ex, codice, tipo, corpo.getBytes(StandardCharsets.UTF_8));
    }

    private static void rispondi(HttpExchange ex, int codice, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codice, corpo.length == 0 ? -1 : corpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(corpo);
        }
    }
}
