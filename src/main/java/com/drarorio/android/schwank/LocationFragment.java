package com.drarorio.android.schwank;

import android.support.v4.app.Fragment;

/**
 * Category 7. No screen navigates here.
 */
public class LocationFragment extends Fragment {
}
