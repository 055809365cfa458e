/*
 * Carries one user record as 52 independent String, int and double fields, filled either by the
 * all-fields constructor or one field at a time through setters. Every accessor reads or writes
 * exactly one field with no checks, conversion or cross-field rules, so related values such as a
 * name and its id can drift apart if only one setter is called. Adding a field means touching the
 * field list, the constructor, a getter and setter pair and toString, which lists every field in
 * declaration order.
 */
package com.belretra.lizard.activity.bean;

public class UserBean {
	private String ageGroup;
	private String city;
	private String country;
	private String couponCode;
	/**
	 * flag and firstOrderFlag are separate ints, and setting one never changes the other.
	 */
	private int flag;
	private String headImgUrl;
	/**
	 * id is a primitive int, so a bean that was never given an id reports 0 rather than null.
	 */
	private int id;
	private String nickName;
	private String permanentCity;
	/**
	 * Each permanent name field sits next to an int id field, and the class stores both exactly as
	 * given without checking that the id matches the name.
	 */
	private int permanentCityId;
	private String permanentDistrict;
	private int permanentDistrictId;
	private String permanentProvince;
	private int permanentProvinceId;
	private String province;
	private String signature;
	private String uaddr;
	private String ubak;
	private String ubak1;
	private String ubak2;
	/**
	 * ubak3 and ubak4 are ints while ubak, ubak1 and ubak2 are Strings, so the constructor's five
	 * ubak parameters switch type partway through, in that order.
	 */
	private int ubak3;
	private int ubak4;
	private String ucard;
	private String uemail;
	private int ufd;
	private int ufdId;
	private int uhits;
	private int ulevel;
	private int ulevel_Score;
	private String ulogin;
	private String umap;
	private String umap_Time;
	/**
	 * umoney is a double, so a decimal such as 0.1 is held as the nearest binary fraction, and
	 * sums of such values can carry small rounding differences.
	 */
	private double umoney;
	/**
	 * umoney_z is an int held apart from umoney, and nothing in this class converts between the
	 * two or keeps them in step.
	 */
	private int umoney_z;
	private String uname;
	private String unionId;
	private int uoff;
	private int uok;
	private String uopen;
	private String upass;
	private String uphone;
	private String upic;
	private int upoint;
	private String uqq;
	private String usedCouponCode;
	private int usex;
	private String usn;
	private String usurName;
	private String utime;
	private int utype;
	private int uxoff;
	private int firstOrderFlag;
	/**
	 * Leaves every field at its Java default: null for each String, 0 for each int and 0.0 for
	 * umoney.
	 */
	public UserBean() {
		super();
	}
	/**
	 * Parameters follow field declaration order, and many neighbours share a type, such as city
	 * and country or uname, unionId, uopen, upass and uphone. Passing two of these in swapped
	 * order still compiles and silently stores each value in the other's field. Each of the 52
	 * arguments is assigned to the field of the same name without trimming or validation.
	 */
	public UserBean(String ageGroup, String city, String country,
			String couponCode, int flag, String headImgUrl, int id,
			String nickName, String permanentCity, int permanentCityId,
			String permanentDistrict, int permanentDistrictId,
			String permanentProvince, int permanentProvinceId,
			String province, String signature, String uaddr, String ubak,
			String ubak1, String ubak2, int ubak3, int ubak4, String ucard,
			String uemail, int ufd, int ufdId, int uhits, int ulevel,
			int ulevel_Score, String ulogin, String umap, String umap_Time,
			double umoney, int umoney_z, String uname, String unionId,
			int uoff, int uok, String uopen, String upass, String uphone,
			String upic, int upoint, String uqq, String usedCouponCode,
			int usex, String usn, String usurName, String utime, int utype,
			int uxoff, int firstOrderFlag) {
		super();
		this.ageGroup = ageGroup;
		this.city = city;
		this.country = country;
		this.couponCode = couponCode;
		this.flag = flag;
		this.headImgUrl = headImgUrl;
		this.id = id;
		this.nickName = nickName;
		this.permanentCity = permanentCity;
		this.permanentCityId = permanentCityId;
		this.permanentDistrict = permanentDistrict;
		this.permanentDistrictId = permanentDistrictId;
		this.permanentProvince = permanentProvince;
		this.permanentProvinceId = permanentProvinceId;
		this.province = province;
		this.signature = signature;
		this.uaddr = uaddr;
		this.ubak = ubak;
		this.ubak1 = ubak1;
		this.ubak2 = ubak2;
		this.ubak3 = ubak3;
		this.ubak4 = ubak4;
		this.ucard = ucard;
		this.uemail = uemail;
		this.ufd = ufd;
		this.ufdId = ufdId;
		this.uhits = uhits;
		this.ulevel = ulevel;
		this.ulevel_Score = ulevel_Score;
		this.ulogin = ulogin;
		this.umap = umap;
		this.umap_Time = umap_Time;
		this.umoney = umoney;
		this.umoney_z = umoney_z;
		this.uname = uname;
		this.unionId = unionId;
		this.uoff = uoff;
		this.uok = uok;
		this.uopen = uopen;
		this.upass = upass;
		this.uphone = uphone;
		this.upic = upic;
		this.upoint = upoint;
		this.uqq = uqq;
		this.usedCouponCode = usedCouponCode;
		this.usex = usex;
		this.usn = usn;
		this.usurName = usurName;
		this.utime = utime;
		this.utype = utype;
		this.uxoff = uxoff;
		this.firstOrderFlag = firstOrderFlag;
	}
	public String getAgeGroup() {
		return ageGroup;
	}
	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	/**
	 * Because unset ints read as 0, a 0 returned here cannot be told apart from an id that was
	 * never assigned.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPermanentCity() {
		return permanentCity;
	}
	public void setPermanentCity(String permanentCity) {
		this.permanentCity = permanentCity;
	}
	public int getPermanentCityId() {
		return permanentCityId;
	}
	public void setPermanentCityId(int permanentCityId) {
		this.permanentCityId = permanentCityId;
	}
	public String getPermanentDistrict() {
		return permanentDistrict;
	}
	public void setPermanentDistrict(String permanentDistrict) {
		this.permanentDistrict = permanentDistrict;
	}
	public int getPermanentDistrictId() {
		return permanentDistrictId;
	}
	public void setPermanentDistrictId(int permanentDistrictId) {
		this.permanentDistrictId = permanentDistrictId;
	}
	public String getPermanentProvince() {
		return permanentProvince;
	}
	public void setPermanentProvince(String permanentProvince) {
		this.permanentProvince = permanentProvince;
	}
	public int getPermanentProvinceId() {
		return permanentProvinceId;
	}
	public void setPermanentProvinceId(int permanentProvinceId) {
		this.permanentProvinceId = permanentProvinceId;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getUaddr() {
		return uaddr;
	}
	public void setUaddr(String uaddr) {
		this.uaddr = uaddr;
	}
	public String getUbak() {
		return ubak;
	}
	public void setUbak(String ubak) {
		this.ubak = ubak;
	}
	public String getUbak1() {
		return ubak1;
	}
	public void setUbak1(String ubak1) {
		this.ubak1 = ubak1;
	}
	public String getUbak2() {
		return ubak2;
	}
	public void setUbak2(String ubak2) {
		this.ubak2 = ubak2;
	}
	public int getUbak3() {
		return ubak3;
	}
	public void setUbak3(int ubak3) {
		this.ubak3 = ubak3;
	}
	public int getUbak4() {
		return ubak4;
	}
	public void setUbak4(int ubak4) {
		this.ubak4 = ubak4;
	}
	public String getUcard() {
		return ucard;
	}
	public void setUcard(String ucard) {
		this.ucard = ucard;
	}
	public String getUemail() {
		return uemail;
	}
	public void setUemail(String uemail) {
		this.uemail = uemail;
	}
	public int getUfd() {
		return ufd;
	}
	public void setUfd(int ufd) {
		this.ufd = ufd;
	}
	public int getUfdId() {
		return ufdId;
	}
	public void setUfdId(int ufdId) {
		this.ufdId = ufdId;
	}
	public int getUhits() {
		return uhits;
	}
	public void setUhits(int uhits) {
		this.uhits = uhits;
	}
	public int getUlevel() {
		return ulevel;
	}
	public void setUlevel(int ulevel) {
		this.ulevel = ulevel;
	}
	/**
	 * Under JavaBeans naming, this getter and setter pair exposes a property called ulevel_Score.
	 * Renaming either method changes the property name that reflection-based tools see.
	 */
	public int getUlevel_Score() {
		return ulevel_Score;
	}
	public void setUlevel_Score(int ulevel_Score) {
		this.ulevel_Score = ulevel_Score;
	}
	public String getUlogin() {
		return ulogin;
	}
	public void setUlogin(String ulogin) {
		this.ulogin = ulogin;
	}
	public String getUmap() {
		return umap;
	}
	public void setUmap(String umap) {
		this.umap = umap;
	}
	public String getUmap_Time() {
		return umap_Time;
	}
	public void setUmap_Time(String umap_Time) {
		this.umap_Time = umap_Time;
	}
	/**
	 * Returns the raw double with no rounding, so a value built from several additions may show a
	 * long fractional tail.
	 */
	public double getUmoney() {
		return umoney;
	}
	/**
	 * Accepts any double, including negative values, NaN or infinity, because no range check is
	 * made.
	 */
	public void setUmoney(double umoney) {
		this.umoney = umoney;
	}
	public int getUmoney_z() {
		return umoney_z;
	}
	public void setUmoney_z(int umoney_z) {
		this.umoney_z = umoney_z;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUnionId() {
		return unionId;
	}
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	public int getUoff() {
		return uoff;
	}
	public void setUoff(int uoff) {
		this.uoff = uoff;
	}
	public int getUok() {
		return uok;
	}
	public void setUok(int uok) {
		this.uok = uok;
	}
	public String getUopen() {
		return uopen;
	}
	public void setUopen(String uopen) {
		this.uopen = uopen;
	}
	public String getUpass() {
		return upass;
	}
	public void setUpass(String upass) {
		this.upass = upass;
	}
	public String getUphone() {
		return uphone;
	}
	public void setUphone(String uphone) {
		this.uphone = uphone;
	}
	public String getUpic() {
		return upic;
	}
	public void setUpic(String upic) {
		this.upic = upic;
	}
	public int getUpoint() {
		return upoint;
	}
	public void setUpoint(int upoint) {
		this.upoint = upoint;
	}
	public String getUqq() {
		return uqq;
	}
	public void setUqq(String uqq) {
		this.uqq = uqq;
	}
	public String getUsedCouponCode() {
		return usedCouponCode;
	}
	public void setUsedCouponCode(String usedCouponCode) {
		this.usedCouponCode = usedCouponCode;
	}
	public int getUsex() {
		return usex;
	}
	public void setUsex(int usex) {
		this.usex = usex;
	}
	public String getUsn() {
		return usn;
	}
	public void setUsn(String usn) {
		this.usn = usn;
	}
	public String getUsurName() {
		return usurName;
	}
	public void setUsurName(String usurName) {
		this.usurName = usurName;
	}
	public String getUtime() {
		return utime;
	}
	public void setUtime(String utime) {
		this.utime = utime;
	}
	public int getUtype() {
		return utype;
	}
	public void setUtype(int utype) {
		this.utype = utype;
	}
	public int getUxoff() {
		return uxoff;
	}
	public void setUxoff(int uxoff) {
		this.uxoff = uxoff;
	}
	/**
	 * firstOrderFlag is an int rather than a boolean, so any int value can be stored and read back
	 * unchanged.
	 */
	public int getFirstOrderFlag() {
		return firstOrderFlag;
	}
	public void setFirstOrderFlag(int firstOrderFlag) {
		this.firstOrderFlag = firstOrderFlag;
	}
	/**
	 * Strings that were never set appear as the text null, for example city=null. umoney prints in
	 * Double.toString form, so 12.5 shows as 12.5 while ten million shows as 1.0E7.
	 */
	@Override
	public String toString() {
		return "UserBean [ageGroup=" + ageGroup + ", city=" + city
				+ ", country=" + country + ", couponCode=" + couponCode
				+ ", flag=" + flag + ", headImgUrl=" + headImgUrl + ", id="
				+ id + ", nickName=" + nickName + ", permanentCity="
				+ permanentCity + ", permanentCityId=" + permanentCityId
				+ ", permanentDistrict=" + permanentDistrict
				+ ", permanentDistrictId=" + permanentDistrictId
				+ ", permanentProvince=" + permanentProvince
				+ ", permanentProvinceId=" + permanentProvinceId
				+ ", province=" + province + ", signature=" + signature
				+ ", uaddr=" + uaddr + ", ubak=" + ubak + ", ubak1=" + ubak1
				+ ", ubak2=" + ubak2 + ", ubak3=" + ubak3 + ", ubak4=" + ubak4
				+ ", ucard=" + ucard + ", uemail=" + uemail + ", ufd=" + ufd
				+ ", ufdId=" + ufdId + ", uhits=" + uhits + ", ulevel="
				+ ulevel + ", ulevel_Score=" + ulevel_Score + ", ulogin="
				+ ulogin + ", umap=" + umap + ", umap_Time=" + umap_Time
				+ ", umoney=" + umoney + ", umoney_z=" + umoney_z + ", uname="
				+ uname + ", unionId=" + unionId + ", uoff=" + uoff + ", uok="
				+ uok + ", uopen=" + uopen + ", upass=" + upass + ", uphone="
				+ uphone + ", upic=" + upic + ", upoint=" + upoint + ", uqq="
				+ uqq + ", usedCouponCode=" + usedCouponCode + ", usex="
				+ usex + ", usn=" + usn + ", usurName=" + usurName + ", utime="
				+ utime + ", utype=" + utype + ", uxoff=" + uxoff
				+ ", firstOrderFlag=" + firstOrderFlag + "]";
	}
	
}
