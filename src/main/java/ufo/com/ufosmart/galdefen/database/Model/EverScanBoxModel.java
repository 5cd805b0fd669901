/*
 * ORMLite entity for "everScanBoxModel", recording a box by its CPU id together with an ip and a
 * user name.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "everScanBoxModel")
public class EverScanBoxModel {
    /**
     * Database-generated key; the same boxCpuId may appear in several rows.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Carries no unique constraint, so the table itself does not reject repeated box ids.
     */
    @DatabaseField(columnName = "boxCpuId")
    private String boxCpuId;

    public String getBoxCpuId() {
        return boxCpuId;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getUserName() {
        return userName;
    }

    public void setBoxCpuId(String boxCpuId) {
        this.boxCpuId = boxCpuId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @DatabaseField(columnName = "ip")
    private String ip;
    @DatabaseField(columnName = "userName")
    private String userName;


}
