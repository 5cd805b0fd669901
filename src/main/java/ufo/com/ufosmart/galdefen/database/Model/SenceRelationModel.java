/*
 * ORMLite entity for "senceRelationModel" that links a scene, by its name, to a condition, by its
 * int id, one pair per row. Several rows with the same senceName give one scene several
 * conditions.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "senceRelationModel")
public class SenceRelationModel {
    /**
     * Generated key for the link row itself, separate from both the scene id and the condition id.
     */
    @DatabaseField(columnName = "senceRelationId", generatedId = true)
    private int senceRelationId;
    /**
     * Holds the value of SenceModel's unique senceName column, but is declared without a
     * foreign-key annotation, so the table does not enforce the match.
     */
    @DatabaseField(columnName = "senceName")
    private String senceName;
    /**
     * Int id of the linked condition; its default of 0 applies until it is set.
     */
    @DatabaseField(columnName = "conditionId")
    private int conditionId;

    public int getSenceRelationId() {
        return senceRelationId;
    }

    public void setSenceRelationId(int senceRelationId) {
        this.senceRelationId = senceRelationId;
    }

    public String getSenceName() {
        return senceName;
    }

    public void setSenceName(String senceName) {
        this.senceName = senceName;
    }

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

}
