/*
 * JUnit 4 tests that pin AppUtil's text, number, id, encryption, file, image and HTTP helpers to
 * exact expected results. setUp creates target/test-files, where the file and image tests write,
 * and starts a local HTTP server on port 18089; httpGet calls that server directly, and tearDown
 * stops it. The open-handle check in rotateImage lists /proc/self/fd, so it needs a Linux /proc.
 */
package com.elvania.common.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.DirectionsStub;

public class AppUtilTest {
	
	/**
	 * Relative path, so it resolves against the working directory of the test run.
	 */
	static File realPath = new File("target/test-files");
	static HttpServer directions;
	
	@BeforeClass
	public static void setUp() throws Exception {
		realPath.mkdirs();
		// The server must be up before httpGet runs, so it starts once for the whole class.
		directions = DirectionsStub.start(18089);
	}
	
	@AfterClass
	public static void tearDown() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		directions.stop(0);
	}
	
	@Test
	public void textChecks() {
		// A single space is expected to count as not blank; only null and "" do.
		assertTrue(AppUtil.isBlank("") && AppUtil.isBlank(null) && !AppUtil.isBlank(" "));
		// The literal text "NULL" is also expected to count as blank.
		assertTrue(AppUtil.isBlankCheckNullStr("NULL") && !AppUtil.isBlankCheckNullStr("a"));
		assertEquals("", AppUtil.trim(null));
		assertEquals("a b", AppUtil.trim(" a b "));
		assertEquals("", AppUtil.getStringValue(null));
		// Spaces and tabs are expected to be removed, not collapsed.
		assertEquals("abc", AppUtil.replaceSpaces(" a b\tc "));
		assertEquals("it\\'s", AppUtil.replaceSpecialChars("it's"));
		assertEquals("", AppUtil.replaceSpecialChars(null));
	}
	
	@Test
	public void lenientParsingAndArrayAccess() {
		// Input that cannot be parsed is expected to give 0 rather than throw.
		assertEquals(0, AppUtil.parseInt("12x"));
		assertEquals(1.5, AppUtil.parseDouble("1.5"), 0);
		// The entries cover an int, the text "null", a decimal, and 9000000000, which is above the
		// int limit of 2147483647 and so needs the long getter.
		String[] arr = {"7", "null", "2.5", "9000000000"};
		assertEquals(7, AppUtil.getIntValAtIndex(arr, 0));
		assertEquals(2.5f, AppUtil.getFloatValAtIndex(arr, 2), 0);
		assertEquals(2.5, AppUtil.getDoubleValAtIndex(arr, 2), 0);
		assertEquals(9000000000L, AppUtil.getLongValAtIndex(arr, 3));
		// The text "null" reads back as "", and index 4, past the end, gives "" or 0 instead of an
		// exception.
		assertEquals("", AppUtil.getValAtIndex(arr, 1));
		assertEquals("", AppUtil.getValAtIndex(arr, 4));
		assertEquals(0, AppUtil.getIntValAtIndex(arr, 4));
	}
	
	@Test
	public void numberFormatting() {
		// Rounds to two decimals, and a whole number such as 3.0 drops the decimals entirely.
		assertEquals("2.46", AppUtil.formatQuantity(2.456));
		assertEquals("3", AppUtil.formatQuantity(3.0));
		assertEquals("0.50", AppUtil.formatNumber(0.5));
		// Negative input is expected to clamp to "0.00", while formatWithCurrency keeps the sign
		// in front of the symbol.
		assertEquals("0.00", AppUtil.formatNumber(-1));
		assertEquals("12.50", AppUtil.formatNumber(12.5));
		assertEquals("-$1,234.50", AppUtil.formatWithCurrency(-1234.5, "$"));
		assertEquals("00042", AppUtil.createZeroPaddedString("42", 5));
		// 42 is zero-padded to ten digits after the "D".
		assertEquals("D0000000042", AppUtil.genDeviceLoginId(42));
	}
	
	@Test
	public void contactDataFormattingAndMasking() {
		assertEquals("987-654-3210", AppUtil.formatPhoneNumber("9876543210"));
		// trim is applied because the formatted number may carry edge spaces.
		assertEquals("1234 5678 1234 5678", AppUtil.formateCardNumber("1234567812345678").trim());
		// Every character except the last four becomes "x": ten digits give eight x's and "7890".
		assertEquals("xxxxxxxx7890", AppUtil.maskStringByXXXX("1234567890"));
		// The first three characters of the local part and the first two of the domain are
		// expected to be starred.
		assertEquals("***ndoe@**ail.com", AppUtil.encryptEmailId("johndoe@gmail.com"));
		assertArrayEquals(new String[] {"John", "Q", "Public"}, AppUtil.splitPersonName("John Q Public"));
		// A one-word name is padded to three parts with empty strings.
		assertArrayEquals(new String[] {"Ann", "", ""}, AppUtil.splitPersonName("Ann"));
	}
	
	@Test
	public void randomCodes() {
		assertTrue(AppUtil.generateActivationCode().matches("[0-9A-Z]{10}"));
		assertTrue(AppUtil.generatePassword().matches("[0-9a-z]{5}"));
		assertTrue(AppUtil.generateOTP().matches("[0-9]{4}"));
		// leading digits spread evenly: 1 or 2 lead about 2 codes in 9, not most of them
		int[] leading = new int[10];
		for (int i = 0; i < 1000; i++)
			leading[AppUtil.generateOTP().charAt(0) - '0']++;
		// With an even spread over 1 to 9, the two digits lead about 222 of the 1000 codes, so 400
		// leaves wide slack.
		assertTrue(leading[1] + leading[2] < 400);
		assertTrue(AppUtil.generateBookCode().matches("[0-9]{16}"));
	}
	
	@Test
	public void inClause() {
		// Each item is single-quoted, and the items are joined by commas with no spaces.
		assertEquals("'a','b'", AppUtil.createString4InClause(new ArrayList<String>(Arrays.asList("a", "b"))));
	}
	
	@Test
	public void idObfuscation() {
		// The mapping is deterministic, so the exact key can be pinned.
		assertEquals("qvdjzafzf", AppUtil.encryptId(305));
		assertEquals(305, AppUtil.decryptId("qvdjzafzf"));
		assertEquals(81, AppUtil.decryptReportId(AppUtil.encryptReportId(81)));
		assertEquals(64, AppUtil.decryptVoucherBookId(AppUtil.encryptVoucherBookId(64)));
		// The order type is expected to be lowercased and placed before the id key, and
		// decryptOrderId splits the two back apart.
		assertEquals("dqvdjzafzf", AppUtil.encryptOrderId(305, "D"));
		assertArrayEquals(new String[] {"305", "D"}, AppUtil.decryptOrderId("dqvdjzafzf"));
		// A shortened key decodes to 0, and an empty order key gives null, rather than throwing.
		assertEquals(0, AppUtil.decryptId("qvdj"));
		assertNull(AppUtil.decryptOrderId(""));
	}
	
	@Test
	public void encryption() {
		String enc = AppUtil.encrypt("secret value");
		// The ciphertext must be non-empty and must not contain the plain text.
		assertFalse(enc.isEmpty() || enc.contains("secret"));
		assertEquals("secret value", AppUtil.decrypt(enc));
		assertEquals("12:jdoe", AppUtil.decryptUserCredentials(AppUtil.encryptUserCredentials(12, "jdoe")));
		assertEquals("305", AppUtil.decryptCoupon(AppUtil.encryptCoupon(305)));
		assertEquals("77", AppUtil.decrypt(AppUtil.encryptVoucher(77)));
		// Input that encrypt did not produce is expected to decrypt to "" rather than throw.
		assertEquals("", AppUtil.decrypt("not-encrypted"));
	}
	
	@Test
	public void invoiceFileNames() {
		assertEquals("7_Invoice_ID_42.pdf", AppUtil.getInvoiceFileName(7, 42));
		assertEquals("7_KitchenOrder_ID_42.pdf", AppUtil.getKitchenInvoiceFileName(7, 42));
		// The third argument adds a "_2" suffix before the extension.
		assertEquals("7_KitchenOrder_ID_42_2.pdf", AppUtil.getKitchenInvoiceFileName(7, 42, 2));
	}
	
	@Test
	public void referralCodes() {
		assertEquals("99", AppUtil.getReferralCode(1, 99));
		assertTrue(AppUtil.isValidReferralCodePattern("99"));
		// Only digits count as a valid referral code, and an empty code is rejected.
		assertFalse(AppUtil.isValidReferralCodePattern("ab"));
		assertFalse(AppUtil.isValidReferralCodePattern(""));
	}
	
	@Test
	public void urlsFromSettings() throws Exception {
		assertEquals("http://localhost:8080/hmpg/default/PaymentScreen.jsp?adhoctransactionId=mxblwc", AppUtil.getAdhocTransactionURL(12));
		assertEquals("http://localhost:8080/index.jsp", AppUtil.getPortalIndexURL());
	}
	
	@Test
	public void files() throws Exception {
		File src = new File(realPath, "move-src.txt");
		File dest = new File(realPath, "move-dest.txt");
		Files.writeString(src.toPath(), "content");
		// After the move the source must be gone and the destination must hold the same text.
		AppUtil.moveFile(src, dest);
		assertFalse(src.exists());
		assertEquals("content", Files.readString(dest.toPath()));
		// A bare file name is expected to be found in realPath, where the move wrote it.
		assertTrue(AppUtil.isFileExists("move-dest.txt"));
		assertFalse(AppUtil.isFileExists("missing.txt"));
	}
	
	@Test
	public void rotateImage() throws Exception {
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 20; y++)
				img.setRGB(x, y, (x < 20 ? Color.RED : Color.BLUE).getRGB());
		// JPEG is lossy, so the colour checks below use a threshold of more than 200 instead of
		// exact values.
		ImageIO.write(img, "jpg", new File(realPath, "rotate.jpg"));
		AppUtil.rotateImage("rotate.jpg", 90);
		BufferedImage rotated = ImageIO.read(new File(realPath, "rotate.jpg"));
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		// The red left half is expected at the top and the blue half at the bottom, which is a
		// clockwise quarter turn.
		assertTrue(new Color(rotated.getRGB(10, 5)).getRed() > 200);
		assertTrue(new Color(rotated.getRGB(10, 35)).getBlue() > 200);
		// no handle on the written file stays open
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().endsWith("rotate.jpg"));
	}
	
	@Test
	public void compressImage() throws Exception {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		// The fixed seed gives the same noise on every run, and noise makes the first JPEG large
		// enough to shrink.
		Random random = new Random(1);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 100; y++)
				img.setRGB(x, y, random.nextInt());
		File jpg = new File(realPath, "compress.jpg");
		File png = new File(realPath, "compress.png");
		ImageIO.write(img, "jpg", jpg);
		ImageIO.write(img, "png", png);
		long before = jpg.length();
		AppUtil.compressImage(jpg.getPath());
		assertTrue(jpg.length() < before);
		// Compression must keep the image's width of 200 pixels.
		assertEquals(200, ImageIO.read(jpg).getWidth());
		AppUtil.compressImage(png.getPath());
		byte[] head = Files.readAllBytes(png.toPath());
		// The bytes 0xFF 0xD8 open a JPEG file, so the PNG is expected to be rewritten as JPEG at
		// the same path.
		assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
	}
	
	/**
	 * A tolerance of 1 metre covers the exact value of about 111194.9.
	 */
	@Test
	public void distanceLookUp() {
		// one degree of longitude on the equator: 6371000 m * pi / 180
		assertEquals(111195, AppUtil.getDistanceInfoFromGoogle("0,0", "0,1"), 1);
		// A destination that is not a lat,lng pair is expected to give a distance of 0.
		assertEquals(0, AppUtil.getDistanceInfoFromGoogle("0,0", "Nowhere"), 0);
	}
	
	@Test
	public void httpGet() {
		assertTrue(AppUtil.getResponseFromExtServer("http://127.0.0.1:18089/maps/api/directions/json?origin=0,0&destination=0,0").contains("\"OK\""));
		// The server answers 404 for any other path, and the helper is expected to return null for
		// it.
		assertNull(AppUtil.getResponseFromExtServer("http://127.0.0.1:18089/other"));
	}
}
