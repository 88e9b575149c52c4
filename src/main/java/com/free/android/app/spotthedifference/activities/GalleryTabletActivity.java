/*
 * Declares an empty activity with nothing beyond the platform Activity defaults.
 */
package com.free.android.app.spotthedifference.activities;

import android.app.Activity;

public class GalleryTabletActivity extends Activity
{
  
}
