/*
 * Carries the name of the appliance to remove, on top of Basic's fields.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 删除家电(59)
 */
public class DeleteAppliance extends Basic {
	private String machineName;

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
}
