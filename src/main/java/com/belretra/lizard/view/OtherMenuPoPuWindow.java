package com.belretra.lizard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.belretra.lizard.R;

/**
 * Popup with the "about" information of an extra service: a web address is loaded, any other text
 * is shown as it is. The button closes it and tells the caller (which hides its dim layer).
 */
public class OtherMenuPoPuWindow extends PopupWindow implements View.OnClickListener {

	private setOnCleckLisen onCleckLisen;

	public interface setOnCleckLisen {
		void callBack(boolean state);
	}

	/**
	 * @param content the service's serverInfo: an http(s) address or plain or HTML text
	 */
	public OtherMenuPoPuWindow(Context context, String content, setOnCleckLisen onCleckLisen) {
		this.onCleckLisen = onCleckLisen;
		View view = LayoutInflater.from(context).inflate(R.layout.othermenu_popu, null);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		// content must not be null. Only these exact lowercase prefixes count as an address.
		if (content.startsWith("http://") || content.startsWith("https://")) {
			webView.loadUrl(content);
		} else {
			// Everything else, including other schemes or an uppercase prefix, is rendered as
			// HTML.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
		view.findViewById(R.id.othermenu_aboutsure).setOnClickListener(this);

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.othermenu_popu);
		// With a background set, an outside tap or Back closes the popup. Those paths do not call
		// onCleckLisen.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View view) {
		// The popup is closed before the caller is told, on this button only.
		dismiss();
		onCleckLisen.callBack(true);
	}
}
