/*
 * Timer job run on each tick. It first starts a new Wi-Fi scan when isScanResultEquals reports
 * that the current results match the stored list. It then makes a location request whose form
 * depends on Constants.LOCATION_TYPE: net-side asks the location handler directly and passes it
 * the reply, while terminal-side sends the receiver's sendList as Gson JSON and updates the
 * receiver's counters.
 */
package unnamed;

import com.google.gson.Gson;
import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.WifiBroadcastReceiver;
import com.prirarix.indoorsdk.algorithm.utils.LogToggle;
import com.prirarix.indoorsdk.common.Constants;
import com.prirarix.indoorsdk.common.LocationType;

import java.util.TimerTask;

public class WifiScanTask2 extends TimerTask {

    final WifiBroadcastReceiver receiver;

    public WifiScanTask2(WifiBroadcastReceiver wifiBroadcastReceiver) {
        this.receiver = wifiBroadcastReceiver;
    }

    @Override
    public void run() {

        System.currentTimeMillis();
        //启动扫描
        if (receiver.isScanResultEquals(receiver.mWifiManager.getScanResults(), receiver.mScanList)) {
            // The startScan result is only logged, so a rejected scan is attempted again on a
            // later tick if the results still match.
            boolean isSuccess = receiver.mWifiManager.startScan();
            LogToggle.d(receiver.TAG, "start scan timer: " + isSuccess);
        }

        if (Constants.LOCATION_TYPE == LocationType.Net_side.ordinal()) {
            String receiveStr = receiver.mIndoorLocation.getLocHandler().getLocation(new String());
            receiver.mIndoorLocation.getLocHandler().handleRecvData(receiveStr);
        } else if (Constants.LOCATION_TYPE == LocationType.Terminal_side.ordinal()) {
            if (receiver.sendList != null) {
                Gson strGson = new Gson();
                String uploadDataStr = strGson.toJson(receiver.changToUploadData2(receiver.sendList));
                String receiveStr = receiver.mIndoorLocation.getLocHandler().getLocation(uploadDataStr);
                // sendCount rises for every request made with a non-null sendList, but recvCount
                // rises only when handleRecvData returns true, so the gap between them counts
                // replies it did not accept.
                if (receiver.mIndoorLocation.getLocHandler().handleRecvData(receiveStr)) {
                    receiver.recvCount++;
                }
                receiver.sendCount++;
            }
            int[] counts = {receiver.sendCount, receiver.recvCount};
            IndoorLocation.getInstance().getHandlerIner();
        }
    }
}
