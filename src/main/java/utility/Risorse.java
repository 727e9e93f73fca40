/*
 * Looks up string resources by name at run time, through getIdentifier in the app's own package.
 */
package utility;

import android.content.Context;

public class Risorse {

	/**
	 * Text of the string resource with that name, e.g. "giornata"; null for a null or unknown
	 * name.
	 */
	public static String getString(String name, Context ctx) {
		if (name == null) {
			return null;
		}
		int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
		// getIdentifier returns 0 for an unknown name; that case gives null instead of a Resources
		// exception.
		return id == 0 ? null : ctx.getString(id);
	}
}
