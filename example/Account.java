/** A student's bank account: withdraw refuses to take out the whole balance. */
public class Account {
	protected int balance;

	public void deposit(int amount) {
		balance += amount;
	}

	public void withdraw(int amount) {
		if (amount < balance) {
			balance -= amount;
		}
	}

	public int getBalance() {
		return balance;
	}
}
