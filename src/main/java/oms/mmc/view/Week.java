/*
 * Maps a day index from 0 to 6 to an English weekday name, with Sunday at 0; values outside that
 * range become Sunday.
 */
package oms.mmc.view;

class Week {
	int iWeek;

	private String sWeek[] = new String[] { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	public Week() {
		iWeek = 0;
	}

	public Week(int w) {
		if (w <= 6 && w >= 0) {
			iWeek = w;
		} else {
			System.out.println("Week out of range, I think you want Sunday");
			iWeek = 0;
		}
	}

	public String toString() {
		return sWeek[iWeek];
	}
}
