/*
 * Snapshot of one appliance's state: power, the av, hdmi and vga input flags, wind amount, air
 * conditioner mode, wind speed, machine type and a temperature. It can also hold a linked
 * temperature sensor in the nested TempDevice. Unlike the other entities here it does not extend
 * Basic. Booleans start false, ints start at 0 and tempDevice starts null, so an unset sensor
 * reads as null rather than as an empty TempDevice.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class SynchronousApplianceDataEntity {

    //关联的温度传感器
    private TempDevice tempDevice;

    public TempDevice getTempDevice() {
        return tempDevice;
    }

    public void setTempDevice(TempDevice tempDevice) {
        this.tempDevice = tempDevice;
    }

    /**
     * An int, so temperatures are whole numbers; setTempretrue stores the value without a range
     * check.
     */
    private int tempretrue;

    public int getTempretrue() {
        return tempretrue;
    }

    public void setTempretrue(int tempretrue) {
        this.tempretrue = tempretrue;
    }

    //电源状态
    private boolean power;

    //av是否被选择
    private boolean av;


    //hdmi是否被选择
    private boolean hdmi;

    //VGA是否被选择
    private boolean vga;

    //风档，在一体调的时候使用
    private int windAmount;

    //空调的模式，制冷等
    private int airConditionerModelType;

    //风速
    private int windSpeed;

    //机器类型，投影机灯
    private int machineType;


    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    /**
     * av, hdmi and vga are independent flags, and nothing here stops more than one of them being
     * true at once.
     */
    public boolean isAv() {
        return av;
    }

    public void setAv(boolean av) {
        this.av = av;
    }

    public boolean isHdmi() {
        return hdmi;
    }

    public void setHdmi(boolean hdmi) {
        this.hdmi = hdmi;
    }

    public boolean isVga() {
        return vga;
    }

    public void setVga(boolean vga) {
        this.vga = vga;
    }

    public int getWindAmount() {
        return windAmount;
    }

    public void setWindAmount(int windAmount) {
        this.windAmount = windAmount;
    }

    public int getAirConditionerModelType() {
        return airConditionerModelType;
    }

    public void setAirConditionerModelType(int airConditionerModelType) {
        this.airConditionerModelType = airConditionerModelType;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    /**
     * Mode, speed and machine type are raw ints whose meanings are not defined in this class.
     */
    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    /**
     * 温度传感器的类
     */
    public static class TempDevice {

        //网关id
        private String boxCpuId;

        //设备id，对应服务器保存的id
        private String deviceId;

        //设备编号
        private String deviceNumber;

        //当前通道
        private String way;

        /**
         * TempDevice is a static nested class, so it can be created without an outer instance; its
         * four strings identify the sensor by box CPU id, device id, device number and way.
         */
        public String getBoxCpuId() {
            return boxCpuId;
        }

        public void setBoxCpuId(String boxCpuId) {
            this.boxCpuId = boxCpuId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceNumber() {
            return deviceNumber;
        }

        public void setDeviceNumber(String deviceNumber) {
            this.deviceNumber = deviceNumber;
        }

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }
    }
}
