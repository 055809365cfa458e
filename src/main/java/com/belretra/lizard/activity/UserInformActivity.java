/*
 * Shows the signed-in user's profile from the UserInformSP store and lets the user change the head
 * photo, nickname and sex, age group, permanent province and city, and signature, with two more
 * rows opening the car and order-address screens. Nickname and signature edits come back from
 * other screens through onActivityResult. Age and address edits post to the updateUser endpoint. A
 * photo goes through album or camera, crop, rounding, saving, upload, and then updateUser with the
 * returned path. Network callbacks only post messages to m_handler, which dismisses the progress
 * dialog, shows toasts and writes accepted values to the views and the store. The updata_address
 * flag, set before a request, tells the shared success and fail cases whether the reply belongs to
 * an address update or an age update, while isUpdata is returned to HomeActivity as MUPDATA on
 * leaving.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CityBean;
import com.belretra.lizard.activity.bean.DistrictsBean;
import com.belretra.lizard.activity.bean.NormalAddressBean;
import com.belretra.lizard.activity.bean.SelectorBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.AgePoPuWindown;
import com.belretra.lizard.view.NormalAddressPPW;
import com.belretra.lizard.view.PickPictureWindow;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息Activity
 */
public class UserInformActivity extends Activity implements View.OnClickListener {
	private static final String TAG = UserInformActivity.class.getName();
	/**
	 * Each row is dispatched by view id in onClick; user_main_relation gets no listener and serves
	 * only as the anchor the age and address popups are shown over.
	 */
	private RelativeLayout two_rl, three_rl, four_rl, five_rl, six_rl,
			seven_rl, eight_rl, user_main_relation;
	private TextView name_tv, age_tv, locationaddress_tv, signsure_tv, car_tv,
			serviceaddress_tv;
	private Button left_btn;
	private ImageView head_photo_iv;
	// 修改头像
	private static final int PHOTO_CUT = 2;
	/**
	 * Request codes for camera, crop and album; they differ from userinformCode because
	 * onActivityResult branches on the request code alone.
	 */
	private static final int PHOTO_PHOTO = 1;
	private static final int PHOTO_ABLUM = 3;
	/**
	 * Used both as the request code when opening the nickname and signature screens and as the
	 * result code handed back to HomeActivity.
	 */
	private static final int userinformCode = 0;
	/**
	 * Set only when a cropped head is written to disk, then passed to the upload.
	 */
	private String imagePath = null;
	private static final String PHOTO_FILE_NAME = "userhead.jpg";
	/**
	 * The camera writes to userhead.jpg in this folder and the cropped, rounded head is later
	 * written to the same file name, so the crop result replaces the camera photo.
	 */
	private final String FILE_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/BelreTra/Lizard/";
	private UserInformSP user_inform_sp;
	private AsyncImageLoaderLocal asyncImageLoaderLocal;
	private NormalAddressPPW addressPPW;
	/**
	 * Province tree parsed from the address data; it is cleared and refilled each time the address
	 * popup is opened, and the address callback searches it to turn selected names into ids.
	 */
	private List<NormalAddressBean> addresss_lists;
	/**
	 * Replaced by a new list for each province while parsing, because each province bean keeps a
	 * reference to its own city list.
	 */
	private List<CityBean> citylists;
	/**
	 * Replaced by a new list for each city while parsing, for the same reason as citylists.
	 */
	private List<DistrictsBean> districtlists;
	private ProgressDialog m_progressDialog;
	private LizardReqManageTask manager_task;
	private AgePoPuWindown age_ppw;
	/**
	 * Last address chosen in the popup, with province and city ids filled in by onCleckLisen; read
	 * again when the success reply arrives.
	 */
	private SelectorBean m_bean;
	/**
	 * Age group picked in the age popup; shown and stored only after the server accepts it.
	 */
	private String selector_age;
	/**
	 * Server path of the uploaded head image, kept so the photo success case can build the display
	 * URL.
	 */
	private String get_url = null;
	// 判断地址是否更新
	private boolean updata_address = false;

