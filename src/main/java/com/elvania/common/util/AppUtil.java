/*
 * Static helpers shared across the application: null-tolerant string checks and number parsing
 * that fall back to 0, number, currency, phone and card formatting, random codes, AES string
 * encryption with URL-safe Base64, and a reversible digit-to-triple encoding of ids. It also
 * covers file moves, in-place image rotation and JPEG recompression, and an HTTP GET helper that
 * feeds a route-distance lookup. Class-wide state is the shared SecureRandom, the key bytes and
 * the lookup list filled by the static initializer, so the encoding methods work from the first
 * call. Most failures are logged or swallowed and turned into a default (0, "" or null) rather
 * than thrown.
 */
package com.elvania.common.util;

import com.elvania.common.config.AppConfig;
import com.elvania.common.exception.ApplicationException;
import com.elvania.common.exception.ServiceException;
import com.elvania.common.web.util.WebUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class AppUtil {
	
	/**
	 * Only null and the empty string count as blank; "  " is not blank, so callers wanting
	 * whitespace-insensitive checks must trim first.
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.length() <= 0);
	}
	
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
	
	/**
	 * Also treats the literal text "null" in any case as blank, which catches values that were
	 * stringified from a null earlier.
	 */
	public static boolean isBlankCheckNullStr(String str) {
		return (str == null || str.length() <= 0 || str.equalsIgnoreCase("null"));
	}
	
	/**
	 * Returns "" instead of null so callers can chain string calls without a null check.
	 */
	public static String trim(String str) {
		if(isBlank(str)){
			return "";
		}
		return str.trim();
	}
	/**
	 * Blank or unparsable input yields 0, so a real zero cannot be told apart from bad input; e.g.
	 * "abc" gives 0.0.
	 */
	public static double parseDouble(String str){
		double dblVal = 0;
		if(isBlank(str)){
			return dblVal;
		}
		try {
			dblVal = Double.parseDouble(str);
		}catch(Exception e){}
		return dblVal;
	}
	
	/**
	 * Integer.parseInt does not trim, so " 7" or "7.5" fails and gives 0, as does any value
	 * outside the int range.
	 */
	public static int parseInt(String str){
		int intVal = 0;
		if(isBlank(str)){
			return intVal;
		}
		try {
			intVal = Integer.parseInt(str);
		}catch(Exception e){}
		return intVal;
	}
	
	/**
	 * Same lenient rule as parseInt: blank, non-numeric or overflowing text becomes 0.
	 */
	public static long parseLong(String str){
		long lngVal = 0;
		if(isBlank(str)){
			return lngVal;
		}
		try {
			lngVal = Long.parseLong(str);
		}catch(Exception e){}
		return lngVal;
	}
	
	public static float parseFloat(String str){
		float fltVal = 0;
		if(isBlank(str)){
			return 0;
		}
		try {
			fltVal = Float.parseFloat(str);
		}catch(Exception e){}
		return fltVal;
	}
	

	/**
	 * One SecureRandom instance shared by the activation-code, password and OTP generators.
	 */
	static Random rnd = new SecureRandom();
	/**
	 * 36-symbol alphabets: digits plus upper-case letters here, digits plus lower-case letters in
	 * AB1.
	 */
	static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	final static String AB1 = "0123456789abcdefghijklmnopqrstuvwxyz";


	/**
	 * Builds 10 characters, each drawn uniformly from the 36 symbols of AB.
	 */
	public static String generateActivationCode() {
		StringBuilder sb = new StringBuilder(10);
		for (int i = 0; i < 10; i++)
			sb.append(AB.charAt(rnd.nextInt(AB.length())));
		return sb.toString();
	}

	/**
	 * Five characters drawn from the lower-case alphabet AB1.
	 */
	public static String generatePassword() {
		StringBuilder sb = new StringBuilder(5);
		for (int i = 0; i < 5; i++)
			sb.append(AB1.charAt(rnd.nextInt(AB1.length())));
		return sb.toString();
	}

	/**
	 * The "#" patterns drop trailing zeros and allow at most two decimals, so 3.0 gives "3" and
	 * 2.456 gives "2.46".
	 */
	public static String formatQuantity(double val) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(val);
	}
	
	/**
	 * Zero and negatives all collapse to "0.00"; below 1 the "0.00" pattern forces a leading
	 * integer digit (0.5 gives "0.50"), otherwise "#.00" gives 12.3 as "12.30".
	 */
	public static String formatNumber(double val) {
		if(val <= 0){
			return "0.00";
		}
		DecimalFormat df = null;
		if(val < 1){
		    df = new DecimalFormat("0.00");
		}else{
			df = new DecimalFormat("#.00");
		}
		return df.format(val);
	}
	
	public static String formatWithCurrency(double val, String currency) {
        // Positive and negative subpatterns both carry the currency text and grouping, e.g. "$"
        // with 1234.5 gives "$1,234.50" and with -3 gives "-$3.00".
        String format = currency + "#,##0.00;-" + currency + "#,##0.00";
        DecimalFormat formatter = new DecimalFormat(format);
        return formatter.format(val);
    }
	
	public static String getStringValue(String str) {
		return (str == null) ? "" : str;
	}
	
	/**
	 * Will return comma separated string to be used in In Clause 
	 * @param values
	 * @return
	 */
	public static String createString4InClause (ArrayList<String> values) {
		// Each value is wrapped in single quotes and joined with commas, e.g. [a, b] gives
		// "'a','b'"; an empty list leaves the result null.
		String inclauseStr = null;
		for (int i = 0, l=values.size(); i<l; i++) {
			if (i==0)
				inclauseStr = "'" + values.get(i) + "'";
			else
				inclauseStr = inclauseStr + "," + "'" + values.get(i) + "'";
		}
		return inclauseStr;
				
	}
	
	/**
     * Rotating an image with specified angle.
     * @param imageName
     * @param rotation
     * @throws ApplicationException
     */
    public static void rotateImage(String imageName, int rotation) throws ApplicationException {
        try {
            File image = new File(WebUtil.getRealFilePath(imageName));
            BufferedImage oldImage = ImageIO.read(image);
            // The new canvas swaps width and height, so a 400x300 image gets a 300x400 canvas
            // sized for a quarter turn.
            BufferedImage newImage = new BufferedImage(oldImage.getHeight(), oldImage.getWidth(), oldImage.getType());
            Graphics2D graphics = (Graphics2D) newImage.getGraphics();
            graphics.rotate(Math.toRadians(rotation), newImage.getWidth() / 2, newImage.getHeight() / 2);
            // After rotating about the canvas centre, shifting by half the size difference, here
            // (-50, 50), centres the old image on the new canvas before drawing.
            graphics.translate((newImage.getWidth() - oldImage.getWidth()) / 2, (newImage.getHeight() - oldImage.getHeight()) / 2);
            graphics.drawImage(oldImage, 0, 0, oldImage.getWidth(), oldImage.getHeight(), null);
            // The rotated result overwrites the source file in JPEG form; the read above has
            // already loaded the whole image, so truncating the file here does not lose data.
            try (OutputStream out = new FileOutputStream(WebUtil.getRealFilePath(imageName))) {
                ImageIO.write(newImage, "JPG", out);
            }
        } catch (FileNotFoundException fnf) {
            LoggingUtility.logErrorWithoutStack(fnf, "File Not Found Exception");
            throw new ApplicationException(fnf, "File Not Found Exception");
        } catch (IOException ioe) {
            LoggingUtility.logErrorWithoutStack(ioe, "IO Exception");
            throw new ApplicationException(ioe, "IO Exception");
        }
    } 
	
	/**
	 * Sixteen key bytes, so the SecretKeySpec below is an AES-128 key shared by encrypt and
	 * decrypt.
	 */
	static byte[] raw = new byte[] { 'K', 'E', 'Y', '_', 'P', 'L', 'A',
		'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_' };
	
	/**
	 * Encrypts the UTF-8 bytes with the provider's default AES transformation and encodes them as
	 * URL-safe Base64 so the token can travel in URLs; any failure, including a null value, is
	 * logged and "" is returned.
	 */
	public static String encrypt(String value) {
		String encstr = "";
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
			encstr = Base64.getUrlEncoder().encodeToString(cipher.doFinal(value.getBytes("UTF-8")));
		} catch (Exception e) {
			LoggingUtility.logErrorWithoutStack(e, "Error occured while encrypting");
		}
		return encstr;
	}
	
	/**
	 * Reverses encrypt: URL-safe Base64 decode, AES decrypt with the same key, then UTF-8 decode;
	 * bad input is logged and yields "".
	 */
	public static String decrypt(String str) {
		String decstr = "";
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
			decstr = new String(cipher.doFinal(Base64.getUrlDecoder().decode(str)), "UTF-8");
		} catch (Exception e) {
			LoggingUtility.logErrorWithoutStack(e, "Error occured while decrypting "+str);
		}
		return decstr;
	}
	
	public static String getInvoiceFileName(int facilityId, int orderId) {
		// E.g. facility 12 and order 345 give "12_Invoice_ID_345.pdf".
		String pdfFileName = facilityId+"_Invoice_ID_"+orderId+".pdf";
		return pdfFileName;
	}
	
	public static String getKitchenInvoiceFileName(int facilityId, int orderId) {
		return getKitchenInvoiceFileName(facilityId, orderId,0);
	}
	
	/**
	 * Only a positive orderPart is appended, so (12, 345, 2) gives "12_KitchenOrder_ID_345_2.pdf"
	 * while part 0 gives the same name as the two-argument overload.
	 */
	public static String getKitchenInvoiceFileName(int facilityId, int orderId, int orderPart) {
		String pdfFileName = facilityId+"_KitchenOrder_ID_"+orderId;
		if (orderPart > 0)
			pdfFileName = pdfFileName + "_" + orderPart;
		pdfFileName = pdfFileName + ".pdf";
		return pdfFileName;
	}
	
    public static String replaceSpecialChars(String msg) {
    	msg = getStringValue(msg);
    	if(isBlank(msg)){
    		return msg;
    	}
    	// Each apostrophe gets a backslash before it, e.g. O'Neil becomes O\'Neil; null input
    	// comes back as "".
    	msg = msg.replace("'", "\\'");
        return msg;
    }
    
    /**
     * These typed getters combine getValAtIndex with the lenient parsers, so a short array or a
     * "null" entry yields 0.
     */
    public static int getIntValAtIndex(String[] arr, int index) {
        String str = getValAtIndex(arr, index);
        return parseInt(str);
    }
    
    public static float getFloatValAtIndex(String[] arr, int index) {
        String str = getValAtIndex(arr, index);
        return parseFloat(str);
    }
    
    public static long getLongValAtIndex(String[] arr, int index) {
        String str = getValAtIndex(arr, index);
        return parseLong(str);
    }
    
    public static double getDoubleValAtIndex(String[] arr, int index) {
        String str = getValAtIndex(arr, index);
        return parseDouble(str);
    }
    
    public static String getValAtIndex(String[] arr, int index) {
        String val = "";
        // Only an index past the end is guarded; a negative index still throws
        // ArrayIndexOutOfBoundsException.
        if(arr == null || arr.length == 0 || arr.length <= index){
            return val;
        }
        val = arr[index];
        // The literal text "null" in any case is returned as "", matching isBlankCheckNullStr.
        val = ("null".equalsIgnoreCase(val))?"":val;
        return val;
    }
    
    public static void moveFile(File srcFile, File destFile) {
    	InputStream inStream = null;
        OutputStream outStream = null;
         
         
        try{
    		inStream = new FileInputStream(srcFile);
    		outStream = new FileOutputStream(destFile);

    	    	// Copies in 1 KB chunks until read returns -1, then closes both streams before
    	    	// deleting the source, so the source is removed only after a complete copy.
    	    	byte[] buffer = new byte[1024];
     
    	    	int length;
    	    	//copy the file content in bytes 
    	    	while ((length = inStream.read(buffer)) > 0){
     
    	    		outStream.write(buffer, 0, length);
     
    	    	}
     
    	    	inStream.close();
    	    	outStream.close();
     
    	    	//delete the original file
    	    	srcFile.delete();
     
        }catch(Exception e){
        	// Errors are only printed; the caller gets no signal, and the source file stays in
        	// place when the copy fails.
        	e.printStackTrace();
        }finally{
        	try{
        		if(inStream!=null) inStream.close();
        		if(outStream!=null) outStream.close();
        	}catch(IOException e){
        	}
        }
    }
    
    public static float getDistanceInfoFromGoogle(String originAddress, String destinationAddress) {
    	float distance = 0;
    	String directionsURL = "";
    	String apiKey = "";
		try {
			// A missing configuration value is swallowed, leaving the base URL or key empty so the
			// request fails and the method returns 0.
			directionsURL = AppConfig.getInstance().getProperty("GOOGLE_DIRECTIONS_URL");
			apiKey = AppConfig.getInstance().getProperty("GOOGLE_API_KEY");
		} catch (ApplicationException e) {
		}
    	String urlString = directionsURL+"?origin="+originAddress
			    			+"&destination="+destinationAddress+"&key="+ apiKey;
    	// A null response, a non-200/201 status or an I/O error, leaves the distance at 0.
    	String output = getResponseFromExtServer(urlString);
    	if(output!=null){
    		Object obj=JSONValue.parse(output); 
			JSONObject json = (JSONObject) obj;
    		
			String status = (String) json.get("status");
    		// Only an "OK" status is read; the distance is the numeric value of the first leg of
    		// the first route, parsed by json-simple as a Long and widened to float.
    		if(status.equals("OK")){
    			JSONArray routesArray = (JSONArray)json.get("routes");
    			JSONObject routes = (JSONObject)routesArray.get(0);
    			JSONArray legsArray = (JSONArray)routes.get("legs");
    			JSONObject response = (JSONObject)legsArray.get(0);
    			JSONObject distanceObj = (JSONObject)response.get("distance");
    			distance = (Long)distanceObj.get("value");
    		}
    	}
		return distance;
    }
    
    public static String getResponseFromExtServer(String url) {
    	try{
			URL u=new URL(url);
	        HttpURLConnection c = (HttpURLConnection) u.openConnection();
	        c.setRequestMethod("GET");
	        // Sends a bodiless GET without caches; only the status code decides whether the body
	        // is read.
	        c.setRequestProperty("Content-length", "0");
	        c.setUseCaches(false);
	        c.setAllowUserInteraction(false);
	        c.connect();
	        int status = c.getResponseCode();

	        // Only 200 and 201 return a body; every other status falls through to the null return.
	        switch (status) {
	            case 200:
	            case 201:
	                BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
	                StringBuilder sb = new StringBuilder();
	                String line;
	                while ((line = br.readLine()) != null) {
	                        // Lines are rejoined with "\n", so the returned text always ends with
	                        // a newline when the body has content.
	                        sb.append(line+"\n");
	                }
	                br.close();
	                
	                return sb.toString();
	        }

	    } catch (MalformedURLException e) {
	    	LoggingUtility.logErrorWithoutStack(e, "Malformed URL Exception");
	    } catch (IOException e) {
	    	LoggingUtility.logErrorWithoutStack(e, "IO Exception");
	    }
    	return null;
    }
    
    public static void main(String[] args) {
    	Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis((new Date()).getTime());
		calendar.set(Calendar.YEAR, 2019);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
    }
    
    /**
     * The code is just the person id as decimal text, e.g. 305 gives "305".
     */
    public static String getReferralCode(int restaurantId, int personId) {
    	return String.valueOf(personId);
    }
	
	/**
	 * Left-pads with zeros to count characters, e.g. ("42", 5) gives "00042"; longer strings are
	 * returned unchanged and null throws.
	 */
	public static String createZeroPaddedString(String str, int count) {
		if(str.length()>=count){
			return str;
		}
		int diff = count - str.length();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < diff; i++) {
			buff.append("0");
		}
		buff.append(str);
		return buff.toString();
	}
	
	public static String formatPhoneNumber(String phoneNo) {
		if(isBlank(phoneNo)){
			return "";
		}
		// Needs at least seven consecutive digits; the first match becomes 3-3-rest, e.g.
		// 5551234567 gives 555-123-4567, and text with no match is returned unchanged.
		String regex = "(\\d{3})(\\d{3})(\\d+)";
		 
		// String after format
		 return phoneNo.replaceFirst(regex, "$1-$2-$3");
	}
	
	/**
	 * Accepts only non-empty, all-digit codes, matching getReferralCode, which emits a numeric id.
	 */
	public static boolean isValidReferralCodePattern(String refCode) {
		if(isBlank(refCode) 
				|| !StringUtils.isNumeric(refCode)){
				return false;
		}
		return true;
	}

	public static String encryptReportId(int reportId) {
		return encryptId(reportId);
	}
	
	
	public static int decryptReportId(String reportKey) {
		return decryptId(reportKey);
	}
	
	
	public static String encryptVoucherBookId(int bookId) {
		return encryptId(bookId);
	}
	
	
	public static int decryptVoucherBookId(String bookKey) {
		return decryptId(bookKey);
	}
	
	
	/**
	 * SERVER_URL is joined to the page path with no separator, so it must end with a slash; id 7
	 * becomes the query value "dxg".
	 */
	public static String getAdhocTransactionURL(int adhoctransactionId) throws ApplicationException{
		StringBuilder paymentProcessURL = new StringBuilder();
		String url = AppConfig.getInstance().getProperty("SERVER_URL");
		paymentProcessURL.append(url).append("hmpg/default/PaymentScreen.jsp?adhoctransactionId=").append(AppUtil.encryptId(adhoctransactionId));
		return paymentProcessURL.toString();
	}
	
	/**
	 * Index i of this list is the three-letter code for digit i, so encodeId and decodeId map
	 * digits to codes and back through get and indexOf.
	 */
	private static ArrayList<String> seedArray = null;
	static {
		 seedArray=new ArrayList<String>();
	        seedArray.add("jza");
	        seedArray.add("mxb");
	        seedArray.add("lwc");
	        seedArray.add("qvd");
	        seedArray.add("aue");
	        seedArray.add("fzf");
	        seedArray.add("dxg");
	        seedArray.add("swh");
	        seedArray.add("ivi");
	        seedArray.add("tuj");
	        
	}
	
	/**
	 * Each decimal digit is replaced by its triple, e.g. 42 becomes "aue" + "lwc" = "auelwc"; a
	 * negative id throws because '-' does not parse as a digit.
	 */
	public static String encryptId(int inputId) {
		String inputIdStr = String.valueOf(inputId);
		String encryptedId = "";
		for (int i = 0, l=inputIdStr.length(); i<l; i++) {
			encryptedId = encryptedId + seedArray.get(Integer.parseInt(""+inputIdStr.charAt(i)));
		} 
		return encryptedId;
	}
	
	
	/**
	 * Reads the key three letters at a time and maps each triple back to its digit, so "auelwc"
	 * gives 42. A length not divisible by three, or a null key, is logged and gives 0. An unknown
	 * triple adds "-1" to the digit string, which parseInt usually turns into 0.
	 */
	public static int decryptId(String inputKey) {
		try {
			String inputIdStr="";
			for(int i=0,l=inputKey.length();i<l;i=i+3){
	    		inputIdStr=inputIdStr+seedArray.indexOf((inputKey.charAt(i))+""+(inputKey.charAt(i+1))+""+(inputKey.charAt(i+2)));
	    	}
	    	int inputId=parseInt(inputIdStr);
	    	return inputId;
		} catch(Exception e) {
			LoggingUtility.logErrorWithoutStack(e,"Error occured while resolving track invoice id"+inputKey);
		}
		return 0;
	
	}
	
	
	/**
	 * The lower-cased mode is prefixed before the digit triples, e.g. ("D", 42) gives "dauelwc";
	 * decryptOrderId reads back one mode character, so mode must be one letter.
	 */
	public static String encryptOrderId(int orderId,String mode) {
		String orderStr = String.valueOf(orderId);
		String encryptedOrderId = mode.toLowerCase();
		for (int i = 0, l=orderStr.length(); i<l; i++) {
			encryptedOrderId = encryptedOrderId + seedArray.get(Integer.parseInt(""+orderStr.charAt(i)));
		} 
		return encryptedOrderId;
	}
	
	
	/**
	 * Returns {order id, mode in upper case}, e.g. "dauelwc" gives {"42", "D"}; a malformed key is
	 * logged and yields null rather than an array.
	 */
	public static String[] decryptOrderId(String orderKey) {
		try {
			char mode=orderKey.charAt(0);
			orderKey=orderKey.substring(1);
			String orderIdStr="";
			for(int i=0,l=orderKey.length();i<l;i=i+3){
	    		orderIdStr=orderIdStr+seedArray.indexOf((orderKey.charAt(i))+""+(orderKey.charAt(i+1))+""+(orderKey.charAt(i+2)));
	    	}
	    	int orderId=parseInt(orderIdStr);
	    	String result[]={String.valueOf(orderId),String.valueOf(mode).toUpperCase()};
	    	return result;
		} catch(Exception e) {
			LoggingUtility.logErrorWithoutStack(e,"Error occured while resolving track order id"+orderKey);
		}
		return null;
	
	}
	
	
	public static String genDeviceLoginId(int deviceId) {
		// E.g. device 123 gives "D0000000123": "D" plus the id padded to ten digits.
		String str = "D"+createZeroPaddedString(String.valueOf(deviceId), 10);
		return str;
	}
	
	/**
	 * Splits on single spaces and keeps the first three tokens, so "Ann Lee" gives {"Ann", "Lee",
	 * ""} and extra words are dropped; doubled spaces produce empty tokens.
	 */
	public static String[] splitPersonName(String personName) {
		String name[] = {"", "", ""};
		String arr[] = !isBlank(personName) ? personName.split(" ") : null;
		if (arr != null) {
			name[2] = getValAtIndex(arr,2);
			name[1] = getValAtIndex(arr,1);
			name[0] = getValAtIndex(arr,0);
		}
		return name;
	}
	
	public static String encryptEmailId(String emailId) {
		StringBuffer encryptedEmailId = new StringBuffer();
		// The local part and the domain label before the first dot each have their first half
		// (rounded down) replaced by asterisks. For example a local part "abcdef" becomes
		// "***def". The rest of the domain is appended unmasked, and input without '@' throws.
		String part1 = emailId.split("@")[0];
		String part2 = emailId.split("@")[1].split("\\.")[0];
		
		for (int p1 = 0; p1 < part1.length(); p1++) {
			if( p1 < (part1.length()/2)) {
			    	encryptedEmailId = encryptedEmailId.append("*");
			} else {
				encryptedEmailId = encryptedEmailId.append(part1.charAt(p1));
			}
		}
		encryptedEmailId.append("@");
		for (int p2 = 0; p2 < part2.length(); p2++) {
			if( p2 < (part2.length()/2)) {
			    	encryptedEmailId = encryptedEmailId.append("*");
			} else {
				encryptedEmailId = encryptedEmailId.append(part2.charAt(p2));
			}
		}
		// Re-appends what follows the masked label, such as the dot and the top-level part.
		encryptedEmailId.append(emailId.split("@")[1].substring(part2.length()));
		return encryptedEmailId.toString();
	}
	
	public static String replaceSpaces(String str) {
    	if(isBlank(str)){
    		return "";
    	}
    	// Removes every whitespace run, including inner ones, e.g. "12 34" gives "1234".
    	str = str.replaceAll("\\s+", "");
        return str;
    }
	
	public static String encryptUserCredentials(int userId, String loginId) {
		// Joins the two values as "userId:loginId" before encrypting; decryptUserCredentials
		// returns that joined text, or "" on failure.
		String encstr = encrypt(userId+":"+loginId);
			return encstr;
	}
	
	public static String decryptUserCredentials(String encstr) {
		String decstr = decrypt(encstr);
		return decstr;
	}

	public static String encryptCoupon(int couponId) {
        String encstr = encrypt(String.valueOf(couponId));
            return encstr;          
        
    }
    
    
    public static String encryptVoucher(int voucherId) {
        String encstr = encrypt(String.valueOf(voucherId));
            return encstr;
    }
    
    
    public static String decryptCoupon(String encstr) {
        String decstr = decrypt(encstr);
            return decstr;
    }

    public static String generateOTP() {
        // nextInt(9000) plus 1000 gives a four-digit value from 1000 to 9999.
        int r = 1000 + rnd.nextInt(9000);
        return String.valueOf(r);
    }
    
    public static String maskStringByXXXX(String number) {
    	String result = "xxxxxxxx";
    	if(isBlank(number)){
    		return number;
    	}
    	// Keeps at most the last four characters after eight x's, e.g. "123456789" gives
    	// "xxxxxxxx6789" and "12" gives "xxxxxxxx12"; blank input, even null, is returned as is.
    	number = number.substring(Math.max(0, number.length() - 4), number.length());
    	return result + number;
    }
    
    public static String getPortalIndexURL() {
    	String url = "";
		try {
			// A configuration error is swallowed and "" is returned.
			url = AppConfig.getInstance().getProperty("PORTAL_INDEX");
		} catch (ApplicationException e) {
		}
    	return url;
    }
	
	
	static final String BookAB = "0123456789";
	static Random Bookrnd = new Random();
	/**
	 * Generate the book code from the current nano time, padded with random digits up to 16 characters
	 * @return
	 */
	public static String generateBookCode() {
		// The nano time's digits start the code, and random digits fill it to 16, e.g. a 13-digit
		// time gets three digits appended; a time of 16 or more digits is used as it is.
		long currentTime = System.nanoTime();
		StringBuilder sb = new StringBuilder(String.valueOf(currentTime));
		int length = 16-sb.length();
		for (int i = 0; i < length; i++)
			sb.append(BookAB.charAt(Bookrnd.nextInt(BookAB.length())));
		return sb.toString();
	}
	
	/**
	 * Formatting card number into groups of 4 characters separated by spaces
	 * @param input
	 * @return formated string
	 */
	public static String formateCardNumber(String input){
		if(isBlank(input)){
			return input;
		}
		// A space follows every full group of four characters, so "1234567812345678" gets a
		// trailing space and "123456" gives "1234 56".
		input = input.replaceAll("....", "$0 ");
		return input;
	}	
	public static void compressImage(String path) throws ServiceException,IOException 
	{
		File input = new File(path);
		BufferedImage image = ImageIO.read(input);
		// The extension test is case-sensitive, so only lower-case ".jpg" and ".jpeg" take the
		// quality path; a path without a dot throws.
		String extension = path.substring(path.lastIndexOf("."));
		if (extension.equals(".jpg") || (extension.equals(".jpeg")) )
		{
			File compressedImageFile = new File(path);
			// The image was fully read above, so opening the same path for output, which truncates
			// it, is in the right order.
			OutputStream os =new FileOutputStream(compressedImageFile);

			Iterator<ImageWriter> writers =  ImageIO.getImageWritersByFormatName("jpg");
			ImageWriter writer = writers.next();

			ImageOutputStream ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);

			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Explicit compression at quality 0.4 overwrites the original JPEG with a smaller one.
			param.setCompressionQuality(0.4f);  // Change the quality value you prefer
			try {
				writer.write(null, new IIOImage(image, null, null), param);
			} finally {
				ios.close();
				os.close();
				writer.dispose();
			}
		}
		else 
		{	
			BufferedImage result;
			try 
			{
				// non-JPEG images are redrawn on a white background and stored as JPEG
				result = new BufferedImage( image.getWidth(),image.getHeight(),BufferedImage.TYPE_INT_RGB);
				// TYPE_INT_RGB has no alpha, so transparent pixels become white; the JPEG bytes
				// are written back under the original file name and extension.
				result.createGraphics().drawImage(image, 0, 0, Color.WHITE, null);
				File compressedFile = new File(path);
				ImageIO.write(result, "jpg", compressedFile);
				
            } 
			catch (IOException e) {
				e.printStackTrace();
				throw e;
            }    
		}
	}	

	
	/**
	 * Resolves the name against the web root through WebUtil; a resolution error counts as not
	 * existing.
	 */
	public static boolean isFileExists(String fileName) {
		try {
			File f = new File(WebUtil.getRealFilePath(fileName));
			return f.exists();
		} catch (ApplicationException e) {
			return false;
		}
	}
}
