/*
 * Mutable set of a user's account and phone details sent with a login, on top of Basic; every
 * field is a String with plain getters and setters and no checks.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 登录主机(1 / 76)时发送的用户和手机信息
 */
public class User extends Basic {
	/**
	 * Each field starts as null until its setter runs.
	 */
	private String password;
	private String phone;
	private String nickName;
	private String email;
	private String idCard;
	private String phoneType;
	private String phoneName;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
}
