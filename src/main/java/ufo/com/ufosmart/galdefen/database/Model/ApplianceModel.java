/*
 * Holds one appliance record for the ORMLite table named appliance, including the box and device
 * it is bound to and a status kept in the applianceStatus column. It is Serializable, and its
 * natural ordering sorts records by descending id. Data comes in through setters or ORMLite reads
 * and goes out through getters. toString shows only the naming, brand, type, style and room
 * fields.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "appliance")
public class ApplianceModel implements Serializable, Comparable<ApplianceModel> {
    /**
     * A fixed serial id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1l;

    /**
     * bindBoxCpuId and boxCpuId are separate columns with separate accessors, and setting one does
     * not touch the other.
     */
    public String getBindBoxCpuId() {
        return bindBoxCpuId;
    }

    public void setBindBoxCpuId(String bindBoxCpuId) {
        this.bindBoxCpuId = bindBoxCpuId;
    }

    public String getBindDeviceId() {
        return bindDeviceId;
    }

    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    public String getBindDeviceNumber() {
        return bindDeviceNumber;
    }

    public void setBindDeviceNumber(String bindDeviceNumber) {
        this.bindDeviceNumber = bindDeviceNumber;
    }

    public String getBindWay() {
        return bindWay;
    }

    public void setBindWay(String bindWay) {
        this.bindWay = bindWay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * ORMLite reads and writes the field itself rather than this accessor, so renaming the method
     * does not change what is stored.
     */
    public boolean getIsStatyFlag() {
        return isStatyFlag;
    }

    public void setIsStatyFlag(boolean isStatyFlag) {
        this.isStatyFlag = isStatyFlag;
    }

    public String getBoxCpuId() {
        return boxCpuId;
    }

    public void setBoxCpuId(String boxCpuId) {
        this.boxCpuId = boxCpuId;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * SETTER METHOD
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public String getApplianceName() {
        return applianceName;
    }

    /**
     * SETTER METHOD
     * @param applianceName
     */
    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public String getApplianceBrandName() {
        return applianceBrandName;
    }

    /**
     * SETTER METHOD
     * @param applianceBrandName
     */
    public void setApplianceBrandName(String applianceBrandName) {
        this.applianceBrandName = applianceBrandName;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public int getApplianceTypeId() {
        return applianceTypeId;
    }

    /**
     * SETTER METHOD
     * @param applianceTypeId
     */
    public void setApplianceTypeId(int applianceTypeId) {
        this.applianceTypeId = applianceTypeId;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public String getApplianceStyleName() {
        return applianceStyleName;
    }

    /**
     * SETTER METHOD
     * @param applianceStyleName
     */
    public void setApplianceStyleName(String applianceStyleName) {
        this.applianceStyleName = applianceStyleName;
    }

    /**
     * GETTER METHOD
     * @return
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * SETTER METHOD
     * @param roomName
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * The database fills this on insert; it is 0 until then, and compareTo treats that like any
     * other id.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "applianceName")
    private String applianceName;

    @DatabaseField(columnName = "applianceBrandName")
    private String applianceBrandName;

    @DatabaseField(columnName = "applianceTypeId")
    private int applianceTypeId;

    @DatabaseField(columnName = "applianceStyleName")
    private String applianceStyleName;

    @DatabaseField(columnName = "roomName")
    private String roomName;

    /**
     * No column declares a defaultValue, so unset booleans are stored as false and unset strings
     * as null.
     */
    @DatabaseField(columnName = "isStatyFlag")
    private boolean isStatyFlag;

    @DatabaseField(columnName = "bindWay")
    private String bindWay;

    @DatabaseField(columnName = "bindDeviceId")
    private String bindDeviceId;

    @DatabaseField(columnName = "bindDeviceNumber")
    private String bindDeviceNumber;

    @DatabaseField(columnName = "bindBoxCpuId")
    private String bindBoxCpuId;

    @DatabaseField(columnName = "boxCpuId")
    private String boxCpuId;

    /**
     * The field name status differs from its column name, so queries by column must use
     * applianceStatus.
     */
    @DatabaseField(columnName = "applianceStatus")
    private String status;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */

    @Override
    public String toString() {
        // This leaves out the binding fields, boxCpuId, isStatyFlag and status, so log lines do
        // not show binding state.
        return "ApplianceModel [id=" + id + ", applianceName="
                + applianceName + ", applianceBrandName="
                + applianceBrandName + ", applianceTypeId="
                + applianceTypeId + ", applianceStyleName="
                + applianceStyleName + ", roomName=" + roomName + "]";
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */

    @Override
    public int compareTo(ApplianceModel another) {
        // Sorts by descending id: with this.id 3 and another.id 7 the result is 4, which is
        // positive, so this record sorts after the one with id 7. Equal ids give 0. The
        // subtraction leaves the int range only when the ids differ by more than
        // Integer.MAX_VALUE.
        return another.getId() - this.id;
    }

}
