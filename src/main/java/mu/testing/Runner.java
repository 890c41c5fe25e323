/*
 * Discovers annotated problem methods by reflection and checks them against their declared test
 * cases in one of three modes. In the first mode, run executes each selected method of a class on
 * its own cases and prints one result character per case, followed by details filtered by
 * verbosity. In the second mode, test grades a student's class against an instructor's testing
 * class. In the third mode, testTestCases scores the student's own test cases by how many
 * instructor distractor methods they reject. Each mode first applies optional registration hooks
 * and copies class-level settings from the Problems annotation into the static Constants fields
 * that later steps read. The instructor cases are sanity-checked against the correct methods and
 * their distractors before any grading is done.
 */
package mu.testing;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import mu.grading.results.GradingScheme;
import mu.utilities.InstructorInfo;
import mu.utilities.InstructorMethod;
import mu.utilities.MethodInfo;
import mu.utilities.RuntimeCompiler;
import mu.utilities.StudentInfo;

/**
 * Entry points here resolve the calling class from the stack, so the public no-class overloads
 * must be called directly from the testing class itself.
 */
public class Runner {
    /**
     * Class for holding annotation information
     *
     */
    public static class TC {

        /**
         * One test case taken from an annotation: the io text, an optional parameter-change text
         * and the expected exception class, where String.class stands for "no exception expected".
         */
        public String io;
        public String paramChanges;
        public boolean singleOut;
        public Class<?> exception;

        /**
         * Lets callers build a case directly with all four values, including singleOut, which the
         * annotation-based constructor does not assign.
         */
        public TC(String IO, String PC, boolean SO, Class<?> K) {
            io = IO;
            paramChanges = PC;
            singleOut = SO;
            exception = K;
        }

        /**
         * Copies the io, paramChanges and exception values from the annotation; singleOut keeps
         * its default of false.
         */
        public TC(TestCase tc) {
            io = tc.io();
            paramChanges = tc.paramChanges();
            exception = tc.exception();
        }

        /**
         * Returns the cases in declaration order, so the index of each entry matches the parallel
         * lists built by getExplicitTestCases.
         */
        public static ArrayList<TC> getTCs(Method meth) {
            ArrayList<TC> result = new ArrayList<TC>();

            TestSuite tests = meth.getAnnotation(TestSuite.class);
            TestCase oneTest = meth.getAnnotation(TestCase.class);

            TestCase[] testsToRun;
            // A method with neither annotation gives an empty list, so runOne and testOne then run
            // zero cases for it.
            if (tests == null && oneTest == null) {
                testsToRun = new TestCase[0];
            } else if (tests == null && oneTest != null) {
                testsToRun = new TestCase[] { oneTest };
            } else {
                // When a TestSuite is present, its cases are used, and a TestCase on the same
                // method is ignored.
                testsToRun = tests.value();
            }

            for (final TestCase tc : testsToRun) {
                result.add(new TC(tc));
            }
            return result;
        }

        @Override
        public String toString() {
            // String.class marks "no exception", so it is dropped from the text, just as a null
            // exception would be.
            Class<?> E = exception ==  String.class ?  null : exception;
            String eStr = E == null ? "" : String.format( " exception=%s", E );

            // For example, io "3 -> 9" with an empty paramChanges and exception
            // IllegalArgumentException gives "io=3 -> 9 exception=class
            // java.lang.IllegalArgumentException".
            String aeStr = paramChanges == null ||
                    paramChanges.equals("") ? "" : String.format(" paramChanges=%s", paramChanges);

            return String.format("io=%s%s%s",  io, aeStr, eStr);
        }
    }


