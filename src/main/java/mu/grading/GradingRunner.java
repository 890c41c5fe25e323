/*
 * Grades a JUnit test class by running it, possibly many times, and turning @GradingTest
 * annotations into weighted points. The static run() is called from the test class itself. It
 * reads category, scoring and reporting annotations, builds a TestSuiteResults tree and gives it
 * to Assert. It then reruns the class with JUnitCore once for each replacement set that a
 * Replacements object yields. For each run, the runner instance attaches a listener that points
 * currSubtest at the running test. endGrading keeps the best score seen for each number of
 * replaced methods. All state is static and shared across these runs, and is printed at the end.
 */
package mu.grading;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import mu.grading.results.GradingScheme;
import mu.grading.results.SubtestResults;
import mu.grading.results.TestResults;
import mu.grading.results.TestSuiteResults;
import mu.testing.Utils;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.TestTimedOutException;

public class GradingRunner extends BlockJUnit4ClassRunner {
    public static Class<?> testingClass;
    public static Class<?> replacmentClass;
    public static Class<?> classToBeTested;
    /**
     * Maps a category name to its points; "unknown" is always present and is worth 0.
     */
    public static HashMap<String, Double> categories;
    /**
     * Keyed by method name, so overloads of the same name keep only one Method.
     */
    public static HashMap<String, Method> testsToBeConducted;
    /**
     * The set of methods replaced in the current run; its size is the slot that endGrading stores
     * results under.
     */
    public static HashSet<Method> replacements;
    
    // Execution variables
    public static String currentlyTestedMethod;

    // Used when testing
    public static boolean maxedOut;

    public static SubtestResults currSubtest;

    private static int maxReplacements;
    private static double defaultPoints = 10.0;
    private static GradingScheme defaultGradingScheme = GradingScheme.allOrNothing();
    /**
     * The sum of all category points; once a run's score reaches it, no further replacement runs
     * start.
     */
    private static double maxTotalPoints = 0;
    private static boolean lowDetails;
    private static boolean medDetails;
    private static boolean highDetails;
    private static int defaultTimeout = 500;

    private static TestSuiteResults testSuite;

    /**
     * Index i holds the best suite result with i methods replaced.
     */
    private static ArrayList<TestSuiteResults> results = new ArrayList<TestSuiteResults>();
    /**
     * Parallel to results: the methods replaced to get each stored result.
     */
    private static ArrayList<HashSet<Method>> replacementResults = new ArrayList<>();
    private static boolean doingReplacement = false;

    public class JUnitExecutionListener extends RunListener {
        public void testRunStarted(Description description) throws Exception {
        }

        public void testRunFinished(Result result) throws Exception {

        }

        /**
         * Tests whose category is not declared are filed under "unknown", matching how run()
         * registered them.
         */
        public void testStarted(Description description) throws Exception {
            GradingTest test = description.getAnnotation(GradingTest.class);
            if (test == null) {
                currSubtest = null; // not graded
                return;
            }
            String category = categories.containsKey(test.category()) ? test.category() : "unknown";
            String name = description.getMethodName();
            currentlyTestedMethod = description.getMethodName();
            currSubtest = testSuite.tests.get(category).subtests.get(name);
        }

        public void testFinished(Description description) throws Exception {
        }

        public void testFailure(Failure failure) throws Exception {
            if(currSubtest == null) return; // not graded
            // A timeout is kept apart from other failures so the results can tell the two apart.
            if(failure.getException() instanceof TestTimedOutException) {
                currSubtest.finishType = SubtestResults.FinishType.TIMEOUT;
            } else {
                currSubtest.finishType = SubtestResults.FinishType.ABNORMAL;
            }
        }

        public void testAssumptionFailure(Failure failure) {
            if(currSubtest == null) return; // not graded
            currSubtest.finishType = SubtestResults.FinishType.ABNORMAL;
        }

        public void testIgnored(Description description) throws Exception {
        }
    }

    public GradingRunner(Class<?> klass) throws InitializationError {
        super(klass);
        testingClass = klass;
    }

    /**
     * Reports the class as one description named "Grading runner" instead of one entry per test
     * method.
     */
    public Description getDescription() {
        return Description.createTestDescription(testingClass, "Grading runner");
    }

