/*
 * Dead-reckoning listener: each step moves the last stored location by the step length along the
 * heading relative to the map. Orientation changes are reported to the user callback as a
 * map-relative direction.
 */
package unnamed;

import android.util.Log;

import com.prirarix.indoor.sensor.StepListener;
import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.buildings.BuildingStigma;
import com.prirarix.webservice.gis.entity.PointScale;

public class InertialStepListener implements StepListener{
	final IndoorLocation location;
	public InertialStepListener(IndoorLocation indoorLocation) {
		this.location = indoorLocation;
	}

	@Override
	public void passValue() {		
	}
	@Override
	public void onStep(float stepLength, float dir) {

		 if (location.mInertialNavState.equals(IndoorLocation.InertialNavState.STOP)) {
				Log.d("IndoorLocation","onstep return");
				return;
			}
		 
		if (location.isUseInertia == false) {

			return;
		}

		if (location.mapInfo == null
				|| location.mapInfo.equals(BuildingStigma.MI_UNKNOWN)) {
			Log.d("IndoorLocation",""
							+ ((location.mapInfo == null) ? "null"
									: location.mapInfo.toString()));
			return;
		}
		// E.g. dir 90, mapDir 0, stepLength 0.7: phi = π/2, deltaW = 0.7, deltaH ≈ 0, a pure move
		// toward larger scaleX.
		double phi = (dir - location.mapInfo.mapDir) * Math.PI / 180;

		float deltaW = (float) (stepLength * Math.sin(phi));
		float deltaH = (float) (-stepLength * Math.cos(phi));

		Log.e("haha","dir="+dir+
				" mapDir="+location.mapInfo.mapDir+
				" dx,dy="+deltaW+" "+deltaH+
				" inertial stopped="+location.mInertial.isStopped());
		
		PointScale p = new PointScale();
	
		synchronized (location.loc) {
			// Offsets are divided by map width and height to become scale fractions. They are
			// added to the newest entry of locations, which must be non-empty, and clamped to 0..1
			// under the loc lock.
			p.scaleX = location.locations.get(location.locations.size() - 1).scaleX
					+(deltaW / location.mapInfo.getWidth());
			p.scaleY = location.locations.get(location.locations.size() - 1).scaleY
					+ (deltaH / location.mapInfo.getHeight());
			p.scaleX = (p.scaleX > 1) ? 1 : (p.scaleX < 0) ? 0 : p.scaleX;
			p.scaleY = (p.scaleY > 1) ? 1 : (p.scaleY < 0) ? 0 : p.scaleY;

			location.updateLocs(location.locations, p);
			
		}
		if (location.mUserCallback != null) {
			location.mUserCallback.onXYChange(p.scaleX, p.scaleY);
			Log.d("IndoorLocation","inertial onxychange");
		}
	}
	@Override
	public void onOrientationChange(float orientation) {
			
		// mapDir falls back to 0 when no map is known, so the raw orientation is reported.
		float dir = orientation;
		float mapDir = 0;
		if (location.mapInfo != null) {
			mapDir = location.mapInfo.mapDir;
		}
		if (location.mUserCallback != null) {
			location.mUserCallback.onDirectionChange(dir - mapDir);
		}
	}
}
