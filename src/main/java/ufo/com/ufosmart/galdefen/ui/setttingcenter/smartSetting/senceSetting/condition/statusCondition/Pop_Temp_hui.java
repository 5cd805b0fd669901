/*
 * Popup version of the temperature and humidity picker: it inflates the same layout full screen
 * over a translucent background and reports the choice through the HuiTempSelectinf callback
 * instead of an activity result. The constructor inflates the view, then initview finds the
 * widgets and initData fills the wheels (temperature -40 to 60, humidity 20 to 95) and sets the
 * listeners, labels and starting items. Tapping a tick icon toggles its flag. Submit fills a
 * MessageEntity with position and type 3, 2 or 1, passes it to the callback, and then the panel
 * slides down. show slides the panel up, and dismiss closes the window only after the slide-down
 * ends.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

import widget.WheelView;

public class Pop_Temp_hui extends PopupWindow implements View.OnClickListener {
    private WheelView hour;
    private WheelView miniute;
    private WheelView second;
    private WheelView hour1;
    private WheelView miniute1;
    private WheelView second1;
    private Button submit;
    private TextView tv_temp, tv_hui;

    //温度
    private List<String> dataList_01;
    private List<String> dataList_02;
    private List<String> dataList_03;
    //湿度
    private List<String> dataList_04;
    private List<String> dataList_05;
    private List<String> dataList_06;


    private ImageView ivHui, ivTemp;


    /**
     * Both start false; they decide which values go into the MessageEntity on submit.
     */
    private boolean isHuiSelect, isTempSelect;//湿度、温度是否被选中
    private Context context;

    /**
     * Used only to set the two label texts in initData.
     */
    public String hui;
    public String temp;

    /**
     * Copied into each submitted entity; it stays 0 unless setPosition is called first.
     */
    private int position;//普通开关下标

    private HuiTempSelectinf selectinf;
    private final View view;
    /**
     * Panel that holds the wheels; the touch handler compares touches against its top, and show
     * and dismiss animate it.
     */
    private final LinearLayout ll_panel;


    public Pop_Temp_hui(Context context, HuiTempSelectinf selectinf, String hui, String temp) {
        super();
        this.selectinf = selectinf;
        this.context = context;
        this.hui = hui;
        this.temp = temp;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.addsensing_livingroom_temp_humi_fragment, null);
        // initview must run before initData, which sets adapters and listeners on the widgets
        // initview finds.
        initview();
        initData();
        ll_panel = (LinearLayout) view.findViewById(R.id.ll_panel);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 布局宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 布局高度
        setFocusable(true);// 获取焦点
        setTouchable(true);// 能否触摸
        setOutsideTouchable(true);// 触摸外面是否让其消失
        ColorDrawable dw = new ColorDrawable(0x66000000);// 半透明背景色
        setBackgroundDrawable(dw);

        // 监听视图上的触摸
        view.setOnTouchListener(new View.OnTouchListener() {
            // Panel top and touch Y are both in the root view's coordinates, so releasing a touch
            // above the panel closes the popup; the root view is passed to onClick, which acts
            // only for the three ids it handles, and returning true consumes every touch on the
            // root.
            public boolean onTouch(View v, MotionEvent event) {
                // 获取触摸事件触摸位置的Y坐标
                int height = ll_panel.getTop();
                int y = (int) event.getY();
                // 如果触摸位置在面板上方，就dismiss
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {// 点击外部退出
                        onClick(v);
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    public void initview() {
        hour = (WheelView) view.findViewById(R.id.data01);
        miniute = (WheelView) view.findViewById(R.id.data02);
        second = (WheelView) view.findViewById(R.id.data03);

        hour1 = (WheelView) view.findViewById(R.id.data011);
        miniute1 = (WheelView) view.findViewById(R.id.data021);
        second1 = (WheelView) view.findViewById(R.id.data031);
        ivHui = (ImageView) view.findViewById(R.id.select_hui);
        ivTemp = (ImageView) view.findViewById(R.id.select_temp);
        submit = (Button) view.findViewById(R.id.temp_humi_addbutton);
        tv_temp = (TextView) view.findViewById(R.id.temp_humi_text);
        tv_hui = (TextView) view.findViewById(R.id.temp_humi_text1);


    }


    private void initData() {
        dataList_01 = new ArrayList<>();
        dataList_02 = BizUtils.getTintList();
        dataList_03 = new ArrayList<>();
        dataList_04 = new ArrayList<>();
        dataList_05 = BizUtils.getTintList();
        dataList_06 = new ArrayList<>();

        dataList_01.add("温度");
        dataList_04.add("湿度");

        // 101 entries, "-40" to "60": index n shows n - 40.
        for (int i = -40; i <= 60; i++) {
            dataList_03.add(String.valueOf(i));
        }

        for (int j = 20; j < 96; j++) {
            dataList_06.add(String.valueOf(j));
        }

        TextAdapter adapter01 = new TextAdapter(context, dataList_01);
        TextAdapter adapter04 = new TextAdapter(context, dataList_04);
        TextAdapter adapter02 = new TextAdapter(context, dataList_02);
        TextAdapter adapter03 = new TextAdapter(context, dataList_03);
        TextAdapter adapter05 = new TextAdapter(context, dataList_05);
        TextAdapter adapter06 = new TextAdapter(context, dataList_06);

        hour.setCyclic(false);
        miniute.setCyclic(false);
        hour1.setCyclic(false);
        miniute1.setCyclic(false);

        hour.setViewAdapter(adapter01);
        miniute.setViewAdapter(adapter02);
        second.setViewAdapter(adapter03);
        hour1.setViewAdapter(adapter04);
        miniute1.setViewAdapter(adapter05);
        second1.setViewAdapter(adapter06);

        //监听事件

        ivHui.setOnClickListener(this);
        ivTemp.setOnClickListener(this);
        submit.setOnClickListener(this);


        tv_hui.setText(hui + "RH");
        tv_temp.setText(temp + "度");
        // Index 60 in the temperature list is "20" and index 20 in the humidity list is "40", so
        // these are the starting values.
        second.setCurrentItem(60);
        second1.setCurrentItem(20);


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.select_hui) {
            // The drawable is chosen from the old flag before the flag is flipped, so a flag that
            // was false now shows selected.
            if (isHuiSelect) {
                ivHui.setImageResource(R.drawable.select);
            } else {
                ivHui.setImageResource(R.drawable.selected);
            }
            isHuiSelect = isHuiSelect ? false : true;
        } else if (v.getId() == R.id.select_temp) {
            if (isTempSelect) {
                ivTemp.setImageResource(R.drawable.select);
            } else {
                ivTemp.setImageResource(R.drawable.selected);
            }
            isTempSelect = isTempSelect ? false : true;
        } else if (v.getId() == R.id.temp_humi_addbutton) {
            // Type codes match the activity picker: 3 for both, 2 for temperature only, 1 for
            // humidity only; with nothing ticked no callback is made, but the popup still closes.
            MessageEntity entity = new MessageEntity();
            entity.setPosition(position);
            if (isTempSelect && isHuiSelect) {
                //温度湿度都有
                getHui(entity);
                getTemp(entity);
                entity.setType(3);
                selectinf.select(entity);
            } else if (isTempSelect) {
                //只有温度
                getTemp(entity);
                entity.setType(2);
                selectinf.select(entity);

            } else if (isHuiSelect) {
                //只有湿度
                getHui(entity);
                entity.setType(1);
                selectinf.select(entity);
            }
            dismiss();
        }
    }


    /**
     * Receives the filled entity on submit, before the dismiss animation starts.
     */
    public interface HuiTempSelectinf {
        void select(MessageEntity entity);
    }

    /**
     * 设置点击位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The panel starts one of its own heights below its place and slides up over 200 ms.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        ll_panel.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        ll_panel.startAnimation(animation);

    }

    /**
     * Overridden so the window stays open while the panel slides down; dismissWindow runs when the
     * animation ends.
     */
    @Override
    public void dismiss() {

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_panel.setVisibility(View.GONE);
                dismissWindow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_panel.startAnimation(animation);

    }


    /**
     * Reads the humidity row's comparison and value wheels through the lists behind their
     * adapters.
     */
    public void getHui(MessageEntity entity) {
        entity.setHuiType(dataList_05.get(miniute1.getCurrentItem()));
        entity.setHuiValue(dataList_06.get(second1.getCurrentItem()));
    }

    /**
     * Reads the temperature row the same way, e.g. second at its starting index 60 gives tempValue
     * "20".
     */
    public void getTemp(MessageEntity entity) {

        entity.setTempType(dataList_02.get(miniute.getCurrentItem()));
        entity.setTempValue(dataList_03.get(second.getCurrentItem()));

    }

    /**
     * Calls the PopupWindow dismiss directly, since this class's dismiss would start another
     * animation; exceptions from closing are swallowed.
     */
    private void dismissWindow() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // 忽略关闭窗口时的异常
        }
    }

}
