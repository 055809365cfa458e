/*
 * Builds a themed dialog from a caller's layout. The Builder collects the title, the button texts
 * and the listeners, then create inflates the layout, fills its views and wires each button. A
 * text left null keeps the layout's own text, and a button with no listener just dismisses the
 * dialog.
 */
package com.belretra.lizard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Confirmation dialog built from a caller's layout, which holds dialog_Title, dialog_back and
 * dialog_confirm. Each button calls its listener with the dialog; the listener closes it.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private int layoutResId;
		private String title;
		private String backText, confirmText;
		private DialogInterface.OnClickListener backListener, confirmListener;

		public Builder(Context context, int layoutResId) {
			this.context = context;
			this.layoutResId = layoutResId;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
			this.backText = text;
			this.backListener = listener;
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			this.confirmText = text;
			this.confirmListener = listener;
			return this;
		}

		public MyDialog create() {
			// Every dialog uses the lizard_alert_dialog theme, whatever layout is passed.
			MyDialog dialog = new MyDialog(context, R.style.lizard_alert_dialog);
			// Inflated with no parent; setContentView below attaches it to the dialog.
			View layout = LayoutInflater.from(context).inflate(layoutResId, null);
			if (title != null) {
				((TextView) layout.findViewById(R.id.dialog_Title)).setText(title);
			}
			// The back button reports BUTTON_NEGATIVE and confirm reports BUTTON_POSITIVE, so one
			// listener can tell them apart by which.
			setButton(dialog, (TextView) layout.findViewById(R.id.dialog_back), backText, backListener,
					DialogInterface.BUTTON_NEGATIVE);
			setButton(dialog, (TextView) layout.findViewById(R.id.dialog_confirm), confirmText, confirmListener,
					DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void setButton(final MyDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text != null) {
				button.setText(text);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets this dialog so it can dismiss it itself; when a listener
					// is set, the click does not close the dialog on its own.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
