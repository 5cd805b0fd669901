/*
 * Callback contract for handing a chosen BoxModel to an implementer.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import ufo.com.ufosmart.galdefen.database.Model.BoxModel;

public interface SelectInterf {

    public void boxSelect(BoxModel boxModel);
}
