/*
 * Shows a title and a message with a single button, and hands that button's click to the listener
 * before closing.
 */
package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;

public class OrderPartyAlertDialog extends AlertDialog implements View.OnClickListener{

	private TextView alertTitle;
	private TextView alertContent;
	private Button positiveButton;
	
	private String titleStr;
	private String contentStr;
	private OrderPartyAlertDialogListener listener;

	public interface OrderPartyAlertDialogListener{
		void onClick(View view);
	}

	public OrderPartyAlertDialog(Context context, String titleStr,String contentStr,int theme,OrderPartyAlertDialogListener listener) {
		super(context,theme);
		this.listener = listener;
		this.titleStr = titleStr;
		this.contentStr = contentStr;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_party_dialog_layout);
		initViewIds();
	}

	private void initViewIds() {
		// Unlike the other dialogs here, outside touches are ignored, so the listener is reached
		// through the button press.
		setCanceledOnTouchOutside(false);
		this.alertTitle =(TextView) findViewById(R.id.party_Title);
		this.alertContent =(TextView) findViewById(R.id.party_Content);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		
		if(titleStr != null){
			this.alertTitle.setText(titleStr);			
		}
		if(contentStr != null){
			this.alertContent.setText(contentStr);			
		}		
		this.positiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// Only positiveButton is registered, so v is that button; the listener gets the view
			// before the dialog is dismissed.
			listener.onClick(v);
		dismiss();
	}
	
}
