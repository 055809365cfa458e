package com.belretra.lizard.activity.bean;

/**
 * All numeric fields are boxed Integers, so any of them may be null; unboxing one into an int
 * throws NullPointerException.
 */
public class CheckPriceRespon {
	private Integer orderId;
	private String flag;
	private Integer redPacketFlag;
	private Integer discountCardFlag;
	private Integer numberCardFlag;
	/**
	 * decrease is an Integer, so any fractional amount cannot be held here without being dropped.
	 */
	private Integer decrease;
	private String payString;

	public CheckPriceRespon() {
		super();
	}

	/**
	 * The four Integer parameters sit next to each other, so passing them in the wrong order still
	 * compiles but puts values in the wrong flags.
	 */
	public CheckPriceRespon(Integer orderId, String flag,
			Integer redPacketFlag, Integer discountCardFlag,
			Integer numberCardFlag, Integer decrease, String payString) {
		super();
		this.orderId = orderId;
		this.flag = flag;
		this.redPacketFlag = redPacketFlag;
		this.discountCardFlag = discountCardFlag;
		this.numberCardFlag = numberCardFlag;
		this.decrease = decrease;
		this.payString = payString;
	}

	/**
	 * 获取orderId
	 * 
	 * @return orderId orderId
	 */
	public Integer getOrderId() {
		return orderId;
	}

	/**
	 * 设置orderId
	 * 
	 * @param orderId
	 *            orderId
	 */
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	/**
	 * 获取flag
	 * 
	 * @return flag flag
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * 设置flag
	 * 
	 * @param flag
	 *            flag
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * 获取redPacketFlag
	 * 
	 * @return redPacketFlag redPacketFlag
	 */
	public Integer getRedPacketFlag() {
		return redPacketFlag;
	}

	/**
	 * 设置redPacketFlag
	 * 
	 * @param redPacketFlag
	 *            redPacketFlag
	 */
	public void setRedPacketFlag(Integer redPacketFlag) {
		this.redPacketFlag = redPacketFlag;
	}

	/**
	 * 获取discountCardFlag
	 * 
	 * @return discountCardFlag discountCardFlag
	 */
	public Integer getDiscountCardFlag() {
		return discountCardFlag;
	}

	/**
	 * 设置discountCardFlag
	 * 
	 * @param discountCardFlag
	 *            discountCardFlag
	 */
	public void setDiscountCardFlag(Integer discountCardFlag) {
		this.discountCardFlag = discountCardFlag;
	}

	/**
	 * 获取numberCardFlag
	 * 
	 * @return numberCardFlag numberCardFlag
	 */
	public Integer getNumberCardFlag() {
		return numberCardFlag;
	}

	/**
	 * 设置numberCardFlag
	 * 
	 * @param numberCardFlag
	 *            numberCardFlag
	 */
	public void setNumberCardFlag(Integer numberCardFlag) {
		this.numberCardFlag = numberCardFlag;
	}

	/**
	 * 获取decrease
	 * 
	 * @return decrease decrease
	 */
	public Integer getDecrease() {
		return decrease;
	}

	/**
	 * 设置decrease
	 * 
	 * @param decrease
	 *            decrease
	 */
	public void setDecrease(Integer decrease) {
		this.decrease = decrease;
	}

	/**
	 * 获取payString
	 * 
	 * @return payString payString
	 */
	public String getPayString() {
		return payString;
	}

	/**
	 * 设置payString
	 * 
	 * @param payString
	 *            payString
	 */
	public void setPayString(String payString) {
		this.payString = payString;
	}

	@Override
	public String toString() {
		return "CheckPriceRespon [orderId=" + orderId + ", flag=" + flag
				+ ", redPacketFlag=" + redPacketFlag + ", discountCardFlag="
				+ discountCardFlag + ", numberCardFlag=" + numberCardFlag
				+ ", decrease=" + decrease + ", payString=" + payString + "]";
	}

}
