/*
 * Opens a URL by starting an ACTION_VIEW intent with it as data, letting the system choose a
 * handler.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlViaBroserUtil {

	public static void openUrl(Context context, String url) {
		Intent urlintent = new Intent();
		urlintent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		urlintent.setData(content_url);
		context.startActivity(urlintent);
	}

}
