/*
 * Builds a fixed list of 32 anthem entries, each starting in StatoInno.Stop, and sorts it by nome.
 * filtraInni then cuts that same list down in place to the entries for two named teams, so any
 * code holding the Inni reference sees the shorter list afterwards. A second call can only search
 * among those two entries.
 */
package com.fenvivex.tile.livescore.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlayerInni {

    public ArrayList<Inno> Inni ;

    public PlayerInni() {

        Inni = new ArrayList<>();

        Inni.add( new Inno( "Brazil", "Hino Nacional Brasileiro", StatoInno.Stop ) );
        Inni.add( new Inno( "Croatia", "Lijepa naša domovino", StatoInno.Stop ) );
        Inni.add( new Inno( "Mexico", "Himno Nacional Mexicano", StatoInno.Stop ) );
        Inni.add( new Inno( "Cameroon", "Chant de Ralliement", StatoInno.Stop ) );
        Inni.add( new Inno( "Spain", "Marcha Real", StatoInno.Stop ) );
        Inni.add( new Inno( "Netherlands", "Het Wilhelmus", StatoInno.Stop ) );
        Inni.add( new Inno( "Chile", "Himno Nacional de Chile", StatoInno.Stop ) );
        Inni.add( new Inno( "Australia", "Advance Australia Fair", StatoInno.Stop ) );
        Inni.add( new Inno( "Colombia", "Himno Nacional de la República de Colombia", StatoInno.Stop ) );
        Inni.add( new Inno( "Greece", "\ufffd?mnos eis tīn Eleutherían", StatoInno.Stop ) );
        Inni.add( new Inno( "Uruguay", "Himno Nacional", StatoInno.Stop ) );
        Inni.add( new Inno( "Costa Rica", "Himno Nacional de Costa Rica", StatoInno.Stop ) );
        Inni.add( new Inno( "England", "God Save the Queen", StatoInno.Stop ) );
        Inni.add( new Inno( "Italy", "Il Canto degli Italiani", StatoInno.Stop ) );
        Inni.add( new Inno( "Ivory Coast", "L'Abidjanaise", StatoInno.Stop ) );
        Inni.add( new Inno( "Japan", "Kimi ga yo", StatoInno.Stop ) );
        Inni.add( new Inno( "Switzerland", "Salmo Svizzero", StatoInno.Stop ) );
        Inni.add( new Inno( "Ecuador", "Salve, oh Patria", StatoInno.Stop ) );
        Inni.add( new Inno( "France", "La Marseillaise", StatoInno.Stop ) );
        Inni.add( new Inno( "Honduras", "Himno Nacional de Honduras", StatoInno.Stop ) );
        Inni.add( new Inno( "Argentina", "Oid mortales", StatoInno.Stop ) );
        Inni.add( new Inno( "Bosnia-Herzegovina", "Državna Himna Bosne i Hercegovine", StatoInno.Stop ) );
        Inni.add( new Inno( "Germany", "Das Lied der Deutschen", StatoInno.Stop ) );
        Inni.add( new Inno( "Portugal", "A Portuguesa", StatoInno.Stop ) );
        Inni.add( new Inno( "Iran", "Soroud-e Melli-e Jomhouri-e Eslami-e Iran", StatoInno.Stop ) );
        Inni.add( new Inno( "Nigeria", "La Nigérienne", StatoInno.Stop ) );
        Inni.add( new Inno( "Ghana", "God Bless Our Homeland Ghana", StatoInno.Stop ) );
        Inni.add( new Inno( "USA", "The Star-Spangled Banner", StatoInno.Stop ) );
        Inni.add( new Inno( "Belgium", "La Brabançonne", StatoInno.Stop ) );
        Inni.add( new Inno( "Algeria", "Qassaman", StatoInno.Stop ) );
        Inni.add( new Inno( "South Korea", "Aegukga", StatoInno.Stop ) );
        Inni.add( new Inno( "Russia", "Gosudarstvennyj Gimn Rossijskoj Federacii", StatoInno.Stop ) );

        // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive: "USA" comes
        // before "Uruguay" because 'S' is below 'r'.
        Collections.sort(Inni, new Comparator<Inno>() {
            @Override
            public int compare(Inno v1, Inno v2) {
                return v1.nome.compareTo(v2.nome);
            }
        });
    }

   /**
    * Takes the names in the exact form stored in nome; for example "Italy" and "Japan" leave Inni
    * as [Italy, Japan].
    */
   public void filtraInni(String team1, String team2)
   {
       Inno uno = null;
       Inno due = null;

       // Every entry is scanned with no early exit. Names are matched with exact, case-sensitive
       // equals, so "italy" finds nothing for "Italy".
       for(int i=0;i<Inni.size();i++) {

           if(Inni.get(i).nome.equals(team1))
               uno = Inni.get(i);

           if(Inni.get(i).nome.equals(team2))
               due = Inni.get(i);

       }

       // The list is rebuilt with exactly two slots, team1's entry first and team2's second. A
       // name with no match leaves null in its slot, and equal team names add the same object
       // twice.
       Inni.clear();
       Inni.add(uno);
       Inni.add(due);
   }

}
