/*
 * Message body that carries a list of devices alongside the fields inherited from Basic; toString
 * prints the inherited type together with the list.
 */
package ufo.com.ufosmart.galdefen.smart_home_control_wizardset;

import java.util.List;

import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class RelationRoom extends Basic {
	
	List<DeviceModel> list;

	public List<DeviceModel> getList() {
		return list;
	}

	public void setList(List<DeviceModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "RelationRoom [type=" + type + ", list=" + list + "]";
	}
	

}
