package ufo.com.ufosmart.galdefen.database.Model;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored in table "box"; one row per box, identified by boxCpuId.
 */
@DatabaseTable (tableName = "box")
public class BoxModel {

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * GETTER METHOD
	 * 
	 * @return
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * SETTER METHOD
	 * 
	 * @param ip
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * GETTER METHOD
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * SETTER METHOD
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * GETTER METHOD
	 * 
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * SETTER METHOD
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * GETTER METHOD
	 * 
	 * @return
	 */
	public String getBoxCpuId() {
		return boxCpuId;
	}

	/**
	 * SETTER METHOD
	 * 
	 * @param boxCpuId
	 */
	public void setBoxCpuId(String boxCpuId) {
		this.boxCpuId = boxCpuId;
	}

	/**
	 * GETTER METHOD
	 * 
	 * @return
	 */
	public String getBoxName() {
		return boxName;
	}

	/**
	 * SETTER METHOD
	 * 
	 * @param boxName
	 */
	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	@DatabaseField (generatedId = true)
	private int id;

	@DatabaseField (columnName = "ip")
	private String ip;

	// The created column defaults to "1" when an insert leaves it unset.
	@DatabaseField (columnName = "userName", defaultValue = "1")
	private String userName;

	@DatabaseField (columnName = "boxCpuId")
	private String boxCpuId;

	@DatabaseField (columnName = "boxName")
	private String boxName;

	@DatabaseField (columnName = "status")
	private String status;

	// Returns null for null input. fastjson's getString gives null for any missing key, so absent
	// fields stay null.
	public static BoxModel fromJson(JSONObject box) {
		if (box == null) {
			return null;
		}
		BoxModel boxModel = new BoxModel ();
		boxModel.setBoxCpuId (box.getString ("boxCpuId"));
		// The stored ip is the box's inside address, read from the key "boxInsideIp".
		boxModel.setIp (box.getString ("boxInsideIp"));
		boxModel.setBoxName (box.getString ("boxName"));
		boxModel.setUserName (box.getString ("userName"));
		// 和盒子的关联关系
		boxModel.setStatus (box.getString ("status"));
		return boxModel;
	}

}
