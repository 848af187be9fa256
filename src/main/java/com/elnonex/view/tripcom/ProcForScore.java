package com.elnonex.view.tripcom;

public class ProcForScore {
	/** 1 to 5 for a score of 0 to 100 in bands of 20, reversed for a score that counts against the driver. */
	public static int getLevel(boolean isFor, double score, int numEvents) {
		if (numEvents == 0) {
			return 0;
		}
		// For example, score 20 gives 2 and 100 is capped at 5; counted against the driver, 100
		// gives 1.
		int level = Math.min(5, (int) (score / 20) + 1);
		return isFor ? level : 6 - level;
	}
}
