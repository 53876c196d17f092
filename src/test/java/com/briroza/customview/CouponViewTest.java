/*
 * Drives the coupon slider and the coupon detail screen under Robolectric, against the stub server
 * that AppTestSupport starts. start builds the search screen and waits until the pager holds three
 * pages: a placeholder card and the two coupons that the stub serves. The helpers read page texts,
 * control visibility and the indicator's private fields. Clicks on the arrows, toggle, info and
 * pages are followed by main-looper idling, because animations, automatic sliding and fragment
 * changes run as posted work.
 */
package com.briroza.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.fragments.CouponDetailFragment;
import com.briroza.fragments.HomeFragment;
import com.briroza.model.CouponData;
import com.pro.zalbetor.android.pillidentifier.ui.AppTestSupport;
import com.pro.zalbetor.android.pillidentifier.ui.PillIdentifierScreen;
import com.pro.zalbetor.android.pillidentifier.ui.R;
import com.pro.zalbetor.android.pillidentifier.ui.ResultScreenTwo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The coupon slider on the search screen and the coupon detail. */
@RunWith(RobolectricTestRunner.class)
public class CouponViewTest extends AppTestSupport {

	private PillIdentifierScreen screen;
	private CouponView coupons;
	private ViewPager pager;

	private void start() {
		screen = Robolectric.buildActivity(PillIdentifierScreen.class).setup().get();
		coupons = (CouponView) screen.findViewById(R.id.couponView);
		pager = (ViewPager) coupons.findViewById(R.id.viewPager);
		// The coupon response arrives on a background thread, so the adapter fills in later.
		waitFor(() -> pager.getAdapter().getCount() == 3);
	}

	private String pageText(int position, int id) {
		// Asks the adapter for the view at that position and reads one TextView from it, whether
		// or not the pager has shown that page.
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return coupons.findViewById(id).getVisibility();
	}

	private int activeDot() {
		// activeDot and dotCount are private fields of PageIndicator with no getters, so they are
		// read by reflection.
		return ReflectionHelpers.getField(coupons.findViewById(R.id.pageIndicator), "activeDot");
	}

	@Test
	public void slidesThroughThePlaceholderAndTheServersCoupons() throws Exception {
		start();
		assertEquals("Rx Discount Card", pageText(0, R.id.name));
		assertEquals("Sample Issuer", pageText(0, R.id.issuer));
		assertEquals("Pharmacy Savings Card", pageText(1, R.id.name));
		assertEquals("Savings Network", pageText(1, R.id.issuer));
		assertEquals("ID#: PS1001", pageText(1, R.id.code));
		assertEquals("$5 off any allergy relief tablets, 30 count or larger.", pageText(2, R.id.description));
		assertEquals(3, (int) ReflectionHelpers.getField(coupons.findViewById(R.id.pageIndicator), "dotCount"));

		// On the first page the previous arrow is INVISIBLE, not GONE, so the layout keeps its
		// space.
		assertEquals(View.INVISIBLE, visibility(R.id.prevBtn));
		assertEquals(View.VISIBLE, visibility(R.id.nextBtn));
		coupons.findViewById(R.id.nextBtn).performClick();
		coupons.findViewById(R.id.nextBtn).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, activeDot());
		// On the last page, index 2 of 3, the next arrow is hidden.
		assertEquals(View.INVISIBLE, visibility(R.id.nextBtn));
		coupons.findViewById(R.id.prevBtn).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, activeDot());
		assertEquals(View.VISIBLE, visibility(R.id.nextBtn));
		assertEquals(View.VISIBLE, visibility(R.id.prevBtn));

		coupons.findViewById(R.id.nextBtn).performClick();
		// The click above lands on page 2. Each real sleep followed by idling the looper lets one
		// automatic slide run, first wrapping from the last page to page 0 and then moving on to
		// page 1.
		Thread.sleep(3700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		CouponData only = new CouponData();
		only.setName("Only Coupon");
		only.setEndDate("12/31/2027");
		// After the list is replaced, the adapter holds only the given coupon, with no placeholder
		// page in front of it.
		coupons.setCouponList(new ArrayList<CouponData>(List.of(only)));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Only Coupon", pageText(0, R.id.name));
	}

	@Test
	public void toggleClosesAndOpensThePanel() {
		start();
		View panel = coupons.findViewById(R.id.parent);
		// A second of looper time lets any running animation reach its last frame before the panel
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());

		coupons.findViewById(R.id.toggleBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());

		coupons.findViewById(R.id.toggleBtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		// A positive height shows that the panel is laid out open, not only marked visible.
		assertTrue(panel.getHeight() > 0);
	}

	@Test
	public void theCouponDetailComesBackWhenTheScreenIsRecreated() {
		ActivityController<PillIdentifierScreen> controller =
				Robolectric.buildActivity(PillIdentifierScreen.class).setup();
		screen = controller.get();
		screen.findViewById(R.id.infoBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys and rebuilds the activity as on a configuration change, and the detail
		// opened from page 0 must come back with that coupon's issuer.
		screen = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sample Issuer", ((TextView) screen.findViewById(R.id.issuerText)).getText().toString());
	}

	@Test
	public void infoAndATapOpenTheCouponDetailAndBackReturnsToSearch() {
		start();
		coupons.findViewById(R.id.nextBtn).performClick();
		coupons.findViewById(R.id.infoBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout)
				instanceof CouponDetailFragment);
		View detail = screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout).getView();
		// Each pair holds the expected text and the name of its R.id field, looked up by
		// reflection below; the values belong to the coupon on page 1.
		String[][] fields = { { "Pharmacy Savings Card", "name" }, { "ID#: PS1001", "code" },
				{ "Savings Network", "issuerText" }, { "01/01/2026", "offerDate" },
				{ "12/31/2027", "expiryDate" }, { "Not insurance. Valid only at participating pharmacies.", "terms" },
				{ "Save up to 75% on generic prescriptions at participating pharmacies.", "description" } };
		for (String[] field : fields) {
			int id = ReflectionHelpers.getStaticField(R.id.class, field[1]);
			assertEquals(field[0], ((TextView) detail.findViewById(id)).getText().toString());
		}

		ImageView couponImage = (ImageView) detail.findViewById(R.id.coupnImage);
		ImageView barcode = (ImageView) detail.findViewById(R.id.barcodeImage);
		// Both images load in the background, and once both are set the progress view must be
		// GONE.
		waitFor(() -> couponImage.getDrawable() != null && barcode.getDrawable() != null);
		assertEquals(View.GONE, detail.findViewById(R.id.progress).getVisibility());

		// Back pops the detail and shows HomeFragment, whose form must still run a search that
		// starts ResultScreenTwo.
		screen.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout)
				instanceof HomeFragment);
		View form = screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout).getView();
		((EditText) form.findViewById(R.id.edit)).setText("CX");
		form.findViewById(R.id.lin_search).performClick();
		Intent results = waitForStart(screen);
		assertEquals(ResultScreenTwo.class.getName(), results.getComponent().getClassName());

		// The coupon view is looked up again inside the new form, and the test waits for it to
		// refill before tapping the third page.
		coupons = (CouponView) form.findViewById(R.id.couponView);
		pager = (ViewPager) coupons.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		pager.setCurrentItem(2);
		PagerAdapter adapter = pager.getAdapter();
		((View) adapter.instantiateItem(pager, 2)).findViewById(R.id.parent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail = screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout).getView();
		assertEquals("Allergy Relief Coupon", ((TextView) detail.findViewById(R.id.name)).getText().toString());
	}
}
