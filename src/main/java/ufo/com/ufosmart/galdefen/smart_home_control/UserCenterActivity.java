/*
 * Shows the signed-in user's profile as a seven-row list and sends each tapped row to an editor
 * screen, then refreshes that row when the editor returns RESULT_OK. Row data lives in a list of
 * maps, with "usercenter" as the label and "detail" as the value, built once by initData from the
 * UserDao record for the user name saved in the "LoginPsw" preferences. The static position_tag
 * records which row started an editor; onActivityResult posts message 0 to the handler, which
 * reloads the user and rewrites that row's detail. The avatar row goes from gallery or camera to
 * CropImageActivity, then scales the crop to 128x128, Base64-encodes it, stores it through UserDao
 * and sends it with Command.sendJSONString.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.UserBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.smart_home_control.cropImage.CropImageActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.usercenter.Pop_userCenter;
import ufo.com.ufosmart.galdefen.utils.Base64Utils;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/**
 * 用户中心
 */
public class UserCenterActivity extends AbActivity {
    private ListView lv;
    /**
     * Extra key that carries the row index to Pop_userCenter; only rows 4, 5 and 6 send it.
     */
    private static final String POSITION = "position";

    private ImageView iv_back;
    private List<Map<String, String>> arr;
    private UserCenterAdater adapter;

    private View mAvatarView = null;
    /**
     * Request code shared by every editor started from rows 1, 2, 4, 5 and 6. The reply intent is
     * never read: only RESULT_OK matters, and position_tag picks the row to refresh.
     */
    private static final int pop_usercenter_data = 1110;

    /**
     * Gallery, camera and crop request codes must stay distinct so onActivityResult can tell the
     * three replies apart.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int CAMERA_CROP_DATA = 3022;

    /**
     * View type ids returned by getItemViewType; they must lie in 0..getViewTypeCount()-1, here 0
     * and 1.
     */
    private static final int nomalType = 0;
    private static final int otherTypte = 1;

    /**
     * Created in onCreate after initData and handles only message 0. It runs on the main thread,
     * so touching arr and the adapter from it is allowed.
     */
    private Handler handler;

    private UserDao userDao;
    private UserModel user;
    //点击的位置，供接收结果使用
    public static int position_tag = -1;
    private BizUtils bizUtils = null;

    /**
     * Stays null when the image download dir is empty; doTakePhoto checks for this before building
     * a file in it.
     */
    private File PHOTO_DIR = null;

    /**
     * Set by doTakePhoto before the camera starts, and read back in the CAMERA_WITH_DATA branch,
     * because the camera writes to this file instead of returning the image.
     */
    private File mCurrentPhotoFile;//照相机拍照得到的图片

