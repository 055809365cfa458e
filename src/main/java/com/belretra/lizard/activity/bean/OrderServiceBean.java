/*
 * Holds one order's details as a mutable, serializable set of 66 properties that the class only
 * stores and hands back. Values enter either all at once through the positional all-arguments
 * constructor, or one by one through setters after the no-argument constructor. They leave through
 * the getters or through toString. No method validates, converts or cross-checks anything, so the
 * status and refund codes noted on the fields are kept only by the code that fills the bean. Every
 * field is a String, a boxed number or a primitive, so no getter exposes mutable state.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 用于响应订单详细
 *
 */
public class OrderServiceBean implements Serializable {
	/**
	 * Like most fields here, this is a boxed type, so it stays null until a setter or the
	 * all-arguments constructor assigns it, and callers that unbox it must handle that null.
	 */
	private Integer orderId;
	private String orderCode;
	private String discount;
	private String orderItem;
	/**
	 * Stored as a Double exactly as given, with no rounding or currency scale, so a value such as
	 * 19.9 keeps whatever binary approximation the caller produced.
	 */
	private Double price; //订单价格
	private Integer orderType;
	private Double offPrice;
	private Integer payType;
	/**
	 * Date and time values in this class are plain Strings; nothing here parses them or checks
	 * their format, so any text, including an empty string, is accepted and returned unchanged.
	 */
	private String createDate;
	private String appointTime; //预约时间
	private Integer uid;
	 
	private Integer userCarId;
	private Integer netnodeId;
	private Integer employeeId;
	private String endPic;
	
	private String endComment;
	private String endOrderTime; //结束时间
	/**
	 * The bean does not restrict this to the codes listed in the comment; any Integer, including
	 * null or a value such as 7, is stored as given.
	 */
	private Integer orderStatus;//订单状态（0预约,1开始,2订单结束,3收到客户反馈,4订单取消）
	private String acceptOrderTime;//接收订单时间
	private Integer score;
	
	private Integer carId;
	private Integer redPacketId;
	private Integer numberCard;
	private Integer discountCard;
	private String linkmanPhone;
	
	private Integer assessLevel;
	private String content; //产品包内容
	private String message;
	private String detailAddress;
	private Integer deviceType;
	
	private Integer floatTimeFlag;
	private Integer attachmentFlag;
	/**
	 * Three separate slots rather than a collection, so a fourth code has no place here without
	 * adding a field, a constructor parameter, accessors and a toString entry.
	 */
	private String employeeCode1;
	private String employeeCode2;
	private String employeeCode3;
	
	/**
	 * The ten status times are independent Strings; nothing enforces that they are filled in order
	 * or that a later one follows an earlier one in time.
	 */
	private String statusTime1;//待服务时间
	private String statusTime2;//服务时间
	private String statusTime3;//服务遇到无法完成的车辆，结束服务的时间（到店洗车-取消服务）
	private String statusTime4;//添加沿途订单开始时间
	private String statusTime5;//前往途中时间
	
	private String statusTime6; //到店洗车第一次开始时间（到店洗车-服务中）
	private String statusTime7; //到店洗车暂停时间（微信端-取消服务）
	private String statusTime8; //到店洗车中途暂停时间（到店洗车-服务暂停）
	private String statusTime9; //到店洗车中途开始时间（到店洗车-服务开始）
	private String statusTime10; //到店洗车服务结束时间
	
	/**
	 * Any Integer is accepted, not only the four codes the comment lists, and null means no flag
	 * was set.
	 */
	private Integer refundFlag; //-1：申请提现中, 0：待支付, 1:预支付, 2:支付成功
	
	private String anonymous; //隐藏手机号
	
	/**
	 * The four pickup images and the four delivery images below are held as plain Strings with no
	 * check that any of them is present or well formed.
	 */
	private String startCarFrontImg; //接车图片:车头
	private String startCarSideImg; //接车图片:车两侧
	private String startCarTyreImg; //接车图片:车轮胎
	private String startCarLicenseImg; //接车图片:行驶证
	
	
	private String endCarFrontImg; //送车图片:车头
	private String endCarSideImg; //送车图片:车两侧
	private String endCarTyreImg; //送车图片:车轮胎
	private String endCarLicenseImg; //送车图片:行驶证
	
	/**
	 * Unlike price and offPrice, this is a primitive double, so it cannot be null and reads as 0.0
	 * when never set; callers cannot tell "no discount given" from a zero discount.
	 */
	private double discountPrice; //联品会优惠金额.
	private String seriesName; //爱车系列
	private String serviceNames; //服务名称
	private String carLicense; //车牌
	private String carPhone; //车主电话

