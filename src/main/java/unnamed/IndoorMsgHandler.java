/*
 * Dispatches location-engine messages by msg.what to the IndoorLocation reached through msgThread,
 * on the Looper passed in. A floor change swaps the map info, empties the point history under the
 * loc lock, stops inertial navigation and notifies the user callback. A position change restarts
 * inertial navigation if it is stopped, optionally filters the new point, stores it, and reports
 * it only when the point qualifies. Other messages toggle the inertial state, initialise floor
 * detection, or forward a geofence string. Each case casts msg.obj, so every sender must attach
 * the payload type its case expects.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.webservice.gis.entity.PointScale;

public class IndoorMsgHandler extends Handler {

    final IndoorLocation.MsgThread msgThread;

    public IndoorMsgHandler(IndoorLocation.MsgThread msgThread, Looper looper) {
        super(looper);
        this.msgThread = msgThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case IndoorLocation.ON_FLOOR_CHANGE: {
                Log.d("IndoorLocation", "ON_FLOOR_CHANGE");
                // msg.obj must be a MapInfo here; any other payload throws ClassCastException
                // before any state has been changed.
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).setMapInfo((MapInfo) msg.obj);
                //楼层切换置空数据
                synchronized (IndoorLocation.MsgThread.getIndoorLocation(msgThread).loc) {
                    // The null check covers a history list that was never created; clearing under
                    // loc keeps any other holder of that lock from seeing the list half-emptied.
                    if (IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations != null) {
                        IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.clear();
                    }
                }
                //惯导停止
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertialNavState = IndoorLocation.InertialNavState.STOP;
                //同步回调用户层
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).mUserCallback.onFloorChange((MapInfo) msg.obj);
                break;
            }
            case IndoorLocation.ON_XY_CHANGE: {
                Log.d("IndoorLocation", "ON_XY_CHANGE");
                // Any position fix switches inertial navigation back on, undoing a STOP set by a
                // floor change or by STOP_INERTIAL.
                if (IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertialNavState.equals(IndoorLocation.InertialNavState.STOP)) {
                    //重启惯导
                    IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertialNavState = IndoorLocation.InertialNavState.RUNNING;
                }
                PointScale lastPoint = null;
                PointScale newPoint = null;
                // Filtering, storing the point and reading the previous one all happen under loc,
                // so no other holder of the lock sees the list between these steps.
                synchronized (IndoorLocation.MsgThread.getIndoorLocation(msgThread).loc) {
                    if (IndoorLocation.MsgThread.getIndoorLocation(msgThread).isUseInertia) {
                        // With inertia enabled, the raw point goes through mFilter together with
                        // the newest stored point, or null when the list is empty, as it is right
                        // after a floor change.
                        newPoint = IndoorLocation.MsgThread.getIndoorLocation(msgThread).mFilter.iterateOneTime((PointScale) msg.obj, IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.size() == 0 ? null : IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.get(IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.size() - 1));
                    } else {
                        newPoint = (PointScale) msg.obj;
                    }
                    IndoorLocation.MsgThread.getIndoorLocation(msgThread).updateLocs(IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations, newPoint);

                    // size() - 2 picks the entry before the tail: with 3 points that is index 1.
                    // With fewer than two points lastPoint stays null, which forces a report
                    // below.
                    if (IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.size() > 1) {
                        lastPoint = IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.get(IndoorLocation.MsgThread.getIndoorLocation(msgThread).locations.size() - 2);
                    }
                }
                //无上一定位点、定位点移动超过1.2米或惯导运行中时定位回调
                if (lastPoint == null || IndoorLocation.MsgThread.getIndoorLocation(msgThread).distant(newPoint, lastPoint, IndoorLocation.MsgThread.getIndoorLocation(msgThread).mapInfo) > 1.2f || (IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertial != null && !IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertial.isStopped())) {
                    // For example, with mInertial absent or stopped, a 0.8 m move is suppressed
                    // while a 1.5 m move is reported.
                    IndoorLocation.MsgThread.getIndoorLocation(msgThread).mUserCallback.onXYChange(newPoint.scaleX, newPoint.scaleY);
                    Log.d("IndoorLocation", "-----onXYChange" + newPoint.scaleX + " " + newPoint.scaleY);
                }
                break;
            }
            // STOP_INERTIAL and START_INERTIAL only flip the state flag; the next ON_XY_CHANGE
            // sets RUNNING again whatever this flag holds.
            case IndoorLocation.STOP_INERTIAL: {
                Log.d("IndoorLocation", "STOP_INERTIAL");
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertialNavState = IndoorLocation.InertialNavState.STOP;
                break;
            }
            case IndoorLocation.START_INERTIAL:
                Log.d("IndoorLocation", "START_INERTIAL");
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).mInertialNavState = IndoorLocation.InertialNavState.RUNNING;
                break;

            case IndoorLocation.FLOORIDT_READY: {
                //初始化楼层判断
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).wifiBroadcastReceiver.fidt.initFloorDetect((Integer) msg.obj);
                break;
            }
            case IndoorLocation.ON_GEOFENCE_CHANGE: {
                //电子围栏变化回调
                IndoorLocation.MsgThread.getIndoorLocation(msgThread).mUserCallback.onGeofenceChange((String) msg.obj);
                break;
            }
            default: {
                break;
            }
        }
    }
}
