/*
 * Base of many message entities. It holds the box, current box, phone and user identifiers, a
 * message type and a timestamp. The string and type fields are public as well as having accessors,
 * so subclasses and callers can also write them directly.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class Basic {
    public String boxCpuId;
    public String currentBoxCpuId;
    public String phoneUid;
    public String userName;
    public int type;
    /**
     * Set to the wall-clock time in milliseconds when the object is built; the setter can
     * overwrite it.
     */
    private long lastHandelTime = System.currentTimeMillis();

    public long getLastHandelTime() {
        return lastHandelTime;
    }

    public void setLastHandelTime(long lastHandelTime) {
        this.lastHandelTime = lastHandelTime;
    }

    public String getPhoneUid() {
        return phoneUid;
    }

    public void setPhoneUid(String phoneUid) {
        this.phoneUid = phoneUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBoxCpuId() {
        return boxCpuId;
    }

    public String getCurrentBoxCpuId() {
        return currentBoxCpuId;
    }

    public void setCurrentBoxCpuId(String currentBoxCpuId) {
        this.currentBoxCpuId = currentBoxCpuId;
    }

    public void setBoxCpuId(String boxCpuId) {
        this.boxCpuId = boxCpuId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Basic [type=" + type + ", boxCpuId=" + boxCpuId + ", userName=" + userName + "]";
    }

}
