import com.elvania.common.util.AppUtil;

/**
 * A caller of a handful of AppUtil's jobs; run it as the README says
 */
public class Example {
	
	public static void main(String[] args) throws Exception {
		System.out.println("Amount:      " + AppUtil.formatWithCurrency(-1234.5, "$"));
		System.out.println("Phone:       " + AppUtil.formatPhoneNumber("9876543210"));
		System.out.println("Card:        " + AppUtil.maskStringByXXXX("4111111111111111"));
		System.out.println("Email:       " + AppUtil.encryptEmailId("johndoe@gmail.com"));
		String key = AppUtil.encryptId(305);
		// The key from encryptId is passed straight to decryptId, so the line shows the round
		// trip.
		System.out.println("Id 305:      " + key + " -> " + AppUtil.decryptId(key));
		System.out.println("Invoice:     " + AppUtil.getInvoiceFileName(7, 42));
		System.out.println("Payment URL: " + AppUtil.getAdhocTransactionURL(12));
		System.out.println("OTP:         " + AppUtil.generateOTP());
	}
}
