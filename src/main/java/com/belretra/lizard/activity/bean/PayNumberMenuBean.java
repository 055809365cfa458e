/*
 * Groups the priced result of a menu choice: a discount-or-amount value, a list of free items, a
 * combo, a list of service items and three money totals. It only stores values: no method derives
 * payMoney, saveMoney or totalMoney from one another or from the lists, so any consistency between
 * them comes from the code that fills them in. It does not implement Serializable, so it cannot go
 * where Java serialization is required.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

public class PayNumberMenuBean{
/**
 * A single double, and nothing here records whether it holds a discount or an amount.
 */
private double discountOrMoney;
private List<FreeMenuBean> freeList;
private GoodsComboBean menuBean;
private List<ServiceTypeBean> typeBean;
private double payMoney;//实际总支付	
private double saveMoney;//	优惠费用  
private double totalMoney;//总费用
public PayNumberMenuBean(double discountOrMoney, List<FreeMenuBean> freeList, GoodsComboBean menuBean,
		List<ServiceTypeBean> typeBean, double payMoney, double saveMoney, double totalMoney) {
	super();
	this.discountOrMoney = discountOrMoney;
	this.freeList = freeList;
	this.menuBean = menuBean;
	this.typeBean = typeBean;
	this.payMoney = payMoney;
	this.saveMoney = saveMoney;
	this.totalMoney = totalMoney;
}
public PayNumberMenuBean() {
	super();
}
public double getDiscountOrMoney() {
	return discountOrMoney;
}
public void setDiscountOrMoney(double discountOrMoney) {
	this.discountOrMoney = discountOrMoney;
}
public List<FreeMenuBean> getFreeList() {
	return freeList;
}
public void setFreeList(List<FreeMenuBean> freeList) {
	this.freeList = freeList;
}
public GoodsComboBean getMenuBean() {
	return menuBean;
}
public void setMenuBean(GoodsComboBean menuBean) {
	this.menuBean = menuBean;
}
public List<ServiceTypeBean> getTypeBean() {
	return typeBean;
}
public void setTypeBean(List<ServiceTypeBean> typeBean) {
	this.typeBean = typeBean;
}
public double getPayMoney() {
	return payMoney;
}
public void setPayMoney(double payMoney) {
	this.payMoney = payMoney;
}
public double getSaveMoney() {
	return saveMoney;
}
public void setSaveMoney(double saveMoney) {
	this.saveMoney = saveMoney;
}
public double getTotalMoney() {
	return totalMoney;
}
public void setTotalMoney(double totalMoney) {
	this.totalMoney = totalMoney;
}
@Override
public String toString() {
	return "PayNumberMenuBean [discountOrMoney=" + discountOrMoney + ", freeList=" + freeList + ", menuBean=" + menuBean
			+ ", typeBean=" + typeBean + ", payMoney=" + payMoney + ", saveMoney=" + saveMoney + ", totalMoney="
			+ totalMoney + "]";
}


}