    /**
     * initGrading, then the listener, then the JUnit run and then endGrading: the listener must be
     * attached before tests start, and scores are final only after super.run returns.
     */
    @Override
    public void run(final RunNotifier notifier) {
        initGrading();
        notifier.addListener(new JUnitExecutionListener());
        super.run(notifier);
        endGrading();
    }

    @Override
    protected Object createTest() throws Exception {
        Object test = super.createTest();
        // Only classes with @MethodReplacement get their @TestedADT fields filled. classToBeTested
        // is set from the field type before createADT reads it.
        if (testingClass.getAnnotation(MethodReplacement.class) != null) {
            for (Field field : testingClass.getDeclaredFields()) {
                if (field.getAnnotation(TestedADT.class) != null) {
                    classToBeTested = field.getType();
                    field.setAccessible(true);
                    field.set(test, createADT());
                }
            }
        }
        return test;
    }

    private static void initGrading() {
    }

    /**
     * Keeps a result only if it beats the stored score for the same number of replacements.
     * Example: with 2 replaced methods and 3 stored results, this run replaces results[2] only if
     * its currPts is higher.
     */
    private static void endGrading() {
        int numReplacements = replacements.size();
        
        testSuite.update();
        // Example: categories worth 10 and 20 give maxTotalPoints 30, so a run scoring 30 sets
        // maxedOut and ends the loop in run().
        if (testSuite.currPts >= maxTotalPoints) {
            maxedOut = true;
        }
        if (numReplacements < results.size()) {
            if (testSuite.currPts > results.get(numReplacements).currPts) {
                results.remove(numReplacements);
                results.add(numReplacements, new TestSuiteResults(testSuite));

                replacementResults.remove(numReplacements);
                // Copied because run() clears and refills the shared replacements set before the
                // next run.
                HashSet<Method> methodsReplaced = new HashSet<Method>(replacements);
                replacementResults.add(numReplacements, methodsReplaced);
            }
        } else {
            results.add(new TestSuiteResults(testSuite));

            HashSet<Method> methodsReplaced = new HashSet<Method>(replacements);
            replacementResults.add(numReplacements, methodsReplaced);
        }
        // Clears the live suite after storing a new TestSuiteResults built from it, so the next
        // run starts from zero.
        testSuite.reset();
    }