    /**
     * Splits the cases into three parallel lists that share one index. An empty paramChanges
     * becomes null, and a String.class exception becomes null.
     */
    private static void getExplicitTestCases(ArrayList<TC> explicitTests,
            ArrayList<String> IO, ArrayList<String> PC, ArrayList<Class<?>> exception) {
        for (final TC test : explicitTests) {
            IO.add(test.io);
            // Calls equals on paramChanges, so a case built with a null paramChanges cannot pass
            // through here.
            PC.add(test.paramChanges.equals("") ? null : test.paramChanges );
            exception.add(test.exception != String.class ? test.exception : null );
        }
    }

    /**
     * Runs the cases of one method and prints one character per case on a single line, followed by
     * per-case details as allowed by the verbosity.
     */
    private static void runOne(Method method, boolean useDebugging, boolean doAll) {
        ArrayList<TestCaseOutput> outputs = new ArrayList<TestCaseOutput>();

        final Problem prob = method.getAnnotation(Problem.class);

        // Skips methods with no Problem annotation. An annotated method runs when its doThis is
        // set or when doAll is set; for example, doThis false with doAll true still runs.
        if (prob == null || prob != null && !(prob.doThis() || doAll) ) {
            return;
        }

        if ( !Modifier.isStatic(method.getModifiers()) ) {
            System.out.println(method.getName() + " must be declared static");
            return;
        }

        // USEDEFAULT falls back to the class-level verbosity, which runHelper stored in Constants
        // before this is called.
        final Problems.Verbosity verbosity = prob.verbosity() == Problems.Verbosity.USEDEFAULT ? Constants.verbosity
                : prob.verbosity();
        // A running time of -1 on the Problem means the method uses the class default.
        long runningTimeMS = prob.runningTimeMS() == -1 ?
                Constants.runningTime : prob.runningTimeMS();

        // Debugging mode replaces any time limit with 0 for every case.
        if ( useDebugging ) {
            runningTimeMS =  0;
        }

        final ArrayList<String> PC = new ArrayList<String>();
        final ArrayList<String> IO = new ArrayList<String>();
        final ArrayList<Class<?>> exception = new ArrayList<Class<?>>();

        getExplicitTestCases(TC.getTCs(method), IO, PC, exception);

        System.out.print(method.getName() + ": ");

        // Each call passes a freshly built TC at the same index i, which is valid because getTCs
        // returns the cases in the same order as the parallel lists.
        for ( int i = 0; i < PC.size(); i++ ) {
            TestCaseOutput output = Signature.apply(method, IO.get(i), PC.get(i),
                    exception.get(i), runningTimeMS, TC.getTCs(method).get(i));
            outputs.add(output);
            System.out.print(output.toChar());
        }

        System.out.println();

        // With SILENT, no details are printed; with ALL, every case is printed; with ERRORS, only
        // cases that are not CORRECT are printed. For example, if only the second of three cases
        // fails under ERRORS, the single line "#2: …" is printed.
        boolean printed = false;
        if (verbosity != Problems.Verbosity.SILENT) {
            int cnt = 1;
            for (TestCaseOutput tcOutput : outputs) {
                if ( verbosity == Problems.Verbosity.ALL ||
                        verbosity == Problems.Verbosity.ERRORS && tcOutput.summaryResult != TestCaseOutput.Result.CORRECT ) {
                    System.out.println(String.format("#%d: %s", cnt, tcOutput.details));
                    printed = true;
                }
                cnt++;
            }
        }

        // A blank separator line is added only when at least one detail line was printed.
        if ( printed ) {
            System.out.println();
        }
    }


