/*
 * Turns each JSON location reply into messages on the IndoorLocation inner handler. It keeps the
 * last map id and POI name across calls so that floor and geofence changes are posted only when
 * they differ from before. Every successful parse posts the new coordinates, and any parse failure
 * posts ON_XY_EXCEPTION instead.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import android.os.Handler;
import android.text.TextUtils;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.algorithm.utils.LogToggle;
import com.prirarix.webservice.gis.entity.PointScale;

import org.json.JSONObject;

public class SocketCallBackImpl implements SocketCallBack
{
	private String TAG = "SocketCallBackImpl";
	private IndoorLocation indoorLocation;
	/**
	 * 0 means no map seen yet.
	 */
	private int mapId;
	private String poiName;

	public SocketCallBackImpl(IndoorLocation indoorLocation)
	{
		this.indoorLocation = indoorLocation;
		mapId = 0;
	}

	@Override
    public void sendMsg2UI(int typ, Object obj, Handler handler)
	{
		// The message is posted even when obj is null; only the log line is skipped. handler must
		// not be null.
		handler.obtainMessage(typ, obj).sendToTarget();
		if (obj != null)
			LogToggle.d(TAG, "send msg 2 ui , typ=" + typ + " obj" + obj.toString());

	}

	@Override
    public boolean handleRecvData(String data)
	{
		if (data != null && data.length() != 0)
		{
			LogToggle.d(TAG, "handleRecvData");
			PointScale pScale;
			try
			{
				JSONObject dataObj = new JSONObject(data);
				float x = Float.valueOf(dataObj.getString("x"));
				float y = Float.valueOf(dataObj.getString("y"));
				float z = Float.valueOf(dataObj.getString("z"));
				String mapUrl = dataObj.getString("url");
				String buildingname = dataObj.getString("buildingname");
				String floorname = dataObj.getString("floorname");
				float fWidth = (float) dataObj.getDouble("width");
				float fHeight = (float) dataObj.getDouble("height");
				float direction = (float) dataObj.getDouble("direction");
				int mapid = Integer.valueOf(dataObj.getString("mapid"));// 地图切换
				int buildingid = Integer.valueOf(dataObj.getString("buildingid"));
				String poiname = dataObj.getString("poiname");// 地址
				double inertialx = dataObj.getDouble("inertialx");
				double inertialy = dataObj.getDouble("inertialy");

				// A reply whose mapid is 0 enters this branch every time, because mapId stays 0.
				// On a map switch, ON_XY_CHANGE is posted here and again below with the same
				// point.
				if (mapId == 0 || mapId != mapid)
				{
					mapId = mapid;
					MapInfo mapInfo = new MapInfo(buildingname, null, floorname, fHeight, fWidth, setFlooridByFloorname(floorname), direction, 0, null);
					mapInfo.mapURL = mapUrl;
					mapInfo.floorID = mapid;// 地图Id
					mapInfo.bulidID = buildingid;// 楼宇ID
					indoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_FLOOR_CHANGE, mapInfo).sendToTarget();

					// The product is nonzero only when both x and y are nonzero: x 0 and y 5 leave
					// isLocating untouched. Nothing here sets it back to false.
					if (x * y != 0.0f)
					{
						indoorLocation.isLocating = true;
					}

					indoorLocation.clearLists();
					pScale = new PointScale(x, y);

					indoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_XY_CHANGE, pScale).sendToTarget();
				}
				// poiName starts as null, so the first reply always posts a geofence change.
				if (poiname == null || !poiname.equals(this.poiName))
				{
					this.poiName = poiname;
					indoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_GEOFENCE_CHANGE, poiname).sendToTarget();
				}

				pScale = new PointScale(x, y);
				indoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_XY_CHANGE, pScale).sendToTarget();
				return true;
			}
			catch (Exception e)
			{
				LogToggle.d(TAG, "send socket recv failed msg e=" + e.toString());
				e.printStackTrace();
				// Any missing key or unparsable number lands here, including an exception thrown
				// by setFlooridByFloorname.
				this.sendMsg2UI(IndoorLocation.ON_XY_EXCEPTION, null, indoorLocation.getHandlerIner());
				return false;
			}
		}
		else
		{
			return false;
		}

	}

	/**
	 * 根据楼层名称获取楼层则ID
	 * 
	 * @param floorname
	 * @return
	 */
	public static int setFlooridByFloorname(String floorname)
	{
		// Splits on the lowercase marker b when present, otherwise on f, and parses the text after
		// the first marker, negated for b. So "f3" gives 3, "b2" gives -2, and an empty or null
		// name gives -1. A name without a lowercase marker, such as "F3", leaves a single element,
		// and floor[1] throws.
		int out = -1;
		if (TextUtils.isEmpty(floorname))
			return out;
		String flag = "f";// 楼层或地下标志
		if (floorname.contains("b"))
		{
			flag = "b";
		}
		String floor[] = floorname.split(flag);
		out = Integer.parseInt(floor[1]);
		if (flag.equals("b"))
		{// 地下
			out = -out;
		}

		return out;
	}
}
