/*
 * Backs a list that mixes team rows, which have a name and a checkbox, with plain separator rows.
 * Rows are recycled through view holders kept in each view's tag. Ticking or unticking a team's
 * checkbox sends a request through GCMHelper's async task. While the request runs, one shared
 * progress dialog is shown. The checkbox and the team's check flag are rolled back when there is
 * no connection, no task or a null result.
 */
package com.fenvivex.tile.livescore.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvivex.tile.livescore.GCMHelper;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.model.Separatore;
import com.fenvivex.tile.livescore.model.SquadraLista;
import com.fenvivex.tile.livescore.model.StorageNotifiche;

import java.util.List;

import utility.App;
import utility.InternetConnection;

public class ArrayAdapterNotifica extends ArrayAdapter<Object> {
	/**
	 * The same list instance is handed to the ArrayAdapter superclass, so count, items and view
	 * types all read from it; it may hold SquadraLista and Separatore objects side by side.
	 */
	private List<Object> notificaList;
	private Context context;
	private GCMHelper gcm;
	private StorageNotifiche appPrefs;
	/**
	 * A single dialog shared by every row; it is shown when a request starts and dismissed in that
	 * request's callback.
	 */
	private ProgressDialog progress;
	private Activity activity;
	public ArrayAdapterNotifica(List<Object> notificaList, Context ctx, Activity activity) {
		  super(ctx, R.layout.notifiche_layout_item, notificaList);
		   this.notificaList = notificaList;
		   this.context = ctx;
		   // GCMHelper is obtained through getInstance, so all rows send their requests through
		   // that one helper.
		   this.gcm=GCMHelper.getInstance(context, activity);
		   appPrefs= new StorageNotifiche(context, "NOTIFICHE");
		    progress=new ProgressDialog(context);
		
	}
	@Override
	public int getCount() {
	  return notificaList.size();
	}

	@Override
	public Object getItem(int position) {
	  return notificaList.get(position);
	}

