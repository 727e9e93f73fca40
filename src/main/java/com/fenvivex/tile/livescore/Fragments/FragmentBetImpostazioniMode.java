/*
 * Shows one of several account forms (change password, change email, add email, lost password,
 * login), chosen by a mode string, and posts each form to the same server endpoint as name/value
 * pairs whose "action" field selects the operation. Each button method disables its inputs, builds
 * the pairs from the EditTexts and the USERPROFILE preferences, and registers a listener that
 * receives the reply as an XML Document. An error-code of "ok" on the root element means success:
 * the listener rewrites stored values, sets RESULT_OK with a "toast" extra and finishes the
 * activity. Any other reply becomes a dialog. Lost password takes two calls in order:
 * Button_PasswordDimenticata, then Button_ResetPass.
 */
package com.fenvivex.tile.livescore.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvivex.tile.livescore.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

import utility.Data;
import utility.InternetConnection;
import utility.Risorse;
import utility.Server;
import utility.SettingHepler;

/**
 * On every successful outcome getActivity().finish() is called, so the hosting activity lives for
 * one completed operation, while failures keep it open for another try.
 */
public class FragmentBetImpostazioniMode extends Fragment {

    /**
     * Root of the inflated layout, set in onCreateView. Every button method and every reply
     * listener finds its widgets through it, so it is null until the view has been created.
     */
    private View view = null; // view del fragment

    /**
     * Stores mode in the arguments Bundle under "mode", so it is still there when the fragment is
     * recreated. onCreateView compares it against butt_change_pas, email_change, add_email,
     * lost_pass_button and login, and any other string reveals no section at all.
     */
    public static FragmentBetImpostazioniMode newInstance(String mode) {
        FragmentBetImpostazioniMode f = new FragmentBetImpostazioniMode();
        Bundle b = new Bundle();
        b.putString("mode", mode);
        f.setArguments(b);
        return f;
    }

    // Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so attaching to container is left to the fragment manager.
        // The mode checks below call equals on the argument directly, so a fragment created
        // without newInstance, or with a null mode, throws here.
        view = inflater.inflate(R.layout.bet_impostazioni_mode, null);

        // mode
        String mode = getArguments().getString("mode");

        // mostro il mode richiesto
        if (mode.equals("butt_change_pas")) view.findViewById(R.id.modeChangePassword).setVisibility(View.VISIBLE); // cambio password
        // The checks are independent, exact and case-sensitive, so only one section is made
        // visible: for example "Login" matches nothing and shows an empty screen.
        if (mode.equals("email_change")) view.findViewById(R.id.modeChangeEmail).setVisibility(View.VISIBLE); // cambio email
        if (mode.equals("add_email")) view.findViewById(R.id.modeAddEmail).setVisibility(View.VISIBLE); // aggiungi email
        if (mode.equals("lost_pass_button")) view.findViewById(R.id.modeLostPassword).setVisibility(View.VISIBLE); // reset password
        if (mode.equals("login")) view.findViewById(R.id.modeLogin).setVisibility(View.VISIBLE); // login

