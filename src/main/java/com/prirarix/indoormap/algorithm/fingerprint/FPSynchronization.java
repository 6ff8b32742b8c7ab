/*
 * Downloads a fingerprint file over HTTP on a separate thread and saves it under
 * finger_data/finger_location, named after the map currently selected in JLocateFrame plus
 * "_up.xml". The constructor fixes the URL from the host, port 8089 and the location id. run()
 * connects, copies the response body to the file and then sets downloadFinish. Callers start the
 * thread and read isDownloadFinish and getStateCode, which the download thread writes. stateCode
 * stays 0 on success and becomes -2 for a malformed URL or -1 for any other failure.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.prirarix.location.LC.gui.JLocateFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FPSynchronization extends Thread {
	private String locationId;
	private String url;
	private boolean downloadFinish;

	public boolean isDownloadFinish() {
		return downloadFinish;
	}

	public void setDownloadFinish(boolean downloadFinish) {
		this.downloadFinish = downloadFinish;
	}

	/**
	 * -1表示文件不存在 -2表示连接错误
	 */
	private int stateCode = 0;

	
	private String fingerDirectory = "finger_data/finger_location";

	public FPSynchronization(int locationId, String host) {

		this.locationId = locationId + "";
		url = "http://" + host + ":8089/finger_location/" + this.locationId;

		this.downloadFinish = false;
	}

	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	@Override
	public void run() {

		try {
			URL urlobj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlobj
					.openConnection();

			// Six seconds is a limit on opening the connection only, not on reading the body.
			conn.setConnectTimeout(6 * 1000);
			conn.connect();
			conn.getContentLength();

			InputStream inputStream = conn.getInputStream();

			File dir = new File(this.fingerDirectory);
			// mkdir creates just the last directory, so if finger_data is absent the
			// FileOutputStream below throws IOException and stateCode becomes -1.
			if (!dir.exists())
				dir.mkdir();
			// The name comes from the current map, not the location id, and FileOutputStream
			// truncates an existing file of that name.
			String filename = JLocateFrame.getCur_map().getMapname() + "_up.xml";
			File file = new File(this.fingerDirectory, filename);
			FileOutputStream fos = new FileOutputStream(file);

			final int BUFF_SIZE = 1024;
			byte[] b = new byte[BUFF_SIZE];

			// read returns -1 at end of stream, which the <= 0 test turns into the loop exit.
			while (true) {
				int readSize = inputStream.read(b);
				if (readSize <= 0)
					break;
				else {
					fos.write(b, 0, readSize);
				}

			}

			downloadFinish = true;

			fos.close();
			inputStream.close();

		} catch (MalformedURLException e) {
			System.err.println("url error,invalid url");
			this.stateCode = -2;
		} catch (IOException e) {
			System.err.println("FingerPrint file not found");
			this.stateCode = -1;
		} catch (Exception e) {
			// Any other failure is reported as -1 and leaves downloadFinish false.
			System.err.println("unknown ");
			this.stateCode = -1;
		}
	}

}
