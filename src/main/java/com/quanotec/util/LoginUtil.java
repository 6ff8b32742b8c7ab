/*
 * Signs in to a GIS service through a chain of background steps and, once a building's map and
 * points of interest load, opens the map screen. onLoginButtonClick copies the configured
 * credentials into Const and runs an async sender. The sender's result goes to mHandler on the
 * main looper, which publishes the service object to Const.gis and starts getBuildings on a new
 * thread. getBuildings takes the first building returned and chains into getFloorInfoRunable,
 * which fills mFloor, mapStr and poilist. Each outcome ends as a delayed message to mHandler1,
 * which either shows a toast or starts MapActivity with the fields that the worker threads filled.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.service.gis;
import com.prirarix.webservice.gis.serviceimpl.GisImpl;
import com.lorvono.android.MapActivity;
import com.lorvono.android.R;
import com.quanotec.prirarix.sdk.constant.Const;
import com.quanotec.prirarix.util.AbstractAsyncSender;

import java.util.ArrayList;

public class LoginUtil {
	private Context context;
	public static final int GIS_SIGN_SUCC = 0;
	/**
	 * These server settings are static and are read only when the sender is built, so any change
	 * must happen before onLoginButtonClick.
	 */
	public static String LocServerIP = "192.168.11.253";
	public static int LocServerPort = 1411;
	public static String GISServerIP = "192.168.11.253";
	public static int GISServerPort = 80;
	public static String GISUserName;
	public static String GISPassword;
	
	private Building mBuilding;
	private Floor mFloor;
	private String mapStr;
	private AbstractAsyncSender gisAsyncSender;
	private gis mGis;
	
	private ArrayList<POI> poilist;
	ArrayList<Building> mBuildinglist = new ArrayList<Building>();
	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GIS_SIGN_SUCC:
				Const.gis = mGis;
				break;
			}
			// The thread is started for any message, not only GIS_SIGN_SUCC, and it reads
			// Const.gis, which is assigned just above.
			new Thread(getBuildings).start();
		}
	};

	private Runnable getBuildings = new Runnable() {
		@Override
		public void run() {
			try {
				// The lookup receives the password as the digest from GisImpl.convertToMd5,
				// whereas the sender is given the value as stored in Const.
				ArrayList<Building> list = Const.gis.getBuildingsByUserKey(
						Const.username,
						GisImpl.convertToMd5(Const.passoword));

				// A null or empty result posts -4, the login-failed toast, after 200 ms.
				if (list == null || list.size() <= 0) {
					DialogFactory.hideRequestDialog();
					Message msg = mHandler1.obtainMessage(-4);
					mHandler1.sendMessageDelayed(msg, 200);
				} else {
					mBuildinglist.clear();
					for (Building b : list) {
						mBuildinglist.add(b);
					}

					// Only the first building goes on to the floor lookup; mBuildinglist keeps the
					// full copy.
					mBuilding = mBuildinglist.get(0);
					ArrayList<String> floor = new ArrayList<String>();
					for (Floor f : mBuilding.getFloorList()) {
						floor.add(mBuilding.getBuildingName()
								+ f.getFloorName());
					}

					if (mBuilding == null || mBuilding.getFloorList() == null) {
						Message msg = mHandler1.obtainMessage(-4);
						mHandler1.sendMessageDelayed(msg, 200);
					} else
						new Thread(getFloorInfoRunable).start();

				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogFactory.hideRequestDialog();
				// Any exception in this step, including one from the building lookup, posts 0, the
				// download-failed toast.
				Message msg = mHandler1.obtainMessage(0);
				mHandler1.sendMessageDelayed(msg, 200);
			}
		}
	};
	private Runnable getFloorInfoRunable = new Runnable() {
		@Override
		public void run() {
			if (Const.gis == null) {
				Message msg = mHandler1.obtainMessage(0);
				mHandler1.sendMessageDelayed(msg, 200);
			} else {
				// Only the floor with ID 5935 is loaded; if none matches, mapStr and poilist stay
				// null and a failure message is sent.
				for (int i = 0; i < mBuilding.getFloorList().size(); i++) {
					if (mBuilding.getFloorList().get(i).getFloorID() == 5935) {
						mFloor = mBuilding.getFloorList().get(i);
						mapStr = Const.gis.getMapByFloorId(mFloor.getFloorID());
						poilist = Const.gis.searchPOIbyFloor(mFloor
								.getFloorID());
					}
				}

				// The map text and the POI list must both be non-null to open the map; this check
				// is what turns an unmatched floor into the failure path.
				if (mapStr != null && poilist != null) {
					Message msg = mHandler1.obtainMessage(-3);
					mHandler1.sendMessageDelayed(msg, 200);
				} else {
					DialogFactory.hideRequestDialog();
					Message msg = mHandler1.obtainMessage(0);
					mHandler1.sendMessageDelayed(msg, 200);
				}
			}
		}
	};
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this LoginUtil, and that thread must have a looper.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -4:
				Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show();
				break;
			case -3:
				Intent intent = new Intent(context, MapActivity.class);
				intent.putExtra("poilist", poilist);
				intent.putExtra("mapStr", mapStr);
				intent.putExtra("b", mBuilding);
				intent.putExtra("f", mFloor);
				context.startActivity(intent);
				// On success the progress dialog is hidden only after the map screen is started.
				// Several failure paths hide it before posting their message instead.
				DialogFactory.hideRequestDialog();
				break;
			case -2:
				break;
			case -1:
				break;
			case 0:
				Toast.makeText(context, R.string.down_load_failed, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * With this constructor context stays null, while the handlers pass context to Toast and
	 * Intent, so the login flow relies on the Context constructor.
	 */
	public LoginUtil() {}
	
	public LoginUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Sets the configured credentials into Const before the sender is built, since both the sender and
	 * the later building lookup read them from there.
	 */
	public void onLoginButtonClick() {
		Const.username = GISUserName;
        Const.passoword = GISPassword;

        gisAsyncSender = new AbstractAsyncSender(context,
				LocServerIP, LocServerPort, GISServerIP, GISServerPort,
				Const.username, Const.passoword) {

			@Override
			protected void dealwithResposeNull() {
				DialogFactory.hideRequestDialog();

				// A null response posts -4 after 200 ms, the same login-failed toast that an empty
				// building list produces.
				Message msg = mHandler1.obtainMessage(-4);
				mHandler1.sendMessageDelayed(msg, 200);
			}

			@Override
			protected void dealwithResponse(gis response) {
				// mGis is set before the message is sent, so mHandler can copy it into Const.gis
				// when the message arrives.
				mGis = response;
				Message msg = mHandler.obtainMessage(GIS_SIGN_SUCC, null);
				mHandler.sendMessage(msg);
			}

		};
		gisAsyncSender.execute();
	}
}
