package ufo.com.ufosmart.galdefen.smart_home_control;

/**
 * Callback for an item being moved from one position to another.
 */
public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