	@Override
	public long getItemId(int position) {
	  // The id is the element's hashCode, so elements that compare equal get the same id.
	  return notificaList.get(position).hashCode();
	}
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        //viewholder pattern ->
	    	NotificaHolder holderNotifica=null;
	    	SeparatoreHolder holderSeparatore=null;
	        try{
	        	
		        // The type chooses both the layout to inflate and which holder applies: 0 for team
		        // rows, 1 for separators.
		        final int type = getItemViewType(position);
		        // A new view is built only when the ListView has nothing to recycle; since
		        // getViewTypeCount reports two types, a recycled convertView always has the same
		        // type as this position.
		        if(convertView==null)
		        	{
		            switch (type) {
		                case 0:
		                	holderNotifica=new NotificaHolder();
		                	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                	convertView = vi.inflate(R.layout.notifiche_layout_item, null);
		                	holderNotifica.notificaNameView =(TextView)convertView.findViewById(R.id.nomeSquadraNotifica);
		                	holderNotifica.notificaCheckBoxView =(CheckBox)convertView.findViewById(R.id.checkBoxNotifiche);
		                	// The listener is attached once, when the view is inflated, and serves
		                	// every item the view later shows; it finds its team through the
		                	// checkbox tag set during binding rather than a captured position.
		                	holderNotifica.notificaCheckBoxView.setOnClickListener(new View.OnClickListener() {
		                	
		                	@Override
		                    public void onClick(View v) {
		                        // By the time onClick runs the CheckBox has already toggled
		                        // itself, so isChecked() here is the state the user just chose.
		                        final CheckBox cb = (CheckBox) v;
		                        final SquadraLista squadra = (SquadraLista) cb.getTag();
		    					// la richiesta dipende dallo stato del check box
		                        // aggiorno il datamodel
		                        squadra.check=cb.isChecked();
		                        
		                        // With no connection the toggle is undone: a box that became
		                        // checked is unchecked and vice versa, with squadra.check updated
		                        // to match, and the user is warned.
		                        if( !InternetConnection.internetBool(context))
		    					{// non c'è connessione: ripristino lo stato precedente
		                        	 if( cb.isChecked())
		                        	 {
		                        		 cb.setChecked(false);
		                        		 squadra.check=false;
		                        	 }
		                        	 else {
		                        		 cb.setChecked(true);
		 		                         squadra.check=true;
		                        	 }
		                        	
		                        	
		                        	  AlertDialog.Builder alertbox;
		                        
		                        	     alertbox = new AlertDialog.Builder(context);
		                        	     alertbox.setNeutralButton("OK", null);
		                        	     alertbox.setMessage(context.getResources().getString(R.string.avvisoCOnnseeionedati));
		                        	     // show it
		                        	     alertbox.show();
		    					}
		    					else 
		    					{
		    						   // A newly checked box sends the request with "0" and the
		    						   // team name, while an unchecked one (below) sends "1".
		    						   if(cb.isChecked())
		                           		{
		                            	   GCMHelper.RegisterOrRemoveServerGMAAsyncTask task= gcm.registerOrRemoveGCMAsync("0",squadra.Nome);
		                            	   // A null task is handled like a failed request: the box
		                            	   // goes back to unchecked and the retry message is
		                            	   // shown.
		                            	   if (task!=null){
		                            	   progress.setMessage("Loading...");
		                            	   progress.show();
		                            		   // The result arrives later through this delegate:
		                            		   // null means failure, so the box is unticked again;
		                            		   // any non-null string confirms the checked state.
		                            		   task.setOnResultsListener(new GCMHelper.TaskDelegate() {
		                       					@Override
		                       					public void taskCompletionResult(String result) {
		                       						progress.dismiss();
		                       						if (result==null) {
		                       							cb.setChecked(false);
		                       							squadra.check=false;
		                       							mostraRiprovaPiuTardi();
		                       							
		                       						}
		                       						else 
		                       						{
		                       							cb.setChecked(true);
		                          		                squadra.check=true;
		                       						}
		                       					
		                       					}
		                       				});
		                            	   }
		                            	   else 
		                            	   {
		                            		   cb.setChecked(false);
	                         		            squadra.check=false;
		                            		   mostraRiprovaPiuTardi();
		                            	   }
		                        	}
		                        else
		                        {
		                        		
		                        		if (!cb.isChecked()) {
		                        		// Same flow as subscribing with the outcome reversed: a
		                        		// null result ticks the box again and shows the retry
		                        		// message, otherwise it stays unticked.
		                        		GCMHelper.RegisterOrRemoveServerGMAAsyncTask task= gcm.registerOrRemoveGCMAsync("1",squadra.Nome);
		                        		if (task!=null)
		                        		{
		                        			progress.setMessage("Loading...");
			                        		progress.show();
		                        			task.setOnResultsListener(new GCMHelper.TaskDelegate() {
				                       					@Override
				                       					public void taskCompletionResult(String result) {
				                       						progress.dismiss();
				                       						if (result==null) {
				                       							cb.setChecked(true);
				                  		                        squadra.check=true;
				                       							mostraRiprovaPiuTardi();
				                       							
				                       						}
				                       						else 
				                       						{
				                       							cb.setChecked(false);
				            		                            squadra.check=false;
				            							        
				                       						}// end if result
		                       							}
		                        					});
		                        		}
		                        	} // end if cb.ischecked
		                        else
		                        {
		                        	cb.setChecked(true);
		                            squadra.check=true;
		                        	mostraRiprovaPiuTardi();
		                        }// end else cb.ischecked if else
		                        }
		    					}
					                        
					         } 
		                });
		                    // The holder is stored in the view so the recycled branch below can
		                    // find the same child views without calling findViewById again.
		                    convertView.setTag(holderNotifica);
		                    break;
		                case 1:
		                	// Separator rows only need their single text view.
		                	holderSeparatore=new SeparatoreHolder();
		                	LayoutInflater vi2 = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                	convertView = vi2.inflate(R.layout.live_item_separatore, null);
		                	holderSeparatore.strigagenerica=(TextView) convertView.findViewById(R.id.separatoreTextView);
		                	convertView.setTag(holderSeparatore);
		                    break;
		               
		                }
		        } else
		        {
		            // On recycle the holder comes back from the tag; the cast is correct because
		            // recycled views match this position's type.
		            switch (type) {
		                case 0:
		                	holderNotifica=(NotificaHolder) convertView.getTag();
		                    break;
		                case 1:
		                	holderSeparatore=(SeparatoreHolder) convertView.getTag();
		                	break;
		                }
		        }
		        switch (type) {
	            case 0:
	            	// Binding runs for both new and recycled views, overwriting whatever the view
	            	// showed before.
	            	final SquadraLista squadra = (SquadraLista) notificaList.get(position);
	            	holderNotifica.notificaNameView.setText( squadra.Nome);
	            	// The checkbox shows the model flag, which the click handler keeps in step
	            	// with server results, so a recycled row shows this team's state.
	            	holderNotifica.notificaCheckBoxView.setChecked(squadra.check);
	            	// The current team becomes the checkbox tag, which is how the shared click
	            	// listener knows which team to update.
	            	holderNotifica.notificaCheckBoxView.setTag(squadra);
	            	break;
	            case 1:
	            	final Separatore separatore =(Separatore)notificaList.get(position); 
	            	holderSeparatore.strigagenerica.setText(separatore.testo);
	                break;
	            }
	        }catch(Exception e)
	        {
	        	// Any exception while building or binding is only logged, and convertView is
	        	// returned as it stands.
	        	Log.d(App.LOGCATTAG, "getView in  "+position+" "+e.getStackTrace().toString());
	        }
	        return convertView;
	    }
	/**
	 * Shows a modal message with a single OK button; it is called whenever a request cannot start
	 * or returns null.
	 */
	protected void mostraRiprovaPiuTardi() {
		AlertDialog.Builder alertbox;
		alertbox = new AlertDialog.Builder(context);
		 alertbox.setNeutralButton("OK", null);
	     alertbox.setMessage(context.getResources().getString( R.string.Riprovapiutardi));
	     // show it
	     alertbox.show();
		   
	}
	 @Override
	    public int getItemViewType(int position) {
	        int toReturn=0;
	        try{
	        	// Classes are compared exactly, so a subclass of SquadraLista or Separatore falls
	        	// through to the default 0; an index out of range is caught and also yields 0.
	        	if(notificaList.get(position).getClass().equals(SquadraLista.class)) {
		            toReturn= 0;
		        }
		        else if(notificaList.get(position).getClass().equals(Separatore.class)) {
		        	toReturn= 1;
		        }
	        }
	        catch(Exception ex){
	        	Log.d(App.LOGCATTAG, "getItemViewType in  "+position+" "+ex.getStackTrace().toString());

	        }
	        return toReturn;
	    }

	    @Override
	    public int getViewTypeCount() {
	        // Two types, matching the values 0 and 1 that getItemViewType returns; ListView relies
	        // on this to recycle views by type.
	        return 2;
	    }

	    /**
	     * Holds the two child views of a team row so that binding does not need to look them up
	     * again.
	     */
	    private static class NotificaHolder { //privato e statico non dovrebbe togliere memoria al gc
	        public TextView notificaNameView;
	        public CheckBox notificaCheckBoxView;
	    }

	    private static class SeparatoreHolder { //privato e statico non dovrebbe togliere memoria al gc
	        public TextView strigagenerica;
	       
	    }
	
	}
