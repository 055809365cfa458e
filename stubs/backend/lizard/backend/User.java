// Stand-in for the app's backend (the real one can't be had): an account.
package lizard.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** One account; uname is the phone number. Other parts change umoney, firstOrderFlag, usedCouponCode. */
public final class User {
	public final int id;
	public final String uname;
	public String pwd;
	public String nickName = "";
	/** 1 male, 2 female, 0 unset. */
	public int usex;
	public String ageGroup = "";
	public String permanentProvince = "";
	public String permanentCity = "";
	public int permanentProvinceId;
	public int permanentCityId;
	public String signature = "";
	/** Relative path, without a leading "/". */
	public String upic = "";
	/** This user's own promo code, unique. */
	public final String couponCode;
	/** The promo code this user redeemed, "" for none. */
	public String usedCouponCode = "";
	/** 1 while the first-order discount is still open. */
	public int firstOrderFlag = 1;
	/** Wallet balance in yuan. */
	public double umoney;
	public boolean banned;
	/** The push binding (bindPushInfo), channelId null when unbound. */
	public String channelId;
	public String device;
	public String appType;

	User(int id, String uname, String pwd, String couponCode) {
		this.id = id;
		this.uname = uname;
		this.pwd = pwd;
		this.couponCode = couponCode;
	}

	/** The user object the app reads (every key mandatory; the password is never sent). */
	public Map<String, Object> toJson() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", id);
		m.put("uname", uname);
		m.put("upass", "");
		m.put("nickName", nickName);
		m.put("usex", usex);
		m.put("ageGroup", ageGroup);
		m.put("permanentProvince", permanentProvince);
		m.put("permanentCity", permanentCity);
		m.put("signature", signature);
		m.put("upic", upic);
		m.put("couponCode", couponCode);
		m.put("usedCouponCode", usedCouponCode);
		m.put("firstOrderFlag", firstOrderFlag);
		m.put("umoney", umoney);
		return m;
	}
}
