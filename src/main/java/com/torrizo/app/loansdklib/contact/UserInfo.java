/*
 * Serializable profile of a user: ids, token, names, status, sex, image URLs, login and
 * registration times, qq, mobile and source. Only userId and token have setters; the other fields
 * have only getters.
 */
package com.torrizo.app.loansdklib.contact;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * removing fields stops older serialized data from reading back.
 */
public class UserInfo implements Serializable {

	/**
	 * Lists every field, token included; unset strings print as null and unset status and sex as
	 * 0.
	 */
	public String toString() {
		return "UserInfo [userId=" + userId + ", token=" + token
				+ ", userName=" + userName + ", displayName=" + displayName
				+ ", cnName=" + cnName + ", sex=" + sex + ", status=" + status
				+ ", figureUrl=" + figureUrl + ", faceUrl=" + faceUrl
				+ ", outId=" + outId + ", loginTime=" + loginTime
				+ ", lastLoginTime=" + lastLoginTime + ", regTime=" + regTime
				+ ", qq=" + qq + ", mobile=" + mobile + ", from=" + from + "]";
	}

	private String userId;

	private String token;

	private String userName;

	private int status;

	private int sex;

	private String figureUrl;

	private String faceUrl;

	private String outId;

	private String loginTime;

	private String lastLoginTime;

	private String cnName;

	private String displayName;

	private String regTime;

	private String qq;

	private String mobile;

	private String from;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public int getStatus() {
		return status;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public String getOutId() {
		return outId;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getRegTime() {
		return regTime;
	}

	public String getQq() {
		return qq;
	}

	public String getMobile() {
		return mobile;
	}

	public String getFrom() {
		return from;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public String getCnName() {
		return cnName;
	}

	public int getSex() {
		return sex;
	}

}