    /**
     * Runs the cases declared on one method against a possibly different method. Returns null when
     * the provider has no Problem annotation, so callers that pass an unannotated provider must
     * expect null.
     */
    private static TestSuiteOutput testOne(Method methodToTest, Method methodThatProvidesTestCases) {
        TestSuiteOutput testResults = new TestSuiteOutput();

        final Problem prob = methodThatProvidesTestCases.getAnnotation(Problem.class);
        if (  prob == null ) {
            return null;
        }

        // Unlike runOne, this path ignores debugging, so the Problem time limit or the class
        // default always applies.
        long runningTimeMS = prob.runningTimeMS() == -1 ?
                Constants.runningTime : prob.runningTimeMS();

        final ArrayList<String> PC = new ArrayList<String>();
        final ArrayList<String> IO = new ArrayList<String>();
        final ArrayList<Class<?>> exception = new ArrayList<Class<?>>();

        getExplicitTestCases(TC.getTCs(methodThatProvidesTestCases), IO, PC, exception);

        // The index i keeps the io, paramChanges, exception and TC values of one case aligned.
        for ( int i = 0; i < PC.size(); i++ ) {
            TestCaseOutput output = Signature.apply(methodToTest, IO.get(i), PC.get(i),
                    exception.get(i), runningTimeMS, TC.getTCs(methodThatProvidesTestCases).get(i));
            testResults.results.add(output);
        }
        // Called once after all results are added, before callers read allPassed or the results.
        testResults.update();
        return testResults;
    }

