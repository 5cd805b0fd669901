/*
 * Maps one remote-control button to a row in an ORMLite table and can build it from a JSON object.
 * fromJson copies the button id, name, code and appliance name, reads the study flag and stamps a
 * controlKey taken from the clock. The remaining fields come only through setters. Only annotated
 * fields are stored; the selection, change and air-condition fields live in memory only.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ufo.com.ufosmart.galdefen.utils.JsonHelper;

@DatabaseTable(tableName = "ApplianceButton")
public class ApplianceButton {

	public AirConditionModel getAirConditionModel() {
		return airConditionModel;
	}

	public String getApplianceName() {
		return applianceName;
	}

	public String getBrandName() {
		return brandName;
	}

	public int getBtnType() {
		return btnType;
	}

	public int getButtonId() {
		return buttonId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public String getControlData() {
		return controlData;
	}

	public String getControlKey() {
		return controlKey;
	}

	public int getId() {
		return id;
	}

	public boolean getIsStudy() {
		return isStudy;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAirConditionModel(AirConditionModel airConditionModel) {
		this.airConditionModel = airConditionModel;
	}

	public void setApplianceName(String applianceName) {
		this.applianceName = applianceName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public void setControlData(String controlData) {
		this.controlData = controlData;
	}

	public void setControlKey(String controlKey) {
		this.controlKey = controlKey;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsStudy(boolean isStudy) {
		this.isStudy = isStudy;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return "ApplianceButton [btnType=" + btnType + ", id=" + id
				+ ", buttonName=" + buttonName + ", applianceName="
				+ applianceName + ", isStudy=" + isStudy + ", controlKey="
				+ controlKey + ", controlData=" + controlData + ", brandName="
				+ brandName + ", buttonId=" + buttonId + ", airConditionModel="
				+ airConditionModel + "]";
	}

	/**
	 * The database assigns this on insert; it stays 0 on objects built by fromJson until they are
	 * saved.
	 */
	@DatabaseField (generatedId = true)
	private int id;

	@DatabaseField (columnName = "buttonName")
	private String buttonName;

	@DatabaseField (columnName = "applianceName")
	private String applianceName;

	@DatabaseField (columnName = "btnType")
	private int btnType;

	@DatabaseField (columnName = "isStudy")
	private boolean isStudy;

	@DatabaseField (columnName = "controlKey")
	private String controlKey;

	@DatabaseField (columnName = "controlData")
	private String controlData;

	@DatabaseField (columnName = "brandName")
	private String brandName;

	@DatabaseField (columnName = "buttonId")
	private int buttonId;

	/**
	 * This field is not annotated, so it is never written to or read from the table, and reloaded
	 * rows start with false here, as does isChanged, while airConditionModel starts as null.
	 */
	private boolean isSelected;

	private boolean isChanged;

	private AirConditionModel airConditionModel;

	public static ApplianceButton fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		// Fields that the JSON does not supply keep their defaults, so btnType is 0 and brandName
		// is null.
		ApplianceButton applianceButton = new ApplianceButton();
		// getIntValue yields 0 when buttonId is missing.
		applianceButton.buttonId = jsonObject.getIntValue ("buttonId");
		applianceButton.buttonName = JsonHelper.optString (jsonObject, "buttonName");
		// The JSON key code feeds controlData, and machineName feeds applianceName.
		applianceButton.controlData = JsonHelper.optString (jsonObject, "code");
		applianceButton.applianceName = JsonHelper.optString (jsonObject, "machineName");
		// Only a value read as the exact string "true" marks the button as studied; "TRUE" or any
		// other text gives false.
		if (JsonHelper.optString (jsonObject, "studyFlag").equals ("true")) {
			applianceButton.isStudy = true;
		} else {
			applianceButton.isStudy = false;
		}
		// Milliseconds since the epoch, as text; buttons parsed within the same millisecond get
		// the same key.
		applianceButton.controlKey = String.valueOf (System.currentTimeMillis ());
		return applianceButton;
	}
}
