/*
 * Checks purchase data from the store: verifyPurchase parses the signed JSON, matches its nonce
 * against nonces issued by generateNonce, and asks a remote server to verify the signature. The
 * server check runs on two AsyncTasks, one for a timestamp and one for the verdict, and blocks on
 * each. The server's error text is mapped to a code in the static error_msg, which verifyPurchase
 * then reads. The result is a list of VerifiedPurchase entries, with PURCHASED orders dropped when
 * the server did not verify them. generatePublicKey and verify are separate local RSA helpers that
 * use the class constants.
 */
package com.milelix.checkout;

import android.os.AsyncTask;
import android.util.Log;

import com.milelix.checkout.util.Base64;
import com.milelix.checkout.util.Base64DecoderException;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Security
{
	
	private static final String TAG = "Unity_Security"; 
	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";


    /**
     * When true, an unknown nonce makes verifyPurchase return null; when false, an unknown nonce
     * is only logged and processing continues.
     */
    public static boolean IsCheckingOut = false;
    /**
     * Joined with the server timestamp as "AccountId;timestamp" to form the key parameter of the
     * verification request.
     */
    public static String AccountId = "";
    public static String wifiInfo = "";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Nonces issued by generateNonce and not yet consumed; verifyPurchase removes one only when it
	 * returns a list.
	 */
	private static HashSet<Long> sKnownNonces = new HashSet<Long>(); 

	/**
	 * Draws a random 64-bit value and records it; adding a value already in the set leaves the set
	 * unchanged.
	 */
	public static long generateNonce() {
	    long nonce = RANDOM.nextLong();
	    sKnownNonces.add(nonce);
	    return nonce;
	}
	
	public static void removeNonce(long nonce) {
	    sKnownNonces.remove(nonce);
	}
	
	public static boolean isNonceKnown(long nonce) {
	    return sKnownNonces.contains(nonce);
	}	
	

	/**
	 * Plain holder for one order's fields, filled from a JSON element of the "orders" array.
	 */
	public static class VerifiedPurchase {
	    public Consts.PurchaseState purchaseState;
	    public String notificationId;
	    public String productId;
	    public String orderId;
	    public long purchaseTime;
	    public String developerPayload;

	    public VerifiedPurchase(Consts.PurchaseState purchaseState, String notificationId, 
	            String productId, String orderId, long purchaseTime, String developerPayload) {
	        this.purchaseState = purchaseState;
	        this.notificationId = notificationId;
	        this.productId = productId;
	        this.orderId = orderId;
	        this.purchaseTime = purchaseTime;
	        this.developerPayload = developerPayload;
	    }
	}
	
	
	/**
	 * Returns null for null or empty data, unparsable JSON, an unknown nonce during checkout, or
	 * any order missing a required field; otherwise returns the orders that were kept.
	 */
	public static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
	        if (signedData == null || signedData=="") {
	             Log.e(TAG, "data is null");
	             return null;
	        }
	        
	        
	        JSONObject jObject;
	        JSONArray jTransactionsArray = null;
	        int numTransactions = 0;
	        long nonce = 0L;
	        try {
	            jObject = new JSONObject(signedData);
	            
	            // optLong yields 0 when "nonce" is absent, and 0 is then looked up like any other
	            // nonce.
	            nonce = jObject.optLong("nonce");
	            // A missing "orders" array leaves numTransactions at 0, so an empty list is
	            // returned.
	            jTransactionsArray = jObject.optJSONArray("orders");
	            if (jTransactionsArray != null) {
	                numTransactions = jTransactionsArray.length();
	            }
	        } catch (JSONException e) {
	        	Log.e(TAG, "json unable to parse: " + signedData);
	            return null;
	        }
	            if (!isNonceKnown(nonce)) {
	            	 Log.e(TAG, "Nonce not found: " + nonce);
	                 if (IsCheckingOut==true) {
	                	 Log.e(TAG, "login but Nonce not found: " + nonce);
		                 return null;
	                 }
	            }
			
			boolean verified = false;
			// Without a non-empty signature the server is never asked and verified stays false.
			if(signedData != null && signature != null && signature.length() != 0 && signedData.length() != 0) 
			{
				verified = GetServerVerify(signature, signedData, numTransactions);
			}
			
			// error_msg keeps its value from an earlier call when the latest response maps to no
			// code.
			if(!verified && error_msg == "8002")
			{
				 Log.e(TAG, "signature does not match data.");
			}
			
	        ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
	        JSONObject jElement;
	        for (int i = 0; i < numTransactions; i++) {
	            try {
	                jElement = jTransactionsArray.getJSONObject(i);
	                int response = jElement.getInt("purchaseState");
	                Consts.PurchaseState purchaseState = Consts.PurchaseState.valueOf(response);
	                String productId = jElement.getString("productId");
	                // The value is unused, but getString throws when "packageName" is missing, so
	                // the whole call returns null.
	                jElement.getString("packageName");
	                long purchaseTime = jElement.getLong("purchaseTime");
	                // orderId defaults to "", and notificationId and developerPayload default to
	                // null.
	                String orderId = jElement.optString("orderId", "");
	                String notifyId = null;
	                if (jElement.has("notificationId")) {
	                    notifyId = jElement.getString("notificationId");
	                }
	                String developerPayload = jElement.optString("developerPayload", null);
	                
	                // Only PURCHASED orders depend on the server verdict; orders in any other
	                // state are kept even when verified is false.
	                if (purchaseState == Consts.PurchaseState.PURCHASED && !verified)
	                { 
	                	if(error_msg == "8002")
	        			{
	        				 Log.e(TAG, "Some Orders should be Skipped -----8002");
	        			}
	                	continue;
	                }
	                purchases.add(new VerifiedPurchase(purchaseState, notifyId, productId, orderId,
	                        purchaseTime, developerPayload));
	            } catch (JSONException e) {
	                Log.e(TAG, "JSON exception: ", e);
	                return null;
	            }
	        }
	        // Reached only on success, so the early null returns leave the nonce in the set.
	        removeNonce(nonce);
	        return purchases;
	}
	
	/**
	 * Base64-decodes the key and reads it as an X.509 RSA public key; bad input becomes
	 * IllegalArgumentException, and a missing RSA provider becomes RuntimeException.
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) {
	    try {
	        byte[] decodedKey = Base64.decode(encodedPublicKey);
	        KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
	        return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException(e);
	    } catch (InvalidKeySpecException e) {
	        Log.e(TAG, "Invalid key specification.");
	        throw new IllegalArgumentException(e);
	    } catch (Base64DecoderException e) {
	        Log.e(TAG, "Base64 decoding failed.");
	        throw new IllegalArgumentException(e);
	    }
	}
	
	/**
	 * Checks the Base64 signature over the default-charset bytes of signedData with SHA1withRSA;
	 * each exception is logged and gives false.
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
	    Signature sig;
	    try {
	        sig = Signature.getInstance(SIGNATURE_ALGORITHM);
	        sig.initVerify(publicKey);
	        sig.update( signedData.getBytes() );
	        if (!sig.verify(Base64.decode(signature))) {
	            Log.e(TAG, "Signature verification failed.");
	            return false;
	        }
	        return true;
	    } catch (NoSuchAlgorithmException e) {
	        Log.e(TAG, "NoSuchAlgorithmException.");
	    } catch (InvalidKeyException e) {
	        Log.e(TAG, "Invalid key specification.");
	    } catch (SignatureException e) {
	        Log.e(TAG, "Signature exception.");
	    } catch (Base64DecoderException e) {
	        Log.e(TAG, "Base64 decoding failed.");
	    }
	    return false;
	}
	
	/**
	 * Code string for the last server error description that matched a known case.
	 */
	public static String error_msg = "";
	  
	/**
	 * Blocks the calling thread on get() twice: first for a timestamp, which stays "" if the wait
	 * fails, then for the verdict. Returns true only for a success marker or "buy_error;".
	 */
	public static boolean GetServerVerify(String signature, String signedmsg, int numoforder)
	{
		boolean result = false;
		String timestamp = "";
		
		Log.e(TAG, "Getting time stamp");
		GetServerTimeTask servtime = new GetServerTimeTask();
		AsyncTask<String, Void, String> reg_res = servtime.execute("", "", "");
		try
		{
			Log.e(TAG, " time stamp:" + reg_res.get());
			timestamp = reg_res.get();
		}
		catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		String url = "http://points.example/poker/index.php?action=android&key=";
        Log.e(TAG, "Before: " + url + AccountId + ";" + timestamp + "&signature=" + signature + "" + signedmsg );

        String EscapeKey = URLEncoder.encode(AccountId + ";" + timestamp);
        String EscapeSign = URLEncoder.encode(signature);
        String EscapeData = URLEncoder.encode(signedmsg);
        // The key is the URL-encoded "AccountId;timestamp", and the encoded signature is followed
        // directly by the encoded data.
        String EscapedUrl = url + EscapeKey + "&signature=" + EscapeSign + "" + EscapeData; 
		
		Log.e(TAG, "Getting time stamp");
		GetInAppVerifyResponseTask reg_res2 = new GetInAppVerifyResponseTask();
		AsyncTask<String, Void, String> reg_res3 = reg_res2.execute(EscapedUrl, "", "");
		// Stays "" if the wait fails, and then no marker below matches, so the result is false.
		String response = "";
		try
		{
			Log.e(TAG, " response2:" + reg_res3.get());
			response = reg_res3.get();
		}
		catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		
		// Retry on the calling thread while the server reports a time-out
		while(response.contains("rs:0;error:time_out"))
		{
		 reg_res2 = new GetInAppVerifyResponseTask();
		 // Each pass builds a new task; the loop has no limit and ends only when the response
		 // lacks the time-out marker.
		 response = reg_res2.doInBackground(EscapedUrl, "", "");
		}
		
		 if(response.contains("rs:1;error:pay_succ"))
		 {
		 	result = true;
		 }
		 else if(response.contains("rs:0;error:"))
		 {
		 	// Adds 6, the length of "error:", so "rs:0;error:verify_error;" gives error_desc
		 	// "verify_error;", including everything up to the end of the response.
		 	int errorStart = response.indexOf("error:") + 6;
		 	String error_desc = response.substring(errorStart);

		 	if(error_desc.equals("buy_error;"))
			{
				// The server reporting "buy_error;" still counts as verified.
				result = true;
			}
			else
			{
				result = false;
			}

			// Map the server's error description to an error code
			if(error_desc.equals("payment_close_and_debuging;") || error_desc.equals("payment_close;"))
			{
				error_msg = "8000";
			}
			else if(error_desc.equals("request_error[1];") || error_desc.equals("request_error[2];") || error_desc.equals("android_order_error[1];") || error_desc.equals("android_order_error[2];"))
			{
				error_msg = "8001";
			}
			else if(error_desc.equals("verify_error;"))
			{
				error_msg = "8002";
			}
			else if(error_desc.equals("orderno_error;") || error_desc.equals("create_order_error;"))
			{
				error_msg = "8003";
			}
			else if(error_desc.contains("orderno_already_handle") || error_desc.equals("points_error;"))
			{
				error_msg = "8004";
			}
			else if(error_desc.contains("prepare-"))
			{
				// The first matching branch wins: "confirm-prepare-x" contains "prepare-" and maps
				// to 8005.
				error_msg = "8005";
			}
			else if(error_desc.contains("confirm-"))
			{
				error_msg = "8006";
			}
			else if(error_desc.equals("uid_error;"))
			{
				// Descriptions matching no case leave error_msg unchanged.
				error_msg = "8007";
			}
		 }
		return result;
	}
	
}
