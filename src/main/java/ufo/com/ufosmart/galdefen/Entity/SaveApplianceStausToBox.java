/*
 * Pairs a machine name with a SynchronousApplianceDataEntity status. setStatus keeps the object
 * reference it is given, so later changes to that object show through getStatus.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class SaveApplianceStausToBox extends Basic {

    private String machineName;

    private SynchronousApplianceDataEntity status;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public SynchronousApplianceDataEntity getStatus() {
        return status;
    }

    public void setStatus(SynchronousApplianceDataEntity staus) {
        this.status = staus;
    }
}
