/*
 * Inserts, lists, fetches and deletes rows of the SANIERUNG_PROJECTS table as
 * ProjectItemRefurbishment objects. Each instance owns its own SQLiteHelper; open() must be called
 * to set the writable database before any other method, and close() releases the helper. Query
 * results are read column by column in the order of the shared projection array, which
 * cursorToProjectItemRefurbishment relies on for its indices 0 to 16.
 */
package com.drarorio.android.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;

public class ProjectRefurbishmentDataSource {

    // Database fields
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper;
    /**
     * Projection order defines cursor indices: HEAT_LOSS_KNOWN is index 7 and TIMESTAMP_CREATED
     * index 16 in cursorToProjectItemRefurbishment.
     */
    private String[] allRefurbishmentProjects = {SQLiteHelper.COLUMN_SANIERUNG_ID, SQLiteHelper.COLUMN_SANIERUNG_NAME,
            SQLiteHelper.COLUMN_SANIERUNG_DESCRIPTION, SQLiteHelper.COLUMN_SANIERUNG_MIN_OUTSIDE_TEMPERATURE, SQLiteHelper.COLUMN_SANIERUNG_BUILDING_LENGHTH,
            SQLiteHelper.COLUMN_SANIERUNG_BUILDING_WIDTH, SQLiteHelper.COLUMN_SANIERUNG_BUILDING_HEIGHT, SQLiteHelper.COLUMN_SANIERUNG_HEAT_LOSS_KNOWN,
            SQLiteHelper.COLUMN_SANIERUNG_KWH_REQUIREMENT, SQLiteHelper.COLUMN_SANIERUNG_AGE_OF_BUILDING, SQLiteHelper.COLUMN_SANIERUNG_BUILDING_USAGE,
            SQLiteHelper.COLUMN_SANIERUNG_DESIRED_ROOM_TEMPERATURE, SQLiteHelper.COLUMN_SANIERUNG_WORKING_HOURS_PER_DAY, SQLiteHelper.COLUMN_SANIERUNG_PREVIOUS_HEATING_SYSTEM,
            SQLiteHelper.COLUMN_SANIERUNG_AGE_OF_HEATING_SYSTEM, SQLiteHelper.COLUMN_SANIERUNG_GAS_PRICE_IN_EURO, SQLiteHelper.COLUMN_SANIERUNG_TIMESTAMP_CREATED};

    public ProjectRefurbishmentDataSource(Context context) throws IOException {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Sets the database field used by every other method; calling them before this leaves database
     * null.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();

    }

    public void close() {
        dbHelper.close();
    }

    public void addProjectRefurbishment(ProjectItemRefurbishment project) {
        // text values are bound as arguments instead of being spliced into the statement
        String SQL = "INSERT INTO " + SQLiteHelper.TABLE_SANIERUNG_PROJECTS + " VALUES (null,?,?," + project.minOutsideTemperature + "," + project.buildingLength + "," + project.buildingWidth + "," + project.buildingHeight + ",?," + project.kwhRequirement + "," + project.ageOfBuilding + "," + project.buildingUsage + "," + project.desiredRoomTemperature + "," + project.workingHoursPerDay + "," + project.previousHeatingSystem + "," + project.ageOfHeatingSystem + "," + project.gasPriceInEuro + "," + project.timestampCreated + ");";
        // String.valueOf maps a null heatLossKnown to the text "null", so the NOT NULL constraint
        // on that column is still met.
        database.execSQL(SQL, new Object[]{String.valueOf(project.name), String.valueOf(project.description), String.valueOf(project.heatLossKnown)});
    }

    public int deleteProjectRefurbishment(int id) {
        // Returns the number of deleted rows, 0 when the id is absent.
        int result = database.delete(SQLiteHelper.TABLE_SANIERUNG_PROJECTS, SQLiteHelper.COLUMN_SANIERUNG_ID + " = ?", new String[]{String.valueOf(id)});
        return result;
    }

    public ArrayList<ProjectItemRefurbishment> getAllProjectItemsRefurbishment() {
        ArrayList<ProjectItemRefurbishment> items = new ArrayList<ProjectItemRefurbishment>();

        Cursor cursor = database.query(SQLiteHelper.TABLE_SANIERUNG_PROJECTS, allRefurbishmentProjects, null, null, null, null, null);

        // An empty result leaves the cursor after the last row at once, giving an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProjectItemRefurbishment item = cursorToProjectItemRefurbishment(cursor);
            items.add(item);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return items;
    }

    public ProjectItemRefurbishment getProjectItemById(long id) {

        ProjectItemRefurbishment projectItem = new ProjectItemRefurbishment();

        Cursor cursor = database.query(SQLiteHelper.TABLE_SANIERUNG_PROJECTS, allRefurbishmentProjects, SQLiteHelper.COLUMN_SANIERUNG_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);

        // Reads the first row of the result; ID is the primary key, so at most one row can match.
        cursor.moveToFirst();
        projectItem = cursorToProjectItemRefurbishment(cursor);
        cursor.close();

        return projectItem;
    }

    private ProjectItemRefurbishment cursorToProjectItemRefurbishment(Cursor cursor) {

        ProjectItemRefurbishment projectItem = new ProjectItemRefurbishment();

        projectItem.id = cursor.getInt(0);
        projectItem.name = cursor.getString(1);
        projectItem.description = cursor.getString(2);
        projectItem.minOutsideTemperature = cursor.getDouble(3);
        // Length, width, height and kWh requirement sit in REAL columns and are truncated toward
        // zero by getLong before the int cast.
        projectItem.buildingLength = (int) cursor.getLong(4);
        projectItem.buildingWidth = (int) cursor.getLong(5);
        projectItem.buildingHeight = (int) cursor.getLong(6);
        projectItem.heatLossKnown = cursor.getString(7);
        projectItem.kwhRequirement = (int) cursor.getLong(8);
        projectItem.ageOfBuilding = cursor.getInt(9);
        projectItem.buildingUsage = cursor.getInt(10);
        projectItem.desiredRoomTemperature = cursor.getInt(11);
        projectItem.workingHoursPerDay = cursor.getInt(12);
        projectItem.previousHeatingSystem = cursor.getInt(13);
        projectItem.ageOfHeatingSystem = cursor.getInt(14);
        // Gas price stays a double both in the column and in the field, so fractional values such
        // as 0.5 survive the round trip.
        projectItem.gasPriceInEuro = cursor.getDouble(15);
        projectItem.timestampCreated = cursor.getInt(16);
        return projectItem;
    }


}
