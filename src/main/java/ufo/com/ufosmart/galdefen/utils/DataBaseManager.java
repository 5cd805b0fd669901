/*
 * Manages a read-only SQLite database shipped as the raw resource tsg_temp and copied into the
 * app's databases folder. copy compares DATA_VER with the version stored through
 * SharePrefenceUtils to decide whether to rewrite the file, and writes it on a background
 * AsyncTask. initDataBase opens the file read-only and must run before query or QueryDefinedId,
 * which read button code strings and define ids. closeDb closes the handle when one was opened.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;

/**
 * 数据库帮助类
 */

public class DataBaseManager {
    private SQLiteDatabase sqLiteDatabase;
    private static final String SUBPATH="/data/data/ufo.com.ufosmart/databases/";
    private static final String DATABASE_NAME = "tsg_temp.db";
    /**
     * Same location as SUBPATH followed by DATABASE_NAME, which is where MyTask writes the copy.
     */
    private static final String PATH="/data/data/ufo.com.ufosmart/databases/tsg_temp.db";
    private String[] result;
    private Context context;

    //数据库版本
    public static int DB_VER=1;
    public static int DATA_VER=1;

    public DataBaseManager(Context context){
        this.context=context;
    }


    public  void initDataBase(){
        sqLiteDatabase=SQLiteDatabase.openDatabase(PATH,null,SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Collects code_str values for rows whose define_ID matches, ordered by order_ID. Returns
     * null, not an empty array, when no row matches.
     */
    public  String[] query(String defID){
        Cursor cursor=sqLiteDatabase.query
                ("button_data",new String[]{"code_str"}, "define_ID = ?",new String[]{defID},null,null,"order_ID");

        result=new String[cursor.getColumnCount()];

        List<String> list=new ArrayList<>();
        int fromArrayIndex=cursor.getColumnIndex("code_str");

        while (cursor.moveToNext()){
            String s=cursor.getString(fromArrayIndex);
            list.add(s);
        }
        cursor.close();

        String[] codes;
        if(list.size()>0){
            codes=new String[list.size()];
            for (int i=0;i<list.size();i++){
                codes[i]=list.get(i);
            }
        }else{
            codes=null;
        }

        return codes;
    }

    /**
     * Returns the first define id found for a control_model, or an empty string when there are no
     * rows.
     */
    public String QueryDefinedId(String BtnId){
        String id="";
        List<String> list = new ArrayList<>();

        Cursor cursor=sqLiteDatabase.query("control_list",new String[]{"define_id"},
                " control_model = ?",new String[]{BtnId},null,null,null);

        if(cursor.getCount()>0){
            int ideid=cursor.getColumnIndex("define_ID");

            while(cursor.moveToNext()){
                String s = cursor.getString(ideid);
                list.add(s);
            }
            id=list.get(0);
        }
        cursor.close();
        return id;
    }

    public void closeDb(){
        if(sqLiteDatabase!=null){
            sqLiteDatabase.close();
        }

    }

    /**
     * Example: with a stored version of 0 and DATA_VER 1, an existing file is deleted and copied
     * again, but only if the delete succeeds. With matching versions the file is copied only when
     * missing. The stored version is set to DATA_VER at once, before the background copy finishes.
     */
    public  void copy(){
        File file=new File(PATH);
        if(DATA_VER > SharePrefenceUtils.getDbVersion(context)){

            if(file.exists()){
                boolean delete = file.delete();
                if(delete){
                    MyTask myTask=new MyTask();
                    myTask.execute();
                }
            }else{
                MyTask myTask=new MyTask();
                myTask.execute();
            }

        }else {

            if(!file.exists()) {
                MyTask myTask=new MyTask();
                myTask.execute();
            }
        }
        SharePrefenceUtils.setDBVersion(DATA_VER,context);
    }


    /**
     * Streams the raw resource to SUBPATH with FileUtils.saveFile off the main thread. Because it
     * runs asynchronously, a database opened straight after copy may not be written yet.
     */
    class MyTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {

            FileUtils.saveFile(context.getResources().openRawResource(R.raw.tsg_temp),SUBPATH,DATABASE_NAME);

            return null;
        }
    }


}
