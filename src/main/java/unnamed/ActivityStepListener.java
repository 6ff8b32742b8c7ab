/*
 * Forwards each step and orientation event from the step sensor straight to MainActivity's display
 * methods; passValue is accepted but does nothing.
 */
package unnamed;

import com.prirarix.indoor.sensor.MainActivity;
import com.prirarix.indoor.sensor.StepListener;

public class ActivityStepListener implements StepListener{

	final MainActivity activity;
	
	public ActivityStepListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onStep(float stepLength, float dir) {
		activity.showStep(stepLength, dir);
	}

	@Override
	public void onOrientationChange(float orientation) {
		activity.showDirection(orientation);
	}
	@Override
	public void passValue() {
	}
	
}
