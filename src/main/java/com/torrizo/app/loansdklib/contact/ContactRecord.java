/*
 * Holds one contact's name, phone, email and a list of extra labelled items, plus address, company
 * and remark, which can be set but are never read here. convert maps records to ContactDto objects
 * in input order, one DTO per record. It copies name, email and phone, and turns each ContactItem
 * into a ContactDtoItem with the same label, value, timestamp and type. Address, company and
 * remark are not carried over.
 */
package com.torrizo.app.loansdklib.contact;

import com.torrizo.app.loansdklib.api.contact.dto.ContactDto;

import java.util.ArrayList;
import java.util.List;

public class ContactRecord {

	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 电话
	 */
	private String phone;

	/**
	 * 更多其他项目信息
	 */
	private List<ContactItem> items;

	/**
	 * 电子邮箱
	 */
	private String email;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 公司
	 */
	private String company;

	/**
	 * 备注
	 */
	private String remark;

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ContactItem> getItems() {
		return items;
	}

	public void setItems(List<ContactItem> items) {
		this.items = items;
	}

	/**
	 * One extra entry of a contact: a label and value with a timestamp and a type string.
	 */
	public static final class ContactItem {
		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		private String label;
		private String value;
		private long timestamp;
		private String type;
	}

	/**
	 * Requires a non-null list, and a non-null items list on every record; the input is left
	 * unchanged. For example, two records, the first with three items, give two DTOs, the first
	 * holding three items.
	 */
	public static List<ContactDto> convert(List<ContactRecord> contactRecordList) {
		List<ContactDto> contactDtoList = new ArrayList<ContactDto>();
		for (ContactRecord contactRecord : contactRecordList) {
			ContactDto contactDto = new ContactDto();
			contactDto.setName(contactRecord.getName());
			contactDto.setEmail(contactRecord.getEmail());
			contactDto.setPhone(contactRecord.getPhone());
			// A new list for each record, so DTOs never share item lists.
			List<ContactDto.ContactDtoItem> contactDtoItemList = new ArrayList<ContactDto.ContactDtoItem>();
			for (ContactItem contactItem : contactRecord.getItems()) {
				ContactDto.ContactDtoItem contactDtoItem = new ContactDto.ContactDtoItem();
				contactDtoItem.setLabel(contactItem.getLabel());
				contactDtoItem.setValue(contactItem.getValue());
				contactDtoItem.setTimestamp(contactItem.getTimestamp());
				contactDtoItem.setType(contactItem.getType());
				contactDtoItemList.add(contactDtoItem);
			}
			contactDto.setItems(contactDtoItemList);
			contactDtoList.add(contactDto);
		}
		return contactDtoList;
	}
}
