/*
 * Robolectric tests of the owned-goods screen. Each test starts the plug-in and logs in through
 * Harness, buys products through NdCommplatform, opens the screen via ShowSavings and reads the
 * rows that the list adapter renders. The tests cover listing, paging when the last row is drawn,
 * using an item through the confirm dialog, and the second screen class.
 */
package com.galvitia.test;

import static com.milelix.sangopoker.sc_91.Harness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milelix.mobile.Operation;
import com.milelix.mobile.Session;
import com.nd.commplatform.NdCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OwnGoodsActivityTest {
	@Before
	public void setUp() throws Exception {
		start();
		logIn(0, "42", "Ann");
	}

	/** The screen opened by ShowSavings, as Android builds it. */
	private static OwnGoodsActivity showSavings() {
		// ShowSavings only queues a started intent; the test builds the activity from that intent,
		// then idles the main looper so that work posted during setup runs before rows are read.
		plugIn.ShowSavings();
		OwnGoodsActivity screen = Robolectric.buildActivity(OwnGoodsActivity.class, nextStarted()).setup().get();
		idle();
		return screen;
	}

	/**
	 * Renders each row through the adapter and collects its text; with no adapter set, the list
	 * comes back empty.
	 */
	private static List<String> names(Activity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.listview)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, null)).getText().toString());
		}
		return names;
	}

	@Test
	public void showSavingsListsTheHeldProducts() {
		buy(1, "sword", "shield");
		OwnGoodsActivity screen = showSavings();
		assertEquals("use", ShadowLog.getLogsForTag("showsaving").get(0).msg);
		// The first screen leaves nothing stored under the empty Session key.
		assertNull(Session.getSession().get(""));
		assertEquals(List.of("sword", "shield"), names(screen));
	}

	@Test
	public void pagesLoadWhenTheLastRowShowsAndAFailedPageTellsSo() {
		for (int i = 0; i < 12; i++) {
			buy(1, "item" + i);
		}
		OwnGoodsActivity screen = showSavings();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The first page holds ten of the twelve products; rendering row 9, the last one shown,
		// loads the remaining two.
		assertEquals(10, list.getAdapter().getCount());
		list.getAdapter().getView(9, null, list);
		idle();
		assertEquals(12, list.getAdapter().getCount());
		// After NdCommplatform's destory, opening the screen again must show a toast whose text is
		// empty.
		NdCommplatform.getInstance().destory();
		showSavings();
		assertEquals("", toast());
	}

	@Test
	public void tappingARowUsesOneOfThatProduct() {
		buy(2, "sword");
		OwnGoodsActivity screen = showSavings();
		ListView list = (ListView) screen.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).performClick();
		// Confirming the dialog uses one unit, so two bought leave one held.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, held("sword"));
	}

	@Test
	public void theSecondScreenListsTheSameWay() {
		buy(1, "sword");
		// The second screen class is built directly, with an Operation stored under the empty
		// Session key beforehand.
		Session.getSession().put("", new Operation());
		Activity screen = Robolectric.buildActivity(com.milelix.inter.OwnGoodsActivity.class).setup().get();
		idle();
		assertEquals(List.of("sword"), names(screen));
	}
}
