/*
 * Binds a mixed list of match items to list rows: player lines, separators, a match description
 * with a live countdown, penalty shoot-outs, an aggregate score, national anthems and four kinds
 * of odds panels. getItemViewType maps each item's exact class to a type from 0 to 9. getView uses
 * that type twice: first to inflate a fresh row and tag it with a holder of its child views, or to
 * recover the holder from a recycled row; then to fill the row from the item. Odds buttons report
 * picks through the ScommettiCallback set with setCallback. Anthem rows play through the
 * MediaPlayer given to the four-argument constructor.
 */
package com.fenvivex.tile.livescore.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.CalciatoreModel;
import com.fenvivex.tile.livescore.model.Inno;
import com.fenvivex.tile.livescore.model.Separatore;
import com.fenvivex.tile.livescore.model._bet1x2;
import com.fenvivex.tile.livescore.model._bet1x2DC;
import com.fenvivex.tile.livescore.model._bet1x2HT;
import com.fenvivex.tile.livescore.model._bet1x2HTFT;
import com.fenvivex.tile.livescore.model._calciDiRigori;
import com.fenvivex.tile.livescore.model._punteggioComplessivo;
import com.fenvivex.tile.livescore.model.descrizione;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import utility.App;
import utility.Data;
import utility.DownloadEventListener;
import utility.DownloadFile;

/**
 * Items are kept as Object so one list can mix model classes, and the row kind is chosen per item
 * at bind time, not by position. Each row keeps its holder in its tag, so child views are looked
 * up once per inflation rather than on every bind.
 */
public class ArrayAdapterLive extends ArrayAdapter<Object> {
		  /**
		   * The list being shown. getCount, getItem, getItemId, getItemViewType and every bind
		   * read it directly, so getItemViewType and getView must see the same item at a given
		   * position for the holder casts to match.
		   */
		  private List<Object> liveList;
		  /**
		   * Used to inflate layouts, to resolve drawable ids by name in getImmagine and to locate
		   * the app's external downloads folder for anthem files.
		   */
		  private Context context;
		  /**
		   * Single player shared by every anthem row. The three-argument constructor leaves it
		   * null, so lists holding Inno items need the four-argument constructor.
		   */
		  private MediaPlayer mediaPlayer;
		  
		  /**
		   * Receives a pick from an odds button: the item's IDDB, then the label and the value
		   * shown on the pressed button.
		   */
		  public static interface ScommettiCallback
		  {
		     void scommetti(String idDB, String descrizione, String valore);
		  }
		  /**
		   * Read when a button is clicked, not when the row is bound, so a callback set after
		   * binding is still used. While it is null, clicks do nothing.
		   */
		  private ScommettiCallback callback;

		 /**
		  * Selects the layout for player rows (type 0). True gives the timeline layout, with one
		  * minute and icon on the left or right. False gives the line-up layout, with shirt number
		  * and up to seven events. The value is fixed for the adapter's life, so every recycled
		  * type-0 row matches the fields its holder has.
		  */
		 private Boolean eventiOformazione = false;
		 
		  /**
		   * Builds an adapter without a media player, for lists that hold no anthem rows.
		   */
		  public ArrayAdapterLive(List<Object> liveList, Context ctx, Boolean eventiOformazione){
		    super(ctx, R.layout.live_item, liveList);
		    this.liveList = liveList;
		    this.context = ctx;
		    this.eventiOformazione = eventiOformazione;
		  }
		  
		  /**
		   * Same as the other constructor, and also keeps the player that anthem rows reset and
		   * start on each play.
		   */
		  public ArrayAdapterLive(List<Object> liveList, Context ctx, Boolean eventiOformazione, MediaPlayer mediaPlayer){
			    super(ctx, R.layout.live_item, liveList);
			    this.liveList = liveList;
			    this.context = ctx;
			    this.eventiOformazione = eventiOformazione;
			    this.mediaPlayer=mediaPlayer; 
			  }
		  
		  public void setCallback(ScommettiCallback callback) {
		     this.callback = callback;
		  }

		  @Override
		  public int getCount() {

		    return liveList.size();
		  }

		  @Override
		  public Object getItem(int position) {

		    // Throws IndexOutOfBoundsException for a position outside the list; the list view only
		    // asks for positions below getCount.
		    return liveList.get(position);
		  }

		  @Override
		  public long getItemId(int position) {

		    // The id is the item's hashCode, so it follows the item rather than its position, and
		    // two items with equal hashes get the same id.
		    return liveList.get(position).hashCode();
		  }

