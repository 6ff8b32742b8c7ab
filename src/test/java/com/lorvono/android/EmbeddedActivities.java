package com.lorvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric cannot launch an activity embedded in an ActivityGroup (its ActivityThread has no
 * system services for that), so this shadow starts the embedded one with Robolectric's own
 * controller, with the group as its parent, and hands its window to the group as the real
 * manager would.
 */
@Implements(LocalActivityManager.class)
public class EmbeddedActivities {

	@RealObject
	private LocalActivityManager real;
	/**
	 * Only the last embedded activity started is kept; before any start, getCurrentActivity
	 * returns null.
	 */
	private Activity current;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// The group that owns this manager becomes the embedded activity's parent.
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(intent), intent);
		// The parent is set before create, so the embedded activity already sees its group in
		// onCreate.
		shadowOf(c.get()).setParent(parent);
		// Runs the same lifecycle steps, in the same order, that the real manager runs.
		current = c.create().start().postCreate(null).resume().get();
		return current.getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The intent must name an explicit component; without one getComponent() is null and
			// this throws.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
