/*
 * Labels for messages passed inside the app. Most are String tags or types whose exact text is the
 * key, and a few are int codes. The text of some values does not match the constant name, so
 * matching has to go through these constants rather than retyped text.
 */
package ufo.com.ufosmart.galdefen.commod;

public class EvMsgType {

    public static final String CHANGE_BOX="CHNAGBOX";
    public static final String EXIT_SEARCH_HOST="EXIT_SEARCH_HOST";

    public static final String TYPE_CURTAIN_ADJUST = "CURTAIN_ADJUST";
    public static final String CHANGE_BOX_UNBIND_BOX="UNBIND_BOX";
    public static final String TYPE_CURTAIN_TIME_RESET="TYPE_CURTAIN_TIME_RESET";
    
    public static final String type_alert="type_alert";
    public static final String TYPE_UPDATE_SENSOR_DEVICE="UPDATE_SENSOR_DEVICE";
    public static final String TYPE_ADD_APPLIANCE_SUCCESS = "add_appliance_success"; // 添加家电成功消息
    
    /**
     * Int codes written in hex: 0x01 to 0x03 here, and 0x13 (19) and 0x14 (20) below, so no two
     * int codes in this class share a value.
     */
    public static final int TYPE_EVMSG_STARTSOKET=0x01;//启动服务
    public static final int TYPE_EVMSG_RESTARTSOCKET=0x02;//重启服务
    public static final int TAG_STARTSOCKET_OUT=0x03;
    
    /**
     * The value contains a space between SELECT and _ROOM, and a sender and a receiver match only
     * if both use this exact text.
     */
    public static final String TYPE_SELECT_ROOM="SELECT _ROOM";
     
    public static final String TAG_DEVICEMANAGER="tag_devicemanager";
    public static final String TYPE_UPDATE_DEVICE_STATUS="update_device_status";

    public static final String TAG_UFOSMART="TAG_UFO_SMART";
    public static final String TAG_ALWAYS_SECURITY_DEVICE="always_security_device";
    public static final String TAG_SCAN_CAMMERCODE="tag_scan_cammracode";
    public static final String TYPE_SCAN_DEVICE="type_scan_device";
    public static final String TYPE_SCAN_CAMMRACODE = "type_scan_cammracode";
    public static final String TPPE_SELECT_ENVDEVICE="SELECT_DEVICE";
    public static final String TAG_UPDATE_DEVICE_STATE="TAG_UPDATE_DEICE_STATE";

    public static final String TAG_TYPEONE_FINISH="tag_typeone_finish";
    public static final String TAG_CHANGE_LIGHT = "tagChangeLight";
    public static final String TYPE_SENCEDEVICE_SELECT= "TYPE_SENCEDEVICE_SELECT";
    public static final String TYPE_REMOVE_BINDHOST_TYPE="REMOVEE_BINDHOST_TYPE";
    public static final String TAG_CAMMERA_CHAGNE = "tag_cammera_devicechagne";
    
    public static final int TYPE_SCAN_LOGIN=0x13;
    public static final int TYPE_STOP_SERVICNE=0x14;
    //退出app
    public static final String TYPE_EXIT_APP="EXIT_APP";
}
