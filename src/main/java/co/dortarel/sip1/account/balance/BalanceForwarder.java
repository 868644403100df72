/*
 * Receives VPS callbacks for a VpsBalance, stores the raw balance text on it and pushes a
 * two-decimal version to every registered BalanceListener; rate callbacks are ignored.
 */
package co.dortarel.sip1.account.balance;

import com.jalvatra.sip.VpsListener;
import com.jalvatra.sip.VpsRate;
import com.jalvatra.util.AppLog;

final class BalanceForwarder implements VpsListener {

    final VpsBalance owner;

    BalanceForwarder(final VpsBalance owner) {
        this.owner = owner;
    }

    @Override
    public final void onBalance(String balance) {
        owner.balanceText = balance;

        for (Object listener : owner.listeners) {
            ((BalanceListener) listener).onBalanceChanged(formatBalance(balance));
        }
    }

    /**
     * Null or empty input yields "0.00"; otherwise only the first space-separated token is parsed,
     * so "12,5 EUR" becomes 12.5 and is printed as "12.50".
     */
    private static String formatBalance(String balance) {
        if (balance == null || "".equals(balance)) {
            return "0.00";
        }

        String[] parts;

        return VpsBalance.format.format(
          ((parts = balance.split(" ")).length > 1) // keep only the leading amount
            ? parseDouble(parts[0])
            : parseDouble(balance)
        );
    }

    private static double parseDouble(String number) {
        double result = 0d;
        // Commas become dots, so either decimal separator parses; input that still fails logs an
        // error and counts as 0.
        String normalized = number.replaceAll(",", ".");

        try {
            result = Double.parseDouble(normalized);
        } catch (NumberFormatException exception) {
            AppLog.error("Cannot parse balance:" + normalized);
        }

        return result;
    }

    @Override
    public final void onRate(VpsRate vpsRate) {

    }

}
