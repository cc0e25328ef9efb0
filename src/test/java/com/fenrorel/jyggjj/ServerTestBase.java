package com.fenrorel.jyggjj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import fundserver.FundServer;

/** Starts the fund centre's stand-in on a free loopback port and points the JVM's HTTPS proxy at it, trusting its certificate. */
public abstract class ServerTestBase {
	protected static final String ZHANG_ID = "620201198501012345";
	protected static final String ZHANG_PSW = "012345";
	protected FundServer server;

	@Before
	public void startServer() throws Exception {
		// The default versions are 1.0.0 lowest and 2.0.0 current for the client.
		startServer("1.0.0", "2.0.0");
	}

	protected void startServer(String lowestVersion, String clientVersion) throws Exception {
		// Lets a test restart with other versions; the earlier server is stopped first so only one
		// is listening.
		if (server != null) {
			server.stop();
		}
		server = new FundServer(FundServer.DATA, lowestVersion, clientVersion);
		// Port 0 takes any free port; the returned one is used for the proxy.
		int port = server.start(0);
		// Every HTTPS request goes through this proxy to the local server, whatever host the app
		// names; an empty nonProxyHosts leaves no host, loopback included, going direct.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
		// Without this the local server's certificate would fail the TLS handshake.
		HttpsURLConnection.setDefaultSSLSocketFactory(FundServer.clientSocketFactory());
	}

	@After
	public void stopServer() {
		// The app's request queue is stopped before the server goes away.
		MyApplication.getHttpQueues().stop();
		server.stop();
	}

	/** runs the main looper until the condition holds */
	public static void await(BooleanSupplier condition) {
		await(condition, "timed out");
	}

	public static void await(BooleanSupplier condition, String message) {
		// A 10-second limit in wall time, since answers arrive on network threads, not on the
		// looper clock.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			if (idleThenPause(condition)) {
				return;
			}
		}
		fail(message + ", last toast: " + ShadowToast.getTextOfLatestToast());
	}

	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()), "no toast " + text);
	}

	/** waits so that requests already sent are answered, for checks that nothing changed */
	public static void settle() {
		// 15 rounds of at least 20 ms each, roughly 300 ms or more.
		for (int i = 0; i < 15; i++) {
			idleThenPause(() -> false);
		}
	}

	/** runs what the main looper holds; unless the condition then holds, gives the network a moment */
	private static boolean idleThenPause(BooleanSupplier condition) {
		// Main-looper work runs first, so callbacks posted by network threads have run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		if (condition.getAsBoolean()) {
			return true;
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return false;
	}
}