    private String mFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);

        // The flag stays true for the whole life of this screen and is cleared again in onDestroy.
        Const.isInReSetParsswordActivity = true;
        String downpath = AbFileUtil.getImageDownloadDir(this);
        bizUtils = new BizUtils(this);
        // With no download dir the user only gets a toast; the list still loads, but the camera
        // path will stop at the PHOTO_DIR check.
        if (AbStrUtil.isEmpty(downpath)) {
            AbToastUtil.showToast(UserCenterActivity.this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(downpath);
        }
        // initView must come first: initData uses userDao and lv, which are only assigned there.
        initView();
        initData();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Reloads from the database rather than trusting the in-memory user, so
                        // the editor's saved change is picked up. A missing record falls back to
                        // an empty UserModel, so the getters below run without a null user.
                        user = userDao.getByUserName(getSharedPreferences("LoginPsw", MODE_PRIVATE).getString("userName", " "));
                        if (user == null) {
                            user = new UserModel();
                        }
                        // Only rows 1, 2, 4, 5 and 6 are rewritten; row 3 is started with
                        // startActivity and so never returns here, and row 0 has its own crop
                        // path.
                        switch (position_tag) {
                            case 1:
                                arr.get(position_tag).put("detail", user.getfName());
                                // refresh receives the same list the adapter already holds, so
                                // here it only triggers notifyDataSetChanged.
                                adapter.refresh(arr);
                                break;

                            case 2:
                                // On refresh the password row reads UserModel.getPassword(), while
                                // initData fills it from bizUtils.getPsw().
                                arr.get(position_tag).put("detail", user.getPassword());
                                adapter.notifyDataSetChanged();
                                break;

                            case 4:
                                arr.get(position_tag).put("detail", user.getPhone());
                                adapter.notifyDataSetChanged();
                                break;

                            case 5:
                                arr.get(position_tag).put("detail", user.getEmail());
                                adapter.notifyDataSetChanged();
                                break;

                            case 6:
                                arr.get(position_tag).put("detail", user.getIdCard());
                                adapter.notifyDataSetChanged();
                                break;

                            default:
                                break;
                        }

                        break;

                    default:
                        break;
                }
            }

        };
        addListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag raised in onCreate.
        Const.isInReSetParsswordActivity = false;
    }

    private void initData() {

        // " " is the fallback user name when the preference is missing; any lookup that finds
        // nothing gives an empty UserModel.
        user = userDao.getByUserName(getSharedPreferences("LoginPsw", MODE_PRIVATE).getString("userName", " "));
        if (user == null) {
            user = new UserModel();
        }

        // Row order fixes the indices used by onItemClick and the handler: 0 avatar, 1 nickname, 2
        // password, 3 pattern, 4 phone, 5 email, 6 ID card. Inserting a row shifts every one of
        // those cases.
        arr = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("usercenter", "更换头像");
        // "1" marks a row with no value column; getView hides tv_old when it sees it.
        map.put("detail", "1");
        arr.add(map);

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("usercenter", "用户昵称");
        // Only null becomes "未设置" here; an empty nickname is shown as an empty string. The
        // password row instead tests with TextUtils.isEmpty, which covers both.
        if (user.getfName() == null) {
            map1.put("detail", "未设置");
        } else {
            map1.put("detail", user.getfName());
        }
        arr.add(map1);

        map1 = new HashMap<String, String>();
        map1.put("usercenter", "设置登陆密码");
        // The password comes from bizUtils, not from the UserModel loaded above.
        String psw = bizUtils.getPsw();
        if (TextUtils.isEmpty(psw)) {
            map1.put("detail", "未设置");
        } else {
            map1.put("detail", psw);
        }
        arr.add(map1);

        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("usercenter", "设置登陆图案");
        map2.put("detail", "1");
        arr.add(map2);

         map1 = new HashMap<String, String>();
        map1.put("usercenter", "设置手机号码");
        if (user.getPhone() == null) {
            map1.put("detail", "未设置");
        } else {
            map1.put("detail", user.getPhone());
        }
        arr.add(map1);


        map1 = new HashMap<String, String>();
        map1.put("usercenter", "设置邮箱");
        if ( user.getEmail() == null){
            map1.put("detail", "未设置");
        }else{
            map1.put("detail",   user.getEmail());
        }
        arr.add(map1);

        map1 = new HashMap<String, String>();
        map1.put("usercenter", "设置身份证号码");
        if ( user.getIdCard() == null ) {
            map1.put("detail", "未设置");
        }  else {

            map1.put("detail",  user.getIdCard());
        }
        arr.add(map1);


        // The adapter keeps this same arr list, so a put on one of its maps shows up after
        // notifyDataSetChanged.
        adapter = new UserCenterAdater(getApplicationContext(), arr);
        lv.setAdapter(adapter);
    }


    //添加事件监听器
    private void addListener() {
        iv_back.setOnClickListener(new MyListener());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:

                        // 选择头像
                        mAvatarView = mInflater.inflate(R.layout.choose_avatar_usercenter, null);
                        Button albumButton = (Button) mAvatarView
                                .findViewById(R.id.choose_album);
                        Button camButton = (Button) mAvatarView
                                .findViewById(R.id.choose_cam);
                        Button cancelButton = (Button) mAvatarView
                                .findViewById(R.id.choose_cancel);

                        albumButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                AbDialogUtil.removeDialog(UserCenterActivity.this);
                                try {

                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);

                                    intent.setType("image/*");
                                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

                                } catch (ActivityNotFoundException e) {
                                    AbToastUtil.showToast(UserCenterActivity.this,
                                            "没有找到照片");
                                }
                            }
                        });
                        camButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbDialogUtil.removeDialog(UserCenterActivity.this);
                                // The camera path first checks that external storage is mounted,
                                // then doTakePhoto checks PHOTO_DIR.
                                doPickPhotoAction();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AbDialogUtil.removeDialog(UserCenterActivity.this);
                            }
                        });

                        AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);

                        break;
                    case 1:
                        Intent nalyPsw = new Intent(UserCenterActivity.this, Pop_userCenter.class);
                        nalyPsw.putExtra("USERCENTER", Const.CHANGE_USER_NAKY_NAME);
                        // position_tag must be set before the launch so that, when the result
                        // returns, the handler knows which row to rewrite.
                        position_tag = 1;
                        startActivityForResult(nalyPsw, pop_usercenter_data);
                        break;
                    case 2:
                        Intent LoginPsw = new Intent(UserCenterActivity.this, ConfirmPswActivity.class);
                        position_tag = 2;
                        startActivityForResult(LoginPsw, pop_usercenter_data);
                        break;
                    case 3:

                        Intent iconpsw = new Intent(UserCenterActivity.this, SetPasswordActivity03.class);
                        // The extra is passed as the string "3", not as an int.
                        iconpsw.putExtra("isSetIconPsw", "3");
                        position_tag = 3;
                        startActivity(iconpsw);
                        break;
                    case 4:
                        Intent phonenum = new Intent(UserCenterActivity.this, Pop_userCenter.class);
                        phonenum.putExtra("USERCENTER", Const.CHANGE_USER_PHOTONUM);
                        phonenum.putExtra(POSITION, 4);
                        position_tag = 4;
                        startActivityForResult(phonenum, pop_usercenter_data);
                        break;
                    case 5:
                        Intent email = new Intent(UserCenterActivity.this, Pop_userCenter.class);
                        email.putExtra("USERCENTER", Const.CHANGE_USER_EMAIL);
                        email.putExtra(POSITION, 5);
                        position_tag = 5;
                        startActivityForResult(email, pop_usercenter_data);
                        break;
                    case 6:
                        Intent idcardPsw = new Intent(UserCenterActivity.this, Pop_userCenter.class);
                        idcardPsw.putExtra("USERCENTER", Const.CHANEGE_USER_IDCARD);
                        idcardPsw.putExtra(POSITION, 6);
                        position_tag = 6;
                        startActivityForResult(idcardPsw, pop_usercenter_data);
                        break;
                    default:
                        break;
                }

            }
        });

    }


    private void doPickPhotoAction() {
        // Camera capture needs mounted external storage, since the photo file is created under
        // PHOTO_DIR.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
            doTakePhoto();// 用户点击了从照相机获取
        } else {
            AbToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    //必须把照片转变成uri地址，然后再转变成String类型
    public String getPath(Uri uri) {
        String result;

        if (!AbStrUtil.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        } else {
            result = uri.getPath();
        }
        return result;
    }


    protected void doTakePhoto() {

        // Without a photo dir there is nowhere to put the capture, so no camera is started.
        if (PHOTO_DIR == null) {
            AbToastUtil.showToast(this, "存储卡不存在");
            return;
        }
        try {
            //利用System.currentTimeMillis()避免照片名称干涉
            mFileName = System.currentTimeMillis() + ".jpg";
            // The name comes from the current millisecond count, e.g. 123456789.jpg, so each
            // capture gets its own file.
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            //mCurrentPhotoFile指定了保存照片的地址，通过改地址找到uri，然后再getPath获取String地址
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full image into mCurrentPhotoFile; that is
            // why the CAMERA_WITH_DATA branch reads the file and not the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);//只是调用一下系统相机拍照，照片没有在手机显示
        } catch (Exception e) {
            // Any failure while starting capture is reported as no camera app found.
            AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }


    //初始化
    private void initView() {
        // userDao is created here because initData and the handler both depend on it.
        userDao = new UserDao(this);
        lv = (ListView) findViewById(R.id.listview_usercenter);
        iv_back = (ImageView) findViewById(R.id.iv_back_usercenter);
    }

    //点击后触发事件
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the back arrow uses this listener; it just closes the screen.
                case R.id.iv_back_usercenter:
                    finish();
                    break;
            }
        }
    }

    /**
     * Renders the rows through a view holder, using one layout for profile rows and another for
     * position 7.
     */
    class UserCenterAdater extends BaseAdapter {

        private LayoutInflater inflater;
        private List<Map<String, String>> mdata = null;

        /**
         * A null list is replaced by an empty one, so getCount returns 0 and no row is drawn.
         */
        public UserCenterAdater(Context context, List<Map<String, String>> arr) {
            if (arr == null) {
                mdata = new ArrayList<Map<String, String>>();
            } else {
                mdata = arr;
            }
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 7 gets the account/recharge layout; every other position uses the normal
            // label and value row.
            if (position == 7) {
                return otherTypte;
            } else {
                return nomalType;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct ids getItemViewType can return, or ListView
            // recycling breaks.
            return 2;
        }

        @Override
        public int getCount() {
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed index, not the row's map; nothing in this class calls getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Swaps in the given list and redraws; passing the list already held just redraws.
         */
        public void refresh(List<Map<String, String>> arr) {
            mdata = arr;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int viewtype = getItemViewType(position);
            NomalHolder nomalHolder = null;
            OtherHolder otherHolder = null;

            // A new view gets a fresh holder stored in its tag. A recycled view reuses that tag,
            // and the casts hold because ListView only passes back views of the same view type.
            if (convertView == null) {
                switch (viewtype) {
                    case nomalType:
                        nomalHolder = new NomalHolder();
                        convertView = inflater.inflate(R.layout.usercenter_item01, null);
                        nomalHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_usercenter);
                        nomalHolder.tv_old = (TextView) convertView.findViewById(R.id.tv_old_content);
                        convertView.setTag(nomalHolder);
                        break;
                    case otherTypte:
                        otherHolder = new OtherHolder();
                        convertView = inflater.inflate(R.layout.usercenter_item02, null);
                        otherHolder.account = (TextView) convertView.findViewById(R.id.account_usercenter);
                        otherHolder.reCharge = (TextView) convertView.findViewById(R.id.recharge);
                        convertView.setTag(otherHolder);
                        break;
                }
            } else {
                switch (viewtype) {
                    case nomalType:
                        nomalHolder = (NomalHolder) convertView.getTag();
                        break;
                    case otherTypte:
                        otherHolder = (OtherHolder) convertView.getTag();
                        break;
                }
            }

            switch (viewtype) {
                case nomalType:
                    nomalHolder.tv_content.setText(mdata.get(position).get("usercenter"));
                    // "1" hides the value but keeps its space, since INVISIBLE keeps the layout.
                    if ("1".equals(mdata.get(position).get("detail"))) {
                        nomalHolder.tv_old.setVisibility(View.INVISIBLE);
                    } else {
                        String data = mdata.get(position).get("detail");
                        if (data != null) {
                            // Values longer than five characters keep all but the last five and
                            // append "****". For example, "13812345678" (11 chars) becomes
                            // "138123****". Values of five or fewer characters are shown in full,
                            // and a null value leaves the TextView untouched.
                            if (data.length() > 5) {
                                nomalHolder.tv_old.setText(data.subSequence(0, data.length() - 5) + "****");
                            } else {
                                nomalHolder.tv_old.setText(data);
                            }
                        }
                    }
                    break;
                case otherTypte:
                    // The account row shows fixed texts and takes nothing from mdata.
                    otherHolder.account.setText("10000");
                    otherHolder.reCharge.setText("充值");
                    break;
            }

            return convertView;
        }

    }


    /**
     * Caches the label and value TextViews of a normal row so getView skips findViewById on
     * recycled views.
     */
    class NomalHolder {
        private TextView tv_content;
        private TextView tv_old;
    }

    /**
     * Caches the two TextViews of the account/recharge row.
     */
    class OtherHolder {

        private TextView account;
        private TextView reCharge;

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Uri originalUri = null;
        // Cancelled or failed results are ignored, so neither the list nor the avatar changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pop_usercenter_data:
                    // Queued to the handler, which reloads the user and updates the row named by
                    // position_tag.
                    handler.sendEmptyMessage(0);
                    break;

                case PHOTO_PICKED_WITH_DATA://从相册选取图片返回
                    originalUri = data.getData();
                    // The picker's URI is turned into a file path because CropImageActivity is
                    // given a path in its "PATH" extra.
                    String currentFilePath = getPath(originalUri);
                    if (!AbStrUtil.isEmpty(currentFilePath)) {
                        Intent intent = new Intent(UserCenterActivity.this, CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        // The crop reply comes back under CAMERA_CROP_DATA, the same request code
                        // the camera path uses.
                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        AbToastUtil.showToast(UserCenterActivity.this, "未在存储卡中找到这个文件");
                    }
                    break;
                case CAMERA_CROP_DATA://裁剪返回,原始图片也不需要设了，直接在这里设置用户头像
                    // The crop screen returns the path of the cropped image in its "PATH" extra.
                    String path = data.getStringExtra("PATH");
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    //对图片进行缩放,缩放成128x128大小
                    Bitmap bm = bizUtils.resizeImage(bitmap, 128, 128);
                    //将Bitmap图片转换成String字符串对象
                    String logo = Base64Utils.bitmaptoString(bm);
                    // The logo is written onto a freshly loaded record, or an empty one if none
                    // exists, and stored with userDao.add.
                    UserModel u = userDao.getByUserName(this.getSharedPreferences("LoginPsw", MODE_PRIVATE).getString("userName", " "));
                    if (u == null) {
                        u = new UserModel();
                    }
                    u.setLogo(logo);
                    userDao.add(u);

                    // The same Base64 logo goes out with the box CPU id, user name and phone uid
                    // through Command.sendJSONString; the success toast follows without waiting
                    // for any reply.
                    UserBean userBean = new UserBean();
                    userBean.setLogo(logo);
                    userBean.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    userBean.setUserName(bizUtils.getCurrentUserName());
                    userBean.setType(47);
                    userBean.setPhoneUid(bizUtils.getPhoneUid());
                    Command.sendJSONString(userBean);

                    Toast.makeText(this, "用户头像更换成功", Toast.LENGTH_SHORT).show();
                    break;
                case CAMERA_WITH_DATA://照相模式返回
                    // 照相获取图片
                    String currentFilePath2 = mCurrentPhotoFile.getPath();
                    //把当前图片文件的路径传入到剪切照片的界面中
                    Intent intent2 = new Intent(UserCenterActivity.this, CropImageActivity.class);
                    // The camera photo goes through the same crop step as a gallery pick, and its
                    // reply is handled under CAMERA_CROP_DATA.
                    intent2.putExtra("PATH", currentFilePath2);
                    startActivityForResult(intent2, CAMERA_CROP_DATA);
                    break;
            }
        }
    }


}
