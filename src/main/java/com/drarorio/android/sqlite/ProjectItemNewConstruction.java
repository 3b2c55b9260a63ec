/*
 * Plain data holder for one NEUBAU_PROJECTS row; ProjectNewConstructionDataSource fills it from a
 * cursor and writes its fields into an insert.
 */
package com.drarorio.android.sqlite;

public class ProjectItemNewConstruction {
	public int id;
	public String name;
	public String description;
	public double minOutsideTemperature;
	public int buildingLength;
	public int buildingWidth;
	public int buildingHeight;
	public int userProfile;
	public int timestampCreated;
}
