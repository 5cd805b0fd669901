/*
 * Integer codes that label each message exchanged with the host. Command.CloseErWeiMa puts
 * CloseErWeiMa into a Basic object's type before sending it as JSON, so a value here is what the
 * peer receives. Codes are grouped by feature rather than kept in numeric order, and changing one
 * changes the message format for both sides.
 */
package ufo.com.ufosmart.galdefen.commod;

public class CommandType {


    public static final int SendUserType = 1;// 发送用户信息
    public static final int QUERY_ALL_DEVICE_TYPE = 2;//发送|主机回执全部设备列表
    public static final int OpenLightType = 3;// 打开单个RoomRelationDevice
    public static final int CloseLightType = 4;// 关闭单个RoomRelationDevice
    public static final int ChangeLightType = 5;// 修改灯光RoomRelationDevice
    public static final int QueryLightStateType = 6;// 查询灯光RoomRelationDevice
    public static final int RoomRelationDeviceType = 7;// 返回主机RoomRelationDevice状态
    public static final int OPEN_ALL_DEVICES_TYPE = 8;//开全部设备
    public static final int CLOSE_ALL_DEVICES_TYPE = 9;//关闭全部设备
    public static final int OpenErWeiMa = 11;//开启二维码扫描
    /**
     * Sent by Command.CloseErWeiMa through MulCast rather than through the TcpManager link used by
     * sendJSONString.
     */
    public static final int CloseErWeiMa = 12;//关闭二维码
    public static final int DeleteDeviceType = 13;//删除设备消息
    public static final int CurtainStop = 14;
    public static final int BindHostType = 15;//绑定主机
    public static final int deleteAllDevice = 16;//确认删除
    public static final int getUserInfo = 17;//获取用户信息
    public static final int TIPS = 18;//提示是否退去普通用户
    public static final int FOURCEEXIT = 19;//强制用户退出
    public static final int getSenceInfo = 20;//获取场景信息


    public static final int SetPowerInfo = 23;//设置电源信息
    public static final int GETPOWER_INFO = 24;//获取电源信息
    public static final int ALWANGS_SETTING = 25;
    public static final int DELETEROOM = 26;//删除房间消息
    public static final int ACTION_EXEFAILED = 27;
    public static final int SET_SECURITY_STATE_TYPE = 28;//设置布防 与撤防状态
    public static final int SEARCH_HOST_BYUDP = 29;//搜索主机服务
    public static final int GET_HOST_IP = 29;//搜索主机服务
    public static final int ADD_SENCE_TYPE = 31;//添加场景
    public static final int DELETE_SENCE_TYPE = 32;//删除场景
    public static final int MANUAL_TRIGGER_TPYE = 33;//用户执行场景
    /**
     * Online and offline use the three-digit codes 335 and 336, well outside the 1 to 74 range of
     * the other codes, so they stay apart from OPENSENCE_TYPE (34) and its neighbours.
     */
    public static final int HOST_ONLINE_TYPE = 335;//主机上线
    public static final int HOST_OFFLINE_TYPE = 336;//主机离线
    public static final int OPENSENCE_TYPE = 34;//打开情景模式
    public static final int ADD_CHANNEL = 68;//摄像机增加通道数
    public static final int OPEN_HDI_CHANNAL = 67;//打开摄像机通道
    public static final int REMOVE_BINDHOST_TYPE = 66;//移除主机绑定 关系
    public static final int SynchronousApplianceData = 65;//用于同步软件与主机绑定的数目
    public static final int PHONT_STOP_TYPE = 64;//电话停止消息
    public static final int PHONE_RINGING_TYPE = 63;//电话铃声消息命令
    public static final int OPEN_CHANNAL_BYNAME = 70;//打开通道
    public static final int PLUS_CHANNEL = 69;
    public static final int CHANNEL_CONTRAL_ERROR = 71;
    public static final int SENCE_BIND_DEVCIE = 71;//情景模式绑定设备
    /**
     * 萤石摄像头操作
     */
    public static final int UPDATE_CAMMRA_INFO = 72;//刷新摄像机界面

    public static final int UPDATE_CURTAIN_PROCESS_VALUE = 74;//更新窗帘开合度属性

    public static final int DELETE_APPLIANCE_TYPE = 59;         //删除配对成功之后的家电
    public static final int CONTROL_BUTTON_CODE = 55;

    public static final int RECEIVE_STUTY_BUTTON_TYPE = 57;
    /**
     * Appliance pairing messages use 56 to 60, next to CONTROL_BUTTON_CODE at 55, with
     * DELETE_APPLIANCE_TYPE at 59.
     */
    public static final int add_appliance_type = 58;      // 添加家电类型
    public static final int add_appliance_button = 60;
    public static final int study_button_type = 56;      // 学习按钮类型
    public static final int set_curtain_time = 22;      // 窗帘时间设置

    /**
     * Codes 49 to 54 cover pairing a remote: brand list, style list, brands per appliance type,
     * remotes per brand and type, code-library match and button list.
     */
    public static final int get_buttonList = 54;       //获取按钮码库列表
    public static final int MACTCH_CODELIBRARY = 53;      // 匹配码库
    public static final int GET_STYPE_LIST_BY_BRANDANDTYPE = 52;       //根据品牌和型号获取匹配的遥控器列表
    public static final int GET_BRANDMODEL_BY_APPTYPE = 51;       // 根据家电类型获取品牌
    public static final int GET_STYLE_LIST_TYPE = 50;       // 获取机顶盒配对遥控器类型 的集合
    public static final int GET_BRAND_LIST_TYPE = 49;                // 获取机顶盒配对遥控器品牌

    /**
     * 软件 按键消息
     */
    public static final int OK = 46;
    public static final int BACK = 45;
    public static final int SYSTEM_MENU = 44;
    public static final int HOME = 43;
    public static final int RIGHT = 42;
    public static final int LEFT = 41;
    public static final int DOWN = 40;
    /**
     * Navigation keys take consecutive codes 39 to 46, from UP here to OK.
     */
    public static final int UP = 39;
    /**
     * 声音控制
     */
    public static final int NOVOICE = 37;
    /**
     * Voice codes 35 to 38 sit just below the key codes: ADDVOICE 35, PLUSVOICE 36, NOVOICE 37,
     * RECOVERNOVOICE 38.
     */
    public static final int RECOVERNOVOICE = 38;
    public static final int PLUSVOICE = 36;
    public static final int ADDVOICE = 35;
}
