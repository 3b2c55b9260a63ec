/*
 * Mutable value holder with public fields and no logic.
 */
package com.drarorio.android.schwank;

public class ProjectListAdapterItem {
	public int type;
	public int id;
	public String name;
	public String description;
	public int timestampCreated;
}
