/*
 * Extends a device record with a list of further DeviceModel entries. The setter keeps the given
 * list reference as is, with no checks.
 */
package ufo.com.ufosmart.galdefen.Entity;

import java.util.List;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class AlwaysSecurityDevice extends DeviceModel {
    List<DeviceModel> list;

    public List<DeviceModel> getList() {
        return list;
    }

    public void setList(List<DeviceModel> list) {
        this.list = list;
    }
}
