/*
 * Carries a single brand model id on top of whatever Basic holds; the id reads 0 until it is set.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class GetAllButtons extends Basic {
    private int brandModelId;

    public int getBrandModelId() {
        return brandModelId;
    }

    public void setBrandModelId(int brandModelId) {
        this.brandModelId = brandModelId;
    }
}
