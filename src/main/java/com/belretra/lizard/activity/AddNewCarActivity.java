/*
 * Runs one screen that either adds a new car for the user or edits an existing one, depending on
 * the "PARENT" string in the launching intent. The user builds a license plate from a province
 * prefix picked in a grid popup plus typed text. A car series comes from a selector dialog, a
 * color from a second grid popup, and a photo goes album or camera, then crop, then upload. Each
 * edit is copied into newCar, which is what gets submitted, and in edit mode also into
 * old_carbean, which isCheckUpdataCar compares with the values captured in init. Network callbacks
 * post numbered messages to m_handler, which closes the progress dialog, updates the views, sets
 * the activity result for the calling screen and finishes.
 */
package com.belretra.lizard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.AddNewCarColorAdapter;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.activity.bean.CarModels;
import com.belretra.lizard.activity.bean.CarSeries;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.common.AsyncImageLoaderLocal;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.KeyboardListenRelativeLayout;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardSelectorCarType;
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
 * 
 * AddNewCarActivity
 * 
 * 我的爱车
 */
public class AddNewCarActivity extends LizardBaseActivity implements View.OnClickListener,
        KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {

    /**
     * Tag for every Log call in this class, taken from the fully qualified class name.
     */
    private static String TAG = AddNewCarActivity.class.getName();

    private Button left_btn, right_btn;// 返回，完成按钮

    private TextView carlisense_btn, carlisense_tv;// 车牌标题1

    private EditText carlisense_et;// 车牌标题2

    private TextView cartype_tv, carcolor_tv;// 车的型号，颜色

    private TextView surecar_tv, lisense_title, typt_title, color_title;// 确认按钮//

    private ImageView carphoto_iv;// 车的照片

    /**
     * Province prefixes loaded from the mycar_lisense array in init; they become the cells of the
     * prefix grid popup.
     */
    private String[] lisenses;
    
    private AsyncImageLoaderLocal asyncImageLoaderLocal;

    /**
     * Both popups are kept in fields so a second tap on the color row can close the open popup,
     * and so onDestroy can dismiss whichever one is still showing.
     */
    private PopupWindow popuwindow, color_popu;
    
    /**
     * Series label restored from saved state in oncreate; initViewData shows it in preference to
     * old_carbean's series name.
     */
    private String m_cartype;

    /**
     * imagePath is where the cropped bitmap is written before upload, get_url is the raw path from
     * the upload response, and m_url is the full image address handed to Picasso.
     */
    private String imagePath = null;
    private String get_url = null;
    private String m_url;// 上传成功后从服务器返回的图片路径

    // 拍照和相册的标示、、
    private static final int PHOTO_REQUEST_ABLUM = 0;// 相册
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int PHOTO_REQUEST_PHOTO = 1;// 相机
    private static final int PHOTO_REQUEST_CUT = 2;// 结果
    /**
     * The camera writes its photo to this file name under FILE_ROOT_PATH, and the camera branch of
     * onActivityResult reads the same file back.
     */
    private static final String PHOTO_FILE_NAME = "lizard.jpg";// 临时变量

    /** 文件存放的目录 */
    private final String FILE_ROOT_PATH = Environment
              .getExternalStorageDirectory().getPath()
              + "/BelreTra/Lizard/";
    /**
     * Result codes given to setResult on a successful submit, chosen by fromParent: 0 for "MYCAR",
     * 6 for "UPDATACAR", 8 for "USERALLCAR" and 15 for "WASHCHAR".
     */
    private static final int addnewcar_code = 0;
    private static final int UPDATA_CAR_CODE = 6;
    private static final int ADDNEW_CAR_CODE = 8;
    private static final int WASH_CAR_CODE = 15;//返回洗车界面
    /**
     * Value of the "PARENT" extra. It is compared against "UPDATACAR", "MYCAR", "USERALLCAR" and
     * "WASHCHAR" in many methods without a null check, so the launching intent must supply it.
     */
    private String fromParent;
    /**
     * carPhoto through carID hold the car as it was when edit mode began, captured in init;
     * isCheckUpdataCar compares old_carbean against them, and carID is sent as userCarId on
     * update.
     */
    private String carPhoto = null;
    private String carLisenceone = null;
    private String carLisencetwo = null;
    private String carColor = null;
    private int CarSeriesId = -1;
    private int carID = -1;
    /**
     * carLists and carBean are filled by parsingJsonData from the submit response; carBean, the
     * first car in the list, is returned to the wash screen.
     */
    private CarBean carBean;
    private List<CarBean> carLists = null;
    private LizardReqManageTask manageTask;
    /**
     * In edit mode this is the car being edited; every change is written into it so it can be
     * compared and returned under "UPDATA". It can also come back from saved state.
     */
    private CarBean old_carbean;
    /**
     * Holds the values actually sent on submit. A series id of -1 means no series has been chosen
     * yet.
     */
    private CarBean newCar;// 用来记录爱车信息
    private LizardSelectorCarType addCarTypeDialog;
    /**
     * Both fields are static, so they keep their values across instances of this activity in the
     * same process; they are set on series and color selection and read by onSaveInstanceState.
     */
    private static String car_typeid;
    private static String car_color;
    private KeyboardListenRelativeLayout m_key_rl;
    /**
     * Tracks the soft keyboard, updated by onKeyboardStateChanged. toggleSoftInput flips the
     * keyboard state, so it is called only when this is true; calling it while the keyboard is
     * hidden would show the keyboard instead.
     */
    private boolean softkeystate;
    private InputMethodManager imm;
    private LizardAlertDialog alertDialog;
    private Intent intent;
    /**
     * Built once in oncreate. A color's index in this list is its color code, stored as a decimal
     * string in CarBean: for example, index 3 is stored as "3".
     */
    private List<Map<String, String>> colorlists;

    private RelativeLayout colorRelative, typeRelative;
    private TextView top_title;
    private ImageView add_iv, delete_iv;// 添加按钮以及删除按钮

    @Override
    public void oncreate(Bundle savedInstanceState) {
        // Registers this activity with the application's list, builds the color list, and restores
        // "CAR_TYPE" and "CAR_BEAN" from the "SAVEDATA" bundle that onSaveInstanceState writes.
        setContentView(R.layout.activity_addnewcar);
        LizardApplicaction.getInstance().addList(this);
        // Must be set before initViewData runs, because that method indexes into colorlists using
        // the stored color code.
        colorlists = initColorData();
        /** 判断Bundle不为空，说明从bundle中取数据 */
        if (savedInstanceState != null) {
            Bundle oldsave = savedInstanceState.getBundle("SAVEDATA");
            if (oldsave != null) {
                /** 取型号 */
                m_cartype = oldsave.getString("CAR_TYPE");
                /** 取CarBean */
                old_carbean = (CarBean) oldsave.getSerializable("CAR_BEAN");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired: resume here and pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void init() {
        // Creates the request manager used for both the image upload and the car submit, and loads
        // the prefix list and the input method service.
        manageTask = new LizardReqManageTask(this);
        lisenses = getResources().getStringArray(R.array.mycar_lisense);
        asyncImageLoaderLocal = new AsyncImageLoaderLocal();
        carLists = new ArrayList<CarBean>();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        newCar = new CarBean();
        /** 默认没有型号，id=-1 */
        newCar.setCarSeriesId(-1);
        // In edit mode, reads the car from the "USERALLCAR" extra and captures its province,
        // license detail, color, series id, picture path and id for later comparison and for the
        // update request.
        intent = getIntent();
        if (intent != null) {
            fromParent = intent.getStringExtra("PARENT");
            if (fromParent.equals("UPDATACAR")) {
                old_carbean = (CarBean) intent
                        .getSerializableExtra("USERALLCAR");
                carPhoto = old_carbean.getPicturePath();
                carLisenceone = old_carbean.getProvinceAbbr();
                carLisencetwo = old_carbean.getLicenseDetail();
                carColor = old_carbean.getColor();
                CarSeriesId = old_carbean.getCarSeriesId();
                carID = old_carbean.getId();
            }
        }
    }

    @Override
    public void findViewById() {
        // Binds every view the other methods dereference, so it must have run before viewListener
        // and initViewData.
        left_btn = (Button) findViewById(R.id.mycar_top_left);
        right_btn = (Button) findViewById(R.id.mycar_top_right);
        carlisense_btn = (TextView) findViewById(R.id.mycar_title_carlicense_onebtn);
        carlisense_tv = (TextView) findViewById(R.id.mycar_title_carlicense_oneet);
        carlisense_et = (EditText) findViewById(R.id.mycar_title_carlicense_twoet);
        cartype_tv = (TextView) findViewById(R.id.mycar_title_cartype_tv);
        carcolor_tv = (TextView) findViewById(R.id.mycar_title_carcolor_tv);
        surecar_tv = (TextView) findViewById(R.id.mycar_selector_mycar);
        carphoto_iv = (ImageView) findViewById(R.id.mycar_image_mycar);
        lisense_title = (TextView) findViewById(R.id.mycar_title_carlicense);
        typt_title = (TextView) findViewById(R.id.mycar_title_cartype);
        color_title = (TextView) findViewById(R.id.mycar_title_carcolor);
        colorRelative = (RelativeLayout) findViewById(R.id.relative_carcolor);
        typeRelative = (RelativeLayout) findViewById(R.id.relative_cartype);
        top_title = (TextView) findViewById(R.id.addnewcar_top_title);
        m_key_rl = (KeyboardListenRelativeLayout) findViewById(R.id.addnewcar_keyboard_rl);

    }

    @Override
    public void viewListener() {
        // The activity itself handles the clicks, and m_key_rl reports keyboard show and hide
        // events to onKeyboardStateChanged.
        left_btn.setOnClickListener(this);
        carlisense_btn.setOnClickListener(this);
        carlisense_tv.setOnClickListener(this);
        carlisense_et.setOnClickListener(this);
        typeRelative.setOnClickListener(this);
        colorRelative.setOnClickListener(this);
        surecar_tv.setOnClickListener(this);
        carphoto_iv.setOnClickListener(this);
        lisense_title.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        m_key_rl.setOnKeyboardStateChangedListener(this);
        // Only afterTextChanged does anything. In edit mode it copies the trimmed plate text into
        // old_carbean's license detail so isCheckUpdataCar notices the change; newCar gets the
        // license only at submit time, read from the views.
        carlisense_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String mContent = carlisense_et.getText().toString().trim();
                if (mContent != null && !carlisense_et.equals(" ")) {
                    if (fromParent.equals("UPDATACAR")) {
                        Log.i(TAG, "修改了车牌照的编号");
                        old_carbean.setLicenseDetail(mContent);
                    }

                }
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    public void initViewData() {
        // Fills the views when a car is known, whether from edit mode or from saved state. It
        // relies on colorlists and fromParent already being set, and the stored color must be a
        // numeric index within colorlists, otherwise parseInt or get throws.
        if (old_carbean != null) {
            if (!TextUtils.isEmpty(old_carbean.getColor())) {
                /** 确认颜色和背影颜色 */
                int flog = Integer.parseInt(old_carbean.getColor());
                if (colorlists.get(flog).get("color") != null
                        && !colorlists.get(flog).get("color").equals(" ")) {
                    carcolor_tv.setText(colorlists.get(flog).get("color"));
                    if (flog == 0 || flog == 1) {
                        carcolor_tv.setTextColor(getResources().getColor(
                                R.color.common_black));
                    } else {
                        carcolor_tv.setTextColor(getResources().getColor(
                                R.color.common_white));
                    }
                    carcolor_tv.setBackgroundResource(Utils
                            .getCarColorBg(String.valueOf(flog)));
                }
            }
            // Copying color, series and license into newCar lets an edit that keeps those values
            // pass the series and color checks in uploadNewCarHttp.
            newCar.setColor(old_carbean.getColor());

            newCar.setCarSeriesId(old_carbean.getCarSeriesId());
            newCar.setCarLicense(old_carbean.getCarLicense());

            // A series label restored from saved state wins, so a selection made before the
            // activity was recreated is still shown.
            if (m_cartype != null && !m_cartype.equals(" ")) {
                cartype_tv.setText(m_cartype);
            } else {
                /** 车型名称 */
                cartype_tv.setText(old_carbean.getCarSeriesName());
            }
            // The stored license is split into its first character, shown in the prefix view, and
            // the rest, shown in the edit text; for example, "X12345" gives "X" and "12345". A
            // license of one character is not shown at all.
            String oldLicense = old_carbean.getCarLicense();
            if (!TextUtils.isEmpty(oldLicense)) {
                if (oldLicense.length() > 1) {
                    String carlisenseone = oldLicense.substring(0, 1);
                    String carlisensetwo = oldLicense.substring(1);
                    carlisense_tv.setText(carlisenseone);
                    carlisense_et.setText(carlisensetwo);
                }
            }

            // A stored relative picture path is prefixed with the image host to build m_url, which
            // LoadCarImage then loads.
            if (!(TextUtils.isEmpty(old_carbean.getPicturePath()))) {
                m_url = "http://img.carwash.example/" + old_carbean.getPicturePath();
                LoadCarImage();
            }
        }
        if (fromParent.equals("UPDATACAR")) {
            top_title.setText("编辑爱车");
        } else {
            top_title.setText("添加爱车");
        }
    }

    @Override
    public boolean onBackKeyDown() {
        // Back in edit mode goes through the unsaved-changes check; in every other mode the screen
        // simply closes.
        if (fromParent.equals("UPDATACAR")) {
            noticationUpdataData();
        } else {
            finish();
        }
        return false;
    }

    /**
     * 
     * noticationUpdataData(爱车发生变动，是否取消编辑)
     * 
     * @return void
     */
    public void noticationUpdataData() {
        // If isCheckUpdataCar reports a change, a dialog asks whether to drop the edits, and only
        // the positive button finishes. If nothing changed, the activity finishes at once.
        if (isCheckUpdataCar()) {
            alertDialog = new LizardAlertDialog(this, "提示", "你的爱车信息有变动，是否取消编辑",
                    "确定", "取消", R.style.lizard_alert_dialog,
                    new LizardAlertDialog.LizardAlertDialogListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the positive button is handled here; any other button leaves
                            // the activity open.
                            switch (view.getId()) {
                            case R.id.positiveButton:// 确定
                                finish();
                                break;
                            }
                        }
                    });
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The on-screen back button behaves the same as onBackKeyDown.
        case R.id.mycar_top_left:
            if (fromParent.equals("UPDATACAR")) {
                noticationUpdataData();
            } else {
                finish();
            }
            break;
        case R.id.mycar_title_carlicense_onebtn:
            /** 选择车牌号,第一步 */
            if (softkeystate) {
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            View popuView = LayoutInflater.from(this).inflate(
                    R.layout.mycar_lisense_gridview, null);
            GridView gridView = (GridView) popuView
                    .findViewById(R.id.mycar_gridview);
            gridView.setPadding(1, 1, 1, 1);
            final RelativeLayout childview = (RelativeLayout) findViewById(R.id.relative_license);
            final List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
            // Each prefix becomes a map under the key "title", which SimpleAdapter binds to
            // mycar_gridview_item.
            for (int i = 0; i < lisenses.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", lisenses[i]);
                maps.add(map);
            }

            // 末尾补空白格
            for (int i = 0; i < 9; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("title", " ");
                maps.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(this, maps,
                    R.layout.mycar_lisense_gridview_item,
                    new String[] { "title" }, new int[] { R.id.mycar_gridview_item });
            gridView.setAdapter(adapter);

            // The popup spans the full width at a fixed height of 380 pixels. Making it focusable
            // and outside-touchable, and giving it a background drawable, lets a touch outside
            // close it.
            popuwindow = new PopupWindow(popuView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    380);
            popuwindow.setFocusable(true);
            popuwindow.setOutsideTouchable(true);
            popuwindow.setBackgroundDrawable(new PaintDrawable());
            popuwindow.showAsDropDown(childview);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Real prefixes set the prefix view and, in edit mode, old_carbean's province
                    // abbreviation; a blank cell changes nothing.
                    if (maps.get(position).get("title") != null
                            && !maps.get(position).get("title").equals(" ")) {
                        carlisense_tv.setText(maps.get(position).get("title"));
                        if (fromParent.equals("UPDATACAR")) {
                            Log.i(TAG, "修改了车牌照的归属");
                            old_carbean
                                    .setProvinceAbbr(maps.get(position).get(
                                            "title"));
                        }
                    }
                    if (softkeystate) {
                        imm.toggleSoftInput(
                                0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Set to null after dismissing so that onDestroy does not act on a closed
                    // popup.
                    popuwindow.dismiss();
                    popuwindow = null;
                    carlisense_btn.setEnabled(true);
                    carlisense_btn.setFocusable(true);
                }
            });
            break;
        case R.id.mycar_selector_mycar:// 车牌确认
            // Runs all validation and then the add or update request.
            uploadNewCarHttp();
            break;
        case R.id.mycar_image_mycar:// 按钮选择照片
            if (softkeystate) {
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The order of the items fixes the meaning of which in the click listener: 0 is the
            // album and 1 is the camera.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(
                    R.string.mycar_add_image_title));
            String[] items = new String[] {
                    getResources().getString(R.string.mycar_add_image_album),
                    getResources().getString(R.string.mycar_add_image_photo) };
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Result 0 and result 1 each show a toast and stop; any other value goes on to
                    // the album or camera.
                    int flog = Utils.checkSDisUseable();
                    switch (flog) {
                    case 0:// 没有SD卡
                        Toast.makeText(
                                AddNewCarActivity.this,
                                getResources().getString(
                                        R.string.mycar_sd_noexites),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1:// 空间不足
                        Toast.makeText(
                                AddNewCarActivity.this,
                                getResources().getString(
                                        R.string.mycar_sd_noenough_space),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        switch (which) {
                        case 0:// 相册
                            // ACTION_PICK on external images; the chosen Uri comes back in the
                            // PHOTO_REQUEST_ABLUM branch and is cropped from there.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    null);
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_ABLUM);
                            break;
                        case 1:// 拍照
                            Intent mediaintent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The directory is created before the camera starts because
                            // EXTRA_OUTPUT points into it. With EXTRA_OUTPUT the photo lands in
                            // that file, so the camera branch checks resultCode rather than the
                            // returned data.
                            new File(FILE_ROOT_PATH).mkdirs();
                            mediaintent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(FILE_ROOT_PATH,
                                            PHOTO_FILE_NAME)));
                            startActivityForResult(mediaintent,
                                    PHOTO_REQUEST_PHOTO);
                            break;
                        default:
                            break;
                        }
                        dialog.dismiss();
                        break;
                    }

                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            break;

        case R.id.relative_cartype:// 车型选择
            // The row is disabled while the dialog is open so a repeated tap cannot open a second
            // one; the dismiss listener enables it again.
            if (softkeystate) {
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            Log.i(TAG, "点击车品牌");
            typeRelative.setFocusable(false);
            typeRelative.setEnabled(false);
            // The selector dialog is built from the car models read by Utils.getCarInformFromFile.
            List<CarModels> carModels = Utils.getCarInformFromFile();
            addCarTypeDialog = new LizardSelectorCarType(this, carModels,
                    R.style.lizard_alert_dialog,
                    new LizardSelectorCarType.LizardAddNewCarListenter() {
                        @Override
                        public void callback(CarModels bean, CarSeries series) {
                            // Only a series with a non-empty id updates newCar, old_carbean in
                            // edit mode, and car_typeid for saved state; the id must parse as an
                            // int. The label is still set to the model name plus the series name
                            // either way.
                            if (series.getId() != null
                                    && !series.getId().equals("")) {
                                newCar.setCarSeriesId(Integer.parseInt(series
                                        .getId()));
                                if (fromParent.equals("UPDATACAR")) {
                                    Log.i(TAG, "修改了车型");
                                    old_carbean.setCarSeriesId(Integer
                                            .parseInt(series.getId()));
                                }
                                car_typeid = series.getId();
                                if (softkeystate) {
                                    imm.toggleSoftInput(
                                            0,
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                            cartype_tv.setText(bean.getName()
                                    + series.getName());
                            addCarTypeDialog.dismiss();
                        }
                    });
            addCarTypeDialog.show();
            // The dismiss listener is attached after show() but still runs whenever the dialog is
            // later dismissed, including the dismiss inside the callback.
            addCarTypeDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            typeRelative.setFocusable(true);
                            typeRelative.setEnabled(true);
                        }
                    });
            break;
        case R.id.relative_carcolor:
            if (softkeystate) {
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A tap while the color popup is showing closes it; otherwise a new popup is built.
            if (color_popu != null && color_popu.isShowing()) {
                color_popu.dismiss();
                color_popu = null;
            } else {
                AddNewCarColorAdapter carColorAdapter = new AddNewCarColorAdapter(
                        this, colorlists);
                View colorview = LayoutInflater.from(this).inflate(
                        R.layout.mycar_color_gridview, null);
                RelativeLayout colorrelative = (RelativeLayout) findViewById(R.id.relative_carcolor);
                GridView colorGridView = (GridView) colorview
                        .findViewById(R.id.mycar_color_gridview);
                colorGridView.setAdapter(carColorAdapter);
                color_popu = new PopupWindow(colorview,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                color_popu.setFocusable(true);
                color_popu.setOutsideTouchable(true);
                color_popu.setBackgroundDrawable(new PaintDrawable());
                color_popu.showAsDropDown(colorrelative);

                colorGridView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                                // The clicked position is the color code: for example, position 4
                                // sets the label, white text, the background from
                                // getCarColorBg("4"), and newCar's color to "4". The same value
                                // goes to old_carbean in edit mode and to car_color for saved
                                // state.
                                if (colorlists.get(position).get("color") != null
                                        && !colorlists.get(position)
                                                .get("color").equals(" ")) {
                                    carcolor_tv.setText(colorlists
                                            .get(position).get("color"));
                                    if (position == 0 || position == 1) {
                                        carcolor_tv.setTextColor(getResources()
                                                .getColor(R.color.common_black));
                                    } else {
                                        carcolor_tv.setTextColor(getResources()
                                                .getColor(R.color.common_white));
                                    }
                                    carcolor_tv.setBackgroundResource(Utils
                                            .getCarColorBg(String
                                                    .valueOf(position)));
                                    newCar.setColor(String.valueOf(position));
                                    if (fromParent.equals("UPDATACAR")) {
                                        Log.i(TAG, "修改了颜色");
                                        old_carbean.setColor(String
                                                .valueOf(position));
                                    }
                                    car_color = String.valueOf(position);
                                }
                                // The popup closes and the field is cleared whether or not the
                                // entry was a real color.
                                color_popu.dismiss();
                                color_popu = null;
                                if (softkeystate) {
                                    imm.toggleSoftInput(
                                            0,
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                        });
            }
            break;
        }
    }

    /**
     * 
     * initColorData(颜色信息)
     * 
     * @return List<Map<String,String>>
     */
    public List<Map<String, String>> initColorData() {
        // Returns one map per add_newcar_color entry under the key "color"; list positions are the
        // color codes used by initViewData, the color popup and submit.
        String[] colors = getResources().getStringArray(
                R.array.add_newcar_color);
        List<Map<String, String>> colorlists = new ArrayList<Map<String, String>>();
        for (int i = 0; i < colors.length; i++) {
            Map<String, String> colormap = new HashMap<String, String>();
            colormap.put("color", colors[i]);
            colorlists.add(colormap);
        }
        return colorlists;
    }

    /**
     * 
     * onActivityResult(选择相片如剪裁)
     * 
     * @param requestCode,resultCode,data
     * @return void
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album result: crop the picked Uri, skipped when data is null, for example on cancel.
        // Camera result: crop the saved file. Crop result: write the returned bitmap to a file,
        // then upload it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case PHOTO_REQUEST_ABLUM:
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
            break;
        case PHOTO_REQUEST_PHOTO:
            if (resultCode == RESULT_OK) {
                File tempFile = new File(FILE_ROOT_PATH, PHOTO_FILE_NAME);
                String path = tempFile.getPath();
                // When Utils.getBitmapDegree reports a nonzero rotation, the photo is decoded at
                // 1/8 size, rotated and saved over the same file before cropping; a photo with no
                // rotation is cropped at full size.
                int degree = Utils.getBitmapDegree(path);
                if (degree != 0) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inSampleSize = 8;
                    // 创建一个位图对象 ,压缩Bitmap到原来的1/8
                    Bitmap bm = BitmapFactory.decodeFile(path,
                            bitmapOptions);
                    // 旋转照片
                    Bitmap _bm = Utils.rotateBitmapByDegree(bm, degree);
                    Utils.saveBitmap(_bm, path);
                }
                crop(Uri.fromFile(tempFile));

            }
            break;
        case PHOTO_REQUEST_CUT:
            if (data != null) {
                // The crop activity returns the bitmap in the "data" extra because crop() asks for
                // return-data; a missing bitmap ends the branch without an upload.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap == null) {
                    break;
                }
                /** 这个地方生成一张文件，我重新给他压缩，先生成，再给改成字节流-- */
                try {
                    // The cropped image is written as JPEG at quality 100 to lizard.jpg in the
                    // same directory as the camera photo, overwriting it; an IOException skips the
                    // upload through the break.
                    imagePath = FILE_ROOT_PATH;
                    File file = new File(imagePath);
                    file.mkdirs();
                    imagePath += "/lizard.jpg";
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    if (fos != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                // This runs only when writing the file succeeded, so the upload reads the file
                // just saved at that path.
                submitEditPhoto(imagePath);
            }
            break;
        }
    }

    /**
     * 
     * crop(裁剪图片)
     * 
     * @param uri
     * @return void
     */
    private void crop(Uri uri) {
        // Requests a square crop with a 1:1 aspect and 250 by 250 output, with the bitmap returned
        // inline so the PHOTO_REQUEST_CUT branch can read it from the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// x的值
        intent.putExtra("aspectY", 1);// y的值
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /** 上传图片 */
    private void submitEditPhoto(String path) {
        // Decodes the saved file and re-encodes it as PNG into memory; PNG is lossless, so the
        // quality argument has no effect. The bytes are posted as the part named "file", with
        // imageType "2", to the upload endpoint.
        String picture = "file";
        Log.i("上传的图片路径是path：", path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap maBitmap = BitmapFactory.decodeFile(path);
        maBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buf = baos.toByteArray();
        // The progress dialog opened here is closed by m_handler, which dismisses it for every
        // message the callback sends.
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("imageType", "2");
        manageTask.startPostTask("yidaojia-app/common/upload", map, picture, buf,
                new ILizardReqListener() {

                    @Override
                    public void onComplete(LizardResponse response,
                            Exception e) {
                        // When the response is not valid, the failure message is sent as well, so
                        // the progress dialog is closed.
                        if (response.isValid()) {
                            if (response.isOKCode()) {
                                // Success posts 1024 carrying the response object, which m_handler
                                // passes to updataUserInfo; a failure code posts 1025 carrying the
                                // server info text.
                                m_handler
                                        .sendMessage(m_handler
                                                .obtainMessage(
                                                        1024,
                                                        response.getmObjCon()));
                            } else {
                                m_handler
                                        .sendMessage(m_handler
                                                .obtainMessage(
                                                        1025,
                                                        response.getInfo()));
                            }
                        } else {
                            m_handler.sendEmptyMessage(1025);
                        }

                    }
                }, false, false);
    }

    /**
     * 
     * updataUserInfo(解析图片)
     * 
     * @param JSONObject
     *            obj
     * @return void
     */
    private void updataUserInfo(JSONObject obj) {
        // Reads the uploaded path from the "data" field into get_url and posts 1026 so the path
        // and image update happen in m_handler. On a JSONException nothing is posted, so the image
        // stays as it was.
        if (obj != null) {
            try {
                get_url = obj.getString("data");
                Log.i(TAG, "上传图片后获取的路径:url=" + get_url);
                m_handler.sendMessage(m_handler
                        .obtainMessage(1026));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void LoadCarImage(){
        // Both cases resize to the mycar_photo dimension on each side. A remote image shows the
        // default drawable while loading and on error, and an empty m_url loads the default
        // drawable directly.
        if(!TextUtils.isEmpty(m_url)){
            Picasso.with(this).load(m_url).resize(getResources().getDimensionPixelSize(R.dimen.mycar_photo), getResources().getDimensionPixelSize(R.dimen.mycar_photo)).placeholder(R.drawable.user_head_picture).error(R.drawable.user_head_picture).into(carphoto_iv);
        }else{
            Picasso.with(this).load(R.drawable.user_head_picture).resize(getResources().getDimensionPixelSize(R.dimen.mycar_photo), getResources().getDimensionPixelSize(R.dimen.mycar_photo)).into(carphoto_iv);
        }
    }

    public void uploadNewCarHttp() {
    	// Checks run in order, and each failure shows one toast and stops: no change in edit mode,
    	// no network, no token, empty prefix, empty plate text, invalid license, no series, then
    	// missing color.
    	if(fromParent.equals("UPDATACAR") &&!isCheckUpdataCar()){
    		Toast.makeText(this, "爱车信息未变动", Toast.LENGTH_SHORT).show();
    		return;
    	}
        if (!TANetWorkUtil.isNetworkConnected(this)) {
            Toast.makeText(this,
                    getResources().getString(R.string.http_net_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String m_token = UserInformSP.getIntance().getUserToken();
        if (TextUtils.isEmpty(m_token)) {
            Toast.makeText(this,
                    getResources().getString(R.string.token_error),
                    Toast.LENGTH_SHORT).show();// token不存在
        } else {
            String carlisenseone = carlisense_tv.getText().toString().trim();
            if (carlisenseone != null && !carlisenseone.equals("")) {
                String carlisensetwo = carlisense_et.getText().toString()
                        .trim();
                if (carlisensetwo == null || carlisensetwo.equals("")) {
                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.mycar_carlicense_empty),
                            Toast.LENGTH_SHORT).show();// 车牌号输入不对
                } else {
                    // The prefix and typed text are joined and upper-cased before validation; for
                    // example, "X" and "ab123" give "XAB123".
                    String changeChar = (carlisenseone + carlisensetwo)
                            .toUpperCase();
                    Log.i(TAG, "牌照" + changeChar);
                    if (!Utils.isAvaliableLisense(changeChar)) {
                        Toast.makeText(
                                this,
                                getResources().getString(
                                        R.string.addnewcar_lisense_isnoavaliable),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The license is stored in newCar before the series and color checks, so
                        // it stays updated even if one of those checks fails.
                        newCar.setCarLicense(changeChar);
                        if (newCar != null && newCar.getCarSeriesId() < 0) {
                            Toast.makeText(
                                    this,
                                    getResources().getString(
                                            R.string.addnewcar_carmodle_empty),
                                    Toast.LENGTH_SHORT).show();// 车型添加的不对
                        } else if (TextUtils.isEmpty(newCar.getColor())
                                || newCar.getColor().equals("-1")
                                || newCar.getColor().equals("7")) {
                            Toast.makeText(this,
                                    getResources()
                                            .getString(R.string.mycar_color_empty),
                                    Toast.LENGTH_SHORT).show();// 车型颜色为空
                        } else {
                            showProgressDialog("提交数据中,请稍等...");
                            // Sends token, carLicense, carSeriesId and color. picturePath is sent
                            // only when newCar has one, which in this screen is set only after a
                            // successful upload through message 1026.
                            String mUrl = null;
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("token", m_token);
                            map.put("carLicense", newCar.getCarLicense());
                            map.put("carSeriesId",
                                    String.valueOf(newCar.getCarSeriesId()));
                            map.put("color", String.valueOf(newCar.getColor()));
                            if (newCar != null
                                    && newCar.getPicturePath() != null
                                    && !newCar.getPicturePath().equals("")) {
                                map.put("picturePath", newCar.getPicturePath());
                            }
                            // Edit mode posts to the update endpoint and adds userCarId from the
                            // car id captured in init; otherwise it posts to the add endpoint.
                            if (fromParent.equals("UPDATACAR")) {
                                mUrl = "yidaojia-app/user/userCar/update";
                                map.put("userCarId", String.valueOf(carID));
                            } else {
                                mUrl = "yidaojia-app/user/userCar/add";
                            }
                            manageTask.startPostTask(mUrl, map,
                                    new ILizardReqListener() {

                                        @Override
                                        public void onComplete(
                                                LizardResponse response,
                                                Exception e) {
                                            // A success code posts 1027 with the response object,
                                            // which the "WASHCHAR" path parses. A failure code, or
                                            // an invalid response, posts 1028.
                                            if (response.isValid()) {
                                                if (response.isOKCode()) {
                                                    m_handler
                                                            .sendMessage(m_handler
                                                                    .obtainMessage(
                                                                            1027,
                                                                            response.getmObjCon()));
                                                } else {
                                                    m_handler
                                                            .sendMessage(m_handler
                                                                    .obtainMessage(
                                                                            1028,
                                                                            response.getInfo()));
                                                }
                                            } else {
                                                m_handler.sendEmptyMessage(1028);
                                            }

                                        }
                                    }, false, false);
                        }
                    }
                }
            } else {
                Toast.makeText(this,
                        getResources().getString(R.string.mycar_carlicense_empty),
                        Toast.LENGTH_SHORT).show();// 车牌照为空
            }
        }
    }

    /**
     * Created in a field initializer with the default constructor, so it is bound to the thread
     * that creates the activity; network callbacks send here so view changes run on that thread.
     * Message codes: 1024 upload ok, 1025 upload failed, 1026 apply uploaded path, 1027 submit ok,
     * 1028 submit failed.
     */
    private Handler m_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so every message closes the progress dialog; the
            // dismiss calls inside the cases repeat it.
            dismissProgressDialog();// 取消等待框
            switch (msg.what) {
            case 1027:// 成功
                dismissProgressDialog();// 取消等待框
                if (fromParent.equals("UPDATACAR")) {
                    Toast.makeText(
                            AddNewCarActivity.this,
                            getResources().getString(
                                    R.string.userallcar_updata_success),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            AddNewCarActivity.this,
                            getResources().getString(
                                    R.string.mycar_upload_succcess),
                            Toast.LENGTH_SHORT).show();
                }
                // The result returned depends on the caller. "MYCAR" gets code 0 with CHANGEDATA.
                // "USERALLCAR" gets code 8 with no data. "UPDATACAR" gets code 6 with the edited
                // old_carbean under "UPDATA". "WASHCHAR" gets code 15 with the first car from the
                // response under "WASHCAR".
                if (fromParent != null) {
                    if (fromParent.equals("MYCAR")) {
                        Intent intent = new Intent(AddNewCarActivity.this,
                                MyCarActivity.class);
                        intent.putExtra("CHANGEDATA", true);// MyCar reloads its cars
                        setResult(addnewcar_code, intent);
                    } else if (fromParent.equals("USERALLCAR")) {
                        setResult(ADDNEW_CAR_CODE);
                    } else if (fromParent.equals("UPDATACAR")) {
                        Intent intent = new Intent(AddNewCarActivity.this,
                                UserAllCarActivirty.class);
                        intent.putExtra("UPDATA", old_carbean);
                        setResult(UPDATA_CAR_CODE, intent);
                    } else if (fromParent.equals("WASHCHAR")) {
                        // 从洗车界面跳转过来
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        parsingJsonData(jsonObject);
                        if (carBean != null) {
                            Intent intent = new Intent(
                                    AddNewCarActivity.this,
                                    WashCarActivity.class);
                            intent.putExtra("WASHCAR", carBean);
                            setResult(WASH_CAR_CODE, intent);
                        }
                    }
                }
                // The activity finishes after every successful submit, whichever caller started
                // it.
                finish();
                break;
            case 1028:// 提交失败
                if (fromParent.equals("UPDATACAR")) {
                    Toast.makeText(
                            AddNewCarActivity.this,
                            getResources().getString(
                                    R.string.userallcar_updata_fail),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddNewCarActivity.this,
                            getResources()
                                    .getString(R.string.mycar_upload_fail),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1026: 
                /**
                 * 上传图片之后返回的路径
                 */
                if (get_url != null && !get_url.equals("")) {
                    // The first character of the returned path is dropped before use; for example,
                    // "/p/a.jpg" becomes "p/a.jpg", which is stored in newCar, and in old_carbean
                    // in edit mode, and is appended to the image host to form m_url.
                    m_url = "http://img.carwash.example/" + get_url.substring(1);
                    newCar.setPicturePath(get_url.substring(1));
                    if (fromParent.equals("UPDATACAR")) {
                        Log.i(TAG, "修改了车牌照的图片");
                        old_carbean.setPicturePath(get_url.substring(1));
                    }
                    Log.i(TAG, "买车的图片"+m_url);
                    LoadCarImage();
                }
                break;
            case 1024:// 图片上传成功
                dismissProgressDialog();// 取消等待框
                updataUserInfo((JSONObject) msg.obj);
                break;
            // Covers both a failure code and an invalid upload response; either way the same toast
            // is shown.
            case 1025:// 加载图片失败
                dismissProgressDialog();// 取消等待框
                Toast.makeText(
                        AddNewCarActivity.this,
                        getResources().getString(
                                R.string.mycar_login_cariamge_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // In add mode old_carbean is replaced with a new empty CarBean so there is an object to
        // save the license, color and series into. The bundle goes under "SAVEDATA" and is read
        // back in oncreate.
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        if (!fromParent.equals("UPDATACAR")) {
            old_carbean = new CarBean();
        }
        String carlisenseone = carlisense_tv.getText().toString().trim();
        String carlisensetwo = carlisense_et.getText().toString().trim();
        if ((carlisenseone != null && !carlisenseone.equals(" "))
                || (carlisensetwo != null && !carlisensetwo.equals(" "))) {
            // The license is saved as the prefix text followed by the typed text, the same form
            // initViewData later splits apart again.
            old_carbean.setCarLicense(carlisenseone + carlisensetwo);
        }
        if (car_color != null && !car_color.equals(" ")) {
            old_carbean.setColor(car_color);
        }
        if (car_typeid != null && !car_typeid.equals(" ")) {
            // car_typeid holds the series id chosen in the selector, so it parses as an int here.
            old_carbean.setCarSeriesId(Integer.parseInt(car_typeid));
        }
        /** 保存CarBean */
        if (old_carbean != null) {
            bundle.putSerializable("CAR_BEAN", old_carbean);
        }
        String m_content = cartype_tv.getText().toString().trim();
        if (m_content != null && !m_content.equals(" ")) {
            bundle.putString("CAR_TYPE", m_content);
        }

        outState.putBundle("SAVEDATA", bundle);
    }

    /**
     * 
     * isCheckUpdataCar(判断是否有变化)
     * 
     * @return boolean
     */
    private boolean isCheckUpdataCar() {
        // In edit mode it returns true as soon as any of province, series id, color, license
        // detail or picture path differs from the values captured in init; in every other mode it
        // returns false. It calls equals on old_carbean's strings, so those must be non-null.
        boolean isUpdata = false;
        if (fromParent.equals("UPDATACAR")) {
            Log.i(TAG, "修改后" + old_carbean.toString());
            if (old_carbean.getProvinceAbbr().equals(carLisenceone)
                    && (old_carbean.getCarSeriesId() == CarSeriesId)
                    && old_carbean.getColor().equals(carColor)
                    && old_carbean.getLicenseDetail().equals(carLisencetwo)
                    && old_carbean.getPicturePath().equals(carPhoto)) {
                Log.i(TAG, "未编辑过...");
            } else {
                isUpdata = true;
            }
        }
        return isUpdata;
    }

    public void parsingJsonData(JSONObject jsonObject) {
        // Clears carLists, then builds one CarBean per element of "list". A missing key throws
        // JSONException, which is caught; the cars built before that stay in carLists, but carBean
        // is not assigned because that line comes after the loop.
        if (carLists != null && carLists.size() > 0) {
            carLists.clear();
        }
        if (!jsonObject.isNull("list")) {
            JSONArray Array;
            try {
                Array = jsonObject.getJSONArray("list");
                for (int i = 0; i < Array.length(); i++) {
                    JSONObject signobject = Array.getJSONObject(i);
                    CarBean car = new CarBean();
                    car.setCarLicense(signobject.getString("carLicense"));
                    car.setCarModelName(signobject.getString("carModelName"));
                    car.setCarSeriesId(signobject.getInt("carSeriesId"));
                    car.setCarSeriesName(signobject.getString("carSeriesName"));
                    car.setColor(String.valueOf(signobject.getInt("color")));
                    if (!signobject.isNull("createDate")) {
                        // createDate is read from its nested "time" millisecond value, formatted
                        // by Utils.getDateTimeByMillisecond, and only the text before the first
                        // space is kept; a null createDate is stored as " ".
                        String createdate = Utils.getDateTimeByMillisecond(signobject.getJSONObject("createDate").getLong("time"));
                        car.setCreateDate(createdate.split(" ")[0] + "");
                    } else {
                        car.setCreateDate(" ");
                    }
                    car.setId(signobject.getInt("id"));
                    car.setPicturePath(signobject.getString("picturePath"));
                    car.setCarShowNames(signobject.getString("carShowNames"));
                    car.setDefaultFlag(signobject.getInt("defaultFlag"));
                    car.setModelPic(signobject.getString("modelPic"));
                    car.setDeleteFlag(signobject.getInt("deleteFlag"));
                    car.setProvinceAbbr(signobject.getString("provinceAbbr"));
                    car.setUserId(signobject.getInt("userId"));
                    car.setLicenseDetail(signobject.getString("licenseDetail"));
                    carLists.add(car);
                }
                if (carLists != null && carLists.size() > 0) {
                    carBean = carLists.get(0);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only -3 and -2 change softkeystate; any other value leaves it unchanged.
        switch (state) {
        case -3:// 软键盘弹出
            softkeystate = true;
            break;
        case -2:// 软键盘隐藏
            softkeystate = false;
            break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing still-open popups here keeps no popup window attached after the activity is
        // destroyed.
        if (popuwindow != null && popuwindow.isShowing()) {
            popuwindow.dismiss();
            popuwindow = null;
        }
        if (color_popu != null && color_popu.isShowing()) {
            color_popu.dismiss();
            color_popu = null;
        }
    }
}
