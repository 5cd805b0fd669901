/*
 * Adds a new box name to the Basic fields, carrying the rename of a box.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class ChangeBoxName extends Basic {

    private String newBoxName;


    public String getNewBoxName() {
        return newBoxName;
    }

    public void setNewBoxName(String newBoxName) {
        this.newBoxName = newBoxName;
    }
}
