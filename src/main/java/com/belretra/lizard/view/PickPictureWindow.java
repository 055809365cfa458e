/*
 * Shows a bottom sheet with album, camera and cancel entries, built in onCreate from the values
 * the constructor stores. Each tap closes the sheet. Album and camera then start a system intent
 * through the owning activity, so the result reaches that activity's onActivityResult under
 * albumRequestCode or cameraRequestCode. Cancel only closes the sheet.
 */
package com.belretra.lizard.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.belretra.lizard.R;

/**
 * Bottom sheet for choosing a picture: from the album (system picker) or a new photo (system
 * camera, written to the caller's file). The caller gets the result in onActivityResult under the
 * request code it gave.
 */
public class PickPictureWindow extends Dialog implements View.OnClickListener {

	private Activity activity;
	private int albumRequestCode;
	private int cameraRequestCode;
	/**
	 * The camera writes the full photo to this Uri through EXTRA_OUTPUT, so the caller reads the
	 * picture from it, not from the result intent.
	 */
	private Uri cameraOutputUri;

	public PickPictureWindow(Activity activity, int albumRequestCode, int cameraRequestCode, Uri cameraOutputUri) {
		super(activity, R.style.lizard_alert_dialog);
		this.activity = activity;
		this.albumRequestCode = albumRequestCode;
		this.cameraRequestCode = cameraRequestCode;
		this.cameraOutputUri = cameraOutputUri;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_picture_window);
		setCanceledOnTouchOutside(true);
		// Bottom gravity plus the full-width layout below make the dialog span the foot of the
		// screen instead of floating centred.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		findViewById(R.id.tv_album).setOnClickListener(this);
		findViewById(R.id.tv_graph).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch makes every button close the sheet, including cancel, which
		// has no case of its own.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_album:
			// The picker returns the chosen image's content Uri as the result data.
			Intent pick = new Intent(Intent.ACTION_PICK, null);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pick, albumRequestCode);
			break;
		case R.id.tv_graph:
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
			activity.startActivityForResult(capture, cameraRequestCode);
			break;
		}
	}
}
