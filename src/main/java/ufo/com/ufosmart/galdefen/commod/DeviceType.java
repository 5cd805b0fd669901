/*
 * Device type codes, each a two-character uppercase hexadecimal string between 01 and 1F. Because
 * they are strings, they have to be compared with equals and in the same case, since 0A and 0a
 * differ.
 */
package ufo.com.ufosmart.galdefen.commod;

public class DeviceType {
    public static final String TYPE_NOMAL_LIGHT = "01";
    public static final String TYPE_CHANGE_LIGHT = "02";
    public static final String TYPE_LIGHT_BASE = "03";
    public static final String TYPE_CURTAIN = "04";
    public static final String TYPE_INFRARED_SENSOR = "05";
    public static final String TYPE_ENV_SENCE = "06";
    public static final String TYPE_AIRCONDITION_SENSOR = "07";
    public static final String TYPE_PM25_SENSOR="08";
    public static final String TYPE_SUNLIGHT = "09";
    public static final String TYPE_TEMP_HUIMILITY = "0A";
    public static final String TYPE_BURN_AIR_SENSOR = "0B";
    public static final String TYPE_SMOKE_SENSOR = "0C";
    public static final String TYPE_HUMMEN_SENSOR = "0D";
    public static final String TYPE_LOCK = "0E";
    
    /**
     * Alarm, door-contact, handset and socket codes are listed out of numeric order: 13, 14, 17,
     * 15, 19.
     */
    public static final String TYPE_KAIGUANBAOJIN = "13";
    public static final String TYPE_JINGJIBAOJIN = "14";
    public static final String TYPE_MENCI = "17";
    public static final String TYPE_HANDSET = "15";
    public static final String TYPE_SOCKET = "19";    
    //======================================================================
    public static final String TYPE_SWITCH = "10";      //开关种类
    public static final String TYPE_CHANGE_SWITCH="11"; //调光开关种类
    //===========================================================================

    public static final String TYPE_MULWAY_NOMAL_SOCKETONE = "1A";//数据文件第一个一路插板
    public static final String TYPE_MULWAY_NOMAL_SOCKETTWO = "1B";//数据文件第一个二路插板
    public static final String TYPE_MULWAY_NOMAL_SOCKETTHREE = "1C";//数据文件第一个三路插板
    public static final String TYPE_MULWAY_NOMAL_SOCKETFOUR = "1D";//数据文件第一个四路插板

    public static final String TYPE_MULWAY_CHANGE_SOCKETONE = "1E";//数据文件第二个一路插板
    public static final String TYPE_MULWAY_CHANGE_SOCKETTWO = "1F";//数据文件第二个二路插板


}
