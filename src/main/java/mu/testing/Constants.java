package mu.testing;

/** Mutable settings that need to be shared between various objects.
 */
public class Constants {

	public static double tolerance = 0;
	public static long runningTime = 1000;
	public static boolean debugging = false;
	public static Problems.Verbosity verbosity = Problems.Verbosity.SILENT;
	public static boolean doAll = false;
}
