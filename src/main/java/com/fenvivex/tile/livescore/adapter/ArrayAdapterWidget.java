/*
 * Shows championships as checkboxes and registers a championship with the server when its box is
 * ticked. getView binds each model's check flag to its checkbox and disables boxes that are
 * already checked, so a registration cannot be undone from this list. A tap runs an AsyncTask that
 * hides the list behind a progress dialog and sends the championship name and the stored push
 * registration id through ServerUtilities. It then either shows the list again with an error alert
 * or reports the name to the optional callback. Without a connection, an alert is shown and
 * nothing is sent.
 */
package com.fenvivex.tile.livescore.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvivex.tile.livescore.GCMHelper;
import com.fenvivex.tile.livescore.R;
import com.fenvivex.tile.livescore.ServerUtilities;
import com.fenvivex.tile.livescore.model.WidgetModel;

import java.util.List;

import utility.InternetConnection;

public class ArrayAdapterWidget extends ArrayAdapter<WidgetModel> {
	private List<WidgetModel> widgetList;
	private Context context;
	private ListView listview;
	private ClickAdapterCallback callback;
	/**
	 * Holds only the most recent registration task, and onPostExecute clears it.
	 */
	private AsyncTask<String, String, String> mRegisterTask;
	
	public interface ClickAdapterCallback{
		/**
		 * Receives the championship name after the server accepts it; the list stays hidden in
		 * that case, so the receiver decides what the user sees next.
		 */
		void RegisterSuccess(String obj);

	}
	
	public ArrayAdapterWidget(List<WidgetModel> widgetList, Context context,ListView lsv) {
		super(context, R.layout.widget_layout_item, widgetList);
		this.widgetList = widgetList;
		this.context = context;
		this.listview=lsv;
	}

	/*private view holder class*/
	private static class WidgetHolder {
		public CheckBox widgetCheckBoxView;
		
	}

	@Override
	public int getCount() {
		return widgetList.size();
	}

	@Override
	public WidgetModel getItem(int position) {
		return widgetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return widgetList.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		WidgetHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.widget_layout_item, null);
			holder = new WidgetHolder();
			holder.widgetCheckBoxView = (CheckBox) view.findViewById(R.id.checkBoxWidget);
			view.setTag(holder);
		} else {
			holder = (WidgetHolder) view.getTag();
		}

		WidgetModel campionato = widgetList.get(position);
		// The checkbox shows stringaCampionato, while the registration sends nomeCampionato.
		holder.widgetCheckBoxView.setText(campionato.stringaCampionato);

		holder.widgetCheckBoxView.setChecked(campionato.check);
	
		// A checked box is disabled, so the user can only tick boxes, never untick them here.
		if(campionato.check)
		{
			holder.widgetCheckBoxView.setEnabled(false);
		}
		else
		{
			holder.widgetCheckBoxView.setEnabled(true);
		}
		
		final WidgetModel obj=widgetList.get(position);
		// obj is fixed when the row is bound. The campionato read from the tag inside onClick is the
		// model set at the end of this same bind, so both refer to the current position.
		holder.widgetCheckBoxView.setOnClickListener( new View.OnClickListener() {  
			
			
			@Override  
			public void onClick(View v) {  
			
				
				
				
				CheckBox cb = (CheckBox) v;  
				WidgetModel campionato = (WidgetModel) cb.getTag();  
				// The model is marked checked before the server replies. A failed reply resets it
				// in doInBackground, and the checkbox in onPostExecute.
				campionato.check=cb.isChecked() ;  
				
				mRegisterTask = new AsyncTask<String, String, String>() {
					private ProgressDialog progressDialog;
					
					@Override
					protected void onPreExecute() {
						listview.setVisibility(View.GONE);
						// The progress dialog opens on the UI thread before the background call,
						// and onPostExecute dismisses it in both outcomes.
						progressDialog=ProgressDialog.show(context, "", "Loading ...");

					}
					@Override
					protected String doInBackground(String... params) {
						GCMHelper.getInstance(context,null);
						// The helper instance is obtained before the stored registration id is
						// read; params[0] is the championship name passed to execute.
						String reguid =  GCMHelper.getSPRegistrationId(context);
						String risposta=ServerUtilities.registerWidget(context, params[0], reguid);
						// anything other than "ok\n" counts as a failed registration
						if(risposta==null||!risposta.equals("ok\n"))
						{
							campionato.check=false;  
							risposta=null;
						}
						return risposta;
					}

					@Override
					protected void onPostExecute(String result) {
						progressDialog.dismiss();
						
						if (result == null) {
							cb.setChecked(false);
							AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
							alertbox.setNeutralButton("OK", null);
							alertbox.setMessage(context.getResources().getString(R.string.Riprovapiutardi));
							alertbox.show();
							// The list is shown again only on failure.
							listview.setVisibility(View.VISIBLE);
							
						} else {
							if(callback!=null)
								callback.RegisterSuccess(obj.nomeCampionato);
						}
					
						mRegisterTask = null;
					}

				};
			
				// Connectivity is checked before the task starts; the two nulls fill unused
				// varargs slots, and only the first argument is read.
				if(InternetConnection.internetBool(context))
				{
				mRegisterTask.execute(obj.nomeCampionato, null, null);
				
				}
				else
				{
					// Offline, the model and the checkbox are reset without contacting the server.
					obj.check=false;
					cb.setChecked(false);
					AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
					alertbox.setNeutralButton("OK", null);
					alertbox.setMessage(context.getResources().getString(R.string.avvisoCOnnseeionedati));
					alertbox.show();
				}  
			}  
		
		});  

		

		holder.widgetCheckBoxView.setTag(campionato);  
		

		return view;
	}
	
	/**
	 * Only rebinds the rows from their models; no check flag is changed here.
	 */
	public void deselectAll(){

	
		
		notifyDataSetChanged();
	}
	
	public void setCallback(ClickAdapterCallback callback){
		
		this.callback=callback;
	}
}
