package billing;

/**
 * A plain stand-in for the card payment service, which is not rebuilt here. It takes no card and
 * answers unpaid, unless a test sets paid.
 */
public class Billing {
    public static boolean paid;

    public static boolean pay(String cardNumber, String price, String currency) {
        return paid;
    }
}
