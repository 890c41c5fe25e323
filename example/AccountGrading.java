/*
 * Grades Account through annotations read by GradingRunner, splitting ten points between a
 * deposits category worth 4 and a withdrawals category worth 6. Each test works on the account
 * field, which this class never assigns itself, and checks the resulting balance with Assert.
 */
import org.junit.Test;
import org.junit.runner.RunWith;

import mu.grading.Assert;
import mu.grading.GradingRunner;
import mu.grading.GradingTest;
import mu.grading.MethodReplacement;
import mu.grading.Note;
import mu.grading.Reporting;
import mu.grading.TestCategory;
import mu.grading.TestedADT;

@RunWith(GradingRunner.class)
@TestCategory(name = "deposits", points = 4)
@TestCategory(name = "withdrawals", points = 6)
@MethodReplacement(replacementClass = AccountSolution.class, maxReplacements = 1)
@Reporting(highDetails = true)
public class AccountGrading {

	@TestedADT
	Account account;

	@Test
	@GradingTest(category = "deposits")
	@Note(description = "Two deposits add up.")
	public void deposits() {
		account.deposit(30);
		account.deposit(20);
		// The two deposits add up to 30 + 20 = 50.
		Assert.assertEquals(50, account.getBalance());
	}

	@Test
	@GradingTest(category = "withdrawals", percentage = 0.5)
	public void withdrawsPart() {
		account.deposit(50);
		account.withdraw(20);
		// 20 is below the balance of 50, so the subtraction runs and leaves 30.
		Assert.assertEquals(30, account.getBalance());
	}

	@Test
	@GradingTest(category = "withdrawals", percentage = 0.5)
	@Note(description = "The whole balance can be taken out.")
	public void withdrawsAll() {
		account.deposit(50);
		account.withdraw(50);
		// Withdrawing exactly the deposited 50 must leave 0; the two withdrawal tests each declare
		// half of the category.
		Assert.assertEquals(0, account.getBalance());
	}

	public static void main(String[] args) {
		GradingRunner.run();
	}
}
