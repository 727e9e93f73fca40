/*
 * Shows a dialog in which the user stakes points on one betting choice for a match. The
 * constructor stores the choice, the odds parsed from text and the match data, and sets saldo to
 * -1 to mean the balance is not yet known. onCreate builds the view, hooks a text watcher to
 * calcola and asks the server for the balance; when the reply arrives it sets saldo and runs
 * calcola again. calcola validates the stake as it is typed and keeps puntata, the projected
 * winnings and the remaining points current. The bet button calls scommetti, which posts puntata
 * with the stored credentials and then closes the dialog or shows the server's error.
 */
package com.fenvivex.tile.livescore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;

import utility.InternetConnection;
import utility.NavigaHelper;
import utility.Risorse;
import utility.Server;
import utility.SettingHepler;

/**
 * The dialog is its own click listener for both buttons, which onClick tells apart by view id.
 */
public class UserControlBet extends Dialog implements android.view.View.OnClickListener
{
    private Context ctx;
    private EditText scommessa;
    private TextView saldotb;
    private TextView vincita;
    private TextView puntiRimanenti;
    private TextView errorTb;
    /**
     * Stake as last parsed by calcola. scommetti sends this value and does not parse the text
     * again.
     */
    public double puntata = 0;
    /**
     * Odds, multiplied by the stake to give the potential winnings.
     */
    public double quota =0;
    /**
     * Point balance. -1 marks it as unknown until the getpoints reply has been parsed.
     */
    public double saldo=0;
    public String tipo ="";
    public String FK_tipo_scommessa ="";
    public String scelta ="";
    /**
     * Text left in the field after calcola last cleaned up an invalid entry. A later valid entry
     * clears the error message only when its text differs from this.
     */
    private String lastScommessa="";

    private String team1;
    private String team2;
    private String idpartita;
    private String competition;
    private String dateUtc;

    /**
     * quota must parse as a double, or the constructor throws NumberFormatException.
     */
    public UserControlBet(Context context,String FK_tipo_scommessa,String scelta,String quota,String team1,String team2,String idpartita,String competition,String dateUtc) {
        super(context);

        this.ctx=context;
        this.saldo=-1;

        this.FK_tipo_scommessa=FK_tipo_scommessa;
        this.scelta=scelta;
        this.quota=Double.parseDouble(quota);

        // For bet type "4", the localized joining word and the spaces around it are replaced by
        // "o". The choice posted later therefore uses "o" whatever the display language.
        if(this.FK_tipo_scommessa.equals("4"))
        {
            this.scelta=this.scelta.replace(" "+this.ctx.getString(R.string.bet_or_dc)+" ", "o");
        }

        this.team1=team1;
        this.team2=team2;
        this.idpartita=idpartita;
        this.competition=competition;

        // An empty date falls back to the current time in UTC, formatted as day-month-year
        // hours:minutes.
        if(dateUtc.equals(""))
        {
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dt = new Date();
                sdf.format(dt);
                this.dateUtc=sdf.format(dt);
            }
            catch(Exception ex)
            {

            }
        }
        else
        {
            this.dateUtc=dateUtc;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bet);
        // Widens the dialog to the full screen width while its height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        this.errorTb=(TextView) findViewById(R.id.errorTb);
        this.vincita=(TextView) findViewById(R.id.vincita);
        this.puntiRimanenti=(TextView) findViewById(R.id.puntiRimanenti);
        this.saldotb=(TextView) findViewById(R.id.saldotb);

        Button b = (Button) findViewById(R.id.bottonechiudi);
        b.setOnClickListener(this);

        b=(Button) findViewById(R.id.bottonescommetti);
        b.setOnClickListener(this);


