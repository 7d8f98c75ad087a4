/*
 * Turns a string into hex text and back using a repeating-key XOR. encrypt reverses the value,
 * XORs each character with the key cycled to the value's length, and writes each result as hex.
 * decrypt splits the hex into two-digit pairs and cycles the key to the pair count. It then
 * converts the pairs back to characters through hexToAscii and hexToInt, XORs again and reverses,
 * undoing encrypt.
 */
package com.qualalin.utils;

import java.util.ArrayList;

public class EncryptionOwnMethod {
	
	private static boolean debugger = false;
	
	public static String encrypt(String key,String valueToEncrypt) {
		String cryptic_key = "";
		// The key is repeated to match the value's length: key ab with a five-character value
		// gives ababa.
		if (valueToEncrypt.length() > 0) {

			StringBuilder coveredKey = new StringBuilder("");
			int j = 0;
			for (int i = 0; i < valueToEncrypt.length(); i++) {
				coveredKey.append(Character.toString(key.charAt(j)));
				j++;
				if (j == key.length()){
					j = 0;
				}
			}
			cryptic_key = coveredKey.toString();
			if(debugger){
				System.out.println("old key="+key+"new key="+cryptic_key);
			}
		}

		if(debugger){
			System.out.println("valueToEncrypt"+valueToEncrypt);
		}
		// The value is reversed before the XOR, so position i of the reversed value pairs with key
		// character i.
		String pwdReverse = new StringBuffer(valueToEncrypt).reverse()
				.toString();
		StringBuilder sb = new StringBuilder("");
		
		for (int i = 0; i < pwdReverse.length(); i++) {
			char b = (char) (pwdReverse.charAt(i) ^ cryptic_key.charAt(i));
			if(debugger){
				System.out.println(b);
			}
			String s = Integer.toHexString((int) b);
			if(debugger){
				System.out.println(s);
			}

			if (s.length() == 1) {
				s = String.format("", s);
			}

			sb.append(s);
		}

		valueToEncrypt = sb.toString();

		if(debugger){
			System.out.println(pwdReverse);
		}
		return valueToEncrypt;

	}

	public static String decrypt(String key,String valueToDecrypt) {
		String cryptic_key = "";

		ArrayList<String> chunks = new ArrayList<String>();

		// Integer division drops a trailing odd character, so the key gets one character per full
		// hex pair.
		for (int i = 0; i < valueToDecrypt.length() / 2; i++) {
			chunks.add(valueToDecrypt.substring(i * 2, (i * 2) + 2));
		}

		if(debugger){
			System.out.println(chunks);
		}
		StringBuilder coveredKey = new StringBuilder("");
		int j = 0;

		for (int i = 0; i < chunks.size(); i++) {
			coveredKey.append(Character.toString(key.charAt(j)));
			j++;
			if (j == key.length()){
				j = 0;
			}
		}
		cryptic_key = coveredKey.toString();
		
		if(debugger){
			System.out.println(cryptic_key);
		}

		String temp = hexToAscii(valueToDecrypt);
		
		if(debugger){
			System.out.println(temp);
		}
		
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < temp.length(); i++) {
			char b = (char) (temp.charAt(i) ^ cryptic_key.charAt(i));
			if(debugger){
				System.out.println(b);
			}
			sb.append(b);
		}
		String d = sb.toString();
		valueToDecrypt = new StringBuffer(d).reverse().toString();
		return valueToDecrypt;

	}
	
	private static String hexToAscii(String s) {
	    int n = s.length();
	    StringBuilder sb = new StringBuilder(n / 2);
	    // An odd-length input makes charAt(i + 1) run past the end on the last step and throw.
	    for (int i = 0; i < n; i += 2) {
	        char a = s.charAt(i);
	        char b = s.charAt(i + 1);
	        // Each pair becomes one character: the high digit shifted left four bits, or'd with
	        // the low digit. For example, 4a gives 4*16+10 = 74.
	        sb.append((char) ((hexToInt(a) << 4) | hexToInt(b)));
	    }
	    return sb.toString();
	}
	
	private static int hexToInt(char ch) {
	    if ('a' <= ch && ch <= 'f') { return ch - 'a' + 10; }
	    if ('A' <= ch && ch <= 'F') { return ch - 'A' + 10; }
	    if ('0' <= ch && ch <= '9') { return ch - '0'; }
	    // Any character outside 0-9, a-f and A-F stops decryption with this exception.
	    throw new IllegalArgumentException(String.valueOf(ch));
	}

}