    /**
     * Grades klassToBeTested against the testing class that called this method.
     */
    public static void test(Class<?> klassToBeTested) {
        StackTraceElement[] elts = Thread.currentThread().getStackTrace();
        Class<?> testingKlass = null;
        // The type registry is initialised before any registration hooks or cases run.
        Types.muTypesInit();
        try {
            // Stack element 0 is Thread.getStackTrace and element 1 is this method, so element 2
            // names the caller. If that class cannot be loaded, the process exits with status 0.
            testingKlass = Class.forName(elts[2].getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("Can't run tests");
            System.exit(0);
        }

        testHelper(testingKlass, klassToBeTested);
    }

    /**
     * Same caller lookup as test, but it hands off to the mode that scores the student's own test
     * cases.
     */
    public static void testTestCases(Class<?> klassToBeTested) {
        StackTraceElement[] elts = Thread.currentThread().getStackTrace();
        Class<?> testingKlass = null;
        Types.muTypesInit();
        try {
            testingKlass = Class.forName(elts[2].getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("Can't run tests");
            System.exit(0);
        }

        testTestCasesHelper(testingKlass, klassToBeTested);
    }

    /**
     * Runs the caller's own annotated methods. Type initialisation happens in run(Class...) and
     * not here.
     */
    public static void run() {
        StackTraceElement[] elts = Thread.currentThread().getStackTrace();
        Class<?> callingKlass = null;
        try {
            callingKlass = Class.forName(elts[2].getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("Can't run tests");
            System.exit(0);
        }
        run(callingKlass);
    }


    /**
     * Each class is handled in turn under its own class-level settings, and null entries are
     * skipped.
     */
    public static void run(Class<?>... klasses) {
        Types.muTypesInit();

        for ( final Class<?> klass : klasses ) {
            if ( klass != null ) {
                runHelper(klass);
            }
        }
    }

    /**
     * Looks for a public static method with the given name that returns an
     * ArrayList<Constructor<?>> and, if found, registers all the constructors
     * in that list with the MU runtime so that they can be used
     */
    @SuppressWarnings("unchecked")
    private static void registrationCtor(Class<?> klass, String methodName) {
        try {
            // getMethod finds only public methods. A missing hook raises NoSuchMethodException,
            // which is ignored below.
            final Method meth = klass.getMethod(methodName);
            // The declared return type must be exactly ArrayList, so a hook declared to return
            // List or Collection is skipped.
            if ( meth != null && ( Modifier.isStatic(meth.getModifiers()) &&
                    meth.getReturnType() == ArrayList.class )) {
                ArrayList<Constructor<?>> ctors = ( ArrayList<Constructor<?>>) meth.invoke(null);
                for ( final Constructor<?> ctor : ctors ) {
                    // Each constructor is registered under its declaring class, and that class is
                    // also recorded as an outside class.
                    Types.ctors.put(ctor.getDeclaringClass(), ctor);
                    Types.outsideClasses.add(ctor.getDeclaringClass());
                }
            }
        } catch(InvocationTargetException e) {
            // An exception thrown inside the hook is rethrown with the hook's own exception as the
            // cause, so the failure stops the run.
            throw new RuntimeException(methodName + " failed", e.getCause());
        } catch(NoSuchMethodException | SecurityException | IllegalAccessException e ) {
            // Registration is optional. Do nothing
        }
    }

    /**
     * Looks for a public static method with the given name that returns a
     * Map<Class<?>, Boolean> and, if found, registers each collection class in
     * that map with the MU runtime; the value tells whether it is ordered
     */
    @SuppressWarnings("unchecked")
    private static void registrationCollectionClassCtor(Class<?> klass, String methodName) {
        try {
            final Method meth = klass.getMethod(methodName);
            // The declared return type must be exactly Map for the hook to be used.
            if ( meth != null && ( Modifier.isStatic(meth.getModifiers()) &&
                    meth.getReturnType() == Map.class )) {
                Map<Class<?>,Boolean> colls = ( Map<Class<?>,Boolean>) meth.invoke(null);
                for ( final Map.Entry<Class<?>, Boolean> pair : colls.entrySet() ) {
                    // Unboxes the value, so each map entry needs a non-null Boolean.
                    final boolean isOrdered = pair.getValue();
                    Types.outsideCollections.put(pair.getKey(),  isOrdered );
                    // Classes marked false are also added to the unordered set, in addition to the
                    // outside-collections map.
                    if ( !isOrdered ) {
                        Types.unorderedClasses.add(pair.getKey());
                    }
                }
            }
        } catch(InvocationTargetException e) {
            throw new RuntimeException(methodName + " failed", e.getCause());
        } catch(NoSuchMethodException | SecurityException | IllegalAccessException e ) {
            // Registration is optional. Do nothing
        }
    }

    /**
     * Registration and initMU run before the Constants fields are set from the class annotation,
     * so they see values left over from any earlier class.
     */
    private static void runHelper(Class<?> klass) {
        registrationCtor(klass, "registerCtors");
        registrationCollectionClassCtor(klass, "registerCollections");
        System.out.println("Running tests in: " + klass.getName());
        System.out.println("=============================");

        Method[] methods = klass.getMethods();
        Method init = null;
        try {
            // initMU is an optional public no-argument hook, invoked statically on the class.
            init = klass.getMethod("initMU");
            if ( init != null ) {
                init.invoke(null);
            }
        } catch (InvocationTargetException e) {
            // Only an exception thrown from inside initMU stops the run; a missing or inaccessible
            // initMU is silently ignored.
            throw new RuntimeException("initMU failed", e.getCause());
        } catch (Exception e) {
            // initMU is optional
        }

        // Orders methods by ascending Utils.getLineNumber value for each name, which fixes the
        // order in which results are printed.
        Arrays.sort(methods,(m1,m2)-> {
                final int l1 = Utils.getLineNumber( klass, m1.getName() );
                final int l2 = Utils.getLineNumber( klass, m2.getName() );
                return l1 - l2;
            });

        final Problems classAnn = klass.getAnnotation(Problems.class);

        // Without a Problems annotation, the defaults are: debugging off, tolerance 0.0, 100 ms
        // running time, ALL verbosity and doAll off.
        Constants.debugging = classAnn == null ? false : classAnn.debugging();
        Constants.tolerance = classAnn == null ? 0.0 : classAnn.tolerance();
        Constants.runningTime = classAnn == null ? 100 : classAnn.defaultRunningTimeMS();
        Constants.verbosity = classAnn == null ? Problems.Verbosity.ALL : classAnn.verbosity();
        Constants.doAll = classAnn == null ? false : classAnn.doAll();

        for ( final Method method : methods ) {
            runOne(method, Constants.debugging, Constants.doAll);
        }

        System.out.println();
    }

    /**
     * Pairs each selected instructor method with the student method that has the same name and
     * parameter types, validates the instructor cases, then awards points per method.
     */
    private static void testHelper(Class<?> testingKlass, Class<?> klassToBeTested) {
        registrationCtor(testingKlass, "registerCtors");
        registrationCollectionClassCtor(testingKlass, "registerCollections");
        System.out.println("Running tests in: " + testingKlass.getName());
        System.out.println("=============================");

        Method[] testerMethods = testingKlass.getMethods();

        Arrays.sort(testerMethods, (m1,m2)-> {
                final int l1 = Utils.getLineNumber( testingKlass, m1.getName());
                final int l2 = Utils.getLineNumber( testingKlass, m2.getName());
                return l1 - l2;
        });

        final Problems classAnn = testingKlass.getAnnotation(Problems.class);

        Constants.debugging = classAnn == null ? false : classAnn.debugging();
        Constants.tolerance = classAnn == null ? 0.0 : classAnn.tolerance();
        Constants.runningTime = classAnn == null ? 100 : classAnn.defaultRunningTimeMS();
        Constants.verbosity = classAnn == null ? Problems.Verbosity.ALL : classAnn.verbosity();
        Constants.doAll = classAnn == null ? false : classAnn.doAll();

        // The student's source file name is derived from the simple class name; for example, Lab3
        // gives "Lab3.java" in the current directory.
        final String fnameJava = klassToBeTested.getSimpleName() + ".java";
        StudentInfo studentInfo = new StudentInfo(".", fnameJava);

        InstructorInfo instructor = new InstructorInfo();
        for ( Method testerMethod : testerMethods ) {
            TestCase[] ann = testerMethod.getAnnotationsByType(TestCase.class);
            Problem prob = testerMethod.getAnnotation(Problem.class);
            // Selection here requires both a Problem annotation and at least one TestCase, and it
            // is gated by doAll or doThis.
            boolean doThisOne = prob != null && (Constants.doAll || prob.doThis());
            if (ann != null && ann.length > 0 && doThisOne ) {

                InstructorMethod instructorMethod = new InstructorMethod(testerMethod);
                // Distractor methods are gathered from the testing class for each selected method.
                instructorMethod.incorrectMethods = RuntimeCompiler.getMatchingMethods(testerMethod, testingKlass);
                instructor.methods.add(instructorMethod);
                instructorMethod.testCases = ann;
                instructorMethod.pts = prob.pts();
                instructorMethod.gradingScheme = GradingScheme.parse(prob.gradingScheme());

                // The student method must match both the name and the exact parameter types; when
                // no match is found, no MethodInfo is stored and the method is skipped when
                // grading.
                Method studentMethod = RuntimeCompiler.getMethod(klassToBeTested, testerMethod.getName(),
                        testerMethod.getParameterTypes());

                if (studentMethod != null) {
                    MethodInfo mInfo = new MethodInfo(studentMethod);
                    mInfo.tests = studentMethod.getAnnotationsByType(TestCase.class);
                    studentInfo.methods.put(testerMethod, mInfo);
                }
            }
        }

        // Sanity check: the correct method must pass all of its own cases, and each distractor
        // must fail at least one case. Otherwise the process exits before any grading is done.
        for ( final InstructorMethod method : instructor.methods ) {
            final Method m = method.correctMethod;
            TestSuiteOutput result = testOne(m, m);
            if (!result.allPassed) {
                System.out.println("PROBLEM WITH INSTRUCTOR TEST CASES: " + m.getName());
                System.exit(0);
            }

            for (final Method wrong : method.incorrectMethods) {
                result = testOne(wrong, m);
                if (result.allPassed) {
                    System.out.println("PROBLEM WITH INSTRUCTOR'S DISTRACTOR - " + wrong.getName());
                    System.exit(0);
                }
             }
        }

        // Student methods are graded in the same order as instructor.methods, which follows the
        // sorted tester order.
        double totalPts = 0.0;
        for (final InstructorMethod method : instructor.methods) {
            int correct = 0;
            int incorrect = 0;

            final Method m = method.correctMethod;
            final MethodInfo mInfo = studentInfo.methods.get(m);

            // The MethodInfo map is keyed by the tester Method, so this lookup succeeds only when
            // correctMethod is that same Method.
            if ( mInfo == null ) {
                continue;
            }

            final Method studentMethod = mInfo.method;
            TestSuiteOutput result = testOne(studentMethod, m);
            String output = "";
            for (TestCaseOutput tco : result.results) {
                // A case counts as correct only when its details text is exactly "Correct" or
                // "Correct exception thrown"; every other text counts as incorrect.
                if (!tco.details.equals("Correct") && !tco.details.equals("Correct exception thrown")) {
                    incorrect++;
                } else {
                    correct++;
                }
                output += (tco.testCase.toString() + " " + tco.details + "\n");
            }
            // For example, 4 correct and 1 incorrect case gives computePoints(4, 1, pts) under the
            // scheme parsed from the Problem annotation.
            double thisProblemEarnedPts = method.gradingScheme.computePoints(correct, incorrect, method.pts);
            System.out.println(m.getName() + " - " + thisProblemEarnedPts + " points");
            System.out.println(output);
            totalPts += thisProblemEarnedPts;
            // Stores the overall pass flag and the full output on the student's MethodInfo after
            // its points are printed.
            studentInfo.methods.get(m).codeIsCorrect = result.allPassed;
            studentInfo.methods.get(m).testSuiteOutput = result;
        }
        System.out.println("Total Points = " + totalPts);
    }

    /**
     *   Check the validity of student tests
     * @param testingKlass          The instructor's TestingFile
     * @param klassToBeTested       The student's file
     */
    private static void testTestCasesHelper(Class<?> testingKlass, Class<?> klassToBeTested) {
        registrationCtor(testingKlass, "registerCtors");
        registrationCollectionClassCtor(testingKlass, "registerCollections");
        System.out.println("Checking student test cases: " + testingKlass.getName());
        System.out.println("=============================");

        // Selection and distractor gathering mirror testHelper; only the final scoring loop
        // differs.
        Method[] testerMethods = testingKlass.getMethods();
        Arrays.sort(testerMethods, (m1,m2)-> {
                final int l1 = Utils.getLineNumber( testingKlass, m1.getName() );
                final int l2 = Utils.getLineNumber( testingKlass, m2.getName() );
                return l1 - l2;
        });

        final Problems classAnn = testingKlass.getAnnotation(Problems.class);

        Constants.debugging = classAnn == null ? false : classAnn.debugging();
        Constants.tolerance = classAnn == null ? 0.0 : classAnn.tolerance();
        Constants.runningTime = classAnn == null ? 100 : classAnn.defaultRunningTimeMS();
        Constants.verbosity = classAnn == null ? Problems.Verbosity.ALL : classAnn.verbosity();
        Constants.doAll = classAnn == null ? false : classAnn.doAll();

        String fnameJava = klassToBeTested.getSimpleName() + ".java";
        StudentInfo studentInfo = new StudentInfo(".", fnameJava);

        InstructorInfo instructor = new InstructorInfo();
        for ( Method testerMethod : testerMethods ) {
            TestCase[] ann = testerMethod.getAnnotationsByType(TestCase.class);
            Problem prob = testerMethod.getAnnotation(Problem.class);
            boolean doThisOne = prob != null && (Constants.doAll || prob.doThis());
            if (ann != null && ann.length > 0 && doThisOne ) {
                InstructorMethod instructorMethod = new InstructorMethod(testerMethod);
                instructorMethod.incorrectMethods = RuntimeCompiler.getMatchingMethods(testerMethod, testingKlass);
                instructor.methods.add(instructorMethod);
                instructorMethod.testCases = ann;
                instructorMethod.pts = prob.pts();
                instructorMethod.gradingScheme = GradingScheme.parse(prob.gradingScheme());

                Method studentMethod = RuntimeCompiler.getMethod(klassToBeTested, testerMethod.getName(),
                        testerMethod.getParameterTypes());

                if (studentMethod != null) {
                    MethodInfo mInfo = new MethodInfo(studentMethod);
                    mInfo.tests = studentMethod.getAnnotationsByType(TestCase.class);
                    studentInfo.methods.put(testerMethod, mInfo);
                }
            }
        }

        // Perform sanity test of the instructor test cases on the "correct" solution
        // and make sure that the code detects problems with the "incorrect" distractors
        for ( final InstructorMethod method : instructor.methods ) {
            final Method m = method.correctMethod;
            TestSuiteOutput result = testOne(m, m);
            if (!result.allPassed) {
                System.out.println("PROBLEM WITH INSTRUCTOR TEST CASES" + m.getName());
                System.exit(0);
            }

            for (final Method wrong : method.incorrectMethods) {
                result = testOne(wrong, m);
                if (result.allPassed) {
                    System.out.println("PROBLEM WITH INSTRUCTOR'S DISTRACTOR - " + wrong.getName());
                    System.exit(0);
                }
            }
        }

        double totalPts = 0.0;
        for (final InstructorMethod method : instructor.methods) {
            final Method m = method.correctMethod;
            final MethodInfo mInfo = studentInfo.methods.get(m);

            if ( mInfo == null ) {
                continue;
            }

            final Method studentMethod = mInfo.method;
            // The roles are reversed here: the instructor's method or a distractor is run against
            // the cases declared on the student's method. If the student method has no Problem
            // annotation, testOne returns null and this block is skipped.
            TestSuiteOutput result = studentMethod == null ? null : testOne(m, studentMethod);

            if ( result != null ) {
                // Records whether the student's cases accept the correct implementation.
                studentInfo.methods.get(m).testCaseOnCorrectSolution = result;
                studentInfo.methods.get(m).testsCorrectForGoodCode = result.allPassed;

                // Each distractor accepted by all of the student's cases counts as a miss, and
                // each one rejected by at least one case counts as a catch. Results are stored by
                // distractor name, so two distractors with the same name keep only the later one.
                for (final Method wrong : method.incorrectMethods) {
                    result = testOne(wrong, studentMethod);
                    studentInfo.methods.get(m).testCasesOnIncorrectSolutions.put(wrong.getName(), result);
                    if (result.allPassed) {
                        studentInfo.methods.get(m).badOnesIncorrectlyIDed++;
                    } else {
                        studentInfo.methods.get(m).badOnesCorrectlyIDed++;
                    }
                }
            }

            // Student cases that reject the correct method score 0 points. Otherwise, with 3
            // distractors of which 2 are caught, the points are computePoints(2, 1, pts).
            double pointsForThisMethod = !studentInfo.methods.get(m).testsCorrectForGoodCode ? 0.0 :
                    method.gradingScheme.computePoints(studentInfo.methods.get(m).badOnesCorrectlyIDed,
                            studentInfo.methods.get(m).badOnesIncorrectlyIDed, method.pts);
            totalPts += pointsForThisMethod;

            System.out.println(m.getName() + " " + pointsForThisMethod);
            // The counts are printed only when the student's cases accepted the correct method.
            if (!studentInfo.methods.get(m).testsCorrectForGoodCode) {
                System.out.println("  Test cases rejected a correctly implemented method");
            } else {
                System.out.println("  # incorrect methods rejected (correct) " + studentInfo.methods.get(m).badOnesCorrectlyIDed);
                System.out.println("  # incorrect methods accepted (incorrect) " + studentInfo.methods.get(m).badOnesIncorrectlyIDed);
            }
        }
        System.out.println("\nTotal Points = " + totalPts);
    }
}
