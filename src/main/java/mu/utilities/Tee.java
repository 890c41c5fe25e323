/*
 * Sends each print call to every PrintStream in a public list, in insertion order, so one write
 * reaches several destinations.
 */
package mu.utilities;

import java.io.PrintStream;
import java.util.ArrayList;

public class Tee {
	public ArrayList<PrintStream> out = new ArrayList<>();

	public Tee(PrintStream... outputStreams) {
		for(PrintStream o: outputStreams) {
			out.add(o);
		}
	}
	
	public <T> void println(T str) {
		for(PrintStream pw: out) {
			pw.println(str);
		}
	}
	
	public <T> void println() {
		for(PrintStream pw: out) {
			pw.println();
		}
	}
	
	public <T> void print(T str) {
		for(PrintStream pw: out) {
			pw.print(str);
		}
	}
	
	public <T> void printf(String format, Object... args) {
		for(PrintStream pw: out) {
			pw.printf(format, args);
		}
	}	
	
	/**
	 * Closes each registered stream, so any stream passed in, even a shared one, is closed here.
	 */
	public void close() {
		for(PrintStream pw: out) {
			pw.close();
		}
	}

}