        return view;
    }
    // Fragment
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only forwards to the superclass; all setup happens in onCreateView.
        super.onActivityCreated(savedInstanceState);
    }

    // Buttom Click - Reset Dimenticata
    public void Button_ResetPass(){
        // Second step of the lost-password flow, used after Button_PasswordDimenticata has
        // revealed the confirm layout. The username field was disabled by that step and is not
        // touched here before the request.
        try {
            // When InternetConnection.internetBool reports no connection, no field is disabled and
            // nothing is sent; only the connection warning is shown.
            if(InternetConnection.internetBool(getActivity())){ // controllo su l'accessibilita della connessione

                // disabilito editext
                view.findViewById(R.id.tbLostPasswordKey).setEnabled(false);
                view.findViewById(R.id.tbLostPasswordNew).setEnabled(false);
                view.findViewById(R.id.tbLostPasswordRetypeNew).setEnabled(false);

                // Reset Pass
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Action "rp" carries the login, the received key and both typed copies of the new
                // password. Unlike Button_CambiaPassword, no local comparison of pass1 and pass2
                // is made before the request.
                nameValuePairs.add(new BasicNameValuePair("action", "rp"));
                nameValuePairs.add(new BasicNameValuePair("login", ((EditText) view.findViewById(R.id.tbLostPasswordUserNameEmail)).getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("key", ((EditText) view.findViewById(R.id.tbLostPasswordKey)).getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("pass1", ((EditText) view.findViewById(R.id.tbLostPasswordNew)).getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("pass2", ((EditText) view.findViewById(R.id.tbLostPasswordRetypeNew)).getText().toString()));

                Server n = new Server(); // classe per la connessione ad internet
                // Every button posts to this same endpoint; only the action value and the other
                // pairs differ.
                Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                // The listener runs when the reply Document is delivered, after this method has
                // returned, so it reads the EditTexts again at that time instead of using values
                // captured here.
                myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                    @Override
                    public void taskResult(Document risultato) {

                        // succes only decides which fields get re-enabled at the end of the
                        // listener; it is set to true in the "ok" branch alone.
                        Boolean succes = false;

                        // controllo sul risultato della chiamata asincrona
                        if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {
                            // The null test must come before getDocumentElement, which would throw
                            // on a null reply. A reply with no error-code attribute gives an empty
                            // string from getAttribute and so falls to the last branch.
                            succes = true;

                            // cancello password e username dal telefono
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-username", getActivity());
                            // Old credentials are removed before the new ones are saved, so
                            // bet-email does not keep a previous address if the reply brings none.
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-password", getActivity());
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-email", getActivity());

                            // salvo il nome utente , email  e password ottenuti dal server
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-password", ((EditText) view.findViewById(R.id.tbLostPasswordNew)).getText().toString(), getActivity());
                            // The saved password is the one typed in tbLostPasswordNew, but the
                            // username comes from the reply's username attribute rather than from
                            // tbLostPasswordUserNameEmail.
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-username", risultato.getDocumentElement().getAttribute("username"), getActivity());

                            // salvo l'email solo se non e una stringa vuota
                            if (!risultato.getDocumentElement().getAttribute("email").equals("")) {
                                // Since bet-email was deleted above, a reply with email="" leaves
                                // the key absent instead of storing an empty value; Button_Login,
                                // by contrast, always stores the attribute, even when empty.
                                SettingHepler.saveToPreferences("USERPROFILE", "bet-email", risultato.getDocumentElement().getAttribute("email"), getActivity());
                            }

                            // salvo la data di oggi
                            SettingHepler.deleteFromPreferences("USERPROFILE", "LastLogin", getActivity());
                            // LastLogin gets Data.oggiDataToShort(), the same value Button_Login
                            // writes, so a successful reset is recorded like a login.
                            SettingHepler.saveToPreferences("USERPROFILE", "LastLogin", Data.oggiDataToShort(), getActivity());

                            // Hides the four form sections before the activity finishes; modeLogin
                            // is not among them.
                            chiudiTuttiMode(); // chiudo tutti i mode

                            Intent intent = new Intent();
                            // The "toast" extra tells the caller which outcome to report;
                            // pass_change_ok is shared with Button_CambiaPassword.
                            intent.putExtra("toast", "pass_change_ok");

                            // RESULT_OK with the intent is delivered to the activity that started
                            // this one for a result, and finish() returns control to it.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                        } else if (risultato == null) {
                            // A null Document gets the generic retry message rather than a server
                            // error text; the string is read through the Application context.
                            mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                        } else {
                            try {
                                // Any other error-code is passed with the activity to
                                // Risorse.getString and the returned text is shown; if that lookup
                                // throws, the fixed English text below is used instead.
                                mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
                            } catch (Exception ex) {
                                mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                            }
                        }

                        // On success the lost-password form goes back to its first step: all four
                        // fields enabled, including the username one that
                        // Button_PasswordDimenticata disabled, the request button shown and the
                        // confirm layout hidden. On failure only the key and password fields come
                        // back, so a retry keeps the same login.
                        if(succes){ // azione se il reset e stato eseguito con successo
                            // abilito gli edittext
                            view.findViewById(R.id.tbLostPasswordKey).setEnabled(true);
                            view.findViewById(R.id.tbLostPasswordNew).setEnabled(true);
                            view.findViewById(R.id.tbLostPasswordRetypeNew).setEnabled(true);
                            view.findViewById(R.id.tbLostPasswordUserNameEmail).setEnabled(true);

                            // button GET NEW PASSWORD visibile
                            view.findViewById(R.id.buttonGetNewPassword).setVisibility(View.VISIBLE);
                            // layout invisibile
                            view.findViewById(R.id.modeLostPasswordConfirmNewPassword).setVisibility(View.GONE);
                        }else{
                            // abilito gli edittext
                            view.findViewById(R.id.tbLostPasswordKey).setEnabled(true);
                            view.findViewById(R.id.tbLostPasswordNew).setEnabled(true);
                            view.findViewById(R.id.tbLostPasswordRetypeNew).setEnabled(true);
                        }
                    }
                });

            }else{
                mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
            }
        }catch(Exception ex){
            // Any exception while reading the fields or building and registering the request ends
            // here with the retry message.
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
    }

    // Buttom Click - cambia email
    public void Button_CambiaEmail(){
        // Sends action changeemail with the stored username, the password typed to confirm and the
        // new address; on "ok" the typed address replaces bet-email and the activity finishes with
        // email_change_ok.
        try {
            if(InternetConnection.internetBool(getActivity())){ // controllo su l'accessibilita della connessione

                // disabilito editext
                view.findViewById(R.id.tbChangeEmail).setEnabled(false);
                view.findViewById(R.id.tbPasswordChangeEmail).setEnabled(false);

                // CambioEmail
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("action", "changeemail"));
                // user_login is read from preferences, not from a field, so this mode depends on
                // an earlier login or reset having stored bet-username.
                nameValuePairs.add(new BasicNameValuePair("user_login", SettingHepler.getPreferencesData("USERPROFILE", "bet-username",getActivity())));
                nameValuePairs.add(new BasicNameValuePair("user_password", ((EditText) view.findViewById(R.id.tbPasswordChangeEmail)).getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("user_email", ((EditText) view.findViewById(R.id.tbChangeEmail)).getText().toString()));

                Server n = new Server(); // classe per la connessione ad internet
                Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                    @Override
                    public void taskResult(Document risultato) {

                        // controllo sul risultato della chiamata asincrona
                        if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {
                            // cancello l'email vecchia
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-email", getActivity());

                            // salvo email nuova
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-email", ((EditText) view.findViewById(R.id.tbChangeEmail)).getText().toString(), getActivity());

                            // The section is hidden only if it is showing; the activity is
                            // finished right after either way.
                            if(view.findViewById(R.id.modeChangeEmail).getVisibility()==View.VISIBLE)
                                view.findViewById(R.id.modeChangeEmail).setVisibility(View.GONE);

                            Intent intent = new Intent();
                            intent.putExtra("toast", "email_change_ok");

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                            getActivity().finish();

                        } else if (risultato == null) {
                            mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                        } else {
                            try {
                                mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
                            } catch (Exception ex) {
                                mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                            }
                        }
                    }
                });

            }else{
                mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
            }
        }catch(Exception ex){
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
        // abilito gli edittext
        view.findViewById(R.id.tbChangeEmail).setEnabled(true);
        view.findViewById(R.id.tbPasswordChangeEmail).setEnabled(true);
    }

    // Buttom Click - cambio password
    public void Button_CambiaPassword(){
        // The new password and its retyped copy are compared as plain strings before any
        // connectivity check, and a mismatch shows pass_mismatch and sends nothing. For example
        // "abc1" against "abc1 " differs by the trailing space and is rejected.
        try {
            // controllo sulle due passworld se sono uguali
            if(((EditText) view.findViewById(R.id.tbChangePasswordNew)).getText().toString().equals(((EditText) view.findViewById(R.id.tbChangePasswordRetypeNew)).getText().toString())){
                // controllo su l'accessibilita della connessione
                if(InternetConnection.internetBool(getActivity())){

                    // disabilito editext
                    view.findViewById(R.id.tbChangePasswordOld).setEnabled(false);
                    view.findViewById(R.id.tbChangePasswordNew).setEnabled(false);
                    view.findViewById(R.id.tbChangePasswordRetypeNew).setEnabled(false);

                    // Reset Pass
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // Action resetpass carries the stored bet-username, the old password and the
                    // new one; only one copy of the new password is sent because the two already
                    // matched above.
                    nameValuePairs.add(new BasicNameValuePair("action", "resetpass"));
                    nameValuePairs.add(new BasicNameValuePair("user_login", SettingHepler.getPreferencesData("USERPROFILE", "bet-username",getActivity())));
                    nameValuePairs.add(new BasicNameValuePair("user_old_password", ((EditText) view.findViewById(R.id.tbChangePasswordOld)).getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("user_new_password", ((EditText) view.findViewById(R.id.tbChangePasswordNew)).getText().toString()));

                    // INZIO della chiamata asincrona HTTP
                    Server n = new Server(); // classe per la connessione ad internet
                    Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                    myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                        @Override
                        public void taskResult(Document risultato) {

                            // controllo sul risultato della chiamata asincrona
                            if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {
                                // cancello la password vecchia
                                SettingHepler.deleteFromPreferences("USERPROFILE", "bet-password", getActivity());

                                // salvo la password nuova
                                SettingHepler.saveToPreferences("USERPROFILE", "bet-password", ((EditText) view.findViewById(R.id.tbChangePasswordNew)).getText().toString(), getActivity());

                                if(view.findViewById(R.id.modeChangePassword).getVisibility()==View.VISIBLE)
                                    view.findViewById(R.id.modeChangePassword).setVisibility(View.GONE);

                                Intent intent = new Intent();
                                // Same toast key as the reset flow, so the caller shows one
                                // message for both kinds of password change.
                                intent.putExtra("toast", "pass_change_ok");

                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();

                            } else if (risultato == null) {
                                mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                            } else {
                                try {
                                    mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
                                } catch (Exception ex) {
                                    mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                                }
                            }
                        }
                    });
                }else{
                    mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
                }

                // abilito gli edittext
                view.findViewById(R.id.tbChangePasswordOld).setEnabled(true);
                view.findViewById(R.id.tbChangePasswordNew).setEnabled(true);
                view.findViewById(R.id.tbChangePasswordRetypeNew).setEnabled(true);

            }else {
                // messaggio di errore sulla password cambio
                mostraMessaggio(getString(R.string.pass_mismatch));
            }
        }catch(Exception ex){ // errore unexpected
            // Also catches failures in the comparison step, for example a field missing from the
            // layout.
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
    }

    // Buttom Click - aggiungi email al'utente
    public void Button_AggiungiEmail(){
        // No password is typed in this mode: both user_login and user_password are read from
        // preferences, so it depends on bet-username and bet-password having been stored by a
        // login or reset.
        try {
            // controllo su l'accessibilita della connessione
            if (InternetConnection.internetBool(getActivity())) {

                // disabilito editext
                view.findViewById(R.id.tbAddEmail).setEnabled(false);

                // Aggiungi email
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Action addemail; on "ok" the typed address is written to bet-email, replacing
                // any earlier value.
                nameValuePairs.add(new BasicNameValuePair("action", "addemail"));
                nameValuePairs.add(new BasicNameValuePair("user_login", SettingHepler.getPreferencesData("USERPROFILE", "bet-username",getActivity())));
                nameValuePairs.add(new BasicNameValuePair("user_password", SettingHepler.getPreferencesData("USERPROFILE", "bet-password",getActivity())));
                nameValuePairs.add(new BasicNameValuePair("user_email", ((EditText) view.findViewById(R.id.tbAddEmail)).getText().toString()));

                // INZIO della chiamata asincrona HTTP
                Server n = new Server(); // classe per la connessione ad internet
                Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                    @Override
                    public void taskResult(Document risultato) {

                        // controllo sul risultato della chiamata asincrona
                        if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {
                            // cancello l'email vecchia
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-email", getActivity());

                            // salvo email nuova
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-email", ((EditText) view.findViewById(R.id.tbAddEmail)).getText().toString(), getActivity());

                            if(view.findViewById(R.id.modeAddEmail).getVisibility()==View.VISIBLE)
                                view.findViewById(R.id.modeAddEmail).setVisibility(View.GONE);

                            Intent intent = new Intent();
                            // Reports the same email_change_ok toast as a change, so the caller
                            // cannot tell an added address from a changed one by the extra alone.
                            intent.putExtra("toast", "email_change_ok");

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                        } else if (risultato == null) {
                            mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                        } else {
                            try {
                                mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
                            } catch (Exception ex) {
                                mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                            }
                        }
                    }
                });

            }else {
                mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
            }
            // abilito gli edittext
            view.findViewById(R.id.tbAddEmail).setEnabled(true);

        }catch(Exception ex){ // errore unexpected
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
    }

    // Buttom Click - reset password tramite la mail
    public void Button_PasswordDimenticata(){
        // First step of the lost-password flow: only the typed login is sent, with action
        // lostpassword, and on "ok" the request button is swapped for the confirm layout whose
        // fields Button_ResetPass reads.
        try {
            if (InternetConnection.internetBool(getActivity())) { // controllo su l'accessibilita della connessione

                // disabilito editext
                view.findViewById(R.id.tbLostPasswordUserNameEmail).setEnabled(false);

                // Reset Pass
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("action", "lostpassword"));
                // The same field that Button_ResetPass later sends as "login", which is why that
                // field stays disabled between the two steps.
                nameValuePairs.add(new BasicNameValuePair("user_login", ((EditText) view.findViewById(R.id.tbLostPasswordUserNameEmail)).getText().toString()));

                Server n = new Server(); // classe per la connessione ad internet
                Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                    @Override
                    public void taskResult(Document risultato) {

                        // controllo sul risultato della chiamata asincrona
                        if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {

                            // button GET NEW PASSWORD invisibile
                            view.findViewById(R.id.buttonGetNewPassword).setVisibility(View.GONE);

                            // layout visibile
                            view.findViewById(R.id.modeLostPasswordConfirmNewPassword).setVisibility(View.VISIBLE);

                            // messaggio di chiave inviata
                            mostraMessaggio(getString(R.string.lost_pas_key_ok));

                        } else if (risultato == null) {
                            // abilito gli edittext
                            view.findViewById(R.id.tbLostPasswordUserNameEmail).setEnabled(true);

                            // The username field is re-enabled only in the failure branches; after
                            // a success it stays disabled until Button_ResetPass succeeds.
                            mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                        } else {
                            try {
                                // abilito gli edittext
                                view.findViewById(R.id.tbLostPasswordUserNameEmail).setEnabled(true);

                                mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity()));
                            } catch (Exception ex) {
                                // abilito gli edittext
                                view.findViewById(R.id.tbLostPasswordUserNameEmail).setEnabled(true);

                                mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                            }
                        }
                    }
                });
            }else {
                mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
            }
        }catch(Exception ex){ // errore unexpected
            // A failure before the request is registered leaves the form on its first step.
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
    }

    // chiudi tutti i mode
    private void chiudiTuttiMode() {
        // Only Button_ResetPass calls this, right before finishing; modeLogin keeps its
        // visibility.
        view.findViewById(R.id.modeChangeEmail).setVisibility(View.GONE); // cambio email
        view.findViewById(R.id.modeAddEmail).setVisibility(View.GONE); // aggiungi email
        view.findViewById(R.id.modeLostPassword).setVisibility(View.GONE); // password dimenticata
        view.findViewById(R.id.modeChangePassword).setVisibility(View.GONE); // cambio password
    }

    // Buttom Click - Login
    public void Button_Login(){
        // Sends the typed login and password with action login; on "ok" it rewrites bet-password,
        // bet-username, bet-email and LastLogin and finishes with logged_ok.
        try {
            if (InternetConnection.internetBool(getActivity())) { // controllo su l'accessibilita della connessione

                // disabilito editext
                view.findViewById(R.id.tbLoginEmail).setEnabled(false);
                view.findViewById(R.id.tbLoginPassword).setEnabled(false);

                // Login
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("action", "login"));
                nameValuePairs.add(new BasicNameValuePair("user_login", ((EditText) view.findViewById(R.id.tbLoginEmail)).getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("user_password", ((EditText) view.findViewById(R.id.tbLoginPassword)).getText().toString()));

                Server n = new Server(); // classe per la connessione ad internet
                Server.BasicPostDataToServerTask myTask = n.basicPostDataToServerTask(nameValuePairs, "https://server.example/app/liveScore/BetCms/wp-customRegistration.php");
                myTask.setOnResultsListener(new Server.TaskCompleteDelegate() {
                    @Override
                    public void taskResult(Document risultato) {

                        // controllo sul risultato della chiamata asincrona
                        if (risultato != null && risultato.getDocumentElement().getAttribute("error-code").equals("ok")) {

                            // salvo la password
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-password", getActivity());
                            // The stored password is the typed one, while username and email come
                            // from the reply, so bet-username holds the server's value and not
                            // necessarily what was typed in tbLoginEmail.
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-password", ((EditText) view.findViewById(R.id.tbLoginPassword)).getText().toString(), getActivity());

                            // salvo l'utente
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-username", getActivity());
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-username", risultato.getDocumentElement().getAttribute("username"), getActivity());

                            // salvo l'email
                            SettingHepler.deleteFromPreferences("USERPROFILE", "bet-email", getActivity());
                            // Saved even when the reply's email attribute is missing or empty;
                            // getAttribute then returns "", and that empty string is what gets
                            // saved.
                            SettingHepler.saveToPreferences("USERPROFILE", "bet-email", risultato.getDocumentElement().getAttribute("email"), getActivity());

                            // salvo la data di oggi
                            SettingHepler.deleteFromPreferences("USERPROFILE", "LastLogin", getActivity());
                            SettingHepler.saveToPreferences("USERPROFILE", "LastLogin", Data.oggiDataToShort(), getActivity());

                            Intent intent = new Intent();
                            intent.putExtra("toast", "logged_ok");

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                        } else if (risultato == null) {
                            // abilito gli edittext
                            view.findViewById(R.id.tbLoginEmail).setEnabled(true);
                            // Fields are re-enabled only when the reply fails; on success the
                            // activity finishes with them still disabled, which blocks edits while
                            // it closes.
                            view.findViewById(R.id.tbLoginPassword).setEnabled(true);

                            mostraMessaggio(getActivity().getApplication().getString(R.string.Riprovapiutardi));
                        } else {
                            try {
                                // abilito gli edittext
                                view.findViewById(R.id.tbLoginEmail).setEnabled(true);
                                view.findViewById(R.id.tbLoginPassword).setEnabled(true);

                                mostraMessaggio(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"), getActivity())); // stampa messaggio di errore
                            } catch (Exception ex) {
                                // abilito gli edittext
                                view.findViewById(R.id.tbLoginEmail).setEnabled(true);
                                view.findViewById(R.id.tbLoginPassword).setEnabled(true);

                                mostraMessaggio("Unknown error during registration"); // errore non conosciuto
                            }
                        }
                    }
                });
            }else {
                mostraMessaggio(getString(R.string.avvisoCOnnseeionedati)); // messaggio di errore di connessione
            }
        }catch(Exception ex){ // errore unexpected
            // If the connectivity check or a widget lookup throws, the fields are left as they
            // were and only the retry message is shown.
            mostraMessaggio(getString(R.string.Riprovapiutardi));
        }
    }

    // mostra un messaggio
    private void mostraMessaggio(String myText) {
        // building a dialog window like a MessageBox
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        // The OK button has no listener, so pressing it only dismisses the dialog. The builder
        // needs getActivity(), which is non-null only while the fragment is attached, including
        // inside the reply listeners.
        alertbox.setNeutralButton("OK", null);
        alertbox.setMessage(myText);
        alertbox.show();
    }
}
