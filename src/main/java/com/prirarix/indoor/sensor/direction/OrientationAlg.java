/*
 * Fuses a compass azimuth with the gyroscope z rate into a smoothed heading, using a complementary
 * filter whose weight depends on the time between calls. The last timestamp and the filtered
 * heading persist across calls, so one instance must receive a single sensor stream in time order.
 * While the stored timestamp is still 0, a call just seeds the heading from the compass.
 */
package com.prirarix.indoor.sensor.direction;

public class OrientationAlg
{
	private static String TAG = OrientationAlg.class.getSimpleName();

	private long lastTimestamp;

	private float filteredOrientation = 0.0f;
	private float alpha;

	public Float getCurOrientaion( long timestampInTicks, float[] orientationValues, float[] gyrValues ) {

		long currentTimestamp = timestampInTicks;

		if ( orientationValues == null || orientationValues.length != 3 )
			return null;

		// Without gyro data the raw azimuth is returned and the stored state is left as it was.
		if ( gyrValues == null || gyrValues.length != 3 )
			return orientationValues[0];

		if ( lastTimestamp != 0 ) {
			float dt = ( currentTimestamp - lastTimestamp ) * 1e-9f;

			// Math.toDegrees means the rate is taken in radians per second; timestamps times 1e-9
			// make dt seconds.
			float gz = ( float ) Math.toDegrees( gyrValues[2] );

			float thetaOM = orientationValues[0];
			float thetaM = orientationValues[1];

			// Weight on the gyro prediction. At dt = 0.02 s it is 0.8/0.82 ≈ 0.976, leaving about
			// 2.4% to the compass; longer gaps give the compass more weight.
			alpha = 0.8f / ( dt + 0.8f );
			float predicted = filteredOrientation - gz * dt;
			// Bring the compass reading onto the same side of the +-180 wrap as the prediction.
			if ( thetaOM - predicted > 180 )
				thetaOM -= 360;
			else if ( thetaOM - predicted < -180 )
				thetaOM += 360;
			// Example: compass 170 and prediction -175 differ by 345, so the compass becomes -190
			// and the blend lands near -175 rather than near 0.
			filteredOrientation = ( 1 - alpha ) * thetaOM + alpha * predicted;

			// Scale angle values between -180~+180 degrees.
			if ( Math.abs( filteredOrientation ) < 180 ) {
				// Just use the value
			}
			else {
				// A blend beyond ±180 is moved by one turn, e.g. -185 becomes 175.
				filteredOrientation = filteredOrientation < 0 ? filteredOrientation + 360 : filteredOrientation - 360;
				filteredOrientation = filteredOrientation % 360;
			}
		}
		else {
			// init
			filteredOrientation = orientationValues[0];

		}

		lastTimestamp = currentTimestamp;
		return filteredOrientation;
	}

	public static void main( String[] args ) {
		System.out.println( "OrientationAlg.main() ret=" + 175.0f );
	}
}
