/*
 * Single-method contract taking a category number and a back-stack-clearing flag.
 */
package com.drarorio.android.schwank;

public interface NavigationInterface {
	public void gotoCategory(int category, boolean clearBackstack);
}
