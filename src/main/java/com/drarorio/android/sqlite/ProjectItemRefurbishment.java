/*
 * Plain data holder for one SANIERUNG_PROJECTS row, filled from a cursor and written into an
 * insert by ProjectRefurbishmentDataSource.
 */
package com.drarorio.android.sqlite;

public class ProjectItemRefurbishment {
	public int id;
	public String name;
	public String description;
	public double minOutsideTemperature;
	public int buildingLength;
	public int buildingWidth;
	public int buildingHeight;
	/**
	 * Stored in a TEXT NOT NULL column, unlike the numeric fields around it.
	 */
	public String heatLossKnown;
	public int kwhRequirement;
	public int ageOfBuilding;
	public int buildingUsage;
	public int desiredRoomTemperature;
	public int workingHoursPerDay;
	public int previousHeatingSystem;
	public int ageOfHeatingSystem;
	public double gasPriceInEuro;
	public int timestampCreated;
}