		  /**
		   * Works in two passes keyed by the same type. The first pass gets a holder: it inflates
		   * the type's layout and tags it when convertView is null, or reads the tag of the
		   * recycled row otherwise. The second pass casts the item at position to its model class
		   * and writes it into the holder's views. Every field a row can show is set or hidden on
		   * each bind, because a recycled row still carries the previous item's text, images,
		   * visibility and click listeners.
		   */
		  @Override
		  public View getView(final int position, View convertView, ViewGroup parent) {

		   try {
							 // Only the holder matching this row's type is assigned; the others
							 // stay null and are never read in this call.
							 SeparatoreHolder holderSeparatore = null;
							 GiocatoreHolder holderGiocatore = null;
							 DescrizioneHolder holderDescrizione = null;
							 CalciDiRigoriHolder holderCalciDiRigori=null;
							 PunteggioComplessivoHolder holderPunteggioComplessivo=null;
							 InnoHolder holderInno = null;
							 Bet1x2Holder holderBet1x2 =  null;
							 Bet1x2DCHolder holderBet1x2DC = null;
							 Bet1x2HTFTHolder holderBet1x2HTFTH = null;
							 Bet1x2HTHolder holderBet1x2HT = null;
							
			
		    // The list view only hands back a recycled row that had this same type, because it
		    // pools views by getItemViewType. That is why the tag casts in the else branch match
		    // the holder created here for the type.
		    int type = getItemViewType(position);
		    
		    // A null convertView means no recyclable row of this type is available, so the type's
		    // layout is inflated and a new holder is filled and tagged on it.
		    if (convertView == null) {
		    	
		        	 switch (type) {
		             case 0: {
		            	 	
		                 holderGiocatore = new GiocatoreHolder();
		                 // Get the layout inflater
		            	 LayoutInflater inflater = (LayoutInflater) context
				        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
						// Both layouts fill the same holder class, but only the fields of the
						// chosen layout are set. The bind step reads the same flag, so it never
						// touches the fields left null.
						if (eventiOformazione)
						{
							
							convertView = inflater.inflate(R.layout.live_item_eventi, null);
							
							holderGiocatore.nomeGiocatore = (TextView) convertView.findViewById(R.id.nameGiocatore);
							holderGiocatore.minutoEventoLeft = (TextView) convertView.findViewById(R.id.minutoLeft);
							holderGiocatore.minutoEventoRigth = (TextView) convertView.findViewById(R.id.minutoRigth);
							holderGiocatore.lyOrientamento = (LinearLayout) convertView.findViewById(R.id.allineamentoLinearLayout);
							holderGiocatore.immagineEventoLeft = (ImageView) convertView.findViewById(R.id.leftImageView);
							holderGiocatore.immagineEventoRigth = (ImageView) convertView.findViewById(R.id.rigthImageView);
								
						}
						else
						{
							convertView = inflater.inflate(R.layout.live_item, null);
							
							holderGiocatore.nomeGiocatore = (TextView) convertView.findViewById(R.id.nameGiocatore);
							holderGiocatore.numero = (TextView) convertView.findViewById(R.id.shirtnumber);
							holderGiocatore.minutoEvento1 = (TextView) convertView.findViewById(R.id.minutoEvento1);
							holderGiocatore.minutoEvento2 = (TextView) convertView.findViewById(R.id.minutoEvento2);
							holderGiocatore.minutoEvento3 = (TextView) convertView.findViewById(R.id.minutoEvento3);
							holderGiocatore.minutoEvento4 = (TextView) convertView.findViewById(R.id.minutoEvento4);
							holderGiocatore.minutoEvento5 = (TextView) convertView.findViewById(R.id.minutoEvento5);
							holderGiocatore.minutoEvento6 = (TextView) convertView.findViewById(R.id.minutoEvento6);
							holderGiocatore.minutoEvento7 = (TextView) convertView.findViewById(R.id.minutoEvento7);
							
							holderGiocatore.immagineEvento1 = (ImageView) convertView.findViewById(R.id.immagineEvento1);
							holderGiocatore.immagineEvento2 = (ImageView) convertView.findViewById(R.id.immagineEvento2);
							holderGiocatore.immagineEvento3 = (ImageView) convertView.findViewById(R.id.immagineEvento3);
							holderGiocatore.immagineEvento4 = (ImageView) convertView.findViewById(R.id.immagineEvento4);
							holderGiocatore.immagineEvento5 = (ImageView) convertView.findViewById(R.id.immagineEvento5);
							holderGiocatore.immagineEvento6 = (ImageView) convertView.findViewById(R.id.immagineEvento6);
							holderGiocatore.immagineEvento7 = (ImageView) convertView.findViewById(R.id.immagineEvento7);
						}
						// The holder travels with the row. When the list view passes this row back
						// as convertView, the tag gives its child views without another
						// findViewById.
						convertView.setTag(holderGiocatore);
					}
		             break;

		             case 1: {
		              holderSeparatore = new SeparatoreHolder();
		              // Get the layout inflater
		              final LayoutInflater inflater = (LayoutInflater) context
		              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		              // Separator rows hold a single text view.
		              convertView = inflater.inflate(R.layout.live_item_separatore, null);
		              holderSeparatore.strigagenerica = (TextView)convertView.findViewById(R.id.separatoreTextView);
		              
		             
		             
		              convertView.setTag(holderSeparatore);
		             }
		             break;
		             case 2: {
		    			holderDescrizione = new DescrizioneHolder();
		    			// Get the layout inflater
		    			final LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                	
							// The description layout has three views: referee, stadium and date,
							// and the countdown that the row's timer updates after getView
							// returns.
							convertView = inflater.inflate(R.layout.live_item_descrizione, null);
							holderDescrizione.referee = (TextView)convertView.findViewById(R.id.arbitroTextView);
							holderDescrizione.stadio = (TextView)convertView.findViewById(R.id.stadioTextViewEData);
							holderDescrizione.countdown = (TextView)convertView.findViewById(R.id.countdownTextView);
							
							convertView.setTag(holderDescrizione);
			             }
			             break;
		             case 3: {
		    			holderCalciDiRigori = new CalciDiRigoriHolder();
		    			// Get the layout inflater
		    			final LayoutInflater inflater = (LayoutInflater) context
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                
							// The shoot-out layout has a total line plus ten marker slots for each
							// team. Each slot is looked up here once and shown or hidden per bind.
							convertView = inflater.inflate(R.layout.live_item_rigori, null);
							holderCalciDiRigori.calcidirigore = (TextView)convertView.findViewById(R.id.rigoriTot);
							holderCalciDiRigori.t1p1Img = (ImageView)convertView.findViewById(R.id.t1p1Img);
							holderCalciDiRigori.t1p2Img = (ImageView)convertView.findViewById(R.id.t1p2Img);
							holderCalciDiRigori.t1p3Img = (ImageView)convertView.findViewById(R.id.t1p3Img);
							holderCalciDiRigori.t1p4Img = (ImageView)convertView.findViewById(R.id.t1p4Img);
							holderCalciDiRigori.t1p5Img = (ImageView)convertView.findViewById(R.id.t1p5Img);
							holderCalciDiRigori.t1p6Img = (ImageView)convertView.findViewById(R.id.t1p6Img);
							holderCalciDiRigori.t1p7Img = (ImageView)convertView.findViewById(R.id.t1p7Img);
							holderCalciDiRigori.t1p8Img = (ImageView)convertView.findViewById(R.id.t1p8Img);
							holderCalciDiRigori.t1p9Img = (ImageView)convertView.findViewById(R.id.t1p9Img);
							holderCalciDiRigori.t1p10Img = (ImageView)convertView.findViewById(R.id.t1p10Img);
							
							holderCalciDiRigori.t2p1Img = (ImageView)convertView.findViewById(R.id.t2p1Img);
							holderCalciDiRigori.t2p2Img = (ImageView)convertView.findViewById(R.id.t2p2Img);
							holderCalciDiRigori.t2p3Img = (ImageView)convertView.findViewById(R.id.t2p3Img);
							holderCalciDiRigori.t2p4Img = (ImageView)convertView.findViewById(R.id.t2p4Img);
							holderCalciDiRigori.t2p5Img = (ImageView)convertView.findViewById(R.id.t2p5Img);
							holderCalciDiRigori.t2p6Img = (ImageView)convertView.findViewById(R.id.t2p6Img);
							holderCalciDiRigori.t2p7Img = (ImageView)convertView.findViewById(R.id.t2p7Img);
							holderCalciDiRigori.t2p8Img = (ImageView)convertView.findViewById(R.id.t2p8Img);
							holderCalciDiRigori.t2p9Img = (ImageView)convertView.findViewById(R.id.t2p9Img);
							holderCalciDiRigori.t2p10Img = (ImageView)convertView.findViewById(R.id.t2p10Img);
							
							convertView.setTag(holderCalciDiRigori);
		                }
		             break;
		             case 4: {
		            	 holderPunteggioComplessivo = new PunteggioComplessivoHolder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // The aggregate-score layout has one text view.
			                convertView = inflater.inflate(R.layout.live_item_punteggiocomplessivo, null);
			                holderPunteggioComplessivo.punteggioComplessivo = (TextView)convertView.findViewById(R.id.punteggioComplessivoTextView);

			                
			                convertView.setTag(holderPunteggioComplessivo);
		                }
		             break;
		             case 5: {
		            	 	holderInno=new InnoHolder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // Anthem rows hold the nation name and the play button whose listener
			                // is replaced on each bind.
			                convertView = inflater.inflate(R.layout.live_item_inni, null);
			                holderInno.nomeNazione = (TextView)convertView.findViewById(R.id.nomeNazioneInno);
			                holderInno.bottone = (ImageButton)convertView.findViewById(R.id.buttonPlayInno);
			    			
			                convertView.setTag(holderInno);
		                }
		             break;
		             case 6: {
		            	 	holderBet1x2=new Bet1x2Holder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // Types 6, 7 and 8 share this three-button layout but stay separate
			                // view types, each tagged with its own holder class. A row is
			                // therefore only recycled within its own bet kind.
			                convertView = inflater.inflate(R.layout.layout_bet1x2, null);
			                holderBet1x2.descrizione = (TextView)convertView.findViewById(R.id.titoloScommessa);
			                holderBet1x2.b1 = (Button)convertView.findViewById(R.id.b1);
			                holderBet1x2.b2 = (Button)convertView.findViewById(R.id.b2);
			                holderBet1x2.bx = (Button)convertView.findViewById(R.id.bx);
			    			
			                convertView.setTag(holderBet1x2);
		                }
		                break;
		             case 7: {
		            	 	holderBet1x2HT=new Bet1x2HTHolder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // Same layout as type 6, but tagged with a Bet1x2HTHolder. The cast in
			                // the recycle branch depends on the holder class, not on the layout.
			                convertView = inflater.inflate(R.layout.layout_bet1x2, null);
			                holderBet1x2HT.descrizione = (TextView)convertView.findViewById(R.id.titoloScommessa);
			                holderBet1x2HT.b1 = (Button)convertView.findViewById(R.id.b1);
			                holderBet1x2HT.b2 = (Button)convertView.findViewById(R.id.b2);
			                holderBet1x2HT.bx = (Button)convertView.findViewById(R.id.bx);
			    			
			                convertView.setTag(holderBet1x2HT);
		                }
		                break;
		             case 8: {
		            	 	holderBet1x2DC=new Bet1x2DCHolder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // Same layout again, tagged with a Bet1x2DCHolder so type-8 rows
			                // recycle only among themselves.
			                convertView = inflater.inflate(R.layout.layout_bet1x2, null);
			                holderBet1x2DC.descrizione = (TextView)convertView.findViewById(R.id.titoloScommessa);
			                holderBet1x2DC.b1 = (Button)convertView.findViewById(R.id.b1);
			                holderBet1x2DC.b2 = (Button)convertView.findViewById(R.id.b2);
			                holderBet1x2DC.bx = (Button)convertView.findViewById(R.id.bx);
			    			
			                convertView.setTag(holderBet1x2DC);
		                }
		                break;
		             case 9: {
		            	 	holderBet1x2HTFTH=new Bet1x2HTFTHolder();
			    			// Get the layout inflater
			    			final LayoutInflater inflater = (LayoutInflater) context
			                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            
			                // The only layout with nine buttons, b1 to b9, which the bind step
			                // fills in order from the model's first to ninth description and
			                // value.
			                convertView = inflater.inflate(R.layout.layout__bet1x2htft, null);
			                holderBet1x2HTFTH.descrizione = (TextView)convertView.findViewById(R.id.titoloScommessa);
			                holderBet1x2HTFTH.b1 = (Button)convertView.findViewById(R.id.b1);
			                holderBet1x2HTFTH.b2 = (Button)convertView.findViewById(R.id.b2);
			                holderBet1x2HTFTH.b3 = (Button)convertView.findViewById(R.id.b3);
			                holderBet1x2HTFTH.b4 = (Button)convertView.findViewById(R.id.b4);
			                holderBet1x2HTFTH.b5 = (Button)convertView.findViewById(R.id.b5);
			                holderBet1x2HTFTH.b6 = (Button)convertView.findViewById(R.id.b6);
			                holderBet1x2HTFTH.b7 = (Button)convertView.findViewById(R.id.b7);
			                holderBet1x2HTFTH.b8 = (Button)convertView.findViewById(R.id.b8);
			                holderBet1x2HTFTH.b9 = (Button)convertView.findViewById(R.id.b9);
			    			
			                convertView.setTag(holderBet1x2HTFTH);
		                }
		                break;
		         }
		    	 
		      
		    }
		    
		    else {

		         // The holder is recovered by type rather than by instanceof, which relies on the
		         // pooling rule. A tag of another class would throw ClassCastException, which the
		         // catch at the end of the method handles.
		         switch (type) {
		         case 0:
		        	 holderGiocatore = (GiocatoreHolder) convertView.getTag();
		             break;

		         case 1:
		          holderSeparatore = (SeparatoreHolder) convertView.getTag();
		          break;
		         case 2:
		        	 holderDescrizione= (DescrizioneHolder)convertView.getTag();
		    	  break;
		         case 3:
		        	 holderCalciDiRigori = (CalciDiRigoriHolder)convertView.getTag();
		         break;
		         case 4:
		        	 holderPunteggioComplessivo = (PunteggioComplessivoHolder)convertView.getTag();
		         break;
		         case 5:
		        	 holderInno = (InnoHolder)convertView.getTag();
		         break;
		         case 6:
		        	 holderBet1x2 = (Bet1x2Holder)convertView.getTag(); 
		         break;
		         case 7:
		        	 holderBet1x2HT = (Bet1x2HTHolder)convertView.getTag();
		        break;
		         case 8:
		        	 holderBet1x2DC  = (Bet1x2DCHolder)convertView.getTag();
		        break;
		         case 9:
		        	 holderBet1x2HTFTH  = (Bet1x2HTFTHolder)convertView.getTag();
			        break;
		         }
		     
		    }
		   
		    
		    switch (type) {
            // Type 0 is also the fallback of getItemViewType for classes it does not list. A
            // non-player item landing here throws at the cast below, and the row is returned with
            // its layout but without this item's data.
            case 0: 
                    //Calciatore
	    	
	    	CalciatoreModel c = (CalciatoreModel)liveList.get(position);
	    	// In timeline mode, numero is never set. In line-up mode, the left and right fields
	    	// are never set; each branch below stays within its own layout's fields.
	    	holderGiocatore.nomeGiocatore.setText(c.Nome);
	    	
	    	// Timeline mode shows one event per row, and the side is picked by which minute is
	    	// set. For example, minutoEventoRigth "67'" gives a right-aligned row with the right
	    	// icon visible and the left icon gone. An empty right minute aligns the row left and
	    	// shows the left icon.
	    	if (eventiOformazione)
	    	{
	    		holderGiocatore.minutoEventoLeft.setText(c.minutoEventoLeft);
	    		holderGiocatore.minutoEventoRigth.setText(c.minutoEventoRigth);
				
	    		// Only the right minute is tested. When it is empty, the row goes left even if the
	    		// left minute is also empty, and the left icon is still looked up from
	    		// immagineEventoLeft.
	    		if (!c.minutoEventoRigth.equals(""))
	    		{
	    			holderGiocatore.lyOrientamento.setGravity(Gravity.RIGHT);
					// getImmagine turns the stored file name into a drawable id. An unknown name
					// gives 0, and setBackgroundResource(0) leaves the view with no background.
					holderGiocatore.immagineEventoRigth.setBackgroundResource(getImmagine(c.immagineEventoRigth));
					// Both icons get their visibility set on each bind, so a row that was
					// right-aligned before recycling does not keep a stale icon on the other side.
					holderGiocatore.immagineEventoLeft.setVisibility(View.GONE);
					
					holderGiocatore.immagineEventoRigth.setVisibility(View.VISIBLE);
					
	    		}else
	    		{
	    			holderGiocatore.lyOrientamento.setGravity(Gravity.LEFT);
					holderGiocatore.immagineEventoLeft.setBackgroundResource(getImmagine(c.immagineEventoLeft));
					holderGiocatore.immagineEventoRigth.setVisibility(View.GONE);
					holderGiocatore.immagineEventoLeft.setVisibility(View.VISIBLE);
					
				}
	    		
				
			}
			else
	    	{
		    	// In line-up mode, each of the seven event slots is shown only when its minute
		    	// string is non-empty, and set to GONE otherwise so empty slots take no room. For
		    	// example, minuto1 "23'" with minuto2 to minuto7 empty shows one minute and icon
		    	// and hides slots 2 to 7. The minute fields must be non-null, since equals is
		    	// called on each.
		    	holderGiocatore.numero.setText(c.numero);
		    	
		    	
				if (!c.minuto1.equals(""))
				{
					holderGiocatore.minutoEvento1.setText(c.minuto1);
					holderGiocatore.minutoEvento1.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento1.setBackgroundResource(getImmagine(c.immagine1));
					holderGiocatore.immagineEvento1.setVisibility(View.VISIBLE);
				}
				else
				{
					// Hiding both the minute and the icon matters on recycled rows, where a
					// previous player's event in this slot would otherwise stay visible.
					holderGiocatore.minutoEvento1.setVisibility(View.GONE);
					holderGiocatore.immagineEvento1.setVisibility(View.GONE);
					}
				
				if (!c.minuto2.equals(""))
				{
					holderGiocatore.minutoEvento2.setText(c.minuto2);
					holderGiocatore.minutoEvento2.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento2.setBackgroundResource(getImmagine(c.immagine2));
					holderGiocatore.immagineEvento2.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento2.setVisibility(View.GONE);
					holderGiocatore.immagineEvento2.setVisibility(View.GONE);
					}
				
				if (!c.minuto3.equals(""))
				{
					holderGiocatore.minutoEvento3.setText(c.minuto3);
					holderGiocatore.minutoEvento3.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento3.setBackgroundResource(getImmagine(c.immagine3));
					holderGiocatore.immagineEvento3.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento3.setVisibility(View.GONE);
					holderGiocatore.immagineEvento3.setVisibility(View.GONE);
					}
				
				if (!c.minuto4.equals(""))
				{
					holderGiocatore.minutoEvento4.setText(c.minuto4);
					holderGiocatore.minutoEvento4.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento4.setBackgroundResource(getImmagine(c.immagine4));
					holderGiocatore.immagineEvento4.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento4.setVisibility(View.GONE);
					holderGiocatore.immagineEvento4.setVisibility(View.GONE);
					}
				
				if (!c.minuto5.equals(""))
				{
					holderGiocatore.minutoEvento5.setText(c.minuto5);
					holderGiocatore.minutoEvento5.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento5.setBackgroundResource(getImmagine(c.immagine5));
					holderGiocatore.immagineEvento5.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento5.setVisibility(View.GONE);
					holderGiocatore.immagineEvento5.setVisibility(View.GONE);
					}
				
				if (!c.minuto6.equals(""))
				{
					holderGiocatore.minutoEvento6.setText(c.minuto6);
					holderGiocatore.minutoEvento6.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento6.setBackgroundResource(getImmagine(c.immagine6));
					holderGiocatore.immagineEvento6.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento6.setVisibility(View.GONE);
					holderGiocatore.immagineEvento6.setVisibility(View.GONE);
					}
				
				if (!c.minuto7.equals(""))
				{
					holderGiocatore.minutoEvento7.setText(c.minuto7);
					holderGiocatore.minutoEvento7.setVisibility(View.VISIBLE);
					holderGiocatore.immagineEvento7.setBackgroundResource(getImmagine(c.immagine7));
					holderGiocatore.immagineEvento7.setVisibility(View.VISIBLE);
				}
				else
				{
					holderGiocatore.minutoEvento7.setVisibility(View.GONE);
					holderGiocatore.immagineEvento7.setVisibility(View.GONE);
					
					}
	    	}
			break;
	    // Separator rows only show the item's testo.
	    case 1:
	    	//Separatore
	    	holderSeparatore.strigagenerica.setText( ((Separatore)liveList.get(position)).testo);
	    	break;
	    // The referee line is hidden when Arbitro is the empty string and shown otherwise. A
	    // recycled row that hid it therefore shows it again for a match that has a referee.
	    case 2:
	    	//DESCRIZIONE
	    	if (((descrizione)liveList.get(position)).Arbitro.equals(""))
	    		holderDescrizione.referee.setVisibility(View.GONE);
	    	else {
	    		holderDescrizione.referee.setText( ((descrizione)liveList.get(position)).Arbitro);
	    		holderDescrizione.referee.setVisibility(View.VISIBLE);
	    	}
	    	// Stadium and date share one line: Stadio, a space, then the date as formatted by
	    	// Data.stampaData.
	    	holderDescrizione.stadio.setText( ((descrizione)liveList.get(position)).Stadio + " " + Data.stampaData(((descrizione)liveList.get(position)).data));
	    	
	    	// Held in a final local so the anonymous timer can keep writing to it after getView
	    	// has returned.
	    	final TextView tv = holderDescrizione.countdown;
	    	CountDownTimer cdt = ((descrizione)liveList.get(position)).cdt;
	    	
	    	// The timer kept on the model is cancelled before a new countdown starts for this row,
	    	// and the countdown a finished timer hid is shown again.
	    	if (cdt!=null)
	    		cdt.cancel();
	    	tv.setVisibility(View.VISIBLE);
	    	
	    	// difference is the number of milliseconds from now until the match date. For example,
	    	// a match one and a half hours away gives 5400000, which onTick formats as "01h 30m
	    	// 00s".
	    	Date date = ((descrizione)liveList.get(position)).data;
			long currentDate = Calendar.getInstance().getTime().getTime();
					long difference = date.getTime() - currentDate;
					
					// Counts down to the match date in 1000 ms steps. If the date is already past,
					// difference is zero or negative, and CountDownTimer calls onFinish at once,
					// which clears and hides the countdown. The timer is kept on the model so the
					// next bind of this row cancels it; a view taken out of its window (the list
					// got new rows on refresh) stops its own.
					((descrizione)liveList.get(position)).cdt = new CountDownTimer(difference, 1000) {
					
						@Override
						public void onTick(long millisUntilFinished) {
							if (tv.getWindowToken() == null) {
								cancel();
								return;
							}
							
							// Builds the label by peeling whole days, hours, minutes and seconds
							// off the remaining milliseconds in turn. The day part is written only
							// when more than a day remains. Hours, minutes and seconds are always
							// two digits, and trim removes the leading space left when there is no
							// day part.
							String sDate = "";
							int days=0;
				            int hours=0;
				            int minutes=0; 
				            int seconds=0;
							
				            // The comparisons are strict, so a remainder exactly equal to a unit
				            // counts as zero of it and falls to the next unit. For example,
				            // exactly 86400000 ms gives no day part and 24 hours, shown as "24h
				            // 00m 00s".
				            if(millisUntilFinished > 86400000)
				            {
				                days = (int)(millisUntilFinished / 86400000);
				                sDate = sDate + days+"d";
				            }

				            // Worked example: 90061500 ms leaves 3661500 after one day, 61500
				            // after one hour and 1500 after one minute, giving "1d 01h 01m 01s".
				            millisUntilFinished -= (86400000L * days);

				            if(millisUntilFinished > 3600000)
				            {
				                hours = (int)(millisUntilFinished / 3600000);
				               
				            }

				            // 3600000 * hours is int arithmetic. After the days are removed, hours
				            // is at most 24, so the product stays within int range.
				            millisUntilFinished -= (3600000 * hours);

				            if(millisUntilFinished > 60000)
				            {
				                minutes = (int)(millisUntilFinished / 60000);
				               
				            }

				            millisUntilFinished -= (60000 * minutes);

				            // A remainder of exactly 1000 ms, or anything below it, counts as zero
				            // seconds.
				            if(millisUntilFinished > 1000)
				            {
				                seconds = (int)(millisUntilFinished / 1000);
				                
				            }

				            sDate = sDate+" "+ String.format("%02d", hours) + "h "+String.format("%02d", minutes)+ "m "+String.format("%02d", seconds)+"s";
				            
							tv.setText(sDate.trim());
						}
						
						@Override
						public void onFinish() {
							// Runs when the time left reaches zero. Clearing the text as well as
							// hiding the view means the old value is gone when a later bind makes
							// the view visible again.
							tv.setText("");
							tv.setVisibility(View.GONE);
							
						}
					}.start();
			    	
	    			break;
	    case 3:
	    	// The total line joins the two team totals with " - ", so rigoriTeam1 4 and
	    	// rigoriTeam2 3 give "4 - 3".
	    	holderCalciDiRigori.calcidirigore.setText(((_calciDiRigori)liveList.get(position)).rigoriTeam1 + " - " + ((_calciDiRigori)liveList.get(position)).rigoriTeam2);
	    	// Each slot field holds a drawable resource id. A value of 0 means no kick in that
	    	// slot and hides the view; any other value becomes the view's background. Every slot
	    	// is checked on its own, so five non-zero ids per team show five markers a side and
	    	// hide the other ten slots.
	    	_calciDiRigori calci = (_calciDiRigori)liveList.get(position);
	    	
	    	//Team 1
	    	if (calci.t1p1Img!=0)
	    	{
	    		holderCalciDiRigori.t1p1Img.setBackgroundResource(calci.t1p1Img);
	    		holderCalciDiRigori.t1p1Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p1Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p2Img!=0)
	    	{
	    		holderCalciDiRigori.t1p2Img.setBackgroundResource(calci.t1p2Img);
	    		holderCalciDiRigori.t1p2Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p2Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p3Img!=0)
	    	{
	    		holderCalciDiRigori.t1p3Img.setBackgroundResource(calci.t1p3Img);
	    		holderCalciDiRigori.t1p3Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p3Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p4Img!=0)
	    	{
	    		holderCalciDiRigori.t1p4Img.setBackgroundResource(calci.t1p4Img);
	    		holderCalciDiRigori.t1p4Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p4Img.setVisibility(View.GONE);
	    	}
	    	
	    	if (calci.t1p5Img!=0)
	    	{
	    		holderCalciDiRigori.t1p5Img.setBackgroundResource(calci.t1p5Img);
	    		holderCalciDiRigori.t1p5Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p5Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p6Img!=0)
	    	{
	    		holderCalciDiRigori.t1p6Img.setBackgroundResource(calci.t1p6Img);
	    		holderCalciDiRigori.t1p6Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p6Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p7Img!=0)
	    	{
	    		holderCalciDiRigori.t1p7Img.setBackgroundResource(calci.t1p7Img);
	    		holderCalciDiRigori.t1p7Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p7Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p8Img!=0)
	    	{
	    		holderCalciDiRigori.t1p8Img.setBackgroundResource(calci.t1p8Img);
	    		holderCalciDiRigori.t1p8Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p8Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p9Img!=0)
	    	{
	    		holderCalciDiRigori.t1p9Img.setBackgroundResource(calci.t1p9Img);
	    		holderCalciDiRigori.t1p9Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p9Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t1p10Img!=0)
	    	{
	    		holderCalciDiRigori.t1p10Img.setBackgroundResource(calci.t1p10Img);
	    		holderCalciDiRigori.t1p10Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t1p10Img.setVisibility(View.GONE);
	    	}
	    	
	    	
	    	
	    	//Team 2
	    	if (calci.t2p1Img!=0)
	    	{
	    		// The second team's ten slots follow the same rule: a zero id hides the slot, and
	    		// any other id is drawn as its background.
	    		holderCalciDiRigori.t2p1Img.setBackgroundResource(calci.t2p1Img);
	    		holderCalciDiRigori.t2p1Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p1Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p2Img!=0)
	    	{
	    		holderCalciDiRigori.t2p2Img.setBackgroundResource(calci.t2p2Img);
	    		holderCalciDiRigori.t2p2Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p2Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p3Img!=0)
	    	{
	    		holderCalciDiRigori.t2p3Img.setBackgroundResource(calci.t2p3Img);
	    		holderCalciDiRigori.t2p3Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p3Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p4Img!=0)
	    	{
	    		holderCalciDiRigori.t2p4Img.setBackgroundResource(calci.t2p4Img);
	    		holderCalciDiRigori.t2p4Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p4Img.setVisibility(View.GONE);
	    	}
	    	
	    	if (calci.t2p5Img!=0)
	    	{
	    		holderCalciDiRigori.t2p5Img.setBackgroundResource(calci.t2p5Img);
	    		holderCalciDiRigori.t2p5Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p5Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p6Img!=0)
	    	{
	    		holderCalciDiRigori.t2p6Img.setBackgroundResource(calci.t2p6Img);
	    		holderCalciDiRigori.t2p6Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p6Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p7Img!=0)
	    	{
	    		holderCalciDiRigori.t2p7Img.setBackgroundResource(calci.t2p7Img);
	    		holderCalciDiRigori.t2p7Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p7Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p8Img!=0)
	    	{
	    		holderCalciDiRigori.t2p8Img.setBackgroundResource(calci.t2p8Img);
	    		holderCalciDiRigori.t2p8Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p8Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p9Img!=0)
	    	{
	    		holderCalciDiRigori.t2p9Img.setBackgroundResource(calci.t2p9Img);
	    		holderCalciDiRigori.t2p9Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p9Img.setVisibility(View.GONE);
	    	}
	    	if (calci.t2p10Img!=0)
	    	{
	    		holderCalciDiRigori.t2p10Img.setBackgroundResource(calci.t2p10Img);
	    		holderCalciDiRigori.t2p10Img.setVisibility(View.VISIBLE);
	    	}else
	    	{
	    		holderCalciDiRigori.t2p10Img.setVisibility(View.GONE);
	    	}
	    	
        	break;
	    case 4:
	    	// The aggregate score string is shown exactly as the model holds it.
	    	holderPunteggioComplessivo.punteggioComplessivo.setText(((_punteggioComplessivo)liveList.get(position)).punteggioComplessivo);
	    	break;
	    case 5://inno
	    	// inno and imb are final so the click listener, which runs later, reaches this row's
	    	// item and button. A new listener replaces the old one on each bind, so a recycled row
	    	// never plays the anthem of the item it showed before.
	    	final Inno inno=(Inno)liveList.get(position);
	    	final ImageButton imb = holderInno.bottone;
	    	holderInno.nomeNazione.setText(inno.nome);
	    	holderInno.bottone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Anthem files are looked up by name in the app's external downloads folder,
					// so an item named "Brasil" maps to Brasil.mp3 there.
					String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
			    	final File soundFile = new File(dirPath,inno.nome + ".mp3");

		    		// A file already on disk plays at once. Otherwise a download is started, and
		    		// the completion listener plays the file.
		    		if (soundFile.exists())
		    		{
			    		
				    	 	try{
					    	        // The shared player, playing, finished or stopped, is reset to
					    	        // idle before a new source is set; it is not released, as every
					    	        // anthem row goes on using it. Any failure in this block is
					    	        // printed, and the button image is not changed.
					    	            try {
											mediaPlayer.reset();
					    	            } catch (Exception e) {
					    	            	e.printStackTrace();
										}
			 				
						 				// setDataSource is only accepted in the idle state, which
						 				// reset gives. prepare then loads the file synchronously
						 				// on the calling thread, before start begins playback.
						 				mediaPlayer.setDataSource(soundFile.getAbsolutePath());
						 				mediaPlayer.prepare();
						 				mediaPlayer.start();
						 				imb.setImageResource(R.drawable.yellow_card);
			 				}catch (Exception e) {
			 					e.printStackTrace();
							}
		    		}else
		    		{
		    			//Scarica
		    			DownloadFile df = new DownloadFile(context);
		    			// The download is requested by the anthem's name. The listener attached
		    			// below plays the file when DownloadFile reports completion.
		    			df.scarica(inno.nome);
		    			
		    			df.setEventListener(new DownloadEventListener() {
							
							@Override
							public String onDownloadCompleted(String nomefile) {
								
								String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
								File file;
								try {
									// The path is rebuilt from inno.nome rather than from the
									// nomefile argument, so playback expects the download saved as
									// the name plus .mp3 in the same downloads folder.
									file = new File(path,inno.nome + ".mp3");
									
									// Same reset, set source, prepare and start order as the
									// branch for a file already on disk. Any failure here is
									// dropped without logging, and the button image is left as it
									// was.
									mediaPlayer.reset();
									mediaPlayer.setDataSource(file.getAbsolutePath());
					 				mediaPlayer.prepare();
					 				mediaPlayer.start();
					 				imb.setImageResource(R.drawable.yellow_card);
								} catch (Exception e) {
								}
								// The listener always returns null.
								return null;
							}
						});
		    			
		    		}
				}
			});
	    	
