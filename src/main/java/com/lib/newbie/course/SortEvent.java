/*
 * Holds one group of calendar events with a start index that stays -1 until set; the event list is
 * created on the first addEventList call.
 */
package com.lib.newbie.course;

import java.util.ArrayList;

/**
 * 事件分组，保存起始位置与该组的事件列表
 */
public class SortEvent {

	private int startIndex = -1;
	private ArrayList<MyCalendarData> eventList;

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public ArrayList<MyCalendarData> getEventList() {
		return eventList;
	}

	public void setEventList(ArrayList<MyCalendarData> eventList) {
		this.eventList = eventList;
	}

	public void addEventList(MyCalendarData event) {
		if (null == this.eventList) {
			this.eventList = new ArrayList<MyCalendarData>();
		}
		this.eventList.add(event);
	}

}
