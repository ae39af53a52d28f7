/*
 * Checks that IAPListener and IAPListener2 hand the payment SDK's callbacks on to the app's
 * listeners. A recorder logs every callback as a string in calls, so order and arguments are
 * compared as one list. IAPListener passes its constructor string as the billing action and
 * forwards the seven callbacks checked here. IAPListener2 forwards only init, billing and query.
 * With a null listener IAPListener drops callbacks without failing until setOnMMpayListener
 * supplies one.
 */
package oms.mmc.pay.mmpay;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAPListenerTest {

	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final MMpay.OnMMpayListener recorder = new MMpay.OnMMpayListener() {
		public void onAfterApply() { calls.add("afterApply"); }
		public void onAfterDownload() { calls.add("afterDownload"); }
		public void onBeforeApply() { calls.add("beforeApply"); }
		public void onBeforeDownload() { calls.add("beforeDownload"); }
		// The HashMap is logged through toString, so its content is part of the compared string.
		public void onBillingFinish(String action, int code, HashMap result) { calls.add("billing " + action + " " + code + " " + result); }
		public void onInitFinish(int code) { calls.add("init " + code); }
		public void onQueryFinish(int code, HashMap result) { calls.add("query " + code + " " + result); }
	};

	@Test
	public void forwardsTheSdkCallbacks() {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "30000272479206");

		// The second argument is passed back as the action of each billing callback.
		IAPListener listener = new IAPListener(recorder, "she");
		listener.onInitFinish(100);
		listener.onBeforeApply();
		listener.onAfterApply();
		listener.onBeforeDownload();
		listener.onAfterDownload();
		listener.onBillingFinish(102, result);
		listener.onQueryFinish(101, result);
		assertEquals(java.util.Arrays.asList("init 100", "beforeApply", "afterApply", "beforeDownload", "afterDownload",
				"billing she 102 {Paycode=30000272479206}", "query 101 {Paycode=30000272479206}"), calls);

		// Only three entries are expected, so onAfterApply produces none here.
		IAPListener2 listener2 = new IAPListener2(new MMpay2.OnPayListeners() {
			public void BillingFinish(int code, HashMap r) { calls.add("billing2 " + code); }
			public void onInitFinish(int code) { calls.add("init2 " + code); }
			public void onQueryFinish(int code, HashMap r) { calls.add("query2 " + code); }
		});
		// Cleared so that the second listener's entries are compared alone.
		calls.clear();
		listener2.onInitFinish(100);
		listener2.onAfterApply();
		listener2.onBillingFinish(102, result);
		listener2.onQueryFinish(101, result);
		assertEquals(java.util.Arrays.asList("init2 100", "billing2 102", "query2 101"), calls);
	}

	@Test
	public void nullListenerIgnoresCallbacksUntilOneIsSet() {
		// These calls must not throw while the listener is null, and they leave no entry.
		IAPListener listener = new IAPListener(null, "she");
		listener.onInitFinish(100);
		listener.onBillingFinish(102, new HashMap());
		listener.onAfterDownload();

		listener.setOnMMpayListener(recorder);
		// A null result reaches the listener unchanged and prints as null.
		listener.onQueryFinish(101, null);
		assertEquals(java.util.Arrays.asList("query 101 null"), calls);
	}
}
