package com.fenvivex.tile.livescore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import utility.AsyncReusable;
import utility.GeneralAsyncTask;

@SuppressLint("ParserError")
public class CampoActivity extends Activity {

	/**
	 * Shirt size in pixels, set only by downloadFile. Every placement below subtracts half of it,
	 * so both downloads must run before the loops. It stays 0 until downloadFile has run; a
	 * shirt that cannot be had leaves the size it would have on a square picture.
	 */
	double magliaX = 0;
	double magliaY = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.campo_layout);//Carico il layout della schermata
        
        //Ottengo l'intent che ha lanciato l'activity
        Intent intent = getIntent();
        //Estraggo le informazioni necessarie dall'intent
        intent.getStringExtra("campionato");
		String nomeTeam1 = intent.getStringExtra("team1");
		String nomeTeam2 = intent.getStringExtra("team2");
		String idTeam1 = intent.getStringExtra("idTeam1");
		String idTeam2 = intent.getStringExtra("idTeam2");
		String allenatoreTeam1 = intent.getStringExtra("allenatoreTeam1");
		String allenatoreTeam2 = intent.getStringExtra("allenatoreTeam2");
		String formazioneTeam1 = intent.getStringExtra("formazioneTeam1");
		String formazioneTeam2 = intent.getStringExtra("formazioneTeam2");
		String arbitro = intent.getStringExtra("arbitro");
		String stadio = intent.getStringExtra("stadio");
		ArrayList<String> arrayLineup1Pos = intent.getStringArrayListExtra("arrayLineup1Pos");
		ArrayList<String> arrayLineup2Pos = intent.getStringArrayListExtra("arrayLineup2Pos");
		ArrayList<String> arrayLineup1ShirtNumber = intent.getStringArrayListExtra("arrayLineup1ShirtNumber");
		ArrayList<String> arrayLineup2ShirtNumber = intent.getStringArrayListExtra("arrayLineup2ShirtNumber");
		ArrayList<String> arrayLineup1Name = intent.getStringArrayListExtra("arrayLineup1Name");
		ArrayList<String> arrayLineup2Name = intent.getStringArrayListExtra("arrayLineup2Name");
		
		// Replacing the thread policy with log-only penalties means disk or network work on the
		// main thread is logged rather than rejected. The shirts are downloaded in the background.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

		//Setto il campo dello stadio
        TextView tvStadio = (TextView)findViewById(R.id.stadio);
		tvStadio.setText(stadio);
		//Setto il campo dell'arbitro
		TextView tvArb = (TextView)findViewById(R.id.arbitro);			
		// Capitalises the first letter of the resource string; an empty resource would throw on
		// substring(0, 1).
		tvArb.setText(getResources().getString(R.string.arbitro).substring(0, 1).toUpperCase() + getResources().getString(R.string.arbitro).substring(1)+": "+arbitro);
		//Setto il campo dell'allenatore della home
		TextView tvAll1 = (TextView)findViewById(R.id.allenatoreTeam1);
		tvAll1.setText(getResources().getString(R.string.allenatore).substring(0, 1).toUpperCase() + getResources().getString(R.string.allenatore).substring(1)+": "+allenatoreTeam1+" - "+nomeTeam1+" "+formazioneTeam1);
		//Setto il campo dell'allenatore della away
		TextView tvAll2 = (TextView)findViewById(R.id.allenatoreTeam2);
		tvAll2.setText(getResources().getString(R.string.allenatore).substring(0, 1).toUpperCase() + getResources().getString(R.string.allenatore).substring(1)+": "+allenatoreTeam2+" - "+nomeTeam2+" "+formazioneTeam2);

		//Ottengo la dimensione dello schermo
		Display display = getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width=display.getWidth();
		display.getHeight();
		
		//Carico il RelativeLayout che costituisce il mio campo
		RelativeLayout canvas = (RelativeLayout) findViewById(R.id.re);
		
		//Carico da internet le maglie dei giocatori, fuori dal thread dell'interfaccia; il campo
		//viene disegnato quando sono arrivate
		GeneralAsyncTask myRequest = new GeneralAsyncTask(this);
		myRequest.setOnResultsListener(new AsyncReusable() {
			@Override
			public Object[] startBackgroundWork(Object... objs) {
		Bitmap mainImage = downloadFile("http://scores.example/app/liveScore/Maglie/"+idTeam1+"home.png", width);
		// This second call overwrites magliaX and magliaY, so both teams are placed and sized
		// using the away shirt's scaled dimensions.
		Bitmap mainImage2 = downloadFile("http://scores.example/app/liveScore/Maglie/"+idTeam2+"away.png",width);
				return new Object[] { mainImage, mainImage2 };
			}

			@Override
			public void onResultsSucceeded(Object[] result) {
		Bitmap mainImage = (Bitmap) result[0];
		Bitmap mainImage2 = (Bitmap) result[1];

		// The layout may not have been measured yet, so this can log zeros.
		Log.d("Posizione", canvas.getRight() + " " + canvas.getBottom()); 
		
		/*
		Il prossimo frammento di codice mi permette di impostare l'immagine del campo. Prima di partire spiego brevemente il giro di logica 
		che ho applicato. Una volta fissato a 9 l'ammontare di colonne in cui voglio dividere lo schermo, applicando una semplice proporzione 
		uso le caratteristiche della immagine come un metro: estrapolo la dimensione della immagine data la larghezza imposta (in questo caso la 
		larghezza dello schermo) e stabilisco una forma del mio riferimento. A questo punto, impostata la figura di riferimento per la larghezza 
		totale e la larghezza unitaria (larghezza totale / 9), sfrutto il rapporto tra larghezze e altezze per passare anche alle altre misure. 
		Le misure di riferimento del campo sono riportate nelle variabili del prossimo frammento di codice.
		L'ultima considerazione Ë da fare sulle maglie dei giocatori che utilizzo. Come prima cosa le recupero con una dimensione che farei 
		corrispondere alla dimensione della larghezza unitaria prestabilita e, prima di riportarle sullo schermo, ne centro le coordinate.
		*/
		//Dati Reali del campo
		double altezzaCampoReale = 1080.0f;
		double larghezzaCampoReale = 692.0f;
		double altezzaAreaReale = 1000.0f;
		double larghezzaAreaReale = 640.0f;
		double fattoreScontro = 0.95;
		
		//Carico l'immagine del campo
		ImageView campo = new ImageView(CampoActivity.this);
		campo.setImageResource(R.drawable.pitchvertical);
		
		//Imposto le dimensioni
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) (width * altezzaCampoReale/larghezzaCampoReale));
		lp.setMargins(0, 0, 0, 0);
		campo.setPadding(0, 0, 0, 0);
		
		canvas.addView(campo,lp);
		
		//Rapporto di scala pixel/coordinate sullo schermo
		double scalaDim = width / larghezzaCampoReale;
		//Dimensioni in pixel del campo
		double altezzaCampo = scalaDim * altezzaCampoReale;
		double larghezzaCampo = scalaDim * larghezzaCampoReale;
		double altezzaArea = scalaDim * altezzaAreaReale;
		double larghezzaArea = scalaDim * larghezzaAreaReale;
		
		//Delta in pixel tra il bordo del campo e l'area esterna
		double dCampo_Area_Larghezza = (larghezzaCampo - larghezzaArea)/2;
		double dCampo_Area_Altezza = (altezzaCampo - altezzaArea)/2;
		
		//Sistemo le maglie della prima squadra sul campo
		for(int i=0; i < arrayLineup1Pos.size(); i++){
			
			// Role 11 becomes 15, which is row 1, column 5 of 9. Its centre (5-0.5)/9 = 0.5 is the
			// exact middle of the area width.
			if(Integer.parseInt(arrayLineup1Pos.get(i)) == 11)//Il ruolo 11 viene sostituito con la posizione 15
				arrayLineup1Pos.set(i, "15");
			
			//Ottengo il numero del ruolo per colonna
			double ruolo_colonna = Math.floor(Integer.parseInt(arrayLineup1Pos.get(i)) / 10);
			//Ottengo il numero del ruolo per riga
			int ruolo_riga = Integer.parseInt(arrayLineup1Pos.get(i)) % 10;
			
			//Posizioni in pixel del ruolo, centrate rispetto alla maglia
			double coordinataY = ( (ruolo_colonna-0.5f) * altezzaArea * fattoreScontro / 22) + dCampo_Area_Altezza - magliaY/2;
			double coordinataX = dCampo_Area_Larghezza + ( ( (ruolo_riga-0.5f) * larghezzaArea / 9) - magliaX/2);
			//Aggiungo l'immagine della maglia della home al campo
			ImageView view = new ImageView(getApplicationContext());
			view.setImageBitmap(mainImage);
			// The shirt is offset through padding while its number uses margins; both put the
			// top-left corner at the same point.
			view.setPadding((int)coordinataX, (int)coordinataY, 0, 0);
			canvas.addView(view);
			
			//Aggiungo il numero di maglia al campo
			TextView tv = new TextView(getApplicationContext());
			tv.setText(arrayLineup1ShirtNumber.get(i));
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)magliaY/2);
			tv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					TextView tb = (TextView) v;
					
					// Lookup is by shirt number, so duplicate numbers in one lineup give one toast
					// per match. Position, number and name lists must be index-aligned and of
					// equal length.
					for(int i=0; i< arrayLineup1ShirtNumber.size(); i++){
						if(arrayLineup1ShirtNumber.get(i).equals(tb.getText())){
							Toast.makeText(CampoActivity.this.getBaseContext(), tb.getText() +" - "+ arrayLineup1Name.get(i), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)magliaX, LayoutParams.WRAP_CONTENT);
            params.setMargins((int)coordinataX, (int)coordinataY, 0, 0);
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setShadowLayer(3, 1, 1, Color.BLACK);
            canvas.addView(tv, params);
            
            // Second copy of the number at the same spot with no listener. It is not clickable, so
            // touches fall through to tv underneath.
            TextView tv2 = new TextView(getApplicationContext());
			tv2.setText(arrayLineup1ShirtNumber.get(i));
			tv2.setTextColor(Color.WHITE);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)magliaY/2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)magliaX, LayoutParams.WRAP_CONTENT);
            params2.setMargins((int)coordinataX, (int)coordinataY, 0, 0);
            tv2.setPadding(0, 0, 0, 0);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv2.setTypeface(null, Typeface.BOLD);
            tv2.setShadowLayer(3, 1, 1, Color.BLACK);
            canvas.addView(tv2, params2);

		}
				
		//Sistemo le maglie della seconda squadra sul campo.
		for(int i=0; i < arrayLineup2Pos.size(); i++){
			
			if(Integer.parseInt(arrayLineup2Pos.get(i)) == 11)//Il ruolo 11 viene sostituito con la posizione 15
				arrayLineup2Pos.set(i, "15");
			
			//Ottengo il numero del ruolo per colonna
			double ruolo_colonna = Math.floor(Integer.parseInt(arrayLineup2Pos.get(i)) / 10);
			//Ottengo il numero del ruolo per riga
			int ruolo_riga = Integer.parseInt(arrayLineup2Pos.get(i)) % 10;
			
			//Posizioni in pixel del ruolo, speculari rispetto alla prima squadra
			double coordinataY = (dCampo_Area_Altezza+ altezzaArea)- ( (ruolo_colonna-0.5f) * altezzaArea * fattoreScontro  / 22) - magliaY/2;
			double coordinataX =  (dCampo_Area_Larghezza +larghezzaArea)-( (ruolo_riga-0.5f) * larghezzaArea / 9)-magliaX/2;
			ImageView view = new ImageView(getApplicationContext());
			view.setImageBitmap(mainImage2);
			view.setPadding((int)coordinataX, (int)coordinataY, 0, 0);
			canvas.addView(view);
			
			TextView tv = new TextView(getApplicationContext());
			tv.setText(String.valueOf(arrayLineup2ShirtNumber.get(i)));
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)magliaY/2);
			tv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					TextView tb = (TextView) v;
					
					for(int i=0; i< arrayLineup2ShirtNumber.size(); i++){
						if(arrayLineup2ShirtNumber.get(i).equals(tb.getText())){
							Toast.makeText(CampoActivity.this.getBaseContext(), tb.getText() +" - "+ arrayLineup2Name.get(i), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)magliaX, LayoutParams.WRAP_CONTENT);
            params.setMargins((int)coordinataX, (int)coordinataY, 0, 0);
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setShadowLayer(0.1f, 1, 1, Color.BLACK);
            canvas.addView(tv, params);
            
            TextView tv2 = new TextView(getApplicationContext());
			tv2.setText(String.valueOf(arrayLineup2ShirtNumber.get(i)));
			tv2.setTextColor(Color.WHITE);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)magliaY/2);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)magliaX, LayoutParams.WRAP_CONTENT);
            params2.setMargins((int)coordinataX, (int)coordinataY, 0, 0);
            tv2.setPadding(0, 0, 0, 0);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv2.setTypeface(null, Typeface.BOLD);
            // Shadow offset opposite to tv, so the two overlapping copies outline the number on
            // both sides.
            tv2.setShadowLayer(0.1f, -1, -1, Color.BLACK);
            canvas.addView(tv2, params2);
		}
			}
		});
		myRequest.execute();
		
		// Screen view hit named after this class.
		Tracker t = ((TileLiveScoreApp)getApplication()).getTracker(TileLiveScoreApp.TrackerName.APP_TRACKER);

		/**
		 * Screen View hit.
		 */

		// Set screen name.
		t.setScreenName(getClass().getSimpleName());

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	//Scarico l'immagine e imposto le giuste dimensioni tenendo conto della grandezza del prato
    Bitmap downloadFile(String fileUrl, int widthScreen) {
        URL myFileUrl = null;  
        Bitmap bmImg = null;
        Bitmap bmScale = null;  
        HttpURLConnection conn = null;
        InputStream is = null;
        try {  
            myFileUrl = new URL(fileUrl);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
        try {  
            conn= (HttpURLConnection) myFileUrl.openConnection();  
            conn.setDoInput(true);  
            conn.connect();  
            is = conn.getInputStream();  
   
            bmImg = BitmapFactory.decodeStream(is); 
            // A body that is not a picture decodes to null: treated as a failed download.
            if (bmImg == null) throw new IOException("No image at " + fileUrl);
            
            int width = bmImg.getWidth();  
            int height = bmImg.getHeight();      
            
            // Targets a ninth of the screen width and widthScreen*540/692/11 px of height.
            // Math.max keeps the aspect ratio and makes the shirt reach both targets. For width
            // 720 and a 100x100 image: 0.8 against about 0.51, giving 80x80.
            float scaleWidth = ((float) widthScreen/9) / width; 
            float scaleHeight = ((float) widthScreen*540/692/11) / height;
            
            float scale = Math.max(scaleWidth, scaleHeight); 
    		
            
    		Matrix matrix = new Matrix(); 
    		matrix.postScale(scale, scale); 
    		
    		// With filter false the scaling uses no smoothing.
    		bmScale= Bitmap.createBitmap(bmImg, 0, 0, width, height, matrix, false);
    		
    		magliaY = bmScale.getHeight();
    		magliaX= bmScale.getWidth();
        } catch (IOException e) {  
            e.printStackTrace();  
            bmScale = bmImg;
            // Without a shirt the numbers still get the size of one, so they can be seen and tapped.
            magliaX = magliaY = (double) widthScreen/9;
        } finally {
            try { if (is != null) is.close(); } catch (IOException e) { e.printStackTrace(); }
            if (conn != null) conn.disconnect();
        }  
        return bmScale;
    }
}
