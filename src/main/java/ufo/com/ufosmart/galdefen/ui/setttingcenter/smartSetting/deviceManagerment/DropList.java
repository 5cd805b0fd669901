/*
 * Builds a drop-down selector from child views in a RelativeLayout. It stacks a gradient box
 * behind a non-focusable EditText, a painted arrow over its own backdrop, and, below them, a
 * ListView of strings plus, once setAdapter is called, a column of views copied from a caller's
 * BaseAdapter. The flag field chooses which of the two lists the arrow toggles and the style
 * methods show or hide: setValues clears it and setAdapter sets it. Picking a string writes it
 * into the EditText and, outside the simple style, closes the list. Every size derives from the
 * static XLkHeight through mWidth, scaleW and scaleH.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropList extends RelativeLayout {
	// 下拉列表框风格常量,输入框具备下拉功能
	public static final int DROP_STYLE_DROP_DOWN = 112;
	// 下拉列表风格，不具备输入功能，只有下拉列表框
	public static final int DROP_STYLE_DROP_DOWN_LIST = 113;

	private BaseAdapter mBaseAdapter;
	public EditText mEditText;
	private RelativeLayout.LayoutParams mEditTextLayoutParams;
	private RelativeLayout.LayoutParams mListViewLayoutParams;
	private RelativeLayout.LayoutParams mTrigleLayoutParams;
	public Triangle mTriangle;
	public ListView mListView;
	private RelativeLayout.LayoutParams mListLayoutParams;
	private CreateList mCreateList;
	private List<String> mValues;

	/**
	 * The constructor applies this default, so a new DropList starts with its lists hidden and the
	 * arrow shown.
	 */
	private int mDropStyle = DROP_STYLE_DROP_DOWN;

	int i = 0;

	public final static int DROP_STYLE_SIMPLE = 111;
	private Context mContext;
	public CreateRect mCreateRect;
	private CreateBack createBack;

	/**
	 * Per instance, so each DropList keeps the value last set on it.
	 */
	private boolean flag = false;// 记录有没有提供BaseAdapter，不为null则为true。

	private int mHeight = XLkHeight;
	/**
	 * The 220 x 44 design box scaled to mHeight: 300 px wide at the default height.
	 */
	private int mWidth = mHeight * 220 / 44;

	/**
	 * These run as field initializers, after mHeight and mWidth. At the default height both are
	 * 60 / 44 ≈ 1.364.
	 */
	private float scaleW = mWidth / 220.0f;
	private float scaleH = mHeight / 44.0f;

	/**
	 * The mHeight initializer reads this when each DropList is built, so changing it affects only
	 * instances created afterwards.
	 */
	public static int XLkHeight = 60;


	public EditText getmEditText() {
		return mEditText;
	}

	public void setmEditText(EditText mEditText) {
		this.mEditText = mEditText;
	}

	/***
	 * 初始化控件
	 * */
	private void Create() {
		// Every child must exist before addEditText and the listener setup reach them. The
		// mCreateList built here from a null adapter is an empty layout and is never added as a
		// child.
		createBack = new CreateBack(mContext);
		mCreateRect = new CreateRect(mContext);
		mTriangle = new Triangle(mContext);
		mListView = new ListView(mContext);
		mCreateList = new CreateList(mContext, mBaseAdapter);
		addEditText();
		// 下拉框监听事件
		getTriangle();
		// item监听事件
		getTextList();
		// The arrow box is 40 px wide and 40*scaleH tall, which is 54 px at the default scale.
		// When scaleW is above 1 it sits at mWidth - 40 = 260; otherwise its left edge is scaled.
		mTrigleLayoutParams = new RelativeLayout.LayoutParams(40,
				(int) (40.0f * scaleH));
		if (scaleW > 1f) {
			mTrigleLayoutParams.leftMargin = mWidth - 40;
		} else {
			mTrigleLayoutParams.leftMargin = (int) (mWidth - 40 * scaleW);
		}
		mTrigleLayoutParams.alignWithParent = true;
		// The backdrop is added first so the arrow draws over it, and both share one params
		// object.
		addView(new CreateSJBack(mContext), mTrigleLayoutParams);
		addView(mTriangle, mTrigleLayoutParams);

		mListViewLayoutParams = new RelativeLayout.LayoutParams(mWidth,
				LayoutParams.WRAP_CONTENT);
		// The lists overlap the box's bottom edge by 5*scaleH: 60 - 6.8 gives a topMargin of 53 at
		// the default height.
		mListViewLayoutParams.topMargin = (int) (mHeight - 5 * scaleH);
		mListView.setBackgroundColor(Color.TRANSPARENT);
		// createBack is added before mListView so the white rounded rectangle sits behind the
		// transparent list.
		addView(createBack, mListViewLayoutParams);
		addView(mListView, mListViewLayoutParams);
	}

	@SuppressWarnings("deprecation")
	public DropList(Context context) {
		super(context);
		mContext = context;
		Create();
		// The style is applied only after Create has built every view the style methods touch.
		setDropStyle();
	}

	/***
	 * 创建EditText控件
	 * */
	private void addEditText() {
		mEditTextLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
		mEditText = new EditText(mContext);
		mEditText.setBackgroundDrawable(null);
		mEditText.setTextSize(15.0f);
		mEditText.setText("选择你需要的内容");
		// The field is not focusable, so the keyboard never opens on it, and values arrive only
		// through setEditText.
		mEditText.setFocusable(false);
		mEditText.setSingleLine();

		addView(mCreateRect, mEditTextLayoutParams);
		addView(mEditText, mEditTextLayoutParams);
	}

	/***
	 * 添加BaseAdapter引用，以确定下拉框里显示其他控件
	 * */
	public void setAdapter(BaseAdapter adapter) {
		// Each call adds one more CreateList through getViewList and keeps only the newest in
		// mCreateList. The adapter's views are copied once at that point, so items added to the
		// adapter later do not appear.
		mBaseAdapter = adapter;
		getViewList();
		flag = true;
		mListView.setVisibility(View.GONE);
	}

	/***
	 * 创建其它控件列表
	 * */
	private void getViewList() {
		mCreateList = new CreateList(mContext, mBaseAdapter);
		mListLayoutParams = new RelativeLayout.LayoutParams(mWidth,
				LayoutParams.WRAP_CONTENT);
		mListLayoutParams.topMargin = (int) (mHeight - 5 * scaleH);
		addView(mCreateList, mListLayoutParams);
		mCreateList.setVisibility(View.GONE);
	}

	private class CreateList extends LinearLayout {
		private LayoutParams mLayoutParams;

		public CreateList(Context context, String string) {
			super(context);
		}

		public CreateList(Context context, BaseAdapter adapter) {
			super(context);
			if (adapter != null) {
				setOrientation(LinearLayout.VERTICAL);
				// One row per adapter item, each mWidth wide and 40*scaleH tall, with getView
				// given no convertView and no parent.
				for (int i = 0; i < adapter.getCount(); i++) {
					mLayoutParams = new LayoutParams(mWidth,
							(int) (40.0f * scaleH));
					addView(adapter.getView(i, null, null), mLayoutParams);
				}
			}
		}

	}

	/***
	 * 输入框的背景色
	 * */
	private class CreateRect extends ImageView {
		public CreateRect(Context context) {
			super(context);

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Eight values give each corner a 5 px radius, and with a null inset no hole is cut.
			float[] f = { 5, 5, 5, 5, 5, 5, 5, 5 };
			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.DKGRAY);

			// The colours run from light grey at the top to darker grey at 40*scaleH, and CLAMP
			// keeps the last grey below that point.
			int[] Colors = new int[] { Color.rgb(235, 235, 235),
					Color.rgb(215, 215, 215), Color.rgb(185, 185, 185) };
			Shader mShader = new LinearGradient(0, 0, 0, 40.0f * scaleH,
					Colors, null, Shader.TileMode.CLAMP);
			paint1.setShader(mShader);

			ShapeDrawable sd1 = new ShapeDrawable(new RoundRectShape(f, null, f));
			sd1.getPaint().setShader(mShader);
			sd1.setBounds(0, 0, mWidth, (int) (40.0f * scaleH)); // RectShape的大小
			sd1.draw(canvas);
		}
	}

	/***
	 * 下拉的图片的背景
	 * */
	private class CreateSJBack extends ImageView {
		public CreateSJBack(Context context) {
			super(context);

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float[] f = { 5, 5, 5, 5, 5, 5, 5, 5 };
			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.DKGRAY);

			int[] Colors = new int[] { Color.rgb(235, 235, 235),
					Color.rgb(215, 215, 215), Color.rgb(185, 185, 185) };
			Shader mShader = new LinearGradient(0, 0, 0, 33.0f * scaleH,
					Colors, null, Shader.TileMode.CLAMP);
			paint1.setShader(mShader);

			ShapeDrawable sd1 = new ShapeDrawable(new RoundRectShape(f, null, f));
			sd1.getPaint().setShader(mShader);
			// The backdrop is painted 33 px wide, narrower than the 40 px arrow box drawn over it.
			sd1.setBounds(0, 0, 33, (int) (33.0f * scaleH)); // RectShape的大小
			sd1.draw(canvas);
		}
	}

	/***
	 * 其它控件的背景
	 * */
	private class CreateBack extends View {
		public CreateBack(Context context) {
			super(context);

		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float[] f = { 5, 5, 5, 5, 5, 5, 5, 5 };
			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.DKGRAY);

			ShapeDrawable sd1 = new ShapeDrawable(new RoundRectShape(f, null, f));
			sd1.getPaint().setColor(Color.WHITE);
			sd1.getPaint().setStyle(Paint.Style.FILL);
			// The height follows mListView's current height, so this backdrop fits the string
			// list, not the adapter list.
			sd1.setBounds(0, 0, mWidth, mListView.getHeight()); // RectShape的大小
			sd1.draw(canvas);
		}

	}

	/***
	 * 设置下拉框的自定义字符串
	 * */
	public void setValues(List<String> values) {
		mValues = values;
		getTextList();
		flag = false;
		mCreateList.setVisibility(View.GONE);
	}

	TextView textview;

	/**
	 * Each call gives the ListView a fresh adapter over mValues. getView builds a new TextView for
	 * every row, and the click listener reads mValues at tap time.
	 */
	public void getTextList() {
		if (mValues == null) {
			// Create calls this before any values exist, so an empty list is used and getCount
			// returns 0.
			mValues = new ArrayList<String>();
		}
		BaseAdapter baseAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The last row built also stays in the textview field.
				textview = new TextView(mContext);
				textview.setTextColor(Color.BLACK);
				textview.setHeight(mHeight);
				textview.setWidth(mWidth);
				textview.setTextSize(15);
				textview.setText(mValues.get(position));
				textview.setGravity(Gravity.CENTER_VERTICAL);
				textview.setPadding(5, 0, 0, 0);
				return textview;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mValues.get(position);
			}

			@Override
			public int getCount() {
				return mValues.size();
			}
		};

		mListView.setAdapter(baseAdapter);
		mListView.setCacheColorHint(0xffffffff);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// The picked string is also kept in the public str field.
				str = mValues.get(position);
				setEditText(str);
				// The simple style keeps the list open after a pick, while the other styles close
				// it.
				if (mDropStyle == DROP_STYLE_SIMPLE) {
					mListView.setVisibility(View.VISIBLE);
					createBack.setVisibility(View.VISIBLE);
					mTriangle.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.GONE);
					createBack.setVisibility(View.GONE);
				}
			}
		});
	}

	public String str = null;

	private class Triangle extends ImageView {

		ShapeDrawable sd1;

		public Triangle(Context context) {
			super(context);

		}

		/**
		 * Pressing swaps in the second inset and redraws, which changes the shape sd1 paints.
		 */
		RectF rect[] = { new RectF(0.1f, 0.1f, 0.1f, 0.1f),
				new RectF(20, 20, 20, 20), };
		RectF inset = rect[0];
		int mSJColors[] = { Color.GRAY, Color.YELLOW };
		int mSJColor = mSJColors[0];

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Only the right-hand corners are rounded: top-right and bottom-right get 5 px.
			float[] f = { 0, 0, 5, 5, 5, 5, 0, 0 };
			sd1 = new ShapeDrawable(new RoundRectShape(f, inset, f));
			sd1.getPaint().setColor(Color.YELLOW);
			sd1.getPaint().setStyle(Paint.Style.FILL);
			if (scaleW > 1f) {
				sd1.setBounds(0, 0, 40, (int) (40.0f * scaleH));
			} else {
				sd1.setBounds(0, 0, (int) (40.0f * scaleW),
						(int) (40.0f * scaleH));
			}
			sd1.draw(canvas);

			Paint paint2 = new Paint();
			paint2.setStyle(Paint.Style.FILL);
			paint2.setColor(Color.GRAY);
			// A grey line at x=0 and a white line at x=1 mark the box's left edge.
			canvas.drawLine(0, 2, 0, 40.0f * scaleH - 2, paint2);

			Paint paint3 = new Paint();
			paint3.setStyle(Paint.Style.FILL);
			paint3.setColor(Color.WHITE);
			canvas.drawLine(1, 2, 1, 40.0f * scaleH - 2, paint3);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(mSJColor);
			Path path = new Path();
			// The arrow points down: its top edge runs from x=8 to x=34 at 12*scaleH, and its tip
			// sits at x=21, 32*scaleH. At the default scale y spans about 16 to 44.
			if (scaleW > 1f) {
				path.moveTo(8, 12.0f * scaleH);
				path.lineTo(34, 12.0f * scaleH);
				path.lineTo(21, 32.0f * scaleH);
			} else {
				path.moveTo(8 * scaleW, 12.0f * scaleH);
				path.lineTo(34 * scaleW, 12.0f * scaleH);
				path.lineTo(21 * scaleW, 32.0f * scaleH);
			}
			path.close();
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// super runs first, so the click listener set in getTriangle still fires, and every
			// event is then reported as handled.
			super.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				inset = rect[1];
			} else {
				inset = rect[0];
			}
			postInvalidate();
			return true;
		}

	}

	/***
	 * 下拉框监听事件
	 * */
	private void getTriangle() {
		mTriangle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTriangle.setBackgroundColor(Color.TRANSPARENT);
				// flag picks which list the arrow toggles. Opening the adapter list keeps
				// createBack hidden, since that backdrop is sized to mListView.
				if (flag) {
					if (mCreateList != null) {
						if (mCreateList.getVisibility() == RelativeLayout.VISIBLE) {
							mCreateList.setVisibility(View.GONE);
							if (createBack != null) {
								createBack.setVisibility(View.GONE);
							}
						} else {
							mCreateList.setVisibility(View.VISIBLE);
							if (createBack != null) {
								createBack.setVisibility(View.GONE);
							}
						}
					}
				} else {
					if (mListView != null) {
						if (mListView.getVisibility() == RelativeLayout.VISIBLE) {
							mListView.setVisibility(View.GONE);
							createBack.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							createBack.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}

	/***
	 * 设置输入框显示的文字
	 * */
	public void setEditText(String str) {
		mEditText.setText(str);
		Editable etext = mEditText.getText();
		// Moves the cursor to the end of the new text.
		Selection.setSelection(etext, etext.length());
	}

	/***
	 * 设置输入框的风格
	 * */
	public void setDropStyle(int DropStyle) {
		// The new style takes effect at once through the private setDropStyle.
		mDropStyle = DropStyle;
		setDropStyle();
	}

	/***
	 * 设置下拉框的风格
	 * */
	private void setDropStyle() {
		// Any other value leaves all visibility unchanged.
		switch (mDropStyle) {
		case DROP_STYLE_SIMPLE:
			Simple();
			break;
		case DROP_STYLE_DROP_DOWN:
			DropDown();
			break;
		case DROP_STYLE_DROP_DOWN_LIST:
			DropDownList();
			break;
		default:
			break;
		}
	}

	private void Simple() {
		// With no arrow there is nothing to reopen a list, so the active list is shown and stays
		// open.
		mTriangle.setVisibility(View.GONE);
		if (flag) {
			mCreateList.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			createBack.setVisibility(View.VISIBLE);
		}
	}

	private void DropDown() {
		mTriangle.setVisibility(View.VISIBLE);
		if (flag) {
			mCreateList.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			createBack.setVisibility(View.GONE);
		}
	}

	private void DropDownList() {
		// Preselects the first string if any exist. With an adapter and no strings, it uses the
		// adapter's item 0 through toString instead. mValues is not null here, since getTextList
		// replaces null in Create and in setValues.
		if (flag == false) {
			// With no values yet the box keeps its prompt text.
			if (!mValues.isEmpty()) {
				setEditText(mValues.get(0));
			}
		} else {
			if (!mValues.isEmpty()) {
				setEditText(mValues.get(0));
			} else {
				setEditText(mBaseAdapter.getItem(0).toString());
			}
		}
		mEditText.setFocusable(false);
		// Both lists are then closed and the arrow shown, as DropDown does.
		mListView.setVisibility(View.GONE);
		createBack.setVisibility(View.GONE);
		mTriangle.setVisibility(View.VISIBLE);
		if (flag) {
			mCreateList.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			createBack.setVisibility(View.GONE);
		}
	}
}
