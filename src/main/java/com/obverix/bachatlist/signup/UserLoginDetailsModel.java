/*
 * Maps one row of the UserLoginDetailsModel table through ActiveAndroid and adds queries over that
 * table. A row holds a user's names, e-mail, mobile number, password, status and numeric ids.
 * validateUser finds a login by passing the given password through hashPassword and matching the
 * e-mail without regard to case. getUserListByEmailId and getUserNameByEmailId match the e-mail
 * exactly as given, case included.
 */
package com.obverix.bachatlist.signup;

import android.util.Base64;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@Table(name = "UserLoginDetailsModel" )
public class UserLoginDetailsModel extends Model {
	@Column(name = "UserID")
	private int UserID;
	@Column(name = "FirstName")
	private String FirstName = "";
	@Column(name = "LastName")
	private String LastName = "";
	@Column(name = "UserName")
	private String UserName = "";
	/**
	 * validateUser compares this column with the output of hashPassword. A row therefore only
	 * validates if it holds that form for its own e-mail.
	 */
	@Column(name = "Password")
	private String Password = "";
	@Column(name = "Status")
	private int Status;
	@Column(name = "EmailID")
	private String EmailID = "";
	@Column(name = "MobileNumber")
	private String MobileNumber = "";
	@Column(name = "GroupID")
	private int GroupID;
	@Column(name = "LevelID")
	private int LevelID;
	@Column(name = "LocationId")
	private int LocationId;
	@Column(name = "SendEmail")
	boolean SendEmail = false;

	@Column(name = "SendSMS")
	boolean  SendSMS=false;
	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public int getGroupID() {
		return GroupID;
	}

	public void setGroupID(int groupID) {
		GroupID = groupID;
	}

	public int getLevelID() {
		return LevelID;
	}

	public void setLevelID(int levelID) {
		LevelID = levelID;
	}

	public int getLocationId() {
		return LocationId;
	}

	public void setLocationId(int locationId) {
		LocationId = locationId;
	}
	public static List<UserLoginDetailsModel> getUserListByEmailId(String emailId){
		return new Select().from(UserLoginDetailsModel.class).where("EmailID=?",emailId).execute();
	}
	public UserLoginDetailsModel validateUser(String emailID,String password){
		return	new Select().from(UserLoginDetailsModel.class)
		.where(" Upper(EmailID)=? And Password =?   ", emailID.toUpperCase(),hashPassword(emailID,password)) .executeSingle(); 
	}
	/** The form the password is stored in: PBKDF2, salted with the e-mail id. */
	public static String hashPassword(String emailID,String password){
		try {
			// 10000 iterations with a 256-bit key give 32 bytes. Base64 with NO_WRAP turns these
			// into a 44-character string without line breaks. Any failure, such as a missing
			// algorithm or a null argument, is rethrown as an unchecked exception.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), emailID.toUpperCase().getBytes("UTF-8"), 10000, 256);
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String toString(){
		// Returns only the first name, so any display built from toString shows just that.
		return this.FirstName;
		
	}

	/**
	 * Returns the whole row whose EmailID equals the argument exactly, case included, not only the
	 * name.
	 */
	public static UserLoginDetailsModel  getUserNameByEmailId(String m_username) {
	 return new Select().from(UserLoginDetailsModel.class)
		.where("EmailID=?",m_username).executeSingle(); 
		
	}
	
	
   
}
