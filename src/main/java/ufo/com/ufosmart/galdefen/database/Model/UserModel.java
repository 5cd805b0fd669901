/*
 * ORMLite row for the "user" table storing login, profile and avatar text, one String column per
 * field; the generated id stays private with no accessor.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户, 表 "user"; UserDao 按 "name"(用户名)查询. fName 是昵称, logo 是 Base64 头像
 */
@DatabaseTable(tableName = "user")
public class UserModel {
	/**
	 * Filled by the database on insert and 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "fName")
	private String fName;

	/**
	 * Stored as given in a plain text column.
	 */
	@DatabaseField(columnName = "password")
	private String password;

	@DatabaseField(columnName = "phone")
	private String phone;

	@DatabaseField(columnName = "email")
	private String email;

	@DatabaseField(columnName = "idCard")
	private String idCard;

	/**
	 * Held as one String column like the other fields.
	 */
	@DatabaseField(columnName = "logo")
	private String logo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * getfName and setfName keep the lower-case f after get and set, matching the field name
	 * fName.
	 */
	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
