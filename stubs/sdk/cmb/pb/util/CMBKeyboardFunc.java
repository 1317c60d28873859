/*
 * Stand-in for the CMB (China Merchants Bank) secure keyboard helper (cmb.pb.util). There is no
 * bank keyboard here: it handles no URL, so the web view loads every URL itself.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView view, String url) {
		return false;
	}
}