	private static final int GET_PROVINCE_INFO_SUCCESS = 100;
	private static final int GET_PROVINCE_INFO_FAIL = 101;
	private static final int USER_UPDATA_CAR_IMAGE_SUCCESS = 1024;
	/**
	 * These two codes also report age updates; the handler reads updata_address to tell which
	 * update the reply belongs to.
	 */
	private static final int userinform_updata_address_success = 1040;
	private static final int userinform_updata_address_fail = 1041;
	// 修改头像
	private static final int userinform_updata_photo_success = 1044;
	private static final int userinform_updata_photo_fail = 1045;
	/**
	 * Sent when the upload answers with a non-OK code.
	 */
	private static final int PHOTO_PHOTO_EMPTY = 1025;

	// 所有省
	protected String[] mProvinceDatas;
	// key - 省 value - 市s
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	// key - 市 values - 区s
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	// key - 区 values - 区id
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	// 当前省的名称
	protected String mCurrentProviceName;
	// 当前市的名称
	protected String mCurrentCityName;
	// 当前区的名称
	protected String mCurrentDistrictName = "";
	public ProgressBar progressBar;
	private String mHeadPath = null;

	/**
	 * Becomes true after a nickname or photo change and is handed back to HomeActivity as the
	 * MUPDATA extra.
	 */
	private boolean isUpdata = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before setContentView, because Android rejects feature
		// requests once content has been added.
		setContentView(R.layout.activity_userinform);
		LizardApplicaction.getInstance().addList(this);
		// The order matters: init creates the store and request task, findViewById binds the
		// views, and initViewData then needs both to fill the views.
		init();
		findViewById();
		viewListener();
		initViewData();
	}

	public void init() {
		user_inform_sp = UserInformSP.getIntance();
		asyncImageLoaderLocal = new AsyncImageLoaderLocal();
		manager_task = new LizardReqManageTask(this);
		addresss_lists = new ArrayList<NormalAddressBean>();
		citylists = new ArrayList<CityBean>();
		districtlists = new ArrayList<DistrictsBean>();
	}

	/**
	 * Takes no arguments, so the calls inside with an id still go to Activity.findViewById(int).
	 */
	public void findViewById() {
		name_tv = (TextView) findViewById(R.id.userinform_name);
		age_tv = (TextView) findViewById(R.id.userinform_age);
		locationaddress_tv = (TextView) findViewById(R.id.userinform_address);
		signsure_tv = (TextView) findViewById(R.id.userinform_signature);
		car_tv = (TextView) findViewById(R.id.userinform_car);
		serviceaddress_tv = (TextView) findViewById(R.id.userinform_serviceaddress);
		head_photo_iv = (ImageView) findViewById(R.id.userinform_headphoto_iv);
		two_rl = (RelativeLayout) findViewById(R.id.userinform_relative_two);
		three_rl = (RelativeLayout) findViewById(R.id.userinform_relative_three);
		four_rl = (RelativeLayout) findViewById(R.id.userinform_relative_four);
		five_rl = (RelativeLayout) findViewById(R.id.userinform_relative_five);
		six_rl = (RelativeLayout) findViewById(R.id.userinform_relative_six);
		seven_rl = (RelativeLayout) findViewById(R.id.userinform_relative_seven);
		left_btn = (Button) findViewById(R.id.userinform_top_left_btn);
		eight_rl = (RelativeLayout) findViewById(R.id.userinform_relative_eight);
		user_main_relation = (RelativeLayout) findViewById(R.id.usermain_rl);
	}

	public void viewListener() {
		two_rl.setOnClickListener(this);
		three_rl.setOnClickListener(this);
		four_rl.setOnClickListener(this);
		five_rl.setOnClickListener(this);
		six_rl.setOnClickListener(this);
		seven_rl.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		eight_rl.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session start, paired with the pause call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sex code "1" or "2" appends a title to the name and any other value shows the bare name. A
	 * photo is loaded only when the stored path is non-empty and not a single space, which this
	 * class uses as its "unset" marker.
	 */
	public void initViewData() {
		if (user_inform_sp != null) {
			String content = null;
			if (user_inform_sp.getUserSex().equals("1")) {
				content = user_inform_sp.getName() + "先生";
			} else if (user_inform_sp.getUserSex().equals("2")) {
				content = user_inform_sp.getName() + "女士";
			} else {
				content = user_inform_sp.getName();
			}
			name_tv.setText(content);
			age_tv.setText(user_inform_sp.getAge() + "");
			locationaddress_tv.setText(user_inform_sp.getAddress());
			signsure_tv.setText(user_inform_sp.getSignature());
			if (!TextUtils.isEmpty(user_inform_sp.getPhoto())
					&& !user_inform_sp.getPhoto().equals(" ")) {
				// The stored photo is a relative path, so the image host is put in front of it to
				// form the URL.
				String headurl = "http://img.sample-host.example/"
						+ user_inform_sp.getPhoto();
				loadUserHead(headurl);
			}
		} else {
			// Reached only when the store instance is null; no text fields are filled in that
			// case.
			head_photo_iv.setImageResource(R.drawable.ic_launcher);
		}
	}

	/**
	 * Returns the same result and MUPDATA extra as the top-left button, so both ways of leaving
	 * tell HomeActivity whether to refresh.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, HomeActivity.class);
		if (isUpdata) {
			intent.putExtra("MUPDATA", true);
		} else {
			intent.putExtra("MUPDATA", false);
		}
		// The result must be set before super.onBackPressed() finishes the activity.
		setResult(userinformCode, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userinform_top_left_btn:
			Intent intent = new Intent(this, HomeActivity.class);
			if (isUpdata) {
				intent.putExtra("MUPDATA", true);
			} else {
				intent.putExtra("MUPDATA", false);
			}
			setResult(userinformCode, intent);
			finish();
			break;
		case R.id.userinform_relative_two:
			selectorHeadPhote();
			break;
		case R.id.userinform_relative_three:
			Intent nickact = new Intent(this, NickChangeActivity.class);
			startActivityForResult(nickact, userinformCode);
			break;
		case R.id.userinform_relative_four:
			// pos stays -1 when the stored age is empty or matches no entry. For example, if the
			// stored age equals ages[2], the popup opens with index 2 preselected.
			String[] ages = getResources().getStringArray(R.array.age_region);
			UserInformSP sp = UserInformSP.getIntance();
			int pos = -1;
			if (sp != null
					&& (user_inform_sp.getAge() != null && !user_inform_sp
							.getAge().equals(""))) {
				for (int i = 0; i < ages.length; i++) {
					if (ages[i].equals(user_inform_sp.getAge())) {
						pos = i;
						break;
					}
				}
			}
			age_ppw = new AgePoPuWindown(this, ages, pos, ageOnCleckLisen);
			age_ppw.showAtLocation(user_main_relation,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.userinform_relative_five:
			// Uses address data cached in the application when present; otherwise it fetches it
			// first.
			getProvicenCityData();
			break;
		case R.id.userinform_relative_six:
			Intent signnature_chinteet = new Intent(this,
					SignatureChangeActivity.class);
			// The current signature is passed along so the edit screen can start from it; the
			// edited value comes back under result code 5.
			if (user_inform_sp != null) {
				signnature_chinteet.putExtra("SIGNATURE",
						user_inform_sp.getSignature());
			}
			startActivityForResult(signnature_chinteet, userinformCode);
			break;
		case R.id.userinform_relative_seven:
			// Started without a result, so changes made on the car and order-address screens do
			// not update this screen.
			Intent car_intent = new Intent(this, UserAllCarActivirty.class);
			startActivity(car_intent);
			break;
		case R.id.userinform_relative_eight:
			Intent order_address_intent = new Intent(this,
					AllOrderAddressActivity.class);
			startActivity(order_address_intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requset, int result, Intent intent) {
		super.onActivityResult(requset, result, intent);
		if (requset == userinformCode) {
			if (intent != null) {
				switch (result) {
				case 2:// 修改昵称和性别
					String nick = intent.getStringExtra("NICK");
					String gender = intent.getStringExtra("GENDER");
					// A GENDER equal to the first title used in initViewData maps to sex "1", and
					// any other value maps to "2".
					name_tv.setText(nick + gender);
					user_inform_sp.setName(nick);
					if (gender.equals("先生")) {
						user_inform_sp.setUserSex("1");
					} else {
						user_inform_sp.setUserSex("2");
					}
					// Only nickname changes set isUpdata; the signature branch below stores the
					// value but leaves the flag alone.
					isUpdata = true;
					break;
				case 5:// 修改个性签名
					String signature = intent.getStringExtra("SIGNATURE");
					signsure_tv.setText(signature);
					user_inform_sp.setSignature(signature);
					break;
				}
			}
		} else if (requset == PHOTO_ABLUM) {// 相册选择头像
			if (intent != null) {
				// The picked image URI goes straight to the crop screen, whose result comes back
				// under PHOTO_CUT.
				Uri uri = intent.getData();
				crop(uri);
			}
		} else if (requset == PHOTO_CUT) {// 截取头像
			if (intent != null) {
				// The crop intent asks for return-data, so the cropped bitmap arrives inline in
				// the "data" extra instead of as a file.
				Bitmap bitmap = intent.getParcelableExtra("data");
				if (bitmap == null) {
					return;
				}
				// The rounded copy is the one written to disk and uploaded.
				Bitmap newPhotoBitmap = Utils.toooRoundBitmap(bitmap);
				try {
					imagePath = FILE_ROOT_PATH;
					File file = new File(imagePath);
					file.mkdirs();
					imagePath = imagePath + "/" + "userhead.jpg";
					FileOutputStream fos = new FileOutputStream(imagePath);
					// The bitmap is compressed at JPEG quality 100, then flushed and closed before
					// the file is read back for the upload.
					if (fos != null) {
						// 把位图的压缩信息写入到一个指定的输出流中
						newPhotoBitmap.compress(Bitmap.CompressFormat.JPEG,
								100, fos);
						fos.flush();
						fos.close();

					}
					// Recycled once written, because the upload decodes the file again from
					// imagePath.
					if (newPhotoBitmap != null && !newPhotoBitmap.isRecycled()) {
						newPhotoBitmap.recycle();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				/*
				 * 上传头像到服务器
				 */
				submitEditPhoto(imagePath);
			}
		} else if (requset == PHOTO_PHOTO) { // 拍照
			// The camera was given the file URI built in selectorHeadPhote, so the photo is read
			// back from that same path.
			if (result == Activity.RESULT_OK) {
				File tempFile = new File(FILE_ROOT_PATH, PHOTO_FILE_NAME);
				String path = tempFile.getPath();
				// 获取该图片角度
				int degree = Utils.getBitmapDegree(path);
				// Only rotated photos are re-decoded, at one eighth of the width and height,
				// turned upright and saved over the same file; an upright photo goes to crop
				// unchanged. For example, a 90-degree photo of 4000x3000 is decoded at 500x375,
				// rotated, and written back.
				if (degree != 0) {
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 8;
					Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
					bitmap = Utils.rotateBitmapByDegree(bitmap, degree);
					Utils.saveBitmap(bitmap, path);
				}
				crop(Uri.fromFile(tempFile));
			}
		}
	}

	/*
	 * 选择头像
	 */
	private void selectorHeadPhote() {
		// The folder is created before the picker opens so that the camera can write its output
		// file into it.
		new File(FILE_ROOT_PATH).mkdirs();
		Uri pictureUri = Uri.fromFile(new File(FILE_ROOT_PATH, PHOTO_FILE_NAME));
		// Gets the album and camera request codes and the output file URI; camera results are
		// later read from that same file.
		PickPictureWindow pickWindow = new PickPictureWindow(this, PHOTO_ABLUM,
				PHOTO_PHOTO, pictureUri);
		pickWindow.show();
	}

	/*
	 * 执行图片缩放功能的方法
	 */
	private void crop(Uri uri) {
		// Asks for a square crop of 200x200 pixels, returned inline, with the result delivered
		// under PHOTO_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	/*
	 * 处理请求结果
	 */
	private Handler m_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread when the activity is built, so every case
			// runs there and may touch views and show toasts.
			switch (msg.what) {
			case PHOTO_PHOTO_EMPTY:
				dismissProgressDialog();
				Toast.makeText(
						UserInformActivity.this,
						getResources().getString(
								R.string.mycar_login_cariamge_fail),
						Toast.LENGTH_SHORT).show();
				break;
			// The upload step has finished; getHeadPhoto reads the returned path and starts a
			// second request that saves it to the profile.
			case USER_UPDATA_CAR_IMAGE_SUCCESS:
				dismissProgressDialog();
				JSONObject obj = (JSONObject) msg.obj;
				getHeadPhoto(obj);
				break;
			case GET_PROVINCE_INFO_SUCCESS:
				dismissProgressDialog();
				JSONObject jsonObject = (JSONObject) msg.obj;
				// Clearing first keeps repeated openings of the popup from piling up duplicate
				// provinces.
				if (addresss_lists != null && addresss_lists.size() > 0) {
					addresss_lists.clear();
				}
				try {
					// Expected shape: "data" is an array of provinces, each with a "citys" array,
					// each city with a "districts" array.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject provinceObject = jsonArray.getJSONObject(i);
						NormalAddressBean addressBean = new NormalAddressBean();
						addressBean.setIs_check(false);
						addressBean.setProvinceId(provinceObject
								.getInt("provinceId"));
						addressBean.setProvinceName(provinceObject
								.getString("provinceName"));
						JSONArray citys = provinceObject.getJSONArray("citys");
						citylists = new ArrayList<CityBean>();
						for (int j = 0; j < citys.length(); j++) {
							JSONObject cityObject = citys.getJSONObject(j);
							CityBean cityBean = new CityBean();
							cityBean.setCityId(cityObject.getInt("cityId"));
							cityBean.setCityName(cityObject
									.getString("cityName"));
							cityBean.setIs_check(false);
							cityBean.setProvinceId(cityObject
									.getInt("provinceId"));
							cityBean.setZipCode(cityObject.getString("zipCode"));
							JSONArray districtArray = cityObject
									.getJSONArray("districts");
							districtlists = new ArrayList<DistrictsBean>();
							for (int k = 0; k < districtArray.length(); k++) {
								JSONObject object = districtArray
										.getJSONObject(k);
								DistrictsBean districtsBean = new DistrictsBean();
								districtsBean.setCityId(object.getInt("cityId"));
								districtsBean.setDistrictId(object
										.getInt("districtId"));
								districtsBean.setDistrictName(object
										.getString("districtName"));
								districtlists.add(districtsBean);
							}
							cityBean.setDistricts(districtlists);
							citylists.add(cityBean);
						}
						addressBean.setCitys(citylists);
						addresss_lists.add(addressBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The name arrays and maps must be built from addresss_lists before the popup is
				// made from them.
				anylicData();
				addressPPW = new NormalAddressPPW(UserInformActivity.this,
						mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
						onCleckLisen);
				addressPPW.showAtLocation(user_main_relation,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case userinform_updata_photo_success:
				dismissProgressDialog();
				Toast.makeText(
						UserInformActivity.this,
						getResources().getString(
								R.string.userinform_updata_photo_success),
						Toast.LENGTH_SHORT).show();
				// The first character of the returned path is dropped before use. For example,
				// "/u/a.jpg" is stored as "u/a.jpg" and shown from the image host.
				if (!TextUtils.isEmpty(get_url)) {
					isUpdata = true;
					String url = "http://img.sample-host.example/"
							+ get_url.substring(1);
					user_inform_sp.setPhoto(get_url.substring(1));
					loadUserHead(url);
				}
				break;
			case userinform_updata_photo_fail:
				dismissProgressDialog();
				Toast.makeText(
						UserInformActivity.this,
						getResources().getString(
								R.string.userinform_updata_photo_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case userinform_updata_address_success:
				dismissProgressDialog();
				// The flag is reset here so that a later age reply is not taken as an address
				// reply.
				if (updata_address) {
					updata_address = false;
					Toast.makeText(
							UserInformActivity.this,
							getResources().getString(
									R.string.userinform_updata_address_success),
							Toast.LENGTH_SHORT).show();
					// Province and city names are joined with no separator, both on screen and in
					// the stored address.
					locationaddress_tv.setText(m_bean.getPermanentProvince()
							+ m_bean.getPermanentCity());
					// 更新本地数据
					user_inform_sp.setAddress(m_bean.getPermanentProvince()
							+ m_bean.getPermanentCity());
				} else {
					Toast.makeText(
							UserInformActivity.this,
							getResources().getString(
									R.string.userinform_updata_age_success),
							Toast.LENGTH_SHORT).show();
					age_tv.setText(selector_age + "");
					user_inform_sp.setAge(selector_age);
				}
				break;
			// A failed address fetch only closes the dialog, so the popup simply does not open.
			case GET_PROVINCE_INFO_FAIL:
				dismissProgressDialog();
				break;
			case userinform_updata_address_fail:
				dismissProgressDialog();
				// msg.obj is a code string: the server info for non-OK replies, or "0" for an
				// invalid reply. Address failures show a toast for codes 1 to 4 and age failures
				// only for code 1, so "0" just closes the dialog.
				String errorMsg = (String) msg.obj;
				if (updata_address) {
					updata_address = false;
					switch (Integer.parseInt(errorMsg)) {
					case 1:
						Toast.makeText(UserInformActivity.this, "缺少参数", 0).show();
						break;
					case 2:
						Toast.makeText(UserInformActivity.this, "省份不正确", 0)
								.show();
						break;
					case 3:
						Toast.makeText(UserInformActivity.this, "城市不正确", 0)
								.show();
						break;
					case 4:
						Toast.makeText(UserInformActivity.this, "区不正确", 0).show();
						break;
					}
				} else {
					if (Integer.parseInt(errorMsg) == 1) {
						Toast.makeText(
								UserInformActivity.this,
								getResources().getString(
										R.string.userinform_updata_age_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/*
	 * 图片上传
	 */
	private void submitEditPhoto(String path) {
		Map<String, String> map = null;
		String picture = null;
		if (!TextUtils.isEmpty(path)) {
			picture = "file";

			Log.i("上传的图片路径是path：", path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap maBitmap = BitmapFactory.decodeFile(path);
			// Returns without uploading when the file cannot be decoded, for example if writing it
			// failed earlier.
			if (maBitmap == null) {
				return;
			}
			maBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] buf = baos.toByteArray();
			map = new HashMap<String, String>();
			map.put("imageType", "1");

			manager_task.startPostTask("yidaojia-app/common/upload", map,
					picture, buf, new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse response,
								Exception e) {
							if (response.isValid()) {
								if (response.isOKCode()) {
									m_handler.sendMessage(m_handler
											.obtainMessage(
													USER_UPDATA_CAR_IMAGE_SUCCESS,
													response.getmObjCon()));
								} else {
									m_handler
											.sendMessage(m_handler
													.obtainMessage(
															PHOTO_PHOTO_EMPTY,
															response.getInfo()));
								}
							}
						}
					}, false, false);
			// The bitmap can be recycled right after the request starts, because toByteArray has
			// already copied the bytes into buf.
			if (maBitmap != null && !maBitmap.isRecycled()) {
				maBitmap.recycle();
			}
		}

	}

	/**
	 * Keeps the "data" path in get_url for the success case, then sends it to the profile; a
	 * missing key is only logged.
	 */
	private void getHeadPhoto(JSONObject obj) {
		if (obj != null) {
			try {
				get_url = obj.getString("data");
				Log.i(TAG, "上传图片后获取的路径:url=" + get_url);
				updataHeadPhoto(get_url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 省份城市选择的回调接口
	 */
	private NormalAddressPPW.setOnCleckLisen onCleckLisen = new NormalAddressPPW.setOnCleckLisen() {
		// Looks up the province by name, then the city by name inside it, and copies their ids
		// into the bean. If either name has no match, that id is left as the popup set it.
		@Override
		public void callBack(SelectorBean bean) {
			for (int i = 0; i < addresss_lists.size(); i++) {
				if (addresss_lists.get(i).getProvinceName()
						.equals(bean.getPermanentProvince())) {
					bean.setPermanentProvinceId(String
							.valueOf(addresss_lists.get(i).getProvinceId()));
					List<CityBean> citylist = addresss_lists.get(i).getCitys();
					for (int j = 0; j < citylist.size(); j++) {
						if (citylist.get(j).getCityName()
								.equals(bean.getPermanentCity())) {
							bean.setPermanentCityId(String
									.valueOf(citylist.get(j).getCityId()));
							break;
						}
					}
					break;
				}
			}
			m_bean = bean;

			// The flag must be set before updataUserImform, because that method sends address
			// fields only while it is true.
			updata_address = true;
			updataUserImform();
		}

	};

	/*
	 * 年龄段的回调接口
	 */
	private AgePoPuWindown.setAgeOnCleckLisen ageOnCleckLisen = new AgePoPuWindown.setAgeOnCleckLisen() {

		@Override
		public void callBack(String bean) {
			Log.i(TAG, "年龄段:" + bean);
			// updata_address is not touched here; it goes back to false after each address reply
			// or rejected address, which makes this request take the age branch.
			selector_age = bean;
			updataUserImform();
		}
	};

	// 加载省份城市数据
	private void getProvicenCityData() {
		// The first successful fetch is cached in the application map under this key, so later
		// openings skip the network.
		LizardApplicaction app = (LizardApplicaction) getApplicationContext();
		JSONObject provicenInfos = (JSONObject) app.getMap().get(
				"user_inform_activity_province_key");
		if (provicenInfos != null) {
			// The cached path posts the success message without showing a dialog;
			// dismissProgressDialog in the handler then has nothing open to close.
			m_handler
					.sendMessage(m_handler.obtainMessage(
							GET_PROVINCE_INFO_SUCCESS, provicenInfos));
		} else {
			showProgressDialog();
			manager_task.startGetTask("yidaojia-app/common/getAllAddr",
					new ILizardReqListener() {

						@Override
						public void onComplete(LizardResponse response,
								Exception e) {
							// When the response is invalid, the failure message is sent, so the
							// progress dialog is closed.
							if (response.isValid()) {
								if (response.isOKCode()) {
									JSONObject obj = response.getmObjCon();
									app.getMap()
											.put("user_inform_activity_province_key",
													obj);
									m_handler.sendMessage(m_handler
											.obtainMessage(
													GET_PROVINCE_INFO_SUCCESS,
													obj));
								} else {
									m_handler
											.sendMessage(m_handler
													.obtainMessage(
															GET_PROVINCE_INFO_FAIL,
															response.getInfo()));
								}
							} else {
								m_handler.sendEmptyMessage(GET_PROVINCE_INFO_FAIL);
							}
						}
					}, false, false);
		}
	}

	// 解析省市区数据
	private void anylicData() {
		// Example: a province P with city C holding districts D1 and D2 gives mProvinceDatas {P},
		// P to {C} in mCitisDatasMap, C to {D1, D2} in mDistrictDatasMap, and D1 and D2 to their
		// ids. The maps are not cleared, so a name seen again replaces its earlier entry.
		mProvinceDatas = new String[addresss_lists.size()];
		for (int i = 0; i < addresss_lists.size(); i++) {
			// 遍历所有省的数据
			mProvinceDatas[i] = addresss_lists.get(i).getProvinceName();
			List<CityBean> cityList = addresss_lists.get(i).getCitys();
			String[] cityNames = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityList.get(j).getCityName();
				List<DistrictsBean> districtList = cityList.get(j)
						.getDistricts();
				String[] distrinctNameArray = new String[districtList.size()];
				// Filled with copies of the district beans, but only the names and ids are kept in
				// the maps.
				DistrictsBean[] distrinctArray = new DistrictsBean[districtList
						.size()];
				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区/县的数据
					DistrictsBean districtModel = new DistrictsBean(
							districtList.get(k).getDistrictId(),
							districtList.get(k).getDistrictName(),
							districtList.get(k).getCityId());
					mZipcodeDatasMap.put(districtList.get(k).getDistrictName(),
							String.valueOf(districtList.get(k).getDistrictId()));
					// 区/县对应的id，保存到mZipcodeDatasMap
					distrinctArray[k] = districtModel;
					distrinctNameArray[k] = districtModel.getDistrictName();
				}
				mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
			}
			// 省-市的数据，保存到mCitisDatasMap
			mCitisDatasMap.put(addresss_lists.get(i).getProvinceName(),
					cityNames);
		}
	}

	/*
	 * 更新用户信息(修改年龄、地址)
	 */
	private void updataUserImform() {
		// A missing token or network stops before any request, with only a toast. Otherwise one
		// request carries either the address fields or the age group, depending on updata_address.
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this, getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TANetWorkUtil.isNetworkConnected(this)) {
			Toast.makeText(this,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", m_token);
		if (updata_address) {
			// A single space in the province or city counts as no selection; the flag is reset so
			// the next reply is not taken for an address.
			if (m_bean == null || " ".equals(m_bean.getPermanentProvince())
					|| m_bean.getPermanentCity().equals(" ")) {
				updata_address = false;
				Toast.makeText(this, "地址有误", 0).show();
				return;
			}
			map.put("permanentProvince", m_bean.getPermanentProvince());
			map.put("permanentCity", m_bean.getPermanentCity());

			map.put("permanentProvinceId", m_bean.getPermanentProvinceId());
			map.put("permanentCityId", m_bean.getPermanentCityId());

		} else {
			if (selector_age == null || selector_age.equals(" ")) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.lizard_input_no_data),
						Toast.LENGTH_SHORT).show();
				return;
			}
			map.put("ageGroup", selector_age);
		}
		// The dialog is shown only after validation passes, and each reply path posts a message
		// whose handler case dismisses it.
		showProgressDialog();
		manager_task.startPostTask("yidaojia-app/user/updateUser", map,
				new ILizardReqListener() {

					@Override
					public void onComplete(LizardResponse response, Exception e) {
						if (response.isValid()) {
							if (response.isOKCode()) {
								m_handler
										.sendMessage(m_handler
												.obtainMessage(userinform_updata_address_success));
							} else {
								m_handler
										.sendMessage(m_handler.obtainMessage(
												userinform_updata_address_fail,
												response.getInfo()));
							}
						} else {
							// "0" marks an invalid reply, which none of the failure toasts
							// matches.
							m_handler.sendMessage(m_handler.obtainMessage(
									userinform_updata_address_fail, "0"));
						}
					}
				}, false, false);
	}

	/**
	 * One dialog is reused across requests; it is created on first use and its message is reset on
	 * each show.
	 */
	public void showProgressDialog() {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage("正在加载!请稍候...");
		m_progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	/*
	 * 上传头像地址
	 */
	private void updataHeadPhoto(String url) {
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this, getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TANetWorkUtil.isNetworkConnected(this)) {
			Toast.makeText(this,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", m_token);
		// The server receives the upload path as returned, while the photo success case stores it
		// locally without its first character.
		map.put("uPic", url);
		manager_task.startPostTask("yidaojia-app/user/updateUser", map,
				new ILizardReqListener() {

					@Override
					public void onComplete(LizardResponse response, Exception e) {
						if (response.isValid()) {
							if (response.isOKCode()) {
								m_handler
										.sendMessage(m_handler
												.obtainMessage(userinform_updata_photo_success));
							} else {
								m_handler
										.sendMessage(m_handler.obtainMessage(
												userinform_updata_photo_fail,
												response.getInfo()));
							}
						}
					}
				}, false, false);

	}

	/**
	 * 加载用户头像
	 * 
	 * @param url
	 */
	private void loadUserHead(String url) {
		// The head is resized to a square of the dimension's pixel size, whether it comes from the
		// drawable or from a URL.
		int len = getResources().getDimensionPixelSize(
				R.dimen.lizard_userinform_photo);
		// A blank or single-space URL falls back to the default head drawable, which also serves
		// as placeholder and error image for real URLs.
		if (TextUtils.isEmpty(url) || url.equals(" ")) {
			Picasso.with(this).load(R.drawable.user_head_picture)
					.resize(len, len).into(head_photo_iv);
		} else {
			Log.i(TAG, "修改后的路径" + url);
			Picasso.with(this).load(url).resize(len, len)
					.placeholder(R.drawable.user_head_picture)
					.error(R.drawable.user_head_picture).into(head_photo_iv);
		}
	}
}