        this.scommessa=(EditText)findViewById(R.id.scommessa);
        // Together with SOFT_INPUT_STATE_VISIBLE below, this opens the keyboard on the stake field
        // when the dialog appears.
        this.scommessa.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Every edit reruns calcola, which keeps puntata in step with the text.
        this.scommessa.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                calcola();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // The balance is fetched only when a connection exists. Otherwise saldo stays -1, and any
        // stake passes the balance check in scommetti.
        if(InternetConnection.internetBool(this.ctx) )
        {

            List<NameValuePair> post =new ArrayList<NameValuePair>();
            post.add(new BasicNameValuePair("action","getpoints"));
            post.add(new BasicNameValuePair("user_login",SettingHepler.getPreferencesData("USERPROFILE", "bet-username", this.ctx)));
            post.add(new BasicNameValuePair("user_password",SettingHepler.getPreferencesData("USERPROFILE", "bet-password", this.ctx)));

            Server sv=new Server();
            Server.BasicPostDataToServerTask bk =
                    sv.basicPostDataToServerTask(post,"https://livescore-app.example/app/liveScore/BetCms/wp-customRegistration.php");

            bk.setOnResultsListener(new Server.TaskCompleteDelegate(){

                // Runs when the reply arrives. A missing or non-numeric points attribute makes
                // parseDouble throw, the catch swallows it, and saldo stays -1.
                public void taskResult(Document risultato) {

                    try
                    {
                        saldotb.setText(risultato.getDocumentElement().getAttribute("points"));
                        saldo=Double.parseDouble(risultato.getDocumentElement().getAttribute("points"));

                        // Reruns calcola so that a stake typed before the balance arrived is
                        // checked and its winnings shown.
                        calcola();
                    }
                    catch(Exception ex)
                    {

                    }
                }
            });
        }




    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottonescommetti:
                this.scommetti();
                break;
            case R.id.bottonechiudi:
                this.dismiss();
                break;
            default:
                break;
        }



    }

    /**
     * Checks run in this order: stored credentials, connection, stake format, balance. The bet is
     * posted only when all of them pass. Each failure except the credentials check leaves the
     * dialog open with a red message; a credentials failure opens an alert instead.
     */
    private void scommetti()
    {

        try
        {

            // When either stored credential is null, the user is offered the settings screen
            // instead of placing a bet.
            if(
                    SettingHepler.getPreferencesData("USERPROFILE", "bet-username", this.ctx)==null ||
                            SettingHepler.getPreferencesData("USERPROFILE", "bet-password", this.ctx)==null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
                builder.setMessage(R.string.bet_message_body)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Map<String,String> parametri = new HashMap<String,String>();
                                NavigaHelper.naviga(ctx, BetImpostazioni.class, parametri);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }
            else
            {
                //verifica il formato della scommessa
                if(InternetConnection.internetBool(this.ctx) )
                {
                    // Same pattern as calcola: only digits, starting with a non-zero digit. "0"
                    // and "05" are refused and "150" passes.
                    if((Pattern.matches("[1-9]+[0-9]{0,12}",this.scommessa.getText().toString())))
                    {
                        boolean puntiSufficienti=false;

                        // An unknown balance (-1) does not block the bet; the comparison happens
                        // only once the server has sent a balance. With saldo 100, a stake of 100
                        // passes and 101 is refused.
                        if(this.saldo==-1)
                        {
                            puntiSufficienti=true;
                        }
                        else
                        {
                            if(this.saldo>=this.puntata){
                                puntiSufficienti=true;
                            }
                            else{
                                puntiSufficienti=false;
                            }
                        }

                        if (puntiSufficienti) {

                            Server sv=new Server();
                            List<NameValuePair> post =new ArrayList<NameValuePair>();
                            post.add(new BasicNameValuePair("action","punta"));
                            post.add(new BasicNameValuePair("user_login",SettingHepler.getPreferencesData("USERPROFILE", "bet-username", this.ctx)));
                            post.add(new BasicNameValuePair("user_password",SettingHepler.getPreferencesData("USERPROFILE", "bet-password", this.ctx)));
                            post.add(new BasicNameValuePair("FK_partita",this.idpartita));
                            post.add(new BasicNameValuePair("FK_tipo_scommessa",this.FK_tipo_scommessa));
                            post.add(new BasicNameValuePair("scelta",this.scelta));
                            // puntata is a double, so a typed 150 is sent as "150.0".
                            post.add(new BasicNameValuePair("puntata",String.valueOf(this.puntata)));

                            try
                            {
                                post.add(new BasicNameValuePair("team1",team1));
                                post.add(new BasicNameValuePair("team2",team2));
                                post.add(new BasicNameValuePair("dateUtc",dateUtc));
                                post.add(new BasicNameValuePair("competition",competition));
                            }
                            catch(Exception ex)
                            {
                                ex.getStackTrace();
                            }


                            Server.BasicPostDataToServerTask bk =
                                    sv.basicPostDataToServerTask(post,"https://livescore-app.example/app/liveScore/BetCms/wp-customRegistration.php");

                            bk.setOnResultsListener(new Server.TaskCompleteDelegate(){

                                public void taskResult(Document risultato) {

                                    try
                                    {

                                        // The reply carries "ok" in error-code on success. Any
                                        // other code is passed to Risorse.getString with the
                                        // context to look up a message.
                                        if (risultato.getDocumentElement().getAttribute("error-code").equals("ok"))
                                        {
                                            try
                                            {
                                                // Failures while sending the analytics hit are
                                                // swallowed, so the dialog still closes.
                                                Tracker t = ((TileLiveScoreApp) ctx.getApplicationContext()).
                                                        getTracker(TileLiveScoreApp.TrackerName.APP_TRACKER);
                                                t.setScreenName("Scommetto");
                                                t.send(new HitBuilders.AppViewBuilder().build());
                                            }
                                            catch(Exception ex)
                                            {}
                                            dismiss();
                                        }
                                        else
                                        {
                                            try
                                            {
                                                // A code with a message shows that text in red and
                                                // keeps the dialog open for another try. A code
                                                // without one shows a generic retry alert and closes
                                                // the dialog.
                                                if(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"),ctx)!=null)
                                                {
                                                    errorTb.setText(Risorse.getString(risultato.getDocumentElement().getAttribute("error-code"),ctx));
                                                    errorTb.setTextColor(android.graphics.Color.RED);
                                                }
                                                else
                                                {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
                                                    alertDialog.setMessage(ctx.getString(R.string.Riprovapiutardi));
                                                    alertDialog.show();
                                                    dismiss();
                                                }

                                            }
                                            catch(Exception ex)
                                            {
                                                ex.getStackTrace();
                                            }
                                        }
                                    }
                                    catch(Exception ex)
                                    {

                                    }
                                }
                            });


                        }
                        else
                        {
                            // Reached only when a known balance is below the stake.
                            this.errorTb.setText(R.string.bet_enough_ponts);
                            this.errorTb.setTextColor(android.graphics.Color.RED);
                        }
                    }
                    else
                    {
                        this.errorTb.setText(this.ctx.getString(R.string.bet_error_integer));
                        this.errorTb.setTextColor(android.graphics.Color.RED);
                    }
                }
                else
                {
                    this.errorTb.setText(this.ctx.getString(R.string.avvisoCOnnseeionedati));
                    this.errorTb.setTextColor(android.graphics.Color.RED);
                }



            }
        }
        catch(Exception ex)
        {
            // Any exception in the checks or in building the request ends with the generic retry
            // alert and closes the dialog.
            ex.getStackTrace();

            AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
            alertDialog.setMessage(ctx.getString(R.string.Riprovapiutardi));
            alertDialog.show();
            dismiss();

        }
    }




    /**
     * Runs after each edit and again when the balance arrives. It parses the stake into puntata
     * and fills in the winnings and remaining points, or shows an error and clears both. An empty
     * field changes nothing except the error colour.
     */
    private void calcola()
    {

        try
        {
            // Resets the colour on every run, so the red set by scommetti lasts only until the
            // next edit.
            this.errorTb.setTextColor(android.graphics.Color.BLACK);
            if(!this.scommessa.getText().toString().equals(""))
            {
                if((Pattern.matches("[1-9]+[0-9]{0,12}",this.scommessa.getText().toString())))
                {

                    // The message is kept while the text still equals the value recorded when the
                    // last error was set.
                    if(!this.scommessa.getText().toString().equals(this.lastScommessa))
                    {
                        this.errorTb.setText("");
                    }



                    this.puntata=Double.parseDouble(this.scommessa.getText().toString());

                    // While the balance is unknown, puntata is still updated but no winnings are
                    // shown.
                    if(this.saldo>-1)
                    {
                        if(this.saldo>=this.puntata){
                            // Rounded to two decimals. A stake of 15 at odds 1.85 gives
                            // Math.round(2775.0)/100.0 = 27.75, and with saldo 100 the remaining
                            // points are 85.0.
                            this.vincita.setText(String.valueOf(Math.round((this.puntata*this.quota)*100)/100.0));
                            this.puntiRimanenti.setText(String.valueOf(Math.round((this.saldo-this.puntata)*100)/100.0));
                        }
                        else{
                            this.errorTb.setText(this.ctx.getString(R.string.bet_enough_ponts));
                            this.vincita.setText("");
                            this.puntiRimanenti.setText("");
                        }
                    }


                }
                else
                {

                    // A lone "0" is cleared. setText fires the watcher again, so calcola runs on
                    // the new text before this call continues.
                    if(this.scommessa.getText().toString().equals("0"))
                    {
                        this.scommessa.setText("");
                    }
                    else if(!this.scommessa.getText().toString().matches("[0-9]+"))
                    {
                        // Strips everything but digits, so "1a5" becomes "15". Digits only, as
                        // "05", are left as they are and keep the error.
                        this.scommessa.setText(this.scommessa.getText().toString().replaceAll("[^0-9]", ""));
                    }
                    // Recorded after the cleanup, so the next valid entry can tell whether the
                    // text has changed since this error was set.
                    lastScommessa=this.scommessa.getText().toString();

                    // This runs after the nested run triggered by setText. The error and the
                    // cleared fields therefore stay even when the cleaned text is valid, as "15"
                    // from "1a5", although that nested run has already set puntata to 15.
                    this.errorTb.setText(R.string.bet_error_integer);
                    this.vincita.setText("");
                    this.puntiRimanenti.setText("");
                }
            }

        }
        catch(Exception ex)
        {

        }

    }



}
