package ufo.com.ufosmart.galdefen.consts;

/**
 * Des   动作
 */

public class Action {

    /**
     * 主机连接状态动作
     */
    public static final String ACTION_HOST_CONNECT_STATE = "com.galdefen.host_connect_state_action";
}
