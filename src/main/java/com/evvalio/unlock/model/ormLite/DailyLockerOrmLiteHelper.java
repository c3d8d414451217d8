/*
 * Singleton ORMLite helper for the app database "db_jone" at schema version 5; creation and
 * upgrades are passed unchanged to `BaseOrmLiteHelper`. It also provides a one-time import from an
 * older tpad_funlocker.db file at a fixed app-private path. The import reads every Key/Value row
 * and turns the exact strings "true" and "false" into booleans. It stores all pairs in the
 * process-data preference store in one batch, then closes and deletes the old file. Import errors
 * are logged and not rethrown.
 */
package com.evvalio.unlock.model.ormLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.unlock.TTApplication;
import com.j256.ormlite.support.ConnectionSource;
import com.obvelia.common.model.db.ormlite.BaseOrmLiteHelper;

import java.io.File;

public class DailyLockerOrmLiteHelper extends BaseOrmLiteHelper {

    private static final String TAG = DailyLockerOrmLiteHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "db_jone";

    /**
     * Passed to the base helper as the schema version; `onUpgrade` receives the stored number and
     * this one.
     */
    private static final int DATABASE_VERSION = 5;

    private static DailyLockerOrmLiteHelper instance = null;

    private DailyLockerOrmLiteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * The helper is built with the first caller's Context; later Context arguments have no effect.
     */
    public static DailyLockerOrmLiteHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DailyLockerOrmLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        super.onCreate(sqLiteDatabase, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
    }

    public void importTpad_funlockerDb(){

        String tpad_funlockerDbPath = "/data/data/com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1/databases/tpad_funlocker.db";

        File tpad_funlockerDb = new File(tpad_funlockerDbPath);

        // If the file is missing, the import only logs and changes nothing.
        if(tpad_funlockerDb.exists()) {

            try {

                // One `ContentValues` gathers every row, so if a Key repeats, the last row's value
                // wins.
                ContentValues contentValues = new ContentValues();

                SQLiteDatabase tpad_funlocker_db = SQLiteDatabase.openOrCreateDatabase(tpad_funlockerDbPath, null);

                Cursor cursor = tpad_funlocker_db.rawQuery("SELECT * FROM tpad_funlocker_attrinfo", null);
                while (cursor.moveToNext()) {
                    String Key = cursor.getString(cursor.getColumnIndex("Key"));
                    String Value = cursor.getString(cursor.getColumnIndex("Value"));

                    Log.e(TAG, "tpad_funlocker_attrinfo>>Key: " + Key + ", Value: " + Value);


                    // Only the exact strings "true" and "false" become Booleans; "TRUE" stays a
                    // String. Null or empty values are stored as they are.
                    if(!TextUtils.isEmpty(Value)){

                        if (Value.equals("true")) {
                            contentValues.put(Key, true);
                        } else if (Value.equals("false")) {
                            contentValues.put(Key, false);
                        }else{
                            contentValues.put(Key, Value);
                        }

                    }else{
                        contentValues.put(Key, Value);
                    }

                }

                // An empty table skips the batch write, but the file is still closed and deleted
                // below.
                if (contentValues.size() > 0) {
                    TTApplication.getProcessDataSPOperator().batchPutValue(contentValues);
                }

                cursor.close();

                tpad_funlocker_db.close();

                //删除db
                tpad_funlockerDb.delete();

            }catch (Exception e){
                // An exception at any step skips the rest, including the delete, so the old
                // database file stays on disk.
                Log.e(TAG, "importTpad_funlockerDb", e);
            }

        }else{
            Log.e(TAG, "Tpad_funlockerDb不存在");
        }

    }
}
