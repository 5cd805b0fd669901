/*
 * A full-width popup that slides a panel up from the bottom and shows up to three wheel pickers,
 * each filled from one option list; a list that is null or empty hides its wheel. The constructors
 * store the lists before calling init, which inflates the layout and binds the wheels, so the
 * lists must be set first. On the submit view, onClick copies the current item of each shown wheel
 * into the caller's WvSelectBean, tags it with bizType and hands it to WvSelectInterface.select,
 * while scrolling the third wheel reports through change. show slides the panel in, and dismiss
 * slides it out and closes the window only when that animation ends.
 */
package biz;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wwyuchen.whellviewlibrary.R;

import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView;

public class BottomUpSelectWindow extends PopupWindow implements View.OnClickListener {


    private final String TAG="BottomUpSelectWindow";
    private List<String> option1;
    private List<String> option2;
    private List<String> option3;
    private TextView tv_title;
    private WheelView wheelView_one;
    private View ll_panel;
    private int bizType;
    private WheelView wheelView_two;
    private WheelView wheelView_three;
    private View tv_submit;
    private FrameLayout contentPanel;
    private View thisView;

    private WvSelectInterface wvSelectInterface;

    /**
     * Filled and passed back on submit but never created here, so setSelectBean must be called
     * before a submit while a listener is set.
     */
    private WvSelectBean selectBean;

    private TextAdapter wvOneAdapter;

    public void setSelectBean(WvSelectBean selectBean) {
        this.selectBean = selectBean;
    }

    private TextAdapter wvTwoAdapter;

    private TextAdapter wvThreeAdapter;

    /**
     * These setters override the defaults from initView, where the first wheel is not cyclic and
     * the second and third are.
     */
    public void setThreeCycle(boolean isCircle){
        if (wheelView_three!=null){
            wheelView_three.setCyclic(isCircle);
        }
    }

    public void setTwoCycle(boolean isCircle){
        if (wheelView_two!=null){
            wheelView_two.setCyclic(isCircle);
        }
    }

