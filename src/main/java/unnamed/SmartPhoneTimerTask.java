/*
 * Timer task that marks a phone inactive once the newest point of its locus is at least the
 * phone's timeout old; it never sets the phone active again.
 */
package unnamed;

import com.prirarix.indoormap.stuff.PointScale;
import com.prirarix.indoormap.stuff.SmartPhone;

import java.util.TimerTask;

public class SmartPhoneTimerTask extends TimerTask
{

	final SmartPhone phone;
	public SmartPhoneTimerTask(SmartPhone phone)
	{
		this.phone = phone;
	}
	@Override
	public void run() {

		long currentTimeMillis = System.currentTimeMillis();
		
		// The locus must hold at least one point.
		long lastPacketTimeMillis = ((PointScale) SmartPhone.locusOf(phone).get(SmartPhone.locusOf(phone).size()-1)).time;
		
		if((currentTimeMillis-lastPacketTimeMillis) >= SmartPhone.getPhoneTimeOut(phone))
		{
			SmartPhone.setPhoneActive(phone, false);
		}

	}

}