	    	break;
	    case 6://1x2
	    	// The three buttons map to the model like this: b1 shows and sends descrizione1 and
	    	// valore1, bx sends descrizione2 and valore2, and b2 sends descrizione3 and valore3.
	    	final _bet1x2 b =(_bet1x2)liveList.get(position);
	    	holderBet1x2.descrizione.setText(b.tipoScommessaDescrizione);
	    	// Html.fromHtml turns the <br/> into a line break, so each button shows its label
	    	// above its value. With descrizione1 "1" and valore1 "2.10", the button reads 1 on the
	    	// first line and 2.10 below. Descriptions and values are parsed as HTML too.
	    	holderBet1x2.b1.setText(Html.fromHtml(b.descrizione1 + "<br/>" + b.valore1));
	    	holderBet1x2.b2.setText(Html.fromHtml(b.descrizione3 + "<br/>" + b.valore3));
	    	holderBet1x2.bx.setText(Html.fromHtml(b.descrizione2 + "<br/>" + b.valore2));
	    	
	    	// Listeners are attached on each bind, so a recycled row's buttons report this item's
	    	// values. Each button sends the same label and value that it displays.
	    	holderBet1x2.b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(b.IDDB, b.descrizione1, b.valore1);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2.b2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(b.IDDB, b.descrizione3, b.valore3);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2.bx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(b.IDDB, b.descrizione2, b.valore2);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	break;
	    case 7://1x2HT
	    	// Type 7 rows use the same button mapping as type 6: b1 to the first description and
	    	// value, bx to the second, b2 to the third.
	    	final _bet1x2HT bht =(_bet1x2HT)liveList.get(position);
	    	holderBet1x2HT.descrizione.setText(bht.tipoScommessaDescrizione);
	    	holderBet1x2HT.b1.setText(Html.fromHtml(bht.descrizione1 + "<br/>" + bht.valore1));
	    	holderBet1x2HT.b2.setText(Html.fromHtml(bht.descrizione3 + "<br/>" + bht.valore3));
	    	holderBet1x2HT.bx.setText(Html.fromHtml(bht.descrizione2 + "<br/>" + bht.valore2));
	    	
