/*
 * Carries a single machine type id on top of Basic; the field is package-private and reads 0 until
 * it is set.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class GetButtonModelEntity extends Basic {
    int machineTypeId;

    public int getMachineTypeId() {
        return machineTypeId;
    }

    public void setMachineTypeId(int machineTypeId) {
        this.machineTypeId = machineTypeId;
    }
}
