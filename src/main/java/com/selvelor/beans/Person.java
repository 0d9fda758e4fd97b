package com.selvelor.beans;

/**
 * A user's profile as the account replies give it and UserDao stores it.
 */
public class Person {
	public String userId;
	public String accountNo;
	public String nickName;
	public String headPicUrl;
	public String showcase;
	public String fansNumber;
	public String attenNumber;
	public String userSex;
	public String birthday;
	public String place;
	public String storeid;
}
