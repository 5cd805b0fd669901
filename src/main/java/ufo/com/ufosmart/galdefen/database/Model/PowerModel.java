/*
 * ORMLite entity for the "power" table that stores power data as one opaque JSON string per row,
 * keyed by a generated id.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "power")
public class PowerModel {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The field is powerJson but the column is "powerjson", so raw SQL must use the lower-case
     * name.
     */
    @DatabaseField(columnName = "powerjson")
    private String powerJson;
    public int getId() {
        return id;
    }
    public String getPowerJson() {
        return powerJson;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setPowerJson(String powerJson) {
        this.powerJson = powerJson;
    }
    /**
     * Prints the whole JSON string, so the output grows with the stored payload.
     */
    @Override
    public String toString() {
        return "PowerModel [id=" + id + ", powerJson=" + powerJson + "]";
    }

}
