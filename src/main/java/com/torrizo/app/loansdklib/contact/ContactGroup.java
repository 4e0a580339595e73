/*
 * Holds a group name and its list of member strings; the list is stored and returned as given, not
 * copied.
 */
package com.torrizo.app.loansdklib.contact;

import java.util.List;

public class ContactGroup {

	private String name;

	private List<String> members;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getMembers() {
		return members;
	}

	public void setMembers(List<String> members) {
		this.members = members;
	}
}
