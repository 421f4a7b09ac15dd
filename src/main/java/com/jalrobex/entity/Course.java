/*
 * Immutable timetable cell: the constructor fixes every field and the getters only read them back.
 * start and step give a period range; for example, start 3 with step 2 covers periods 3 and 4.
 */
package com.jalrobex.entity;

/**
 * 课表上的一门课：教室、课程名称、起始节次（从 1 起）、连续节数、任课教师、课程代码
 */
public class Course {

	private String room;
	private String name;
	private int start;
	private int step;
	private String teach;
	private String code;

	public Course(String room, String name, int start, int step, String teach, String code) {
		this.room = room;
		this.name = name;
		this.start = start;
		this.step = step;
		this.teach = teach;
		this.code = code;
	}

	public String getRoom() {
		return room;
	}

	public String getName() {
		return name;
	}

	public int getStart() {
		return start;
	}

	public int getStep() {
		return step;
	}

	public String getTeach() {
		return teach;
	}
}
