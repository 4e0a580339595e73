/*
 * Holds one phone number and its type; both start as empty strings, though the setters accept
 * null.
 */
package com.torrizo.app.loansdklib.contact;

public class ContactPhone {
	private String number = "";
	private String type = "";

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		// The number is printed under the key "no".
		return "ContactPhone [no=" + number + ", type=" + type + "]";
	}
}
