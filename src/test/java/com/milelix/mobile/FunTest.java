/*
 * Checks the points-wall helper fun in one pass. It verifies that resultCallback turns the result
 * intent's extras into id/num maps only when the request code is AppConnect.juzigole. It then
 * checks the balance and spending on a fresh activity, and that showShop logs under the AppConnect
 * tag.
 */
package com.milelix.mobile;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.juzi.main.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FunTest {
	@Test
	public void pointsWallResultsBalanceSpendingAndShop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent data = new Intent().putExtra("a", "10").putExtra("c", "3");
		List<Map> result = fun.resultCallback(activity, AppConnect.juzigole, data, Arrays.asList("a", "b", "c"));
		// Id b has no extra in the intent, so only a and c appear, in the order they were
		// requested.
		assertEquals("[{num=10, id=a}, {num=3, id=c}]", result.toString());
		assertTrue(fun.resultCallback(activity, AppConnect.juzigole + 1, data, Arrays.asList("a")).isEmpty());

		assertEquals("0", fun.getFun(activity));
		// With a zero balance the spend is refused and the balance stays 0.
		assertTrue(fun.spendFun(activity, 1).startsWith("refused"));
		assertEquals("0", fun.getFun(activity));

		fun.showShop(activity);
		assertFalse(ShadowLog.getLogsForTag("AppConnect").isEmpty());
	}
}
