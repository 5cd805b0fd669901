/*
 * Adds a logo string to User's fields for profile updates.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 修改用户信息(47): 只发送设置了的字段
 */
public class UserBean extends User {
	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
