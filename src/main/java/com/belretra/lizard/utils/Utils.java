/*
 * Static helpers shared by the screens: input checks for phone, password and plate; text
 * filtering; label lookups for order, coupon and car-colour codes; bitmap rotation, cropping and
 * saving; storage checks; an HTTP client whose https goes through the JVM's default TLS; and a
 * serialized car-model cache in the app's files directory. There are no mutable static fields;
 * every method works only on its arguments and constants. The cache file path comes from
 * LizardApplicaction.getInstance(), so those two methods need the application created first.
 */
package com.belretra.lizard.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CarModels;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardBindChannelIdTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

/**
 * 公共工具
 */
public class Utils {

	/** 车标信息的缓存文件 (应用的 files 目录) */
	private static final String CAR_INFORM_FILE = "car_inform.dat";

	/** 剩余空间少于它就算空间不足 */
	private static final long SD_MIN_SPACE = 10 * 1024 * 1024;

	/**
	 * 62 characters (26 lower, 26 upper, 10 digits). Every pick from it satisfies password()'s
	 * character class.
	 */
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/** 车牌省份简称 */
	private static final String LICENSE_PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

	/** 订单状态 0..12, 见 OrderDetailActivity.statusNotication */
	private static final String[] ORDER_STATUS = { "待付款", "已付款", "派单中", "待服务",
			"服务中", "已完成", "已评价", "已取消", "退款中", "已退款", "待确认", "待服务",
			"申请未通过" };

	/** 车辆颜色, 顺序同 R.array.add_newcar_color */
	private static final String[] CAR_COLOR_NAMES = { "白色", "银色", "红色", "蓝色", "绿色",
			"黑色", "其他" };

	/**
	 * Same order and length (7) as CAR_COLOR_NAMES, so one index checked by parseColorIndex is
	 * valid for both arrays.
	 */
	private static final int[] CAR_COLOR_BG = { R.drawable.mycar_add_white,
			R.drawable.mycar_add_silver, R.drawable.mycar_add_red, R.drawable.mycar_add_blue,
			R.drawable.mycar_add_gree, R.drawable.mycar_add_black, R.drawable.mycar_add_other };

