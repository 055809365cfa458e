/*
 * Shows a dialog with an edit box for a leave-a-message note and two buttons. The constructor
 * stores the initial text and the button labels, and onCreate inflates the layout so that
 * initViewIds can fill them in. The positive button reads the box and filters emoji out through
 * Utils.filterEmoji. It refuses empty text or text over 150 characters with a toast and leaves the
 * dialog open; otherwise it stores the text, calls the listener and dismisses. The negative button
 * calls the listener with the last accepted text and dismisses.
 */
package com.belretra.lizard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.utils.Utils;

public class LizardOrderDetailLeaveMsgDialog extends Dialog implements View.OnClickListener{
	private static final String TAG=LizardOrderDetailLeaveMsgDialog.class.getName();
	private LizardLeaveMsgDialogListener listener;
	/**
	 * cheackString holds the last accepted message. It starts as the initial content and is
	 * replaced only when the positive button accepts new text.
	 */
	private String positiveButtonStr,negativeButtonStr,cheackString;
	private Button dialog_posbtn, dialog_negbtn;
	/**
	 * Needed for the toasts shown when input is refused.
	 */
	private Context context;
	private EditText dialog_et;

	/**
	 * 
	 * @param context
	 * @param content      初始留言内容
	 * @param positiveButtonStr   正按钮提示字符
	 * @param negativeButtonStr   负按钮提示字符
	 * @param stytle  样式
	 * @param listener  留言的监听
	 */
	public LizardOrderDetailLeaveMsgDialog(Context context,String content,String positiveButtonStr,String negativeButtonStr,int stytle, LizardLeaveMsgDialogListener listener){
		super(context, stytle);
		this.listener = listener;
		this.positiveButtonStr=positiveButtonStr;
		this.negativeButtonStr=negativeButtonStr;
		this.context=context;
		this.cheackString=content;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_leavemsg_dialog_layout);
		initViewIds();
	}
	/**
	 * 初始化各类控件的状态显示
	 */
	private void initViewIds() {
		// Touching outside the dialog closes it without calling the listener, because only the two
		// buttons report back.
		setCanceledOnTouchOutside(true);
		dialog_posbtn = (Button) findViewById(R.id.positiveButton);
		dialog_negbtn = (Button) findViewById(R.id.negativeButton);
		dialog_et=(EditText) findViewById(R.id.dialog_leavemsg_et);
		if (positiveButtonStr!=null)
			dialog_posbtn.setText(positiveButtonStr);
		if (negativeButtonStr!=null)
		dialog_negbtn.setText(negativeButtonStr);
		// The box is pre-filled and the caret is moved to the end so that typing appends. For
		// example, a 12-character message puts the caret at index 12.
		if (!TextUtils.isEmpty(cheackString)) {
			dialog_et.setText(cheackString);
			int mLength=cheackString.length();
			if (mLength>0) {
				dialog_et.setSelection(mLength);
			}
		}
		dialog_posbtn.setOnClickListener(this);
		dialog_negbtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reports the stored text, not what is in the edit box, so edits made before backing out
		// are dropped.
		case R.id.negativeButton:
			//点退出了
			listener.callback(v,cheackString);
			dismiss();
			break;
		case R.id.positiveButton:
			// This local shadows the field, and the field changes only after the checks below
			// pass.
			String cheackString=dialog_et.getText().toString();
			// Emptiness and length are judged on the filtered text, not on the raw input.
			cheackString=Utils.filterEmoji(cheackString);
			Log.i(TAG, "添加的留言"+cheackString);
			if (TextUtils.isEmpty(cheackString)) {
				Toast.makeText(context, "亲！请写下或者选择留言", Toast.LENGTH_SHORT).show();
				return;
			}else if (cheackString.length()>150) {
				Toast.makeText(context, "亲！输入的留言不能超过150个字", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(cheackString)) {
				Toast.makeText(context, "亲！请写下或者选择留言", Toast.LENGTH_SHORT).show();
				return;
			}
			this.cheackString=cheackString;
			listener.callback(v,cheackString);
			dismiss();
			break;
		}
	}
	public interface LizardLeaveMsgDialogListener {
		void callback(View view, String cheackString);
	}
}
