// Stand-in for the betting game's server side (BetCms/wp-customRegistration.php and the
// Bet/Classifica/Classifica-<n>.xml leaderboard pages), used by StandInServer. Users and bets live in
// memory, loaded at start from <data>/bet/utenti.xml:
//   <utenti>
//     <utente nome="" password="" email="" punti="" fedelta="dd-MM-yyyy" rankPrecedente="">
//       <scommessa id="" partita="" team1="" team2="" dateUtc="dd-MM-yyyy HH:mm" competition=""
//                  tipo="1..4" scelta="" quota="" puntata="" esito="0|1|-1" t1f="" t2f=""/>
//     </utente>
//   </utenti>
// fedelta is the last day the loyalty points were given; rankPrecedente the leaderboard place the
// trend arrows compare with (0 = none); esito 0 pending, 1 won, -1 lost; t1f/t2f the final score.
package standin;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class GiocoScommesse {

    private static final int PER_PAGINA = 10;
    private static final String[] TIPI = {"_bet1x2", "_bet1x2HT", "_bet1x2HTFT", "_bet1x2DC"};
    private static final Map<String, String> CARTELLE = Map.of("ITA_1", "SerieA", "INT_3", "ChampionsLeague");

    private static final class Utente {
        int id;
        String nome, password, email, fedelta, chiave;
        double punti;
        int rankPrecedente;
        final List<Scommessa> scommesse = new ArrayList<Scommessa>();
    }

    private static final class Scommessa {
        int id, tipo, esito;
        String partita, team1, team2, dateUtc, competition, scelta, t1f, t2f;
        double quota, puntata;

        double netto() {
            return puntata * (quota - 1);
        }
    }

    private final File dataDir;
    private final List<String> log;
    private final List<Utente> utenti = new ArrayList<Utente>();
    private int ultimaScommessa;

    GiocoScommesse(File dataDir, List<String> log) throws Exception {
        this.dataDir = dataDir;
        this.log = log;
        File file = new File(dataDir, "bet/utenti.xml");
        if (!file.isFile())
            return;
        NodeList nodi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("utente");
        for (int i = 0; i < nodi.getLength(); i++) {
            Element e = (Element) nodi.item(i);
            Utente u = nuovoUtente(e.getAttribute("nome"), e.getAttribute("password"), e.getAttribute("email"));
            u.punti = Double.parseDouble(e.getAttribute("punti"));
            u.fedelta = e.getAttribute("fedelta");
            u.rankPrecedente = e.getAttribute("rankPrecedente").isEmpty() ? 0 : Integer.parseInt(e.getAttribute("rankPrecedente"));
            NodeList sc = e.getElementsByTagName("scommessa");
            for (int k = 0; k < sc.getLength(); k++) {
                Element b = (Element) sc.item(k);
                Scommessa s = new Scommessa();
                s.id = Integer.parseInt(b.getAttribute("id"));
                s.partita = b.getAttribute("partita");
                s.team1 = b.getAttribute("team1");
                s.team2 = b.getAttribute("team2");
                s.dateUtc = b.getAttribute("dateUtc");
                s.competition = b.getAttribute("competition");
                s.tipo = Integer.parseInt(b.getAttribute("tipo"));
                s.scelta = b.getAttribute("scelta");
                s.quota = Double.parseDouble(b.getAttribute("quota"));
                s.puntata = Double.parseDouble(b.getAttribute("puntata"));
                s.esito = Integer.parseInt(b.getAttribute("esito"));
                s.t1f = b.getAttribute("t1f");
                s.t2f = b.getAttribute("t2f");
                u.scommesse.add(s);
                ultimaScommessa = Math.max(ultimaScommessa, s.id);
            }
        }
    }

    private Utente nuovoUtente(String nome, String password, String email) {
        Utente u = new Utente();
        u.id = utenti.size() + 1;
        u.nome = nome;
        u.password = password;
        u.email = email;
        u.fedelta = "";
        utenti.add(u);
        return u;
    }

    // A user by name or by e-mail.
    private Utente trova(String login) {
        for (Utente u : utenti)
            if (login != null && (u.nome.equalsIgnoreCase(login) || (!u.email.isEmpty() && u.email.equalsIgnoreCase(login))))
                return u;
        return null;
    }

    private boolean emailUsata(String email, Utente tranne) {
        for (Utente u : utenti)
            if (u != tranne && !email.isEmpty() && u.email.equalsIgnoreCase(email))
                return true;
        return false;
    }

    // err_dati_mancanti when a named parameter is empty, then the user and (if named) the password.
    private static String controlla(Map<String, String> p, Utente u, String campoPassword, String... campi) {
        for (String c : campi)
            if (p.getOrDefault(c, "").isEmpty())
                return "err_dati_mancanti";
        if (campoPassword != null && p.getOrDefault(campoPassword, "").isEmpty())
            return "err_dati_mancanti";
        if (u == null)
            return "err_utente_sconosciuto";
        if (campoPassword != null && !u.password.equals(p.get(campoPassword)))
            return "err_password_errata";
        return null;
    }

    synchronized String azione(Map<String, String> p) {
        String azione = p.getOrDefault("action", "");
        Utente u = trova(p.get(azione.equals("rp") ? "login" : "user_login"));
        String errore;
        switch (azione) {
            case "register": {
                String nome = p.getOrDefault("user_login", ""), email = p.getOrDefault("user_email", "");
                errore = nome.isEmpty() || p.getOrDefault("user_password", "").isEmpty() ? "err_dati_mancanti"
                        : trova(nome) != null ? "err_utente_esistente" : null;
                if (errore == null && emailUsata(email, null))
                    errore = "err_email_esistente";
                if (errore == null)
                    nuovoUtente(nome, p.get("user_password"), email).punti = 1000;
                break;
            }
            case "login":
                errore = controlla(p, u, "user_password", "user_login");
                if (errore == null)
                    return risposta("ok", "username", u.nome, "email", u.email);
                break;
            case "lostpassword":
                errore = controlla(p, u, null, "user_login");
                if (errore == null) {
                    u.chiave = UUID.randomUUID().toString().substring(0, 8);
                    log.add("reset key for " + u.nome + ": " + u.chiave);
                }
                break;
            case "rp":
                errore = controlla(p, u, null, "login", "key", "pass1", "pass2");
                if (errore == null && !p.get("key").equals(u.chiave))
                    errore = "err_chiave_errata";
                if (errore == null && !p.get("pass1").equals(p.get("pass2")))
                    errore = "pass_mismatch";
                if (errore == null) {
                    u.password = p.get("pass1");
                    u.chiave = null;
                    return risposta("ok", "username", u.nome, "email", u.email);
                }
                break;
            case "resetpass":
                errore = controlla(p, u, "user_old_password", "user_login", "user_new_password");
                if (errore == null)
                    u.password = p.get("user_new_password");
                break;
            case "changeemail":
            case "addemail":
                errore = controlla(p, u, "user_password", "user_login", "user_email");
                if (errore == null && emailUsata(p.get("user_email"), u))
                    errore = "err_email_esistente";
                if (errore == null)
                    u.email = p.get("user_email");
                break;
            case "getpoints":
                errore = controlla(p, u, "user_password", "user_login");
                if (errore == null)
                    return risposta("ok", "points", num(u.punti));
                break;
            case "punta":
                errore = controlla(p, u, "user_password", "user_login", "FK_partita", "FK_tipo_scommessa", "scelta", "puntata");
                if (errore == null)
                    errore = punta(u, p);
                break;
            case "latest_bets":
                errore = controlla(p, u, "user_password", "user_login");
                if (errore == null)
                    return ultimeScommesse(u);
                break;
            case "add_punti_fedelta":
                errore = controlla(p, u, "user_password", "user_login");
                String oggi = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                if (errore == null && !oggi.equals(u.fedelta)) {
                    u.fedelta = oggi;
                    u.punti += 5;
                    errore = "okupdate";
                }
                break;
            default:
                errore = "err_dati_mancanti";
        }
        return risposta(errore == null ? "ok" : errore);
    }

    private String punta(Utente u, Map<String, String> p) {
        Scommessa s = new Scommessa();
        try {
            s.tipo = Integer.parseInt(p.get("FK_tipo_scommessa"));
            s.puntata = Double.parseDouble(p.get("puntata"));
        } catch (NumberFormatException e) {
            return "err_dati_mancanti";
        }
        s.partita = p.get("FK_partita");
        s.scelta = p.get("scelta");
        s.competition = p.getOrDefault("competition", "");
        Double quota = p.getOrDefault("quota", "").isEmpty() ? quota(s) : Double.valueOf(p.get("quota"));
        if (quota == null || s.tipo < 1 || s.tipo > 4 || s.puntata <= 0)
            return "err_dati_mancanti";
        if (s.puntata > u.punti)
            return "bet_enough_ponts";
        s.quota = quota;
        s.id = ++ultimaScommessa;
        s.team1 = p.getOrDefault("team1", "");
        s.team2 = p.getOrDefault("team2", "");
        s.dateUtc = p.getOrDefault("dateUtc", "");
        s.t1f = "";
        s.t2f = "";
        u.punti -= s.puntata;
        u.scommesse.add(s);
        return null;
    }

    // The odds of the bet's choice, read from the match's odds file <competition folder>/Bet/<match>.xml.
    private Double quota(Scommessa s) {
        File base = new File(dataDir, "app/liveScore");
        File file = new File(base, CARTELLE.getOrDefault(s.competition, "-") + "/Bet/" + s.partita + ".xml");
        File[] cartelle = base.listFiles(File::isDirectory);
        for (int i = 0; !file.isFile() && cartelle != null && i < cartelle.length; i++)
            file = new File(cartelle[i], "Bet/" + s.partita + ".xml");
        if (!file.isFile() || s.tipo < 1 || s.tipo > 4)
            return null;
        try {
            NodeList odds = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("odd");
            for (int i = 0; i < odds.getLength(); i++) {
                Element odd = (Element) odds.item(i);
                if (odd.getAttribute("type").equals(TIPI[s.tipo - 1]))
                    return Double.valueOf(odd.getAttribute("_" + s.scelta.toLowerCase().replace('/', '_')));
            }
        } catch (Exception e) {
            log.add("odds not read from " + file + ": " + e);
        }
        return null;
    }

    private List<Utente> ordinati() {
        List<Utente> l = new ArrayList<Utente>(utenti);
        l.sort(Comparator.comparingDouble((Utente u) -> -u.punti).thenComparing(u -> u.nome));
        return l;
    }

    /**
     * rankPrecedente is set only when utenti.xml is loaded and never changed afterwards. The trend
     * arrows therefore always compare with the places given in that file.
     */
    synchronized String classifica(int pagina) {
        List<Utente> l = ordinati();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Classifica>\n");
        for (int i = Math.max(0, (pagina - 1) * PER_PAGINA); pagina > 0 && i < Math.min(l.size(), pagina * PER_PAGINA); i++) {
            Utente u = l.get(i);
            int rank = i + 1;
            String trend = u.rankPrecedente == 0 || u.rankPrecedente == rank ? "=" : rank < u.rankPrecedente ? "s" : "g";
            sb.append(elemento("Player", "id", "" + u.id, "place", "" + rank, "goals", num(u.punti), "name", u.nome, "i", trend));
        }
        return sb.append("</Classifica>\n").toString();
    }

    private String ultimeScommesse(Utente u) {
        int rank = ordinati().indexOf(u) + 1, w = 0, l = 0;
        double wp = 0, lp = 0;
        List<String> data = new ArrayList<String>();
        StringBuilder migliori = new StringBuilder();
        Scommessa migliore = null, peggiore = null;
        Scommessa[] miglioriPerTipo = new Scommessa[4];
        for (int t = 1; t <= 4; t++) {
            int nw = 0, nl = 0;
            double vinti = 0;
            for (Scommessa s : u.scommesse) {
                if (s.tipo != t)
                    continue;
                if (s.esito == 1) {
                    nw++;
                    vinti += s.netto();
                    if (miglioriPerTipo[t - 1] == null || s.netto() > miglioriPerTipo[t - 1].netto())
                        miglioriPerTipo[t - 1] = s;
                } else if (s.esito == -1) {
                    nl++;
                    lp += s.puntata;
                    if (peggiore == null || s.puntata > peggiore.puntata)
                        peggiore = s;
                }
            }
            w += nw;
            l += nl;
            wp += vinti;
            data.addAll(List.of("nw_FK" + t, "" + nw, "nl_FK" + t, "" + nl, "w_FK" + t, num(vinti)));
            if (miglioriPerTipo[t - 1] != null && (migliore == null || miglioriPerTipo[t - 1].netto() > migliore.netto()))
                migliore = miglioriPerTipo[t - 1];
        }
        for (Scommessa s : miglioriPerTipo)
            if (s != null)
                migliori.append(riassunto("best", s, "best", "" + (s == migliore)));
        data.addAll(0, List.of("points", num(u.punti), "w", "" + w, "l", "" + l, "wp", num(wp), "lp", num(lp),
                "rank", "" + rank, "nfile", "" + ((rank - 1) / PER_PAGINA + 1)));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response error-code=\"ok\">\n");
        sb.append(elemento("data", data.toArray(new String[0])));
        sb.append("<the-best>\n").append(migliori).append("</the-best>\n");
        if (peggiore != null)
            sb.append("<worst-bet>\n").append(riassunto("worst", peggiore)).append("</worst-bet>\n");
        sb.append("<bets>\n");
        List<Scommessa> tutte = new ArrayList<Scommessa>(u.scommesse);
        tutte.sort(Comparator.comparingInt((Scommessa s) -> -s.id));
        for (Scommessa s : tutte)
            sb.append(elemento("bet", "FK_scommessa", "" + s.id, "FK_partita", s.partita, "team1", s.team1, "team2", s.team2,
                    "dateUtc", s.dateUtc, "t1f", s.t1f, "t2f", s.t2f, "quota", num(s.quota), "puntata", num(s.puntata),
                    "_isUpdate", "" + s.esito, "FK_tipo_scommessa", "" + s.tipo, "competition", s.competition, "scelta", s.scelta));
        return sb.append("</bets>\n</response>\n").toString();
    }

    private static String riassunto(String nome, Scommessa s, String... altri) {
        List<String> a = new ArrayList<String>(List.of("type", "" + s.tipo));
        a.addAll(List.of(altri));
        a.addAll(List.of("fk", s.partita, "team1", s.team1, "team2", s.team2, "dateUtc", s.dateUtc, "t1f", s.t1f, "t2f", s.t2f,
                "qt", num(s.quota), "p", num(s.puntata), "competition", s.competition, "scelta", s.scelta));
        return elemento(nome, a.toArray(new String[0]));
    }

    private static String risposta(String codice, String... attributi) {
        String[] a = new String[attributi.length + 2];
        a[0] = "error-code";
        a[1] = codice;
        System.arraycopy(attributi, 0, a, 2, attributi.length);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + elemento("response", a);
    }

    private static String elemento(String nome, String... attributi) {
        StringBuilder sb = new StringBuilder("<").append(nome);
        for (int i = 0; i < attributi.length; i += 2)
            sb.append(' ').append(attributi[i]).append("=\"").append(attributi[i + 1].replace("&", "&amp;")
                    .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
        return sb.append("/>\n").toString();
    }

    // Whole numbers without decimals, others with at most two, always with a dot.
    private static String num(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
