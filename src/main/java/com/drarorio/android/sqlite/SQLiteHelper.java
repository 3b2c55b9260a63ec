/*
 * Defines the schema of both project tables and manages the database file named by DB_NAME. As an
 * SQLiteOpenHelper it creates both tables on first use and drops and recreates them when
 * DATABASE_VERSION rises. The constructor also checks whether the file already exists under the
 * package's databases directory and, if so, opens a second read-write handle into myDataBase,
 * which close() shuts together with the helper's own connection.
 */
package com.drarorio.android.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class SQLiteHelper extends SQLiteOpenHelper {

	public static String TABLE_NEUBAU_PROJECTS = "NEUBAU_PROJECTS";
	/**
	 * Both tables use the same column names; the NEUBAU and SANIERUNG constants differ only in
	 * which table they belong to.
	 */
	public static final String COLUMN_NEUBAU_ID = "ID";
	public static final String COLUMN_NEUBAU_NAME = "NAME";
	public static final String COLUMN_NEUBAU_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_NEUBAU_MIN_OUTSIDE_TEMPERATURE = "MIN_OUTSIDE_TEMPERATURE";
	public static final String COLUMN_NEUBAU_BUILDING_LENGHTH = "BUILDING_LENGHTH";
	public static final String COLUMN_NEUBAU_BUILDING_WIDTH = "BUILDING_WIDTH";
	public static final String COLUMN_NEUBAU_BUILDING_HEIGHT = "BUILDING_HEIGHT";
	public static final String COLUMN_NEUBAU_USER_PROFILE = "USER_PROFILE";
	public static final String COLUMN_NEUBAU_TIMESTAMP_CREATED = "TIMESTAMP_CREATED";

	public static String TABLE_SANIERUNG_PROJECTS = "SANIERUNG_PROJECTS";
	public static final String COLUMN_SANIERUNG_ID = "ID";
	public static final String COLUMN_SANIERUNG_NAME = "NAME";
	public static final String COLUMN_SANIERUNG_DESCRIPTION = "DESCRIPTION";
	public static final String COLUMN_SANIERUNG_MIN_OUTSIDE_TEMPERATURE = "MIN_OUTSIDE_TEMPERATURE";
	public static final String COLUMN_SANIERUNG_BUILDING_LENGHTH = "BUILDING_LENGHTH";
	public static final String COLUMN_SANIERUNG_BUILDING_WIDTH = "BUILDING_WIDTH";
	public static final String COLUMN_SANIERUNG_BUILDING_HEIGHT = "BUILDING_HEIGHT";
	public static final String COLUMN_SANIERUNG_HEAT_LOSS_KNOWN = "HEAT_LOSS_KNOWN";
	public static final String COLUMN_SANIERUNG_KWH_REQUIREMENT = "KWH_REQUIREMENT";
	public static final String COLUMN_SANIERUNG_AGE_OF_BUILDING = "AGE_OF_BUILDING";
	public static final String COLUMN_SANIERUNG_BUILDING_USAGE = "BUILDING_USAGE";
	public static final String COLUMN_SANIERUNG_DESIRED_ROOM_TEMPERATURE = "DESIRED_ROOM_TEMPERATURE";
	public static final String COLUMN_SANIERUNG_WORKING_HOURS_PER_DAY = "WORKING_HOURS_PER_DAY";
	public static final String COLUMN_SANIERUNG_PREVIOUS_HEATING_SYSTEM = "PREVIOUS_HEATING_SYSTEM";
	public static final String COLUMN_SANIERUNG_AGE_OF_HEATING_SYSTEM = "AGE_OF_HEATING_SYSTEM";
	public static final String COLUMN_SANIERUNG_GAS_PRICE_IN_EURO = "GAS_PRICE_IN_EURO";
	public static final String COLUMN_SANIERUNG_TIMESTAMP_CREATED = "TIMESTAMP_CREATED";

	/**
	 * Nine columns whose order the new-construction insert relies on: null for ID, two bound
	 * texts, then seven numbers.
	 */
	private static final String CREATE_NEUBAU_TABLE =
			"CREATE TABLE " + TABLE_NEUBAU_PROJECTS +
					" (" + COLUMN_NEUBAU_ID + " INTEGER PRIMARY KEY," +
					COLUMN_NEUBAU_NAME + " TEXT," +
					COLUMN_NEUBAU_DESCRIPTION + " TEXT," +
					COLUMN_NEUBAU_MIN_OUTSIDE_TEMPERATURE + " REAL NOT NULL," +
					COLUMN_NEUBAU_BUILDING_LENGHTH + " REAL NOT NULL," +
					COLUMN_NEUBAU_BUILDING_WIDTH + " REAL NOT NULL," +
					COLUMN_NEUBAU_BUILDING_HEIGHT + " REAL NOT NULL," +
					COLUMN_NEUBAU_USER_PROFILE + " INTEGER NOT NULL," +
					COLUMN_NEUBAU_TIMESTAMP_CREATED + " INTEGER NOT NULL" +
					")";

	/**
	 * Seventeen columns; the refurbishment insert supplies exactly seventeen values in this order,
	 * starting with null for ID.
	 */
	private static final String CREATE_SANIERUNG_TABLE =
			"CREATE TABLE " + TABLE_SANIERUNG_PROJECTS +
					" (" + COLUMN_SANIERUNG_ID + " INTEGER PRIMARY KEY," +
					COLUMN_SANIERUNG_NAME + " TEXT," +
					COLUMN_SANIERUNG_DESCRIPTION + " TEXT," +
					COLUMN_SANIERUNG_MIN_OUTSIDE_TEMPERATURE + " REAL NOT NULL," +
					COLUMN_SANIERUNG_BUILDING_LENGHTH + " REAL NOT NULL," +
					COLUMN_SANIERUNG_BUILDING_WIDTH + " REAL NOT NULL," +
					COLUMN_SANIERUNG_BUILDING_HEIGHT + " REAL NOT NULL," +
					COLUMN_SANIERUNG_HEAT_LOSS_KNOWN + " TEXT NOT NULL," +
					COLUMN_SANIERUNG_KWH_REQUIREMENT + " REAL NOT NULL," +
					COLUMN_SANIERUNG_AGE_OF_BUILDING + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_BUILDING_USAGE + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_DESIRED_ROOM_TEMPERATURE + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_WORKING_HOURS_PER_DAY + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_PREVIOUS_HEATING_SYSTEM + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_AGE_OF_HEATING_SYSTEM + " INTEGER NOT NULL," +
					COLUMN_SANIERUNG_GAS_PRICE_IN_EURO + " REAL NOT NULL," +
					COLUMN_SANIERUNG_TIMESTAMP_CREATED + " INTEGER NOT NULL" +
					")";

	/**
	 * Separate handle opened directly by path in the constructor; stays null when the file did not
	 * exist yet.
	 */
	public SQLiteDatabase myDataBase;
	private static String DB_NAME = "schwank.sqlite";

	private String DB_PATH;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which discards every stored project.
	 */
	private static final int DATABASE_VERSION = 1;


	public SQLiteHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		// Builds the directory that checkdatabase tests and opendatabase opens, from the
		// application's package name.
		DB_PATH = "/data/data/" + context.getApplicationContext().getPackageName() + "/" + "databases/";

		// On a first run the file is absent, so only the log line happens; the tables are made
		// later when getWritableDatabase triggers onCreate.
		if (checkdatabase()) {
			opendatabase();
		} else {
			Log.e("SQLiteHelper", "Database doesn't exist");
		}
	}

	public void opendatabase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NEUBAU_TABLE);
		db.execSQL(CREATE_SANIERUNG_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEUBAU_PROJECTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SANIERUNG_PROJECTS);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Tests only whether the file exists on disk, not whether it holds the expected tables.
	 */
	private boolean checkdatabase() {
		boolean checkdb = false;

		try {
			String myPath = DB_PATH + DB_NAME;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}
		return checkdb;
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) myDataBase.close();
		super.close();
	}
}
