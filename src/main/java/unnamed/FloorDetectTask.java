/*
 * Timer job that converts the receiver's sendList into match data, runs detectFloorByK on it, and
 * stores and prints the floor number it returns.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 建筑物楼层判断
 *
 */
class FloorDetectTask extends TimerTask {

    final FloorDetectStarter starter;

    FloorDetectTask(FloorDetectStarter starter) {
        this.starter = starter;
    }


    @Override
    public void run() {
        starter.receiver.idtFloorNum = starter.receiver.fidt.detectFloorByK(starter.receiver.changToMatchWifiData(starter.receiver.sendList));
        System.out.println("楼层判断：" + starter.receiver.idtFloorNum + "楼");
    }

}
