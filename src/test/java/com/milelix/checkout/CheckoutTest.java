/*
 * Tests purchase-signature checks and the server reports against a local GameServer. An RSA key
 * pair signs purchase JSON, and the HTTP proxy system properties route plain-HTTP connections to
 * the server's port, so the fixed URLs reach it. setUp also clears Security.IsCheckingOut, and
 * tearDown stops the server and removes the proxy so that later tests are not redirected.
 */
package com.milelix.checkout;

import static com.milelix.sangopoker.sc_91.Harness.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.milelix.checkout.util.Base64;
import com.milelix.server.PayCheck;
import com.nd.commplatform.NdCommplatform;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	private static KeyPair keys;
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		// Generated only once and then reused by every test in this JVM.
		if (keys == null) {
			keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		}
		server = new GameServer(0, Base64.encode(keys.getPublic().getEncoded()));
		proxyTo(server.getPort());
		Security.IsCheckingOut = false;
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * SHA1withRSA over the platform-default bytes of the string, then Base64-encoded without line
	 * wraps.
	 */
	private static String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encode(signature.sign());
	}

	/**
	 * Two orders: gold with purchaseState 0 and silver with 1, which Consts.PurchaseState.valueOf
	 * maps to PURCHASED and CANCELED.
	 */
	private static String purchase(long nonce) {
		return "{\"nonce\":" + nonce + ",\"orders\":[{\"purchaseState\":0,\"productId\":\"gold\",\"packageName\":\"p\","
				+ "\"purchaseTime\":1},{\"purchaseState\":1,\"productId\":\"silver\",\"packageName\":\"p\",\"purchaseTime\":2}]}";
	}

	/**
	 * Polls the condition every 20 ms and fails once ten seconds have passed, because the reports
	 * are sent on background threads.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			assertTrue("waited in vain", System.currentTimeMillis() < end);
		}
	}

	@Test
	public void verifyPurchaseKeepsSignedOrdersAndDropsTamperedOnes() throws Exception {
		long nonce = Security.generateNonce();
		String data = purchase(nonce);
		ArrayList<Security.VerifiedPurchase> verified = Security.verifyPurchase(data, sign(data));
		assertEquals(2, verified.size());
		assertEquals(Consts.PurchaseState.PURCHASED, verified.get(0).purchaseState);
		// Verifying consumes the nonce, so it is no longer known afterwards.
		assertFalse(Security.isNonceKnown(nonce));

		String tampered = purchase(Security.generateNonce()).replace("gold", "diamond");
		// The signature covers an unaltered purchase with nonce 0, so the altered gold order is
		// dropped, only silver survives, and error_msg becomes 8002.
		verified = Security.verifyPurchase(tampered, sign(purchase(0)));
		assertEquals(1, verified.size());
		assertEquals("silver", verified.get(0).productId);
		assertEquals("8002", Security.error_msg);

		// Unparseable data yields null, and so does a call made while Security.IsCheckingOut is
		// set.
		assertNull(Security.verifyPurchase("not json", "x"));
		Security.IsCheckingOut = true;
		assertNull(Security.verifyPurchase(data, sign(data)));
	}

	@Test
	public void verifyChecksASignatureWithTheGeneratedKey() throws Exception {
		java.security.PublicKey key = Security.generatePublicKey(Base64.encode(keys.getPublic().getEncoded()));
		assertTrue(Security.verify(key, "{\"a\":1}", sign("{\"a\":1}")));
		assertFalse(Security.verify(key, "{\"a\":2}", sign("{\"a\":1}")));
		// A signature that is not valid Base64 makes verify return false instead of throwing.
		assertFalse(Security.verify(key, "{\"a\":1}", "*not base64*"));
	}

	@Test
	public void aLoginSendsItsRecord() throws Exception {
		start();
		logIn(0, "42", "Ann");
		await(() -> !server.records.isEmpty());
		// The login record carries the uid and nickname given to logIn, plus non-empty mac and
		// time values.
		assertTrue(server.records.get(0).matches("action=login&uid=42&nickname=Ann&mac=.+&time=.+"));
	}

	@Test
	public void aPaymentRecordIsKeptWhileTheServerIsDownAndSentAtTheNextLogin() throws Exception {
		start();
		logIn(0, "42", "Ann");
		NdCommplatform.getInstance().setPays(true);
		plugIn.BuyItem("sword");
		idle();
		await(() -> server.records.toString().contains("action=pay&uid=42&order="));

		final SharedPreferences kept = plugIn.getSharedPreferences(PayCheck.KEPT, Context.MODE_PRIVATE);
		// With the server stopped, the report gets an empty reply, so PayRecord keeps the order in
		// the shared preferences.
		server.stop();
		plugIn.BuyItem("sword");
		idle();
		await(() -> kept.getAll().size() == 1);

		// A new server on a new port, with the proxy pointed at it before logging in again.
		server = new GameServer(0, null);
		proxyTo(server.getPort());
		// The next log-in leads to the kept record being resent with resend=1; once the server
		// takes it, PayRecord removes it.
		plugIn.UserLogIn91();
		answer(0, "42", "Ann");
		await(() -> kept.getAll().isEmpty());
		assertTrue(server.records.toString().contains("resend=1"));
	}
}
