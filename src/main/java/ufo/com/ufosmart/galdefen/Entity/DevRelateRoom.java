/*
 * Pairs one DeviceModel with one RoomModel. Both start null and are set separately, and the
 * package-private fields let same-package code reach them directly.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;

public class DevRelateRoom  extends  Basic{

    DeviceModel deviceModel;

    public DeviceModel getDeviceModel() {
        return deviceModel;
    }

    public RoomModel getRoomModel() {
        return roomModel;
    }

    RoomModel roomModel;

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setRoomModel(RoomModel roomModel) {
        this.roomModel = roomModel;
    }
}
