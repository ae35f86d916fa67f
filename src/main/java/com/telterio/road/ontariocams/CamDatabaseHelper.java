/*
 * Opens or creates the SQLite file OntCam.sqlite at schema version 1. On first creation it builds
 * the Cam table, whose column names Camera.fromCursor reads, plus an index on the area Code. The
 * upgrade and open hooks do nothing, so raising the version number leaves the existing table
 * unchanged.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CamDatabaseHelper extends SQLiteOpenHelper {

    CamDatabaseHelper(Context context){
        super(context,"OntCam.sqlite",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase dbase){
        dbase.execSQL("CREATE TABLE Cam (" +
                "_id INTEGER PRIMARY KEY," +
                "Latitude NUMERIC," +
                "Longitude NUMERIC," +
                "Code INTEGER," +
                "Camurl TEXT," +
                "Camdesc TEXT," +
                "Refurl1 TEXT," +
                "Refurl2 TEXT," +
                "Refdesc1 TEXT," +
                "Refdesc2 TEXT," +
                "EastUid INTEGER," +
                "WestUid INTEGER," +
                "Uid INTEGER)");

        // The index on Code speeds queries that filter or sort cameras by area code.
        dbase.execSQL("CREATE INDEX index_areacode ON Cam (Code); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase dbase, int oldV, int newV){
        // Dummy.
    }

    @Override
    public void onOpen(SQLiteDatabase dbase){
        // Dummy.
    }
    
}
