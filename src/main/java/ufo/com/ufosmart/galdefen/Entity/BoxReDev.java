/*
 * Bundles a BoxModel, a DeviceModel and an int item type on top of the Basic fields. Which of the
 * two models is filled is left to the caller.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class BoxReDev extends Basic {
    private int itemType;
    private BoxModel boxModel;
    private DeviceModel deviceModel;

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public BoxModel getBoxModel() {
        return boxModel;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setBoxModel(BoxModel boxModel) {
        this.boxModel = boxModel;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        // Prints both models through their own toString, or "null" if unset; Basic fields are left
        // out.
        return "BoxReDev [itemType=" + itemType + ", deviceModel=" + deviceModel + ", boxModel=" + boxModel + "]";
    }

}