    private static Object createADT() {
        Class<?> testedClass = classToBeTested;
        Class<?> solutionClass = testingClass.getAnnotation(MethodReplacement.class).replacementClass();
        int maxRepls = testingClass.getAnnotation(MethodReplacement.class).maxReplacements();

        // Builds the class under test when replacement is off: maxReplacements is 0 or
        // replacementClass is left at its Object default. Otherwise it builds the replacement
        // class.
        Class<?> theClassToCreate = (maxRepls == 0 || solutionClass == Object.class) ?  testedClass : solutionClass;
        doingReplacement = (theClassToCreate == solutionClass);

        Object obj = null;
        try {
            // Needs a public no-argument constructor; if creation fails, the stack trace is
            // printed and the field is set to null.
            Constructor<?> ctor = theClassToCreate.getConstructor();
            obj = ctor.newInstance();
        } catch (NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException | InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Must be called directly from the test class, because stack[2] is read as that class's name.
     */
    public static void run() {
        HashSet<Method> replacements = new HashSet<Method>();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        try {
            testingClass = Class.forName(stack[2].getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
     
        Scoring scoring = testingClass.getAnnotation(Scoring.class);
        if(scoring != null) {
            defaultPoints = scoring.defaultCategoryPoints();
            defaultGradingScheme = GradingScheme.parse(testingClass.getAnnotation(Scoring.class).defaultGradingScheme());
        }

        categories = new HashMap<String, Double>();
        TestCategory[] cats = testingClass.getAnnotationsByType(TestCategory.class);

        testSuite = new TestSuiteResults(testingClass.getName());

        for(TestCategory tc : cats) {
            // A category with points -1 uses defaultPoints, which is 10 unless @Scoring sets it.
            double pts = tc.points() == -1 ? defaultPoints : tc.points();
            maxTotalPoints += pts;
            categories.put(tc.name(), pts);
            TestResults tr = new TestResults(tc.name(), pts, 0);
            testSuite.tests.put(tc.name(), tr);
        }

        // Catches tests whose category is not declared; its 0 points mean those tests add nothing
        // to the score.
        categories.put("unknown", 0.0);
        testSuite.tests.put("unknown", new TestResults("unknown", 0.0, 0));

        Replacements r;
        if (testingClass.getAnnotation(MethodReplacement.class) == null) {
            classToBeTested = null;
            replacmentClass = null;
            maxReplacements = 0;
            r = new Replacements();
        } else {
            replacmentClass = testingClass.getAnnotation(MethodReplacement.class).replacementClass();
            maxReplacements = testingClass.getAnnotation(MethodReplacement.class).maxReplacements();
            r = new Replacements(replacmentClass, maxReplacements);
        }
    
        Reporting reports = testingClass.getAnnotation(Reporting.class);
        // With no @Reporting, all three detail levels are shown; if all are turned off, high
        // detail is forced on so something prints.
        lowDetails = reports == null ? true : reports.lowDetails();
        medDetails = reports == null ? true : reports.medDetails();
        highDetails = reports == null ? true : reports.highDetails();

        if(!lowDetails && !medDetails && !highDetails) {
            highDetails = true;
        }

        testsToBeConducted = new HashMap<>();
        // getMethods returns only public methods, so a test must be public, non-static and carry
        // both @GradingTest and @Test to be graded.
        for(Method m : testingClass.getMethods()) {
            GradingTest gtTest = m.getAnnotation(GradingTest.class);
            Note gtNote = m.getAnnotation(Note.class);
            Test test = m.getAnnotation(Test.class);
            if(gtTest != null && test != null && !Modifier.isStatic(m.getModifiers())) {
                String cat = gtTest.category();
                
                if(!categories.containsKey(cat)) {
                    cat = "unknown";
                }

                String name = m.getName();
                // A test's worth is its share of its category. Example: percentage 0.25 in a
                // 20-point category gives 5 points; the default 1.0 gives the whole category.
                double pts = gtTest.percentage() * categories.get(cat);
                String s = gtTest.gradingScheme();
                GradingScheme gs;
                if(s.equals("")) {
                    gs = defaultGradingScheme;
                } else {
                    gs = GradingScheme.parse(s);
                }
                
                testsToBeConducted.put(m.getName(), m);

                if(!categories.containsKey(cat)) {
                    int lineNum = Utils.getLineNumber(testingClass, m.getName());
                    TestResults tr = new TestResults(gtTest.category(), 0.0, lineNum);
                    testSuite.tests.put(cat, tr);
                }

                String description = (gtNote == null) ? "" : gtNote.description();
                SubtestResults st = new SubtestResults(name, pts, gs, description);
                testSuite.tests.get(cat).subtests.put(name, st);
            }
        }

        // Must happen before the first JUnit run, since Assert searches these for every assertion.
        Assert.allMethods = testsToBeConducted.keySet();
        Assert.testSuiteResults = testSuite;

        Class<?> junit = testingClass;
        // Each pass clears the shared set, fills it with the next replacement choice and reruns
        // the whole test class. The loop stops when choices run out or a run has earned full
        // points.
        while ((r == null || r.hasNext()) && !maxedOut) {
            replacements.clear();
            replacements.addAll(r.next());
            GradingRunner.replacements = replacements;

            JUnitCore.runClasses(junit);
        }

        // Prints only the best result with zero replacements, at detail levels 1 to 3 as enabled.
        if(lowDetails) {
            results.get(0).display(System.out, 1);
            System.out.println();
        }
        if(medDetails) {
            results.get(0).display(System.out, 2);
            System.out.println();
        }
        if(highDetails) {
            results.get(0).display(System.out, 3);
            System.out.println();
        }
        
        // doingReplacement holds the choice made by the last createADT call, so this report
        // appears only when that run used the replacement class.
        if (doingReplacement) {
            System.out.println();
            System.out.println("If your code did not pass all tests, several methods were replaced with correct");
            System.out.println("ones to figure out how close your code was to being a proper solution. A maximimum");
            System.out.println("of " + maxReplacements + " methods were replaced. Based on these results, it may be possible to");
            System.out.println("recieve more credit than your baseline testing yielded.");
            System.out.println();
            for (int i = 0; i < results.size(); i++) {
                TestSuiteResults ts = results.get(i);
                System.out.println("Score with " + (i) + " replacements: " + ts.currPts);
                System.out.print("   Here are the replaced methods: ");
                for(Method m : replacementResults.get(i)) {
                    System.out.print(m.getName() + " ");
                }
                System.out.println();
            }
        }
        // Level 4 is always printed, whatever the @Reporting settings.
        results.get(0).display(System.out, 4);
    }
}
