/*
 * A value holder for one list row, with two description texts, a value text and a numeric type.
 * Every field starts as an empty string or 0, and the setters ignore null or non-positive input,
 * so the getters never return null.
 */
package com.drarorio.android.schwank;

public class ListItem {
	
	private String beschreibung = "";
	private String beschreibung_second = "";
	private String wert = "";
	private int type = 0;
	
	
	// Setter und Getter fuer Beschreibung des Elements
	public void setBeschreibung(String beschreibung) {
		if (beschreibung != null) this.beschreibung = beschreibung;
	}
	
	public String getBeschreibung() {
		return beschreibung;
	}
	
	public void setBeschreibungSecond(String beschreibung_second) {
		if (beschreibung_second != null) this.beschreibung_second = beschreibung_second;
	}
	
	public String getBeschreibungSecond() {
		return beschreibung_second;
	}
	
	// Setter und Getter fuer den Wert des Elements
	public void setWert(String wert) {
		if (wert != null) this.wert = wert;
	}
	
	public String getWert() {
		return wert;
	}
	
	// Setter und Getter fuer Item-Type
	public void setType(int type) {
		// Zero and negative values are ignored, so once a type above zero is set it cannot be put
		// back to 0 through this setter.
		if (type > 0) this.type = type;
	}
	
	public int getType() {
		return type;
	}

}
