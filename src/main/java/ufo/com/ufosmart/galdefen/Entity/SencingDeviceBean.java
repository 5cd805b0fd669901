/*
 * Sensor condition sent to the gateway. It extends DeviceModel, so it inherits the sensor's device
 * data and adds a sensing device type, a comparison mode and a comparison value.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

/**
 * 发送给网关的传感器实体对象
 *
 */
public class SencingDeviceBean extends DeviceModel {
    /**
     * Stored as a raw int; its values are not defined in this class.
     */
    private int sensingDeviceType;

    /**
     * 传感器的判断方式，大于，等于，小于
     */
    private String checkModel;

    /**
     * 传感器类型的判断值
     */
    private String checkValue;

    public int getSensingDeviceType() {
        return sensingDeviceType;
    }

    public void setSensingDeviceType(int sensingDeviceType) {
        this.sensingDeviceType = sensingDeviceType;
    }

    public String getCheckModel() {
        return checkModel;
    }

    public void setCheckModel(String checkModel) {
        this.checkModel = checkModel;
    }

    public String getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(String checkValue) {
        this.checkValue = checkValue;
    }

}