	    	holderBet1x2HT.b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bht.IDDB, bht.descrizione1, bht.valore1);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HT.b2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bht.IDDB, bht.descrizione3, bht.valore3);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HT.bx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bht.IDDB, bht.descrizione2, bht.valore2);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	break;
	    case 8://1x2dc
	    	// Type 8 repeats the three-button mapping with its own holder and model class.
	    	final _bet1x2DC  bdc = (_bet1x2DC)liveList.get(position);
	    	holderBet1x2DC.descrizione.setText(bdc.tipoScommessaDescrizione);
	    	holderBet1x2DC.b1.setText(Html.fromHtml(bdc.descrizione1 + "<br/>" + bdc.valore1));
	    	holderBet1x2DC.b2.setText(Html.fromHtml(bdc.descrizione3 + "<br/>" + bdc.valore3));
	    	holderBet1x2DC.bx.setText(Html.fromHtml(bdc.descrizione2 + "<br/>" + bdc.valore2));
	    	
	    	holderBet1x2DC.b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bdc.IDDB, bdc.descrizione1, bdc.valore1);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2DC.b2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bdc.IDDB, bdc.descrizione3, bdc.valore3);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2DC.bx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bdc.IDDB, bdc.descrizione2, bdc.valore2);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	break;
	    case 9://1x2HTFT
	    	
	    	
	    	// Type 9 maps straight through: button bN shows and sends descrizioneN and valoreN for
	    	// N from 1 to 9. The three-button types instead cross the second and third fields
	    	// between bx and b2.
	    	final _bet1x2HTFT  bhtft = (_bet1x2HTFT)liveList.get(position);
	    	holderBet1x2HTFTH.descrizione.setText(bhtft.tipoScommessaDescrizione);
	    	holderBet1x2HTFTH.b1.setText(Html.fromHtml(bhtft.descrizione1 + "<br/>" + bhtft.valore1));
	    	holderBet1x2HTFTH.b2.setText(Html.fromHtml(bhtft.descrizione2 + "<br/>" + bhtft.valore2));
	    	holderBet1x2HTFTH.b3.setText(Html.fromHtml(bhtft.descrizione3 + "<br/>" + bhtft.valore3));
	    	
	    	holderBet1x2HTFTH.b4.setText(Html.fromHtml(bhtft.descrizione4 + "<br/>" + bhtft.valore4));
	    	holderBet1x2HTFTH.b5.setText(Html.fromHtml(bhtft.descrizione5 + "<br/>" + bhtft.valore5));
	    	holderBet1x2HTFTH.b6.setText(Html.fromHtml(bhtft.descrizione6 + "<br/>" + bhtft.valore6));
	    	
	    	holderBet1x2HTFTH.b7.setText(Html.fromHtml(bhtft.descrizione7 + "<br/>" + bhtft.valore7));
	    	holderBet1x2HTFTH.b8.setText(Html.fromHtml(bhtft.descrizione8 + "<br/>" + bhtft.valore8));
	    	holderBet1x2HTFTH.b9.setText(Html.fromHtml(bhtft.descrizione9 + "<br/>" + bhtft.valore9));
	    	
	    	// Nine separate listeners, each capturing bhtft, replace the previous ones on each
	    	// bind, so every button reports this item's IDDB with its own label and value.
	    	holderBet1x2HTFTH.b1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione1, bhtft.valore1);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione2, bhtft.valore2);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione3, bhtft.valore3);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	
	    	holderBet1x2HTFTH.b4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione4, bhtft.valore4);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	
	    	holderBet1x2HTFTH.b5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione5, bhtft.valore5);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione6, bhtft.valore6);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione7, bhtft.valore7);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione8, bhtft.valore8);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	holderBet1x2HTFTH.b9.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						 if( callback !=  null ){
			                 callback.scommetti(bhtft.IDDB, bhtft.descrizione9, bhtft.valore9);
			             }
					}
					catch( Exception ex ){
			        	 ex.getStackTrace();
			        }
					
				}
			});
	    	
	    	
	    	break;
	    }
	   
		    
		  } catch (Exception ex) {
		   
		   // Any failure while getting or filling the row is logged with its position and not
		   // rethrown. The view in convertView at that point is returned as it stands, possibly
		   // only partly filled.
		   Log.d(App.LOGCATTAG, "getView in  " + position + " " + ex.getStackTrace().toString());
		  }
		 
		  return convertView;
		 }
		 
		 /**
		  * Compares the item's runtime class for exact equality, so a subclass of a listed model
		  * does not get its parent's type. Classes not listed give type 0, and so does any
		  * exception, such as a position outside the list, after it is logged. These numbers must
		  * stay in step with both switches in getView and stay below getViewTypeCount.
		  */
		 @Override
		 public int getItemViewType(int position) {
		    int type = 0;
		    try {
		     // The checks run in a fixed order. For example, a _bet1x2DC item fails eight checks
		     // before it gets type 8.
		     if (liveList.get(position).getClass().equals(CalciatoreModel.class)) 
		     {
		      type = 0;
		      
		     }
		     else      
		      if (liveList.get(position).getClass().equals(Separatore.class)) 
		     {
		      type = 1;
		     }
		     else 
		      if (liveList.get(position).getClass().equals(descrizione.class)) 
				 {
				  type = 2;
				 }else
				 
				 if (liveList.get(position).getClass().equals(_calciDiRigori.class)) 
				 {
				  type = 3;
				 }
				 else
				 if (liveList.get(position).getClass().equals(_punteggioComplessivo.class)) 
				 {
				  type = 4;
				 }
				 else
				 if (liveList.get(position).getClass().equals(Inno.class)) 
				 {
				  type = 5;
				 }
				 else		     
				  if (liveList.get(position).getClass().equals(_bet1x2.class)) 
				 {
				  type = 6;
				 }
				 else		     
				  if (liveList.get(position).getClass().equals(_bet1x2HT.class)) 
				 {
				  type = 7;
				 }
				 else		     
				  if (liveList.get(position).getClass().equals(_bet1x2DC.class)) 
				 {
				  type = 8;
				 }
				 else		     
				  if (liveList.get(position).getClass().equals(_bet1x2HTFT.class)) 
				 {
				  type = 9;
				 }
		     
		     }
		     catch (Exception ex) {
		    	 Log.d(App.LOGCATTAG, "getItemViewType in  " + position + " " + ex.getStackTrace().toString());
		        }
		     return type;
		 }
		 
		 @Override
		 public int getViewTypeCount() {
		 // The list view sizes its recycling pools from this value, which must be greater than 9,
		 // the largest type getItemViewType returns.
		 return 10;
		 }

		 /**
		  * One holder serves both player layouts. The timeline layout fills the left and right
		  * fields and lyOrientamento; the line-up layout fills numero and the seven numbered
		  * minute and icon pairs.
		  */
		 private static class GiocatoreHolder {
			 	public TextView idGiocatoreLive;
			 	public LinearLayout linearLayoutLiveItem;
				public TextView nomeGiocatore;
				public ImageView myImageView;
				public TextView numero;
				public TextView minutoEvento1;
				public TextView minutoEvento2;
				public TextView minutoEvento3;
				public TextView minutoEvento4;
				public TextView minutoEvento5;
				public TextView minutoEvento6;
				public TextView minutoEvento7;
				
				/**
				 * Filled only when the timeline layout is inflated, together with lyOrientamento
				 * and the left and right icons.
				 */
				public TextView minutoEventoLeft;
				public TextView minutoEventoRigth;
				public LinearLayout lyOrientamento;
				
				
				/**
				 * Slot N shows the model's minutoN and immagineN, from 1 to 7, and is hidden when
				 * that minute is empty.
				 */
				public ImageView immagineEvento1;
				public ImageView immagineEvento2;
				public ImageView immagineEvento3;
				public ImageView immagineEvento4;
				public ImageView immagineEvento5;
				public ImageView immagineEvento6;
				public ImageView immagineEvento7;
				
				public ImageView immagineEventoLeft;
				public ImageView immagineEventoRigth;
				
		   }
		 
		 private static class SeparatoreHolder {
			 public TextView strigagenerica;
		 }
		 
		 /**
		  * countdown is written by the row's CountDownTimer on every tick, outside getView.
		  */
		 private static class DescrizioneHolder {
			 public TextView referee;
			 public TextView stadio;
			 public TextView countdown;
			 public TextView data;
		 }
		 
		 /**
		  * Two rows of ten penalty markers: t1 for the first team and t2 for the second. Each slot
		  * is hidden when its model id is 0.
		  */
		 private static class CalciDiRigoriHolder {
			 public TextView calcidirigore;
			 public ImageView t1p1Img;
			 public ImageView t1p2Img;
			 public ImageView t1p3Img;
			 public ImageView t1p4Img;
			 public ImageView t1p5Img;
			 public ImageView t1p6Img;
			 public ImageView t1p7Img;
			 public ImageView t1p8Img;
			 public ImageView t1p9Img;
			 public ImageView t1p10Img;
			 
			 public ImageView t2p1Img;
			 public ImageView t2p2Img;
			 public ImageView t2p3Img;
			 public ImageView t2p4Img;
			 public ImageView t2p5Img;
			 public ImageView t2p6Img;
			 public ImageView t2p7Img;
			 public ImageView t2p8Img;
			 public ImageView t2p9Img;
			 public ImageView t2p10Img;
			 
		 }
		 
		 private static class PunteggioComplessivoHolder {
			 public TextView punteggioComplessivo;
		 }
		 /**
		  * bottone gets a new click listener on each bind, and its image switches to yellow_card
		  * once playback starts.
		  */
		 private static class InnoHolder {
			 TextView nomeNazione;
			 ImageButton bottone;
		 }

			 /**
			  * b1, bx and b2 are filled from the model's first, second and third description and
			  * value, in that order.
			  */
			 private static class Bet1x2Holder {
				 public TextView descrizione;
				 public Button b1;
				 public Button b2;
				 public Button bx;
			  }
			 
			 /**
			  * Same fields as Bet1x2Holder; the separate class keeps type-7 rows apart in the tag
			  * casts.
			  */
			 private static class Bet1x2HTHolder {
				 public TextView descrizione;
				 public Button b1;
				 public Button b2;
				 public Button bx;
			  }
			 
			 /**
			  * Same fields again; the separate class keeps type-8 rows apart in the tag casts.
			  */
			 private static class Bet1x2DCHolder {
				 public TextView descrizione;
				 public Button b1;
				 public Button b2;
				 public Button bx;
			  }
			 
			 /**
			  * Nine buttons, where bN shows the model's Nth description and value.
			  */
			 private static class Bet1x2HTFTHolder {
				 public TextView descrizione;
				 public Button b1;
				 public Button b2;
				 public Button b3;
				 public Button b4;
				 public Button b5;
				 public Button b6;
				 public Button b7;
				 public Button b8;
				 public Button b9;
				 
			  }
		 
		 // Resolves a drawable resource id from an image file name
		 private int getImmagine(String nomefile)
			{
				 // Normalises a file name into a resource name: ".png" is removed, spaces become
				 // underscores, and the result is lower-cased, so "Yellow Card.png" becomes
				 // yellow_card. Every occurrence of ".png" is removed, not only a trailing one,
				 // and a null name throws here.
				 nomefile = nomefile.replace(".png", "").replace(" ", "_").toLowerCase();
				 // getIdentifier looks the name up among the app package's drawables at run time
				 // and returns 0 when none exists.
				 return context.getResources().getIdentifier(nomefile
				 , "drawable", context.getPackageName());
			}
		}