	private String netNodeAddress;
	
	/**
	 * A primitive int, so it is 0 after the no-argument constructor rather than null.
	 */
	private int firstOrderFlag;
	
	private String smallPic; //点赞添加小费的宝箱图片
	private String washPic; //到店洗车三个宝箱之第一个
	private String rewardPic;//到店洗车打赏三个宝箱之第二个 
	/**
	 * Boxed, unlike discountPrice, so an absent tip is null rather than 0.0.
	 */
	private Double tipMoney;
	
	/**
	 * Leaves every boxed field null, discountPrice at 0.0 and firstOrderFlag at 0, for callers
	 * that fill the bean through setters one property at a time.
	 */
	public OrderServiceBean() {
		super();
	}
	
	
	
	/**
	 * Takes all 66 fields positionally, in the same order as the declarations. Many neighbours
	 * share a type, for example statusTime1 to statusTime10 are all Strings, so swapped arguments
	 * compile and are stored silently in the wrong field. discountPrice and firstOrderFlag are
	 * primitives: passing a null Double or Integer expression for them throws NullPointerException
	 * during unboxing, before this body runs.
	 */
	public OrderServiceBean(Integer orderId, String orderCode,
			String discount, String orderItem, Double price,
			Integer orderType, Double offPrice, Integer payType,
			String createDate, String appointTime, Integer uid,
			Integer userCarId, Integer netnodeId, Integer employeeId,
			String endPic, String endComment, String endOrderTime,
			Integer orderStatus, String acceptOrderTime, Integer score,
			Integer carId, Integer redPacketId, Integer numberCard,
			Integer discountCard, String linkmanPhone, Integer assessLevel,
			String content, String message, String detailAddress,
			Integer deviceType, Integer floatTimeFlag, Integer attachmentFlag,
			String employeeCode1, String employeeCode2, String employeeCode3,
			String statusTime1, String statusTime2, String statusTime3,
			String statusTime4, String statusTime5, String statusTime6,
			String statusTime7, String statusTime8, String statusTime9,
			String statusTime10, Integer refundFlag, 
			String anonymous, String startCarFrontImg, String startCarSideImg,
			String startCarTyreImg, String startCarLicenseImg,
			String endCarFrontImg, String endCarSideImg, String endCarTyreImg,
			String endCarLicenseImg, double discountPrice, String seriesName,
			String serviceNames, String carLicense, String carPhone,
			String netNodeAddress, int firstOrderFlag, String smallPic,
			String washPic, String rewardPic, Double tipMoney
			) {
		// Only Object's constructor runs; the assignments that follow copy each argument as is,
		// with no null checks or defaults.
		super();
		this.orderId = orderId;
		this.orderCode = orderCode;
		this.discount = discount;
		this.orderItem = orderItem;
		this.price = price;
		this.orderType = orderType;
		this.offPrice = offPrice;
		this.payType = payType;
		this.createDate = createDate;
		this.appointTime = appointTime;
		this.uid = uid;
		this.userCarId = userCarId;
		this.netnodeId = netnodeId;
		this.employeeId = employeeId;
		this.endPic = endPic;
		this.endComment = endComment;
		this.endOrderTime = endOrderTime;
		this.orderStatus = orderStatus;
		this.acceptOrderTime = acceptOrderTime;
		this.score = score;
		this.carId = carId;
		this.redPacketId = redPacketId;
		this.numberCard = numberCard;
		this.discountCard = discountCard;
		this.linkmanPhone = linkmanPhone;
		this.assessLevel = assessLevel;
		this.content = content;
		this.message = message;
		this.detailAddress = detailAddress;
		this.deviceType = deviceType;
		this.floatTimeFlag = floatTimeFlag;
		this.attachmentFlag = attachmentFlag;
		this.employeeCode1 = employeeCode1;
		this.employeeCode2 = employeeCode2;
		this.employeeCode3 = employeeCode3;
		this.statusTime1 = statusTime1;
		this.statusTime2 = statusTime2;
		this.statusTime3 = statusTime3;
		this.statusTime4 = statusTime4;
		this.statusTime5 = statusTime5;
		this.statusTime6 = statusTime6;
		this.statusTime7 = statusTime7;
		this.statusTime8 = statusTime8;
		this.statusTime9 = statusTime9;
		this.statusTime10 = statusTime10;
		// refundFlag is assigned after the ten status times, matching the parameter order; adding
		// a field means keeping declaration, parameter list and this block aligned by hand.
		this.refundFlag = refundFlag;
		this.anonymous = anonymous;
		this.startCarFrontImg = startCarFrontImg;
		this.startCarSideImg = startCarSideImg;
		this.startCarTyreImg = startCarTyreImg;
		this.startCarLicenseImg = startCarLicenseImg;
		this.endCarFrontImg = endCarFrontImg;
		this.endCarSideImg = endCarSideImg;
		this.endCarTyreImg = endCarTyreImg;
		this.endCarLicenseImg = endCarLicenseImg;
		// Receives an already unboxed double, so a zero here may mean the caller passed 0.0 on
		// purpose.
		this.discountPrice = discountPrice;
		this.seriesName = seriesName;
		this.serviceNames = serviceNames;
		this.carLicense = carLicense;
		this.carPhone = carPhone;
		this.netNodeAddress = netNodeAddress;
		this.firstOrderFlag = firstOrderFlag;
		this.smallPic = smallPic;
		this.washPic = washPic;
		this.rewardPic = rewardPic;
		this.tipMoney = tipMoney;
	}



