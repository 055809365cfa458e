/*
 * Holds ten user fields (an int id, eight Strings and one boolean), set either all at once by the
 * constructor or one at a time by setters. Nothing links or checks the fields against each other.
 */
package com.belretra.lizard.activity.bean;

public class UserInformBean {
	
	private int user_id;
	
	private String user_phone;
	
	private String user_passworld;
	
	private String user_name;
	
	private String user_headPhoto;
	
	private String user_promoCode;
	
	/**
	 * user_age is kept as a String, so nothing here parses it or rejects text that is not a
	 * number.
	 */
	private String user_age;
	
	private String user_address;
	
	private String user_signature;
	
	/**
	 * Starts false when the no-argument constructor is used and stays false until set.
	 */
	private boolean user_isfirst;
	
	/**
	 * The eight String parameters follow one another, from user_phone through user_signature, so
	 * swapping any two still compiles and silently stores each value in the other's field.
	 */
	public UserInformBean(int user_id, String user_phone,
			String user_passworld, String user_name, String user_headPhoto,
			String user_promoCode, String user_age, String user_address,
			String user_signature, boolean user_isfirst) {
		super();
		this.user_id = user_id;
		this.user_phone = user_phone;
		this.user_passworld = user_passworld;
		this.user_name = user_name;
		this.user_headPhoto = user_headPhoto;
		this.user_promoCode = user_promoCode;
		this.user_age = user_age;
		this.user_address = user_address;
		this.user_signature = user_signature;
		this.user_isfirst = user_isfirst;
	}

	

	public UserInformBean() {
		super();
	}



	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_passworld() {
		return user_passworld;
	}

	public void setUser_passworld(String user_passworld) {
		this.user_passworld = user_passworld;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_headPhoto() {
		return user_headPhoto;
	}

	public void setUser_headPhoto(String user_headPhoto) {
		this.user_headPhoto = user_headPhoto;
	}

	public String getUser_promoCode() {
		return user_promoCode;
	}

	public void setUser_promoCode(String user_promoCode) {
		this.user_promoCode = user_promoCode;
	}

	public String getUser_age() {
		return user_age;
	}

	public void setUser_age(String user_age) {
		this.user_age = user_age;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getUser_signature() {
		return user_signature;
	}

	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}

	/**
	 * The is prefix on a boolean getter makes JavaBeans tools see a property named user_isfirst.
	 */
	public boolean isUser_isfirst() {
		return user_isfirst;
	}

	public void setUser_isfirst(boolean user_isfirst) {
		this.user_isfirst = user_isfirst;
	}

	/**
	 * Fields that were never set print as the text null; user_id prints 0 and user_isfirst prints
	 * false.
	 */
	@Override
	public String toString() {
		return "UserInformBean [user_id=" + user_id + ", user_phone="
				+ user_phone + ", user_passworld=" + user_passworld
				+ ", user_name=" + user_name + ", user_headPhoto="
				+ user_headPhoto + ", user_promoCode=" + user_promoCode
				+ ", user_age=" + user_age + ", user_address=" + user_address
				+ ", user_signature=" + user_signature + ", user_isfirst="
				+ user_isfirst + "]";
	}
	
}