	/**
	 * 手机号: 1开头, 第二位3-9, 共11位
	 */
	public static boolean isMobileNO(String mobiles) {
		// "13912345678" passes. "2391234567" fails on the leading 2 and on being 10 digits.
		// "12..." fails because the second digit must be 3-9.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码: 6-16位字母或数字
	 */
	public static boolean password(String password) {
		// Any other character, including a space or a Chinese character, fails. "abc" fails on
		// length 3 < 6.
		return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
	}

	/**
	 * 本地只存密码的加盐散列 (盐:SHA-256, 十六进制), 不存明文
	 */
	public static String passworldHash(String passworld) {
		// The salt is fed to the digest before the UTF-8 password, so the hash is SHA-256(salt ||
		// password). A fresh random salt each call means the same password gives a different
		// string every time.
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			byte[] hash = digest.digest(passworld.getBytes(Charset.forName("UTF-8")));
			// BigInteger drops leading zero bytes, so the widths restore them: 16 salt bytes
			// always print as 32 hex digits and 32 hash bytes as 64. The result is 97 characters,
			// "salt:hash".
			return String.format("%032x:%064x", new BigInteger(1, salt), new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 is a required algorithm on every Java platform, so this path is not
			// expected; it is rethrown unchecked instead of being returned as a value.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 8位随机的字母数字串, 符合 password() 的规则
	 */
	public static String getRandomString() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		// Always 8 characters, inside password()'s 6-16 range.
		for (int i = 0; i < 8; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 车牌: 省份简称 + 字母 + 5位(新能源6位)字母或数字, 如 "粤B12345"
	 */
	public static boolean isAvaliableLisense(String license) {
		// The province set becomes a character class. "粤B12345" matches: 粤, then B, then five of
		// [A-Z0-9]. Lowercase letters, a missing province, or 4 or 7 trailing characters fail.
		return license != null
				&& license.matches("^[" + LICENSE_PROVINCES + "][A-Z][A-Z0-9]{5,6}$");
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean isContainsHanZi(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Checks three BMP ranges: CJK Unified Ideographs, Extension A, and Compatibility
			// Ideographs. Characters outside the BMP arrive as surrogate halves and are never
			// counted.
			if ((c >= 0x4E00 && c <= 0x9FFF) || (c >= 0x3400 && c <= 0x4DBF)
					|| (c >= 0xF900 && c <= 0xFAFF)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉表情字符 (4字节字符, 符号表情, 变体选择符); 不会返回null
	 */
	public static String filterEmoji(String source) {
		if (source == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// Any surrogate half is dropped, so every character outside the BMP is removed, not
			// only emoji: "a😀b" becomes "ab". Also dropped: the Miscellaneous Symbols and Dingbats
			// block (0x2600-0x27BF), the zero-width joiner, variation selector-16, and the
			// combining keycap.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)
					|| c == 0x200D || c == 0xFE0F || c == 0x20E3) {
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 毫秒转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateTimeByMillisecond(long millisecond) {
		// A new formatter each call, because SimpleDateFormat is not thread-safe. It formats in
		// the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(
				millisecond));
	}

	/**
	 * 订单状态的文字
	 */
	public static String getOrderStatus(int status) {
		// An out-of-range status, including a negative one, gives "" rather than an exception.
		// Statuses 3 and 11 share the same text.
		if (status < 0 || status >= ORDER_STATUS.length) {
			return "";
		}
		return ORDER_STATUS[status];
	}

	/**
	 * 红包和折扣卡的状态: 0未使用, 1已使用, 2已过期, 3使用中(折扣卡仍可用)
	 */
	public static String getRedPacketUserState(int state) {
		switch (state) {
		case 0:
			return "未使用";
		case 1:
			return "已使用";
		case 3:
			return "使用中";
		default:
			// Covers 2 and every unlisted value, so an unknown state shows as expired.
			return "已过期";
		}
	}

	/**
	 * 颜色序号对应的背景, 序号无效时为0(无背景)
	 */
	public static int getCarColorBg(String colorIndex) {
		int index = parseColorIndex(colorIndex);
		// Returns 0, meaning no background, for an invalid index.
		return index < 0 ? 0 : CAR_COLOR_BG[index];
	}

	/**
	 * 颜色序号对应的名字, 序号无效时为空串
	 */
	public static String getCarColorName(String colorIndex) {
		int index = parseColorIndex(colorIndex);
		return index < 0 ? "" : CAR_COLOR_NAMES[index];
	}

	private static int parseColorIndex(String colorIndex) {
		try {
			// Trims first, so " 2 " gives index 2 (红色). A null argument throws inside the try and,
			// like "7" or "x", yields -1.
			int index = Integer.parseInt(colorIndex.trim());
			return index >= 0 && index < CAR_COLOR_NAMES.length ? index : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 应用的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 让嵌在ScrollView里的ListView显示全部行
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row view for each position. Every
			// row is built once per call.
			View item = adapter.getView(i, null, listView);
			// Zero specs are UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, 3 rows of 100 px with a 2 px
		// divider give 300 + 2*2 = 304. An empty adapter gives height 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * SD卡状态: 0没有SD卡, 1空间不足, 2可用
	 */
	public static int checkSDisUseable() {
		// The mount check comes first; a missing card is reported before any attempt to read its
		// free space.
		if (!ExistSDCard()) {
			return PublicParam.SD_EXITES_FAIL;
		}
		// Space below 10 MB counts as not enough.
		if (Environment.getExternalStorageDirectory().getUsableSpace() < SD_MIN_SPACE) {
			return PublicParam.SD_ENOUGHT_SPACE;
		}
		return PublicParam.SD_EXITES_SUCCESS;
	}

	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 照片的旋转角度 (EXIF): 0, 90, 180 或 270
	 */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Flip and transpose orientations and ORIENTATION_NORMAL all fall through to 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// An unreadable file is treated as unrotated and returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Filtering is on for a smoother result. For 90 or 270 the new bitmap's width and height
		// are swapped.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * 把图片保存到path, 覆盖原文件
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Always JPEG at quality 90, whatever extension path has. Any existing file is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 圆形头像
	 */
	public static Bitmap toooRoundBitmap(Bitmap bitmap) {
		// The output is a square the size of the shorter side.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first so that SRC_IN afterwards keeps bitmap pixels only where the
		// circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the bitmap, cropping the longer side. For 200x100 the size is 100 and the offset
		// is (-50, 0), so the middle 100x100 is kept.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/**
	 * http/https 客户端, https 用系统默认的信任设置
	 */
	public static HttpClient getHttpClient() {
		// Connect and socket timeouts come from PublicParam.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(PublicParam.REQUEST_TIMEOUT)
				.setSocketTimeout(PublicParam.SO_TIMEOUT).build();
		return HttpClients.custom().setSSLSocketFactory(new JvmTlsSocketFactory())
				.setDefaultRequestConfig(config).build();
	}

	/**
	 * https over the JVM's own TLS settings (its trust store, the host name check). HttpClient's own
	 * SSLConnectionSocketFactory can't load beside the platform's older org.apache.http.conn.ssl.
	 */
	private static final class JvmTlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) {
			// A plain unconnected socket; TLS is layered on later in connectSocket.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
				throws IOException {
			if (localAddress != null) {
				// The local address is optional; without it the system picks one.
				socket.bind(localAddress);
			}
			socket.connect(remoteAddress, connectTimeout);
			// The host name comes from HttpHost and the port from the resolved remote address. The
			// name is what the certificate check compares against.
			return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// autoClose true makes closing the TLS socket also close the underlying plain socket.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(
					socket, target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			// Makes the JSSE handshake verify that the server certificate matches target. Without
			// it only the certificate chain would be checked.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// The handshake runs here, so a certificate or host-name failure surfaces as an
			// IOException while connecting, not on first read.
			ssl.startHandshake();
			return ssl;
		}
	}

	/**
	 * 保存车标信息
	 */
	public static boolean saveCarInformToFile(List<CarModels> carModels) {
		ObjectOutputStream out = null;
		try {
			// Overwrites any earlier cache. The list and every CarModels must be Serializable;
			// otherwise the write fails and false is returned.
			out = new ObjectOutputStream(new FileOutputStream(getCarInformFile()));
			out.writeObject(carModels);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 读取车标信息, 没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public static List<CarModels> getCarInformFromFile() {
		File file = getCarInformFile();
		if (!file.exists()) {
			// A missing file gives null, the same as a failed read, so callers cannot tell the two
			// apart.
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Only the outer List type is checked at runtime; the element type is not. A file
			// holding something other than a List ends in the catch and yields null.
			return (List<CarModels>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static File getCarInformFile() {
		return new File(LizardApplicaction.getInstance().getFilesDir(), CAR_INFORM_FILE);
	}

	/**
	 * 绑定("0")或解绑("1")百度推送的channelId
	 */
	public static void bindOrUnBindBaiDuChannelId(Context context, String flag) {
		UserInformSP sp = UserInformSP.getIntance(context);
		// Argument order (flag, token, channel id) is what the task receives as its params.
		new LizardBindChannelIdTask().execute(flag, sp.getUserToken(), sp.getUserChinnalId());
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// A close failure is only logged and never replaces the caller's result.
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