	/**
	 * Each getter returns the stored reference and each setter replaces it, with no copying or
	 * checks. Since String, Integer and Double are immutable, handing these references out lets no
	 * caller change the bean behind its back.
	 */
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}
	/**
	 * May return null; an expression such as getPrice() - getOffPrice() unboxes both values and
	 * throws NullPointerException if either is unset.
	 */
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	public Double getOffPrice() {
		return offPrice;
	}
	public void setOffPrice(Double offPrice) {
		this.offPrice = offPrice;
	}
	public Integer getPayType() {
		return payType;
	}
	public void setPayType(Integer payType) {
		this.payType = payType;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}
	public Integer getUid() {
		return uid;
	}
	public void setUid(Integer uid) {
		this.uid = uid;
	}
	public Integer getUserCarId() {
		return userCarId;
	}
	public void setUserCarId(Integer userCarId) {
		this.userCarId = userCarId;
	}
	public Integer getNetnodeId() {
		return netnodeId;
	}
	public void setNetnodeId(Integer netnodeId) {
		this.netnodeId = netnodeId;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	public String getEndPic() {
		return endPic;
	}
	public void setEndPic(String endPic) {
		this.endPic = endPic;
	}
	public String getEndComment() {
		return endComment;
	}
	public void setEndComment(String endComment) {
		this.endComment = endComment;
	}
	public String getEndOrderTime() {
		return endOrderTime;
	}
	public void setEndOrderTime(String endOrderTime) {
		this.endOrderTime = endOrderTime;
	}
	/**
	 * Returns a boxed Integer; comparing two such values with == compares object identity, which
	 * can fail outside the small range Java caches, so equals or unboxing is the reliable
	 * comparison.
	 */
	public Integer getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getAcceptOrderTime() {
		return acceptOrderTime;
	}
	public void setAcceptOrderTime(String acceptOrderTime) {
		this.acceptOrderTime = acceptOrderTime;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public Integer getCarId() {
		return carId;
	}
	public void setCarId(Integer carId) {
		this.carId = carId;
	}
	public Integer getRedPacketId() {
		return redPacketId;
	}
	public void setRedPacketId(Integer redPacketId) {
		this.redPacketId = redPacketId;
	}
	public Integer getNumberCard() {
		return numberCard;
	}
	public void setNumberCard(Integer numberCard) {
		this.numberCard = numberCard;
	}
	public Integer getDiscountCard() {
		return discountCard;
	}
	public void setDiscountCard(Integer discountCard) {
		this.discountCard = discountCard;
	}
	
	public String getLinkmanPhone() {
		return linkmanPhone;
	}
	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}
	public Integer getAssessLevel() {
		return assessLevel;
	}
	public void setAssessLevel(Integer assessLevel) {
		this.assessLevel = assessLevel;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public Integer getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}
	public Integer getFloatTimeFlag() {
		return floatTimeFlag;
	}
	public void setFloatTimeFlag(Integer floatTimeFlag) {
		this.floatTimeFlag = floatTimeFlag;
	}
	public Integer getAttachmentFlag() {
		return attachmentFlag;
	}
	public void setAttachmentFlag(Integer attachmentFlag) {
		this.attachmentFlag = attachmentFlag;
	}
	public String getEmployeeCode1() {
		return employeeCode1;
	}
	public void setEmployeeCode1(String employeeCode1) {
		this.employeeCode1 = employeeCode1;
	}
	public String getEmployeeCode2() {
		return employeeCode2;
	}
	public void setEmployeeCode2(String employeeCode2) {
		this.employeeCode2 = employeeCode2;
	}
	public String getEmployeeCode3() {
		return employeeCode3;
	}
	public void setEmployeeCode3(String employeeCode3) {
		this.employeeCode3 = employeeCode3;
	}
	/**
	 * Returns exactly the text that was stored, or null; no formatting or conversion happens on
	 * the way out.
	 */
	public String getStatusTime1() {
		return statusTime1;
	}
	public void setStatusTime1(String statusTime1) {
		this.statusTime1 = statusTime1;
	}
	public String getStatusTime2() {
		return statusTime2;
	}
	public void setStatusTime2(String statusTime2) {
		this.statusTime2 = statusTime2;
	}
	public String getStatusTime3() {
		return statusTime3;
	}
	public void setStatusTime3(String statusTime3) {
		this.statusTime3 = statusTime3;
	}
	public String getStatusTime4() {
		return statusTime4;
	}
	public void setStatusTime4(String statusTime4) {
		this.statusTime4 = statusTime4;
	}
	public String getStatusTime5() {
		return statusTime5;
	}
	public void setStatusTime5(String statusTime5) {
		this.statusTime5 = statusTime5;
	}
	public String getStatusTime6() {
		return statusTime6;
	}
	public void setStatusTime6(String statusTime6) {
		this.statusTime6 = statusTime6;
	}
	public String getStatusTime7() {
		return statusTime7;
	}
	public void setStatusTime7(String statusTime7) {
		this.statusTime7 = statusTime7;
	}
	public String getStatusTime8() {
		return statusTime8;
	}
	public void setStatusTime8(String statusTime8) {
		this.statusTime8 = statusTime8;
	}
	public String getStatusTime9() {
		return statusTime9;
	}
	public void setStatusTime9(String statusTime9) {
		this.statusTime9 = statusTime9;
	}
	public String getStatusTime10() {
		return statusTime10;
	}
	public void setStatusTime10(String statusTime10) {
		this.statusTime10 = statusTime10;
	}
	/**
	 * Passes through whatever code was set, with no mapping to the meanings noted on the field.
	 */
	public Integer getRefundFlag() {
		return refundFlag;
	}
	public void setRefundFlag(Integer refundFlag) {
		this.refundFlag = refundFlag;
	}
	public String getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}
	public String getStartCarFrontImg() {
		return startCarFrontImg;
	}
	public void setStartCarFrontImg(String startCarFrontImg) {
		this.startCarFrontImg = startCarFrontImg;
	}
	public String getStartCarSideImg() {
		return startCarSideImg;
	}
	public void setStartCarSideImg(String startCarSideImg) {
		this.startCarSideImg = startCarSideImg;
	}
	public String getStartCarTyreImg() {
		return startCarTyreImg;
	}
	public void setStartCarTyreImg(String startCarTyreImg) {
		this.startCarTyreImg = startCarTyreImg;
	}
	public String getStartCarLicenseImg() {
		return startCarLicenseImg;
	}
	public void setStartCarLicenseImg(String startCarLicenseImg) {
		this.startCarLicenseImg = startCarLicenseImg;
	}
	public String getEndCarFrontImg() {
		return endCarFrontImg;
	}
	public void setEndCarFrontImg(String endCarFrontImg) {
		this.endCarFrontImg = endCarFrontImg;
	}
	public String getEndCarSideImg() {
		return endCarSideImg;
	}
	public void setEndCarSideImg(String endCarSideImg) {
		this.endCarSideImg = endCarSideImg;
	}
	public String getEndCarTyreImg() {
		return endCarTyreImg;
	}
	public void setEndCarTyreImg(String endCarTyreImg) {
		this.endCarTyreImg = endCarTyreImg;
	}
	public String getEndCarLicenseImg() {
		return endCarLicenseImg;
	}
	public void setEndCarLicenseImg(String endCarLicenseImg) {
		this.endCarLicenseImg = endCarLicenseImg;
	}
	/**
	 * Never null; an unset discount reads as 0.0.
	 */
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public String getServiceNames() {
		return serviceNames;
	}
	public void setServiceNames(String serviceNames) {
		this.serviceNames = serviceNames;
	}
	public String getCarLicense() {
		return carLicense;
	}
	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}
	public String getCarPhone() {
		return carPhone;
	}
	public void setCarPhone(String carPhone) {
		this.carPhone = carPhone;
	}
	
	public String getNetNodeAddress() {
		return netNodeAddress;
	}
	public void setNetNodeAddress(String netNodeAddress) {
		this.netNodeAddress = netNodeAddress;
	}
	/**
	 * Never null; an unset flag reads as 0.
	 */
	public int getFirstOrderFlag() {
		return firstOrderFlag;
	}
	public void setFirstOrderFlag(int firstOrderFlag) {
		this.firstOrderFlag = firstOrderFlag;
	}
	public String getSmallPic() {
		return smallPic;
	}
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
	public String getWashPic() {
		return washPic;
	}
	public void setWashPic(String washPic) {
		this.washPic = washPic;
	}
	public String getRewardPic() {
		return rewardPic;
	}
	public void setRewardPic(String rewardPic) {
		this.rewardPic = rewardPic;
	}
	/**
	 * Null when no tip was recorded, so arithmetic on the result needs a null check.
	 */
	public Double getTipMoney() {
		return tipMoney;
	}
	public void setTipMoney(Double tipMoney) {
		this.tipMoney = tipMoney;
	}
	/**
	 * Concatenates all 66 fields in declaration order into one line. A null field prints as "null"
	 * and the primitive discountPrice prints through Double's text form, so an unset bean yields
	 * "...discountPrice=0.0..." amid many "null" entries. A new String is built on every call.
	 */
	@Override
	public String toString() {
		return "OrderServiceBean [orderId=" + orderId + ", orderCode="
				+ orderCode + ", discount=" + discount + ", orderItem="
				+ orderItem + ", price=" + price + ", orderType=" + orderType
				+ ", offPrice=" + offPrice + ", payType=" + payType
				+ ", createDate=" + createDate + ", appointTime=" + appointTime
				+ ", uid=" + uid + ", userCarId=" + userCarId + ", netnodeId="
				+ netnodeId + ", employeeId=" + employeeId + ", endPic="
				+ endPic + ", endComment=" + endComment + ", endOrderTime="
				+ endOrderTime + ", orderStatus=" + orderStatus
				+ ", acceptOrderTime=" + acceptOrderTime + ", score=" + score
				+ ", carId=" + carId + ", redPacketId=" + redPacketId
				+ ", numberCard=" + numberCard + ", discountCard="
				+ discountCard + ", linkmanPhone=" + linkmanPhone
				+ ", assessLevel=" + assessLevel + ", content=" + content
				+ ", message=" + message + ", detailAddress=" + detailAddress
				+ ", deviceType=" + deviceType + ", floatTimeFlag="
				+ floatTimeFlag + ", attachmentFlag=" + attachmentFlag
				+ ", employeeCode1=" + employeeCode1 + ", employeeCode2="
				+ employeeCode2 + ", employeeCode3=" + employeeCode3
				+ ", statusTime1=" + statusTime1 + ", statusTime2="
				+ statusTime2 + ", statusTime3=" + statusTime3
				+ ", statusTime4=" + statusTime4 + ", statusTime5="
				+ statusTime5 + ", statusTime6=" + statusTime6
				+ ", statusTime7=" + statusTime7 + ", statusTime8="
				+ statusTime8 + ", statusTime9=" + statusTime9
				+ ", statusTime10=" + statusTime10 + ", refundFlag="
				+ refundFlag + ", anonymous=" + anonymous
				+ ", startCarFrontImg=" + startCarFrontImg
				+ ", startCarSideImg=" + startCarSideImg
				+ ", startCarTyreImg=" + startCarTyreImg
				+ ", startCarLicenseImg=" + startCarLicenseImg
				+ ", endCarFrontImg=" + endCarFrontImg + ", endCarSideImg="
				+ endCarSideImg + ", endCarTyreImg=" + endCarTyreImg
				+ ", endCarLicenseImg=" + endCarLicenseImg + ", discountPrice="
				+ discountPrice + ", seriesName=" + seriesName
				+ ", serviceNames=" + serviceNames + ", carLicense="
				+ carLicense + ", carPhone=" + carPhone + ", netNodeAddress="
				+ netNodeAddress + ", firstOrderFlag=" + firstOrderFlag
				+ ", smallPic=" + smallPic + ", washPic=" + washPic
				+ ", rewardPic=" + rewardPic + ", tipMoney=" + tipMoney + "]";
	}
	
	
	
}
