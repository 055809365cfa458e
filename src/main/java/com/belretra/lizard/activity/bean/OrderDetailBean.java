/*
 * Extends OrderServiceBean with a booking hour, a node address, six double payment amounts, an
 * employee message, a first-order marker and the three picture paths. It also redeclares nine
 * fields whose getters and setters are marked @Override: carPhone, carLicense, seriesName,
 * serviceNames, anonymous, discountPrice, smallPic, washPic and rewardPic. Those accessors read
 * and write the fields declared here, so code holding the object as an OrderServiceBean reaches
 * these values too. Nothing computes finalNeedToPay from the other amounts; callers set each one.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 订单详情的 bean
 */
public class OrderDetailBean extends OrderServiceBean implements Serializable {
	/**
	 * The hour is kept as text, and nothing here parses it.
	 */
	private String hour;// 预约的小时
	private String carPhone;// 车主电话
	private String carLicense;// 车牌号
	private String seriesName;// 车系
	private String serviceNames;// 服务名
	private String anonymous;// 备注
	private String netNodeAddr;// 网点的名字
	/**
	 * These explicit 0.0 initializers run after super() and before the constructor body, so the
	 * full constructor's arguments still overwrite them.
	 */
	private double finalNeedToPay = 0.0;// 最终需要支付的值
	private double numberCardPrice = 0.0;// 选中的次卡需要支付的差价
	private double redPacketPrice = 0.0;// 选中红包
	private double discountPrice = 0.0;// 享受的优惠价格
	private double baseServiceMoney = 0.0;// 基础服务的钱
	/**
	 * This field has no initializer but still starts at 0.0, like the amounts above.
	 */
	private double decreaseMoney;// 抵扣的钱
	private String empMessage;// 服务人员留言
	/**
	 * This is an int rather than a boolean, and this class gives no meaning to any particular
	 * value.
	 */
	private int isFirstOrder;// 是不是第一次订单
	private String smallPic;// 订单图片
	private String washPic;// 服务图片
	private String rewardPic;// 奖励图片

	/**
	 * Runs the superclass's no-arg constructor and leaves the amounts at 0.0, the strings null and
	 * isFirstOrder at 0.
	 */
	public OrderDetailBean() {
		super();
	}

