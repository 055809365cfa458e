/*
 * Lets a user write feedback text, optionally attach one cropped photo, and post both to the
 * server. A grid cell opens a picker window. The album or camera result goes through the system
 * crop action, and the 200×200 crop is saved to a fixed file, re-encoded and uploaded. The
 * returned path is kept in get_url and shown in the grid. Network callbacks only post message
 * codes to m_handle, which does all UI work. Submitting sends the text, the token and get_url if
 * set, and success closes the screen.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.FreeBackGridviewAdapter;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.PickPictureWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeBackActivity extends LizardBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = FreeBackActivity.class.getName();
	/**
	 * Camera output, crop output and the upload source all use this folder and FILE_NAME, so each
	 * new photo overwrites the previous file.
	 */
	private final String FILE_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/BelreTra/Lizard/FreeBack/";
	private Button m_top_left;
	private TextView m_submit_tv;
	private EditText m_discription;
	private GridView m_gridview_tv;
	private Context m_context;
	private LizardReqManageTask m_task;
	private String m_token;
	private String m_url;
	/**
	 * Each entry holds one key, "ADDIMAGE", whose value is an image path; the entry with an empty
	 * value is the add-image cell created in initViewData.
	 */
	private List<Map<String, String>> m_lists;
	private FreeBackGridviewAdapter m_adapter;
	private static final String FILE_NAME = "freeback.jpg";
	/**
	 * Request codes given to PickPictureWindow and startActivityForResult; onActivityResult
	 * switches on them to continue the photo flow.
	 */
	private static final int REQUEST_ABLUM = 0;
	private static final int REQUEST_PHOTO = 1;
	private static final int REQUEST_CUT = 2;
	private String image_path = null;
	/**
	 * Server path of the uploaded image, set by updataUserInfo and sent unchanged as imagePath on
	 * submit.
	 */
	private String get_url = null;
	/**
	 * Set once an uploaded image has been added to the grid; from then on a grid tap opens the
	 * preview instead of the picker.
	 */
	private boolean isFirst = false;

	public FreeBackActivity() {
	}

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_freeback);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		m_context = this;
		m_task = new LizardReqManageTask(m_context);
		m_lists = new ArrayList<Map<String, String>>();
	}

	@Override
	public void findViewById() {
		m_top_left = (Button) findViewById(R.id.freeback_top_left);
		m_submit_tv = (TextView) findViewById(R.id.freeback_submit);
		m_discription = (EditText) findViewById(R.id.freeback_discription_title);
		m_gridview_tv = (GridView) findViewById(R.id.freeback_gridview);
	}

	@Override
	public void viewListener() {
		m_top_left.setOnClickListener(this);
		m_submit_tv.setOnClickListener(this);
		m_gridview_tv.setOnItemClickListener(this);
	}

	@Override
	public void initViewData() {
		// Needs m_lists from init and the grid from findViewById. The single empty-path entry
		// gives the grid its add-image cell.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ADDIMAGE", "");
		m_lists.add(map);
		m_adapter = new FreeBackGridviewAdapter(m_gridview_tv, m_lists,
				m_context, new MyOnCleckListense());
		m_gridview_tv.setAdapter(m_adapter);
	}

	private class MyOnCleckListense implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The adapter stores each cell's index under tag_position, and that index selects the
			// entry in m_lists.
			Integer pos = (Integer) v.getTag(R.id.tag_position);
			if(isFirst){
				Intent intent = new Intent(m_context,ViewPageImageActivity.class);
				// The preview extra is the fixed host string followed by the stored path.
				String checkimage = "http://api.example/"+m_lists.get(pos).get("ADDIMAGE");
				intent.putExtra("SIGN", "FREEBACK");
				intent.putExtra("checkimage", checkimage);
				intent.putExtra("savebitmaplist", (Serializable)m_adapter.getSaveMap());
				startActivity(intent);
			}else{
				// Creating the folder first lets the camera write its picture to pictureUri.
				new File(FILE_ROOT_PATH).mkdirs();
				Uri pictureUri = Uri.fromFile(new File(FILE_ROOT_PATH,FILE_NAME));
				PickPictureWindow pickWindow=new PickPictureWindow(FreeBackActivity.this,REQUEST_ABLUM,REQUEST_PHOTO, pictureUri);
				pickWindow.show();
			}
			
		}

	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freeback_top_left:
			finish();
			break;
		case R.id.freeback_submit:
			submitFreeBackData();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View contextview,
			int position, long item) {

	}

	/**
	 * 提交反馈数据
	 */
	private void submitFreeBackData() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			m_token = UserInformSP.getIntance().getUserToken();
			String m_content = m_discription.getText().toString().trim();
			// Emoji are removed after trimming, so text made only of emoji counts as empty and is
			// rejected below.
			m_content = Utils.filterEmoji(m_content);
			if (TextUtils.isEmpty(m_content)) {
				Toast.makeText(
						m_context,
						getResources()
								.getString(R.string.lizard_input_no_data),
						Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				// The token is left out when it is null or a single space.
				if (m_token != null && !m_token.equals(" ")) {
					map.put("token", m_token);
				}
				map.put("content", m_content);
				if (get_url != null && !get_url.equals("")) {
					map.put("imagePath", get_url);
				}
				map.put("resourceType", "4");
				m_task.startPostTask(
						"yidaojia-app/common/feed/add",
						map,
						new MyFreeBackPostRequst(),false,false);
			}

		}
	}

	/**
	 * Maps the feedback post result to code 100 (success toast, screen closes) or 101 (failure
	 * toast).
	 */
	private class MyFreeBackPostRequst implements ILizardReqListener {

		public MyFreeBackPostRequst() {
		}

		@Override
		public void onComplete(LizardResponse response, Exception error) {
			// Errors and responses that are not valid send 101, so the progress dialog is dismissed.
			if (response.isValid()) {
				if (response.isOKCode()) {
					m_handle.sendMessage(m_handle.obtainMessage(
							100,
							response.getmObjCon()));
				} else {
					m_handle.sendMessage(m_handle.obtainMessage(
							101,
							response.getInfo()));
				}

			} else {
				m_handle.sendMessage(m_handle.obtainMessage(101));
			}
		}
	}

	private Handler m_handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissing before the switch means every message code, success or failure, clears
			// the dialog shown by submitFreeBackData or submitEditPhoto.
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				Toast.makeText(m_context, "反馈成功,谢谢你的反馈",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 101:
				// Any info text carried in msg.obj is not shown; every failure gets the same
				// generic message.
				Toast.makeText(
						m_context,
						m_context.getResources().getString(R.string.http_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 1024:
				dismissProgressDialog();
				// msg.obj is the upload response's getmObjCon value; updataUserInfo does nothing
				// when it is null.
				JSONObject obj = (JSONObject) msg.obj;
				updataUserInfo(obj);
				break;
			case 1025:
				dismissProgressDialog();
				Toast.makeText(
						m_context,
						getResources().getString(
								R.string.mycar_login_cariamge_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 1026:
				if (get_url == null || get_url.equals(" ")) {

				} else {
					// substring(1) drops the first character, so a returned "/up/a.jpg" becomes
					// "up/a.jpg". The preview appends this to its host string.
					m_url = get_url.substring(1);
					Log.i(TAG, "m_url=:" + m_url);
					Map<String, String> map = new HashMap<String, String>();
					map.put("ADDIMAGE", m_url);
					// Inserting at index 0 keeps the add-image entry last: two uploads give
					// [second, first, add].
					m_lists.add(0, map);
					m_adapter.setData(m_lists);
					m_adapter.notifyDataSetChanged();
					isFirst = true;
				}

				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		switch (requestCode) {
		case REQUEST_ABLUM:
			// The album result is used whenever data comes back, without checking resultCode.
			if (intent != null) {
				Uri uri = intent.getData();
				crop(uri);
			}
			break;
		case REQUEST_PHOTO:
			// The camera writes to the file URI given to PickPictureWindow and returns no data, so
			// only RESULT_OK is checked here.
			if (resultCode == RESULT_OK) {
				File picture = new File(FILE_ROOT_PATH, FILE_NAME);
				String path=picture.getPath();
				int degree=Utils.getBitmapDegree(path);
				if(degree!=0){
					// 照片有旋转角度时先缩小并转正再保存
					BitmapFactory.Options options=new BitmapFactory.Options();
					// inSampleSize 8 decodes at one eighth of width and height (4000×3000 becomes
					// 500×375). The image is then rotated upright and written back over the same
					// file.
					options.inSampleSize=8;
					Bitmap bm=BitmapFactory.decodeFile(path, options);
					bm=Utils.rotateBitmapByDegree(bm, degree);
					Utils.saveBitmap(bm, path);
				}
				crop(Uri.fromFile(picture));
			}
			break;
		case REQUEST_CUT:
			if (intent != null) {
				// The return-data flag set in crop makes the cropped bitmap arrive in this "data"
				// extra.
				Bitmap bitmap = intent.getParcelableExtra("data");
				if (bitmap == null) {
					break;
				}
				try {
					image_path = FILE_ROOT_PATH;
					File file = new File(image_path);
					file.mkdirs();
					image_path += "/" + FILE_NAME;
					FileOutputStream fos = new FileOutputStream(image_path);
					if (fos != null) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				// This runs only if writing succeeded, so it reads the file just saved at image_path.
				submitEditPhoto(image_path);
			}
			break;
		}
	}

	// 调用系统图片裁剪
	private void crop(Uri uri) {
		// Asks the system crop action for a square result. It is 200×200 and returned inline, and
		// it comes back under REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CUT);
	}

	/**
	 * Decodes the saved file and re-encodes it as JPEG at quality 100. It then posts the bytes as
	 * form field "file" with imageType 3, and UpLoadFreeBackImage handles the result.
	 */
	private void submitEditPhoto(String path) {
		String url = "yidaojia-app/common/upload";

		String  picture = "file";
		Log.i("上传的图片路径是path：", path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap maBitmap = BitmapFactory.decodeFile(path);
		maBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] buf;
		buf = baos.toByteArray();
		showProgressDialog();
		Map<String, String> map=new HashMap<String, String>();
		map.put("imageType", "3");
		m_task.startPostTask(url, map, picture,
				buf, new UpLoadFreeBackImage(),false,false);
	}

	private class UpLoadFreeBackImage implements ILizardReqListener {

		public UpLoadFreeBackImage() {
		}

		@Override
		public void onComplete(LizardResponse response, Exception error) {
			// A successful upload passes the response object on as code 1024. Any other result
			// becomes 1025, which shows the image-upload failure toast.
			if (response.isValid()) {
				if (response.isOKCode()) {
					m_handle.sendMessage(m_handle.obtainMessage(
							1024,
							response.getmObjCon()));
				} else {
					m_handle.sendMessage(m_handle.obtainMessage(
							1025,
							response.getInfo()));
				}

			} else {
				m_handle.sendMessage(m_handle.obtainMessage(1025));
			}
		}
	}

	/**
	 * Reads the "data" string as the uploaded path and posts 1026 so the grid updates on the
	 * handler. A missing key is only logged.
	 */
	private void updataUserInfo(JSONObject obj) {
		if (obj != null) {
			try {
				get_url = obj.getString("data");
				Log.i(TAG, "上传图片后获取的路径:url=" + get_url);
				m_handle.sendMessage(m_handle
						.obtainMessage(1026));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
