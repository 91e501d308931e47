package com.altatro.grades.cal;

/**
 * One weekly meeting: the days it repeats, a 24-hour start and end time, and a location.
 */
public class CalEvent_Recurring {
	
	/**
	 * Stays -1 until an id is assigned.
	 */
	public int EVENT_ID = -1; 
	//Location and time
	public boolean sunday= false;
	public boolean monday= false;
	public boolean tuesday= false;
	public boolean wednesday= false;
	public boolean thursday= false;
	public boolean friday= false;
	public boolean saturday= false;
	public int startHour;
	public int endHour;		//stored as 24 hr time
	public int startMin;
	public int endMin;
	public String location;
	
	public CalEvent_Recurring(){
		
	}

	/**
	 * Formats the 24-hour start as 12-hour text. For example, 9:05 gives "9:05am" and 0:30 gives
	 * "12:30am".
	 */
	public String getStartString() {
		boolean isAM = true;
		// A local copy, so the stored 24-hour startHour is left as it is.
		int hour = startHour;
		if (hour == 0) {
			hour = 12;
		} else if (hour == 12) {
			isAM = false;
		} else if (hour > 12) {
			hour = hour - 12;
			isAM = false;
		}
		String minuteStr = "" + startMin;
		if (startMin < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (startMin == 0) {
			minuteStr = "00";
		}
		String AM_PM = hour + ":" + minuteStr;
		if (isAM) {
			AM_PM = AM_PM + "am"; // ##:##am
		} else {
			AM_PM = AM_PM + "pm"; // ##:##pm
		}
		return AM_PM;
	}

	public String getEndString() {
		boolean isAM = true;
		// A local copy, so the stored 24-hour endHour is left as it is.
		int hour = endHour;
		if (hour == 0) {
			hour = 12;
		} else if (hour == 12) {
			isAM = false;
		} else if (hour > 12) {
			hour = hour - 12;
			isAM = false;
		}
		String minuteStr = "" + endMin;
		if (endMin < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (endMin == 0) {
			minuteStr = "00";
		}
		String AM_PM = hour + ":" + minuteStr;
		if (isAM) {
			AM_PM = AM_PM + "am"; // ##:##am
		} else {
			AM_PM = AM_PM + "pm"; // ##:##pm
		}
		return AM_PM;
	}
}
