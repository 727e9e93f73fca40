/*
 * Holds one set of statistics as eighteen String fields, grouped as nine pairs in which each name
 * has a twin ending in N, for example goal and goalN. The constructor fills all eighteen in one
 * call, and every field also has a plain getter and setter, so any value can be replaced after
 * construction. No field is parsed, checked or derived from another, so whatever text is passed
 * in, including null, comes back unchanged. As an Item it always reports that it is not a section.
 */
package com.fenvivex.tile.livescore.model;

public class StatisticheCalciatore implements Item {

    /**
     * Each plain field sits next to its N twin, and the constructor and accessors keep that
     * pairing. Adding a statistic therefore means adding both fields, both constructor parameters
     * in matching positions, and both getter and setter pairs.
     */
    private String ammonizioni;
    private String ammonizioniN;
    private String espulsioni;
    private String espulsioniN;
    private String subentri;
    private String subentriN;
    private String sostituzioni;
    private String sostituzioniN;
    private String goal;
    private String goalN;
    private String autogoal;
    private String autogoalN;
    private String rigori;
    private String rigoriN;
    private String rigorisbagliati;
    private String rigorisbagliatiN;
    private String assisit;
    private String assisitN;

    /**
     * All eighteen parameters are Strings, so the compiler cannot catch two arguments passed in
     * the wrong order. Callers must follow the pair order shown: for example, the fifth and sixth
     * arguments land in subentri and subentriN.
     */
    public StatisticheCalciatore(String ammonizioni, String ammonizioniN, String espulsioni,
                                 String espulsioniN, String subentri, String subentriN, String sostituzioni,
                                 String sostituzioniN, String goal, String goalN, String autogoal,
                                 String autogoalN, String rigori, String rigoriN, String rigorisbagliati,
                                 String rigorisbagliatiN, String assisit, String assisitN) {
        // Calls Object's no-argument constructor, which Java would do implicitly anyway.
        super();
        this.ammonizioni = ammonizioni;
        this.ammonizioniN = ammonizioniN;
        this.espulsioni = espulsioni;
        this.espulsioniN = espulsioniN;
        this.subentri = subentri;
        this.subentriN = subentriN;
        this.sostituzioni = sostituzioni;
        this.sostituzioniN = sostituzioniN;
        this.goal = goal;
        this.goalN = goalN;
        this.autogoal = autogoal;
        this.autogoalN = autogoalN;
        this.rigori = rigori;
        this.rigoriN = rigoriN;
        this.rigorisbagliati = rigorisbagliati;
        this.rigorisbagliatiN = rigorisbagliatiN;
        this.assisit = assisit;
        this.assisitN = assisitN;
    }

    /**
     * The getters and setters below do no copying or validation, so a null passed to a setter
     * comes back as null from the matching getter.
     */
    public String getAmmonizioni() {
        return ammonizioni;
    }

    public void setAmmonizioni(String ammonizioni) {
        this.ammonizioni = ammonizioni;
    }

    public String getAmmonizioniN() {
        return ammonizioniN;
    }

    public void setAmmonizioniN(String ammonizioniN) {
        this.ammonizioniN = ammonizioniN;
    }

    public String getEspulsioni() {
        return espulsioni;
    }

    public void setEspulsioni(String espulsioni) {
        this.espulsioni = espulsioni;
    }

    public String getEspulsioniN() {
        return espulsioniN;
    }

    public void setEspulsioniN(String espulsioniN) {
        this.espulsioniN = espulsioniN;
    }

    public String getSubentri() {
        return subentri;
    }

    public void setSubentri(String subentri) {
        this.subentri = subentri;
    }

    public String getSubentriN() {
        return subentriN;
    }

    public void setSubentriN(String subentriN) {
        this.subentriN = subentriN;
    }

    public String getSostituzioni() {
        return sostituzioni;
    }

    public void setSostituzioni(String sostituzioni) {
        this.sostituzioni = sostituzioni;
    }

    public String getSostituzioniN() {
        return sostituzioniN;
    }

    public void setSostituzioniN(String sostituzioniN) {
        this.sostituzioniN = sostituzioniN;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoalN() {
        return goalN;
    }

    public void setGoalN(String goalN) {
        this.goalN = goalN;
    }

    public String getAutogoal() {
        return autogoal;
    }

    public void setAutogoal(String autogoal) {
        this.autogoal = autogoal;
    }

    public String getAutogoalN() {
        return autogoalN;
    }

    public void setAutogoalN(String autogoalN) {
        this.autogoalN = autogoalN;
    }

    public String getRigori() {
        return rigori;
    }

    public void setRigori(String rigori) {
        this.rigori = rigori;
    }

    public String getRigoriN() {
        return rigoriN;
    }

    public void setRigoriN(String rigoriN) {
        this.rigoriN = rigoriN;
    }

    public String getRigorisbagliati() {
        return rigorisbagliati;
    }

    public void setRigorisbagliati(String rigorisbagliati) {
        this.rigorisbagliati = rigorisbagliati;
    }

    public String getRigorisbagliatiN() {
        return rigorisbagliatiN;
    }

    public void setRigorisbagliatiN(String rigorisbagliatiN) {
        this.rigorisbagliatiN = rigorisbagliatiN;
    }

    public String getAssisit() {
        return assisit;
    }

    public void setAssisit(String assisit) {
        this.assisit = assisit;
    }

    public String getAssisitN() {
        return assisitN;
    }

    public void setAssisitN(String assisitN) {
        this.assisitN = assisitN;
    }

    /**
     * Always false, whatever the fields hold, so code that branches on Item.isSection treats every
     * instance as a non-section item.
     */
    @Override
    public boolean isSection() {
        return false;
    }
}
