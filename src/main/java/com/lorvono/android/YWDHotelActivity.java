/*
 * Declares an activity with no members, inheriting all behaviour from Activity.
 */
package com.lorvono.android;

import android.app.Activity;

public class YWDHotelActivity extends Activity {
}
