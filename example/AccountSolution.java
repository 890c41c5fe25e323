/*
 * Reference versions of deposit and withdraw that run only when their names appear in
 * GradingRunner.replacements; otherwise each call goes to Account's own code.
 */
import java.lang.reflect.Method;

import mu.grading.ADTMethod;
import mu.grading.GradingRunner;

/** The instructor's correct methods, used only while GradingRunner replaces them. */
public class AccountSolution extends Account {

	/**
	 * Matches on the name in each method's ADTMethod annotation, not on the Java method name.
	 */
	private static boolean replaced(String name) {
		for (Method m : GradingRunner.replacements) {
			if (m.getAnnotation(ADTMethod.class).name().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@ADTMethod(name = "deposit")
	@Override
	public void deposit(int amount) {
		if (replaced("deposit")) {
			balance += amount;
		} else {
			super.deposit(amount);
		}
	}

	@ADTMethod(name = "withdraw")
	@Override
	public void withdraw(int amount) {
		if (replaced("withdraw")) {
			// With <=, taking out 50 from a balance of 50 goes through and leaves 0.
			if (amount <= balance) {
				balance -= amount;
			}
		} else {
			super.withdraw(amount);
		}
	}
}
