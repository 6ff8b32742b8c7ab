/*
 * Tracks one phone: its MAC, IP, ids, a bounded list of recent positions and an active flag. Each
 * add appends a point, drops the oldest when the list exceeds LocusLength, and schedules a
 * SmartPhoneTimerTask on the phone's own Timer to run after PhoneTimeOut milliseconds. Both limits
 * are read from PropertyTools when the object is created.
 */
package com.prirarix.indoormap.stuff;

import com.prirarix.indoormap.tools.PropertyTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.SmartPhoneTimerTask;

public class SmartPhone {
	private String mac;
	private String ip;
	private List<PointScale> locus = new ArrayList<PointScale>();
	/**
	 * Integer.valueOf throws if LocusLength is missing or not numeric, so construction fails; the
	 * same holds for PhoneTimeOut below.
	 */
	private int locusLength = Integer.valueOf(PropertyTools.getInstance().getPropertis().getProperty("LocusLength"));
	private boolean active = false;
	private int phoneTimeOut = Integer.valueOf(PropertyTools.getInstance().getPropertis().getProperty("PhoneTimeOut"));
	private Timer timer = new Timer();;
	private String phoneId;
	private String userId;

	

	public static List locusOf(SmartPhone phone) {
		return phone.getLocus();
	}

	public SmartPhone(PointScale point, String mac2, String ip2,String phoneId,String userId) {
		// add runs before the other fields are assigned, so the first timer task is scheduled
		// while mac and ip are still null.
		add(point);
		mac = mac2;
		ip = ip2;
		this.phoneId=phoneId;
		this.userId=userId;
		active = true;
	}

	public static void setPhoneActive(SmartPhone sp, boolean active) {
		sp.active = active;
	}

	public static int getPhoneTimeOut(SmartPhone sp) {
		return sp.phoneTimeOut;
	}

	/**
	 * Each call schedules another task on the same Timer without cancelling the earlier ones, so
	 * every added point starts its own timeout.
	 */
	public void setTimer() {
		SmartPhoneTimerTask smt = new SmartPhoneTimerTask(this);
		timer.schedule(smt, phoneTimeOut);
	}

	public boolean isMacEquls(String mac) {
		return this.mac.equals(mac);
	}

	public void add(PointScale p) {
		if (p != null)
			locus.add(p);
		trimLocus();
		setTimer();
	}

	public List<PointScale> getLocus() {
		return locus;
	}

	public int getLocusLength() {
		return locusLength;
	}

	/**
	 * Removes at most one element, which is enough to keep the bound because add grows the list by
	 * at most one.
	 */
	private void trimLocus() {
		if (locus.size() > locusLength)
			locus.remove(0);
	}

	@Override
	public String toString() {
		return "SmartPhone [MAC=" + mac + ", IP=" + ip + ", Locus=" + locus
				+ ", isActive=" + active + "]";
	}

	public boolean isPhoneActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
