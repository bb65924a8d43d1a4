/*
 * Plain mutable holder for the text fields of an ID card's portrait side; every field starts null
 * and is filled from JSON keys of the same names.
 */
package com.valmeza.ocr.lib.entity;

/**
 * 身份证人像面
 */
public class IDFront {

	private String name;

	private String sex;

	private String nation;

	/**
	 * Held as text exactly as given, e.g. "19900101" in the tests, with no date parsing.
	 */
	private String birth;

	private String address;

	private String idNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
}
