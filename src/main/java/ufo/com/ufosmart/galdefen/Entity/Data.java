/*
 * Wraps a single SceneBean in a field named data, which stays null until setData is called.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class Data extends Basic {

    private SceneBean data;

    public SceneBean getData() {
        return data;
    }

    public void setData(SceneBean data) {
        this.data = data;
    }


}