	/**
	 * Sets only fields declared in this class. Inherited state stays as the superclass's no-arg
	 * constructor left it. The six doubles arrive in the order finalNeedToPay, numberCardPrice,
	 * redPacketPrice, discountPrice, baseServiceMoney, decreaseMoney, and swapping any two still
	 * compiles.
	 */
	public OrderDetailBean(String hour, String carPhone, String carLicense,
			String seriesName, String serviceNames, String anonymous,
			String netNodeAddr, double finalNeedToPay, double numberCardPrice,
			double redPacketPrice, double discountPrice,
			double baseServiceMoney, double decreaseMoney, String empMessage,
			int isFirstOrder, String smallPic, String washPic, String rewardPic) {
		super();
		this.hour = hour;
		this.carPhone = carPhone;
		this.carLicense = carLicense;
		this.seriesName = seriesName;
		this.serviceNames = serviceNames;
		this.anonymous = anonymous;
		this.netNodeAddr = netNodeAddr;
		this.finalNeedToPay = finalNeedToPay;
		this.numberCardPrice = numberCardPrice;
		this.redPacketPrice = redPacketPrice;
		this.discountPrice = discountPrice;
		this.baseServiceMoney = baseServiceMoney;
		this.decreaseMoney = decreaseMoney;
		this.empMessage = empMessage;
		this.isFirstOrder = isFirstOrder;
		this.smallPic = smallPic;
		this.washPic = washPic;
		this.rewardPic = rewardPic;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	/**
	 * This override, and the ones that follow, send every read and write to the field declared in
	 * this class, even when the call is made through a supertype reference.
	 */
	@Override
	public String getCarPhone() {
		return carPhone;
	}

	@Override
	public void setCarPhone(String carPhone) {
		this.carPhone = carPhone;
	}

	@Override
	public String getCarLicense() {
		return carLicense;
	}

	@Override
	public void setCarLicense(String carLicense) {
		this.carLicense = carLicense;
	}

	@Override
	public String getSeriesName() {
		return seriesName;
	}

	@Override
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	@Override
	public String getServiceNames() {
		return serviceNames;
	}

	@Override
	public void setServiceNames(String serviceNames) {
		this.serviceNames = serviceNames;
	}

	@Override
	public String getAnonymous() {
		return anonymous;
	}

	@Override
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getNetNodeAddr() {
		return netNodeAddr;
	}

	public void setNetNodeAddr(String netNodeAddr) {
		this.netNodeAddr = netNodeAddr;
	}

	public double getFinalNeedToPay() {
		return finalNeedToPay;
	}

	public void setFinalNeedToPay(double finalNeedToPay) {
		this.finalNeedToPay = finalNeedToPay;
	}

	public double getNumberCardPrice() {
		return numberCardPrice;
	}

	public void setNumberCardPrice(double numberCardPrice) {
		this.numberCardPrice = numberCardPrice;
	}

	public double getRedPacketPrice() {
		return redPacketPrice;
	}

	public void setRedPacketPrice(double redPacketPrice) {
		this.redPacketPrice = redPacketPrice;
	}

	/**
	 * Because of this override, a discount set through either type is kept in this class's
	 * discountPrice.
	 */
	@Override
	public double getDiscountPrice() {
		return discountPrice;
	}

	@Override
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public double getBaseServiceMoney() {
		return baseServiceMoney;
	}

	public void setBaseServiceMoney(double baseServiceMoney) {
		this.baseServiceMoney = baseServiceMoney;
	}

	public double getDecreaseMoney() {
		return decreaseMoney;
	}

	public void setDecreaseMoney(double decreaseMoney) {
		this.decreaseMoney = decreaseMoney;
	}

	public String getEmpMessage() {
		return empMessage;
	}

	public void setEmpMessage(String empMessage) {
		this.empMessage = empMessage;
	}

	public int getIsFirstOrder() {
		return isFirstOrder;
	}

	public void setIsFirstOrder(int isFirstOrder) {
		this.isFirstOrder = isFirstOrder;
	}

	/**
	 * The three picture paths are overridden the same way, so they live in this class's own
	 * fields.
	 */
	@Override
	public String getSmallPic() {
		return smallPic;
	}

	@Override
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	@Override
	public String getWashPic() {
		return washPic;
	}

	@Override
	public void setWashPic(String washPic) {
		this.washPic = washPic;
	}

	@Override
	public String getRewardPic() {
		return rewardPic;
	}

	@Override
	public void setRewardPic(String rewardPic) {
		this.rewardPic = rewardPic;
	}

	/**
	 * Prints only the fields declared here. Inherited state is left out because super.toString()
	 * is not called.
	 */
	@Override
	public String toString() {
		return "OrderDetailBean [hour=" + hour + ", carPhone=" + carPhone
				+ ", carLicense=" + carLicense + ", seriesName=" + seriesName
				+ ", serviceNames=" + serviceNames + ", anonymous="
				+ anonymous + ", netNodeAddr=" + netNodeAddr
				+ ", finalNeedToPay=" + finalNeedToPay + ", numberCardPrice="
				+ numberCardPrice + ", redPacketPrice=" + redPacketPrice
				+ ", discountPrice=" + discountPrice + ", baseServiceMoney="
				+ baseServiceMoney + ", decreaseMoney=" + decreaseMoney
				+ ", empMessage=" + empMessage + ", isFirstOrder="
				+ isFirstOrder + ", smallPic=" + smallPic + ", washPic="
				+ washPic + ", rewardPic=" + rewardPic + "]";
	}

}
