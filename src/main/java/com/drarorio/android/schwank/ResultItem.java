package com.drarorio.android.schwank;

/**
 * A simple class that stores result item details.
 */
public class ResultItem {
	/**
	 * All values start empty, so getters return "" rather than null unless a setter is given null.
	 */
	private String wert = "";
	/**
	 * The old, new and percentage values are independent strings; nothing here derives one from
	 * another.
	 */
	private String wert_alt = "";
	private String wert_neu = "";
	private String wert_prozent = "";

    /**
     * Set the value for the normal Parameter
     * @param wert
     */
	public void setWert(String wert) {
		this.wert = wert;	
	}
	
	/**
	 * Get the value for the normal Parameter
	 * @return value
	 */
	public String getWert() {
		return wert;	
	}
	
    /**
     * Set the value for the old Parameter
     * @param wert_alt
     */
	public void setWertAlt(String wert_alt) {
		this.wert_alt = wert_alt;	
	}
	
	/**
	 * Get the value for the old Parameter
	 * @return old value
	 */
	public String getWertAlt() {
		return wert_alt;	
	}
	
    /**
     * Set the value for the new Parameter
     * @param wert_neu
     */
	public void setWertNeu(String wert_neu) {
		this.wert_neu = wert_neu;	
	}
	
	/**
	 * Get the value for the new Parameter
	 * @return new value
	 */
	public String getWertNeu() {
		return wert_neu;	
	}
	
    /**
     * Set the value for the percentage Parameter
     * @param wert_prozent
     */
	public void setWertProzent(String wert_prozent) {
		this.wert_prozent = wert_prozent;	
	}
	
	/**
	 * Get the value for the percentage Parameter
	 * @return percentage
	 */
	public String getWertProzent() {
		return wert_prozent;	
	}
}
