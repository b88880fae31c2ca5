// Stand-in for the host program's component API, which can't be had here (see README).
package com.almenix.nfc.api;

import java.io.IOException;

/**
 * Warnings go to standard output; a question is answered with one line of standard input.
 */
public class DMessageBox {
	public void Warnning(String message) {
		System.out.println("Warning: " + message);
	}

	/**
	 * Returns 1 for a "y" answer, 0 for anything else and at the end of input. The line is read a
	 * byte at a time, so nothing past it is taken from standard input.
	 */
	public int Alert(String question) {
		System.out.println(question + " (y/n)");
		StringBuilder answer = new StringBuilder();
		try {
			for (int c = System.in.read(); c != -1 && c != '\n'; c = System.in.read()) {
				answer.append((char) c);
			}
		} catch (IOException e) {
			return 0;
		}
		return answer.toString().trim().equalsIgnoreCase("y") ? 1 : 0;
	}
}
