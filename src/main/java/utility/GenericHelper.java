/*
 * Static UI helpers for activities and views: hiding the title or action bar, sizing a ListView to
 * fit all its rows, showing a styled custom toast, and reading the screen width in pixels. The
 * methods share no state and can be called in any order.
 */
package utility;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvivex.tile.livescore.R;

public class GenericHelper {

	public enum ColoreToast {
		Verde, Nero
	}

	public enum SmileToast {
		SmileUp, SmileDown, NoSmile
	}

	/**
	 * Below Jelly Bean the window title feature is removed; from Jelly Bean on, the action bar is
	 * hidden. Any exception, such as a null action bar, is swallowed.
	 */
	@SuppressLint("NewApi")
	public static void nascondiAppBar(FragmentActivity act) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			 act.requestWindowFeature( Window.FEATURE_NO_TITLE ); 
			} else {
				ActionBar actionBar = act.getActionBar();
				actionBar.hide();
			}
		} catch (Exception ex) {

		}
		;
	}

	/**
	 * Measures every adapter row at the list's current width (AT_MOST) with unconstrained height.
	 * It then sets the list height to the sum of the rows plus one divider between each pair. For
	 * example, three 40 px rows with 2 px dividers give 120 + 2*2 = 124 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int desiredWidth = MeasureSpec.makeMeasureSpec(
				listView.getWidth(),
				MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null,
					listView);
			listItem.measure(desiredWidth,
					MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ ( listView.getDividerHeight() * (listAdapter
						.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Inflates custom_toast and shows the image only for SmileUp or SmileDown. It picks a green or
	 * black border from tipo and shows the text for a long duration, bottom-centred and 20 px up.
	 */
	public static void mostraToast(LayoutInflater inflater, Context ctx,
			String text, ColoreToast tipo, SmileToast smile) {

		View to = inflater.inflate(R.layout.custom_toast, null);
		Toast toast = new Toast(ctx);
		LinearLayout ly = (LinearLayout) to.findViewById(R.id.toast_layout_root);

		if (smile != SmileToast.NoSmile) {
			ImageView im = (ImageView) to.findViewById(R.id.toastImageView);

			if (smile == SmileToast.SmileUp)
				im.setImageResource(R.drawable.smile);
			else if (smile == SmileToast.SmileDown)
				im.setImageResource(R.drawable.smile_no);

			im.setVisibility(View.VISIBLE);
		}

		if (tipo == ColoreToast.Verde)
			ly.setBackgroundResource(R.drawable.bordo_verde_toast);
		else if (tipo == ColoreToast.Nero)
			ly.setBackgroundResource(R.drawable.bordo_nero_toast);

		TextView text2 = (TextView) to.findViewById(R.id.text);
		text2.setText(text);

		toast.setView(to);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * From Honeycomb MR2, the width comes from Display.getSize. Older versions use getWidth and
	 * log it.
	 */
	public static int getPixelWidth(final Context context) {
		int x = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			x = size.x;
		} else {
			Log.d("MIODEBUG",display.getWidth() + "");
			x = display.getWidth();
		}

		return x;
		
	}
}
