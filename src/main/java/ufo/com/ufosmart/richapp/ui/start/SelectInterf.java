package ufo.com.ufosmart.richapp.ui.start;

import ufo.com.ufosmart.richapp.database.Model.BoxModel;

/**
 * Callback through which a chosen BoxModel is handed to the listener.
 */
public interface SelectInterf {

    public void boxSelect(BoxModel boxModel);
}
