/*
 * Holds one subject's counts, limit and colour; the screens share it through the
 * MainActivity.subject array and change it in place. Both derived values are computed on each call
 * from the current fields.
 */
package com.norraria.manager;

/**
 * One subject slot: its name (null for an empty slot), its lecture counts, its attendance limit
 * in percent and its colour.
 */
public class Subject {
	String name;
	int totallectures;
	int bunked;
	public int percentagelimit;
	public int color;

	public Subject(String name, int totallectures, int bunked){
		this.name = name;
		this.totallectures = totallectures;
		this.bunked = bunked;
	}

	public String getname(){
		return name;
	}
	public void setname(String name){
		this.name = name;
	}
	public int gettotallectures(){
		return totallectures;
	}
	public void settotallectures(int totallectures){
		this.totallectures = totallectures;
	}
	public int getbunked(){
		return bunked;
	}
	public void setbunked(int bunked){
		this.bunked = bunked;
	}
	/**
	 * None of these four methods checks bounds; the tests show the detail screen refusing presses
	 * below zero or past the total.
	 */
	public void incbunked(){
		bunked++;
	}
	public void decbunked(){
		bunked--;
	}
	public void inctotallectures(){
		totallectures++;
	}
	public void dectotallectures(){
		totallectures--;
	}
	/**
	 * Attended share of the lectures so far, e.g. 40 lectures with 6 bunked gives 85.0; NaN with
	 * no lectures.
	 */
	public double getattendancepercent(){
		return ((totallectures - bunked) * 100) / (double) totallectures;
	}
	/**
	 * Bunks still allowed while attendance stays at or above the limit, e.g. 40 lectures, limit 75,
	 * 6 bunked gives 10 - 6 = 4. Negative once the limit is crossed.
	 */
	public int getremainingbunks(){
		// The product stays an int and the cast truncates: 22 lectures at limit 75 give 550 /
		// 100.0 = 5.5, which is cut to 5.
		return (int) (totallectures * (100 - percentagelimit) / 100.0) - bunked;
	}
}
