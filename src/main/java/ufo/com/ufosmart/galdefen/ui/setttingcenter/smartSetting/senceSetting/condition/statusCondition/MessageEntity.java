/*
 * Plain mutable holder for one temperature/humidity condition choice: type says which halves are
 * filled, position indexes the condition list, and each half carries a type string and a value
 * string. It does no checking of its own.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition;

/**
 * 温湿度条件的选择结果: type 3 温度和湿度, 2 只有温度, 1 只有湿度; position 为条件列表的下标
 */
public class MessageEntity {
	/**
	 * Defaults to 0, which is none of the documented codes 1, 2 or 3, until setType is called.
	 */
	private int type;
	private int position;
	private String tempType;
	/**
	 * Values are kept as strings, so any numeric parsing or range check falls to the reader.
	 */
	private String tempValue;
	private String huiType;
	private String huiValue;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTempType() {
		return tempType;
	}

	public void setTempType(String tempType) {
		this.tempType = tempType;
	}

	public String getTempValue() {
		return tempValue;
	}

	public void setTempValue(String tempValue) {
		this.tempValue = tempValue;
	}

	public String getHuiType() {
		return huiType;
	}

	public void setHuiType(String huiType) {
		this.huiType = huiType;
	}

	public String getHuiValue() {
		return huiValue;
	}

	public void setHuiValue(String huiValue) {
		this.huiValue = huiValue;
	}
}
