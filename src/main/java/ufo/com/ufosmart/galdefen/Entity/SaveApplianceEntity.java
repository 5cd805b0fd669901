/*
 * Payload describing an appliance to save: its machine type, brand, remote model, room, machine
 * name and status string. It also holds the box CPU id, device id, device number and way it is
 * bound to, the same four binding fields InfraredStudy carries. It has only accessors and does no
 * validation, so ints read 0 and strings read null until they are set.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class SaveApplianceEntity extends Basic {
    /**
     * addType is stored as given; this class defines no values for it, and it reads 0 until
     * setAddType is called.
     */
    private int addType;

    //机器类型id
    private int machineTypeId;

    //品牌名称
    private String brandName;

    //遥控器型号
    private String modelName;


    //房间号
    private String roomName;

    //后台传递的机器名称
    private String machineName;

    //机器状态
    private String applianceStatus;

    /**
     * Together with bindDeviceId, bindDeviceNumber and bindWay this identifies the binding; the
     * four are set independently, so any of them may be missing.
     */
    private String bindBoxCpuId;


    //绑定设备Id
    private String bindDeviceId;

    //绑定设备信息
    private String bindDeviceNumber;

    //绑定端口
    private String bindWay;

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }


    public int getMachineTypeId() {
        return machineTypeId;
    }

    public void setMachineTypeId(int machineTypeId) {
        this.machineTypeId = machineTypeId;
    }


    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getApplianceStatus() {
        return applianceStatus;
    }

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

    public void setApplianceStatus(String applianceStatus) {
        this.applianceStatus = applianceStatus;
    }
}
