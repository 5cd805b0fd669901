/*
 * Carries one appliance button to store, with appliance name, numeric button id, label, code
 * string and study flag, on top of Basic's fields.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 保存家电按键到主机(60)
 */
public class SaveBtnToBox extends Basic {
	private String machineName;
	private int buttonId;
	private String buttonName;
	private String code;
	/**
	 * The flag is text, not a boolean, and its values are not checked here.
	 */
	private String studyFlag;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStudyFlag() {
		return studyFlag;
	}

	public void setStudyFlag(String studyFlag) {
		this.studyFlag = studyFlag;
	}
}
