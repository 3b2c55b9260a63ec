/*
 * Inserts, lists, fetches and deletes rows of the NEUBAU_PROJECTS table, mapping each row to a
 * ProjectItemNewConstruction. The constructor builds an SQLiteHelper, open() obtains the writable
 * database that every other method uses, and close() releases the helper. Reads go through the
 * shared column array, whose order fixes the cursor indices that
 * cursorToProjectItemNewConstruction reads.
 */
package com.drarorio.android.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class ProjectNewConstructionDataSource {

	// Database fields
	private SQLiteDatabase database;
	private SQLiteHelper dbHelper;
	/**
	 * Column order here must match the indices 0 to 8 read in cursorToProjectItemNewConstruction;
	 * reordering one without the other shifts every field.
	 */
	private String[] allNewConstructionProjects = {SQLiteHelper.COLUMN_NEUBAU_ID, SQLiteHelper.COLUMN_NEUBAU_NAME,
			SQLiteHelper.COLUMN_NEUBAU_DESCRIPTION, SQLiteHelper.COLUMN_NEUBAU_MIN_OUTSIDE_TEMPERATURE, SQLiteHelper.COLUMN_NEUBAU_BUILDING_LENGHTH,
			SQLiteHelper.COLUMN_NEUBAU_BUILDING_WIDTH, SQLiteHelper.COLUMN_NEUBAU_BUILDING_HEIGHT, SQLiteHelper.COLUMN_NEUBAU_USER_PROFILE,
			SQLiteHelper.COLUMN_NEUBAU_TIMESTAMP_CREATED};

	public ProjectNewConstructionDataSource(Context context) throws IOException {
		dbHelper = new SQLiteHelper(context);
	}

	/**
	 * Must run before any add, delete or query call, since database stays null until it is set
	 * here.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long addProjectNewConstruction(ProjectItemNewConstruction project) {
		long insertId = 0;
		// name and description are bound as arguments instead of being spliced into the statement
		String SQL = "INSERT INTO " + SQLiteHelper.TABLE_NEUBAU_PROJECTS + " VALUES (null,?,?," + project.minOutsideTemperature + "," + project.buildingLength + "," + project.buildingWidth + "," + project.buildingHeight + "," + project.userProfile + "," + project.timestampCreated + ");";
		database.execSQL(SQL, new Object[]{String.valueOf(project.name), String.valueOf(project.description)});
		return insertId;
	}

	public int deleteProjectNewConstruction(int id) {
		Log.i("DELETE ID", String.valueOf(id));
		// Returns how many rows were removed, so 0 when no row has this id.
		int result = database.delete(SQLiteHelper.TABLE_NEUBAU_PROJECTS, SQLiteHelper.COLUMN_NEUBAU_ID + " = ?", new String[]{String.valueOf(id)});
		return result;
	}

	public ArrayList<ProjectItemNewConstruction> getAllProjectItemsNewConstruction() {
		ArrayList<ProjectItemNewConstruction> items = new ArrayList<>();

		Cursor cursor = database.query(SQLiteHelper.TABLE_NEUBAU_PROJECTS, allNewConstructionProjects, null, null, null, null, null);

		// On an empty table the cursor is already after the last row, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProjectItemNewConstruction item = cursorToProjectItemNewConstruction(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return items;
	}

	public ProjectItemNewConstruction getProjectItemById(long id) {

		ProjectItemNewConstruction projectItem = new ProjectItemNewConstruction();

		Log.i("ID", String.valueOf(id));

		Cursor cursor = database.query(SQLiteHelper.TABLE_NEUBAU_PROJECTS, allNewConstructionProjects, SQLiteHelper.COLUMN_NEUBAU_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);

		cursor.moveToFirst();
		projectItem = cursorToProjectItemNewConstruction(cursor);
		cursor.close();

		return projectItem;
	}

	private ProjectItemNewConstruction cursorToProjectItemNewConstruction(Cursor cursor) {

		ProjectItemNewConstruction projectItem = new ProjectItemNewConstruction();

		projectItem.id = cursor.getInt(0);
		projectItem.name = cursor.getString(1);
		projectItem.description = cursor.getString(2);
		projectItem.minOutsideTemperature = cursor.getDouble(3);
		// The dimension columns are REAL, so getLong truncates toward zero before the int cast; a
		// stored 12.0 reads back as 12.
		projectItem.buildingLength = (int) cursor.getLong(4);
		projectItem.buildingWidth = (int) cursor.getLong(5);
		projectItem.buildingHeight = (int) cursor.getLong(6);
		projectItem.userProfile = cursor.getInt(7);
		projectItem.timestampCreated = cursor.getInt(8);
		return projectItem;
	}
}
