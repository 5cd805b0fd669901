/*
 * Holds a study key and the binding it applies to: a box CPU id, device id, device number and way.
 * The fields are package-private, so classes in this package can read them without the accessors.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class InfraredStudy extends Basic {

    /**
     * A long, unlike the int ids elsewhere; it reads 0 until setStudyKey is called.
     */
    long studyKey;

    String bindBoxCpuId;

    String bindDeviceId;

    String bindDeviceNumber;

    String bindWay;

    public long getStudyKey() {
        return studyKey;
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

    public void setStudyKey(long studyKey) {
        this.studyKey = studyKey;
    }


}