    public void setOneCycle(boolean isCircle){
        if (wheelView_one!=null){
            wheelView_one.setCyclic(isCircle);
        }
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public BottomUpSelectWindow(Context context, List<String> option1){
        // Lists are assigned before init because initView reads them to decide which wheels to
        // show and which adapters to build.
        this.option1=option1;

        init(context);
    }

    public BottomUpSelectWindow(Context context, List<String> option1, List<String> option2){
        this.option2=option2;
        this.option1=option1;
        init(context);
    }

    public BottomUpSelectWindow(Context context, List<String> option1, List<String> option2, List<String> option3){
        this.option3=option3;
        this.option2=option2;
        this.option1=option1;

        init(context);
    }

    public void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout root gets no parent layout params; it then
        // becomes the popup's whole content view.
        thisView = inflater.inflate(R.layout.view_bottom_up_select_window, null);
        ll_panel = thisView.findViewById(R.id.ll_panel);

        contentPanel = (FrameLayout)thisView.findViewById(R.id.content);
        setContentView(thisView);

        initView(context);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // Focusable and outside-touchable together let taps outside the window reach the popup,
        // and the 0x66000000 background dims what sits behind the content.
        this.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // thisView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        thisView.setOnTouchListener(new View.OnTouchListener() {

            // A release above the panel's top edge, in this view's coordinates, counts as a tap
            // outside: with the panel top at 800 px, lifting at y=300 runs onClick and the
            // animated dismiss, while lifting at y=900 does nothing. onClick gets the root view
            // here, so it acts only if that view carries the submit id. Every touch is consumed by
            // returning true.
            public boolean onTouch(View v, MotionEvent event) {

                int height = ll_panel.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        onClick(v);
                        dismiss();
                    }
                }
                return true;
            }
        });

    }


    public void setLableGone() {
        tv_title.setVisibility(View.GONE);


    }
    /**
     * Shows the label again if setLableGone hid it, then sets its text.
     */
    public void setLable(String lable) {
        if (tv_title.getVisibility()==View.GONE){
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setText(lable);


    }

    private void initView(Context context) {
        tv_submit = thisView.findViewById(R.id.tv_submit);
        wheelView_one = (WheelView) thisView.findViewById(R.id.wv_one);
        wheelView_two = (WheelView) thisView.findViewById(R.id.wv_two);
        wheelView_three = (WheelView) thisView.findViewById(R.id.wv_three);


        tv_submit.setOnClickListener(this);
        tv_title = (TextView) thisView.findViewById(R.id.tv_lable_bottom);

        wheelView_one.setCyclic(false);
        wheelView_two.setCyclic(true);
        wheelView_three.setCyclic(true);

        // Wheel one is shown only for a non-empty list, and its adapter is kept in a field.
        if (option1!=null&&option1.size()>0){
            wheelView_one.setVisibility(View.VISIBLE);

            wvOneAdapter=new TextAdapter(context,option1);
            wheelView_one.setViewAdapter(wvOneAdapter);
        }else{
            wheelView_one.setVisibility(View.GONE);
        }
        // Scrolling the third wheel sends the text at its new index in option3, an empty level
        // string and bizType to the listener, if one is set.
        wheelView_three.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wvSelectInterface!=null){
                    wvSelectInterface.change(wheel, "", option3.get(newValue),bizType);
                }
            }
        });


        if (option2!=null&&option2.size()>0){
            wheelView_two.setVisibility(View.VISIBLE);

            wvTwoAdapter=new TextAdapter(context,option2);
            wheelView_two.setViewAdapter(wvTwoAdapter);
        }else{
            wheelView_two.setVisibility(View.GONE);
        }

        if (option3!=null&&option3.size()>0){
            wheelView_three.setVisibility(View.VISIBLE);

            wvThreeAdapter=new TextAdapter(context,option3);
            wheelView_three.setViewAdapter(wvThreeAdapter);
        }else{
            wheelView_three.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces whatever the content frame holds with exactly this one view.
     */
    public void setContent(View view)
    {
        contentPanel.removeAllViews();
        contentPanel.addView(view);
    }

    public void setTitle(String title){
        // This local view is tv_title from the layout and hides the field of the same name, which
        // holds tv_lable_bottom.
        TextView tv_title=(TextView)thisView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }


    public void setWvSelectInterface(WvSelectInterface wvSelectInterface) {
        this.wvSelectInterface = wvSelectInterface;
    }

    @Override
    public void dismiss() {

        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 1);
        ta.setDuration(200);
        ta.setAnimationListener(new Animation.AnimationListener() {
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
        ll_panel.startAnimation(ta);

    }
    /**
     * Calls PopupWindow.dismiss directly, skipping the slide-out, and logs any exception instead
     * of throwing it.
     */
    private void dismissWindow() {
        try{
            super.dismiss();
        }catch(Exception e){
            Log.e(TAG,"dismissWindow error.",e);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_submit) {//确定
            if (wvSelectInterface!=null){
                // Only lists with items are read, so a slot for a hidden wheel keeps whatever
                // value the bean already had.
                selectBean.setType(bizType);
                if (option1!=null&&option1.size()>0){
                    selectBean.setFristSelect(option1.get(wheelView_one.getCurrentItem()));
                }
                if (option2!=null&&option2.size()>0){
                    selectBean.setSecondSelect(option2.get(wheelView_two.getCurrentItem()));
                }
                if (option3!=null&&option3.size()>0){
                    selectBean.setThreeSelect(option3.get(wheelView_three.getCurrentItem()));
                }

                wvSelectInterface.select(selectBean);
            }
            // Submit closes without the slide-out animation, whether or not a listener is set.
            dismissWindow();
        }
    }

    public void show(View parent){
        // Placed at the top of the parent's window with no offset.
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Made visible again because dismiss leaves the panel GONE, then slid up from one panel
        // height below over 200 ms.
        ll_panel.setVisibility(View.VISIBLE);

        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 1,Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(200);
        ll_panel.startAnimation(ta);

    }
}
