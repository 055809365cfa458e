/*
 * Mirrors one order record as twenty-eight flat fields: times, ids, status and type codes, money
 * amounts, rating values and free text. It has a full-argument constructor, a no-arg constructor,
 * toString, and a getter and setter for each field. There is no logic or validation; codes such as
 * orderStatus, orderType, payType and flag are stored as raw ints that this class never
 * interprets. Unlike several beans beside it, it does not implement Serializable.
 */
package com.belretra.lizard.activity.bean;

public class OrderBean {

	/**
	 * Times and dates are kept as strings in whatever form the source supplies. Sorting or doing
	 * arithmetic on them needs a conversion first.
	 */
	private String acceptOrderTime;
	/**
	 * carId is a String, while userCarId below is an int. They are separate fields, and nothing
	 * here keeps them consistent.
	 */
	private String carId;
	private String comment;
	private String content;
	private String createDate;
	/**
	 * discount, offPrice, price and tip are ints, so these amounts are whole numbers. Mixing them
	 * with the double amounts of the price beans needs an explicit conversion.
	 */
	private int discount;
	/**
	 * employeeId is a String, while the other ids in this class are ints.
	 */
	private String employeeId;
	private String endComment;
	private String endOrderTime;
	private String endPic;
	/**
	 * flag is a raw int code with no range check.
	 */
	private int flag;
	private int goodId;
	private int id;
	private String linkmanPhone;
	private int netnodeId;
	private int offPrice;
	private String orderCode;
	private String orderItem;
	private int orderStatus;
	private int orderType;
	private int payType;
	private int price;
	/**
	 * After the no-arg constructor this is 0, which cannot be told apart from a real id of 0.
	 */
	private int redPacketId;
	/**
	 * score and starLevel accept any int; no range is enforced here.
	 */
	private int score;
	private int starLevel;
	private int tip;
	private int uid;
	private int userCarId;

	/**
	 * Takes all 28 values in alphabetical field order. Several neighbouring parameters share a
	 * type, such as goodId and id, or orderStatus, orderType and payType. The compiler will not
	 * catch a swapped pair, so call sites must follow this order exactly.
	 */
	public OrderBean(String acceptOrderTime, String carId, String comment,
			String content, String createDate, int discount,
			String employeeId, String endComment, String endOrderTime,
			String endPic, int flag, int goodId, int id, String linkmanPhone,
			int netnodeId, int offPrice, String orderCode, String orderItem,
			int orderStatus, int orderType, int payType, int price,
			int redPacketId, int score, int starLevel, int tip, int uid,
			int userCarId) {
		super();
		this.acceptOrderTime = acceptOrderTime;
		this.carId = carId;
		this.comment = comment;
		this.content = content;
		this.createDate = createDate;
		this.discount = discount;
		this.employeeId = employeeId;
		this.endComment = endComment;
		this.endOrderTime = endOrderTime;
		this.endPic = endPic;
		this.flag = flag;
		this.goodId = goodId;
		this.id = id;
		this.linkmanPhone = linkmanPhone;
		this.netnodeId = netnodeId;
		this.offPrice = offPrice;
		this.orderCode = orderCode;
		this.orderItem = orderItem;
		this.orderStatus = orderStatus;
		this.orderType = orderType;
		this.payType = payType;
		this.price = price;
		this.redPacketId = redPacketId;
		this.score = score;
		this.starLevel = starLevel;
		this.tip = tip;
		this.uid = uid;
		this.userCarId = userCarId;
	}

	/**
	 * Leaves the strings null and the ints 0. The order is then filled in field by field through
	 * the setters.
	 */
	public OrderBean() {
		super();
	}

	/**
	 * Prints every field as it stands, including linkmanPhone. Null strings appear as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "OrderBean [acceptOrderTime=" + acceptOrderTime + ", carId="
				+ carId + ", comment=" + comment + ", content=" + content
				+ ", createDate=" + createDate + ", discount=" + discount
				+ ", employeeId=" + employeeId + ", endComment=" + endComment
				+ ", endOrderTime=" + endOrderTime + ", endPic=" + endPic
				+ ", flag=" + flag + ", goodId=" + goodId + ", id=" + id
				+ ", linkmanPhone=" + linkmanPhone + ", netnodeId=" + netnodeId
				+ ", offPrice=" + offPrice + ", orderCode=" + orderCode
				+ ", orderItem=" + orderItem + ", orderStatus=" + orderStatus
				+ ", orderType=" + orderType + ", payType=" + payType
				+ ", price=" + price + ", redPacketId=" + redPacketId
				+ ", score=" + score + ", starLevel=" + starLevel + ", tip="
				+ tip + ", uid=" + uid + ", userCarId=" + userCarId + "]";
	}

	/**
	 * The accessors below are plain pass-throughs. Every field is a String or a primitive, so
	 * returning one hands out no mutable state.
	 */
	public String getAcceptOrderTime() {
		return acceptOrderTime;
	}

	public void setAcceptOrderTime(String acceptOrderTime) {
		this.acceptOrderTime = acceptOrderTime;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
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

	public String getEndPic() {
		return endPic;
	}

	public void setEndPic(String endPic) {
		this.endPic = endPic;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}

	public int getNetnodeId() {
		return netnodeId;
	}

	public void setNetnodeId(int netnodeId) {
		this.netnodeId = netnodeId;
	}

	public int getOffPrice() {
		return offPrice;
	}

	public void setOffPrice(int offPrice) {
		this.offPrice = offPrice;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(String orderItem) {
		this.orderItem = orderItem;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getRedPacketId() {
		return redPacketId;
	}

	public void setRedPacketId(int redPacketId) {
		this.redPacketId = redPacketId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getTip() {
		return tip;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUserCarId() {
		return userCarId;
	}

	public void setUserCarId(int userCarId) {
		this.userCarId = userCarId;
	}

}
