/*
 * Runs caller-supplied work off the UI thread. doInBackground passes the execute arguments to the
 * listener's startBackgroundWork, and onPostExecute hands the returned array to its
 * onResultsSucceeded on the UI thread.
 */
package utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

public class GeneralAsyncTask extends AsyncTask<Object, Object[], Object[]> {
	private Context ctx;
	AsyncReusable listener;
	private ProgressDialog progressDialog;
	private ProgressBar spinner;

	public GeneralAsyncTask (Context ctx){
		this.ctx=ctx;
		
		
	}
	
	@Override
	protected void onPreExecute() {
	
	}
	
	/**
	 * Must be called before execute, since both work steps call the listener directly.
	 */
	public void setOnResultsListener(AsyncReusable listener) {
		        this.listener = listener;
		}

	@Override
	protected Object[] doInBackground(final Object... objs) {		
				
		return listener.startBackgroundWork(objs);
	}

	@Override
	protected void onPostExecute(Object[] result) {
		listener.onResultsSucceeded(result);
	}
	
}
