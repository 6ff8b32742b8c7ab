/*
 * Sends one prepared datagram on the given socket, then increments the client's sent counter and
 * writes the sent and received counts to the log file and to logcat. A null socket makes the task
 * do nothing. A send failure prints the stack trace and leaves the counter unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.prirarix.indoorsdk.algorithm.socket.UdpClient;
import com.prirarix.industry.logsystem.LogFile;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpSendTask implements Runnable {

    final private DatagramPacket packet;
    final private DatagramSocket socket;
    final UdpClient client;

    /**构造方法
     * @param sendSocket
     * @param sendPacket
     *
     */
    public UdpSendTask(UdpClient client, DatagramSocket sendSocket, DatagramPacket sendPacket) {
        this.client = client;
        socket =  sendSocket;
        packet = sendPacket;
    }

    @Override
    public void run() {
        // 回传数据
        try {
            if (socket != null) {
                // send throws before the counter line runs, so the sent count includes only
                // packets that the socket accepted.
                socket.send(packet);
                UdpClient.setSentCount(client, UdpClient.getSentCount(client) + 1);
                LogFile.debug(client.TAG, " send:" + UdpClient.getSentCount(client) + " recv:" + UdpClient.getReceivedCount(client));
                Log.d(client.TAG, " send:" + UdpClient.getSentCount(client) + " recv:" + UdpClient.getReceivedCount(client));
                Bundle b1 = new Bundle();
                b1.putInt("send", UdpClient.getSentCount(client));
                b1.putInt("recv", UdpClient.getReceivedCount(client));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
