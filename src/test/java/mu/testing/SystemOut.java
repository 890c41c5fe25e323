/*
 * Swaps System.out for an in-memory stream while a block runs and returns what it printed.
 */
package mu.testing;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures what a piece of code prints to System.out. */
public class SystemOut {

	public interface Block {
		void run() throws Exception;
	}

	public static String capture(Block block) throws Exception {
		PrintStream saved = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush keeps the buffer current; the finally restores the saved stream even when the
		// block throws, and the exception still propagates.
		System.setOut(new PrintStream(buffer, true));
		try {
			block.run();
		} finally {
			System.setOut(saved);
		}
		return buffer.toString();
	}
}
