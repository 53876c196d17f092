package com.briroza.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.briroza.adapter.CouponViewAdapter;
import com.briroza.api.AppApi;
import com.briroza.fragments.CouponDetailFragment;
import com.briroza.fragments.HomeFragment;
import com.briroza.model.CouponData;
import com.briroza.model.CouponDataList;
import com.briroza.pagging.PageIndicator;
import com.custom.util.Constants;
import com.pro.zalbetor.android.pillidentifier.ui.PillIdentifierScreen;
import com.pro.zalbetor.android.pillidentifier.ui.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <h1>CouponView</h1>
 * 
 * <h3>Description</h3> </br><code>CouponView</code> is mainly used for
 * displaying Coupon information inside a pager container. </br> It is used to
 * handles the scenes of main layout, pagging and animation.
 * </br>
 */
public class CouponView extends LinearLayout implements Constants,
		Response.Listener<CouponDataList>, Response.ErrorListener,
		PreferenceManager.OnActivityStopListener {

	private ViewPager mViewPager;

	// Instance of parent layout
	private LinearLayout mContentLayout;

	// just animation object
	private Animation mInAnimation, mOutAnimation;

	// Array list of Coupon
	private ArrayList<CouponData> mMainList;

	// Instance of custom page indicator
	private PageIndicator mPageIndicator;

	// The current page position of the coupon
	private int mCurrentPage;

	// Toggle, previous and next button
	private Button mControlBtn, mPrevBtn, mNextBtn;

	// contex variable
	private Context mContext;

	private AQuery mAQuery;

	// CouponViewAdapter instance
	private CouponViewAdapter couponViewAdapter;

	// Timer to handle auto play
	private Timer mTimer;

	// Instance of FragmentManager
	private FragmentManager mFragmentManager;

	// Handles the visibility of the view
	private boolean mIsViewVisible, mAnimationEnd;

	// Fragment id in which the coupon transaction is need to perform
	private int mParentId;
	private AppApi mAppApi;

	/**
	 * Constructor for <code>CouponView</code> to pass the context.
	 * 
	 * @param context
	 *            Context of any activity or fragment
	 * 
	 */
	public CouponView(Context context) {
		// Defaults are set before initView, which reads mMainList and mCurrentPage.
		super(context);
		mMainList = new ArrayList<CouponData>();
		mCurrentPage = 0;
		mAnimationEnd = true;
		mIsViewVisible = true;
		mParentId = -1;
		initView(context);
	}

	// Drawable for Previous and Next button
	private Drawable mPrevBtnDrawable, mNextBtnDrawable;

	/**
	 * Constructor for <code>CouponView</code> to initialise all variables with
	 * respect to the attributes set.
	 * 
	 * @param context
	 *            Context of any activity or fragment
	 * @param attrs
	 *            Attributes holding the drawables for the previous and next
	 *            buttons
	 * 
	 */
	public CouponView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Typedarray to get attributes from xml of CouponView
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CouponView, 0, 0);

		mCurrentPage = 0;
		mMainList = new ArrayList<CouponData>();
		mAnimationEnd = true;
		mIsViewVisible = true;
		mParentId = -1;
		mPrevBtnDrawable = typedArray.getDrawable(R.styleable.CouponView_prevButtonImage);
		mNextBtnDrawable = typedArray.getDrawable(R.styleable.CouponView_nextButtonImage);
		typedArray.recycle();
		initView(context);
	}

	/**
	 * Returns the fragment id
	 * 
	 * @return <code>mParentId</code>
	 */
	public int getParentId() {
		return mParentId;
	}

	/**
	 * Sets the fragment id
	 * 
	 * @param mParentId
	 *            Fragment id of the fragment in which the coupon detail
	 *            fragment is need to be added
	 * 
	 */
	public void setParentId(int mParentId) {
		this.mParentId = mParentId;
	}

	// Activity object that contains this layout
	private Activity activity;

	/**
	 * Initialises views
	 * 
	 * @param context
	 *            Context of the fragment or activity
	 */
	private void initView(Context context) {
		mContext = context;
		mAQuery = new AQuery(context);
		// init creates the shared instance if needed, and returns it.
		mAppApi = AppApi.init(mContext);
		// Adds one placeholder coupon so the pager has a page before any response arrives.
		tempData("Sample Issuer", "Rx Discount Card", "",
				"PCN: NYT\tBIN: 810802\tGROUP: LOWEST\n(Click here for more details.)",
				"27/09/2013", "30/09/2013", "ID#: H5C5693781");

		// Get new Timer instance
		mTimer = new Timer();

		// Get service from the current fragment or activity
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// To inflate the coupon_view_lyt layout
		View view = inflater.inflate(R.layout.coupon_view_lyt, this, true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// Container that contains the coupon slider
		mContentLayout = (LinearLayout) view.findViewById(R.id.parent);
		// Starts hidden with mIsViewVisible false, so the toggle at the end of initView takes the
		// show branch: down arrow, timer and in-animation.
		mContentLayout.setVisibility(View.GONE);
		mIsViewVisible = false;

		mContentLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// The empty listener makes the container clickable, so taps on it are consumed instead of
		// reaching views behind it.
		mContentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Dots showing progress of the coupon
		mPageIndicator = (PageIndicator) view.findViewById(R.id.pageIndicator);

		// Main view pager
		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = mViewPager.getCurrentItem();

				// Prev is hidden on page 0 and Next on the last page. With a single coupon, both
				// are hidden.
				if (mCurrentPage == 0) {
					mPrevBtn.setVisibility(View.INVISIBLE);
				}

				if (mCurrentPage >= 0 && mCurrentPage < mMainList.size() - 1) {

					mNextBtn.setVisibility(View.VISIBLE);
				}

				if (mCurrentPage > 0) {
					mPrevBtn.setVisibility(View.VISIBLE);
				}

				if (mCurrentPage == mMainList.size() - 1) {
					mNextBtn.setVisibility(View.INVISIBLE);
				}

				// Setting the dot indicator to the current page
				mPageIndicator.setActiveDot(mViewPager.getCurrentItem());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Button to launch coupons detail page
		Button infoBtn = (Button) view.findViewById(R.id.infoBtn);

		// Toggles visibility of the coupon page
		mControlBtn = (Button) view.findViewById(R.id.toggleBtn);

		// Button for playing previous coupon
		mPrevBtn = (Button) view.findViewById(R.id.prevBtn);

		// Button for playing next coupon
		mNextBtn = (Button) view.findViewById(R.id.nextBtn);

		// If drawable is not null then it is set to the previous
		// button
		if (mPrevBtnDrawable != null) {
			mPrevBtn.setBackgroundDrawable(mPrevBtnDrawable);
		}

		// If drawable is not null then it is set to the next
		// button
		if (mNextBtnDrawable != null) {
			mNextBtn.setBackgroundDrawable(mNextBtnDrawable);
		}

		if (mCurrentPage == 0) {
			mPrevBtn.setVisibility(View.INVISIBLE);
		}

		// Onclick of info button
		infoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Launch coupon fragment
				launchFragment();
			}
		});

		// Onclick of control button for on / off the container
		mControlBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The cast throws if the activity is of another type. mEnableViews is static, so
				// reading it does not need a non-null activity.
				PillIdentifierScreen pillIdentifierScreen = (PillIdentifierScreen) activity;
				if (pillIdentifierScreen.mEnableViews) {
					toggleContentLytVisibility();
				}
			}
		});

		// Previous button to play previous page
		mPrevBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Guards against an empty list, which the previous-page logic cannot handle.
				if (mMainList.size() > 0) {
					mCurrentPage = mViewPager.getCurrentItem();
					if (mCurrentPage > 0) {
						// The current page position is decremeneted by one
						mCurrentPage--;

						// Set the current item
						mViewPager.setCurrentItem(mCurrentPage);

						// If current page is 0 the previous button is disabled
						if (mCurrentPage == 0) {
							mPrevBtn.setVisibility(View.INVISIBLE);
						}

						// If current page is in between 0 and last item then
						// enable the next button
						if (mCurrentPage >= 0
								&& mCurrentPage < mMainList.size() - 1) {

							mNextBtn.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		// Next button of the layout to perform next functionality
		mNextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (mMainList.size() > 0) {
					mCurrentPage = mViewPager.getCurrentItem();
					if (mCurrentPage < mMainList.size() - 1) {
						// The current page position is incremeneted by one
						mCurrentPage++;

						// Set the current item
						mViewPager.setCurrentItem(mCurrentPage);

						if (mCurrentPage > 0) {
							mPrevBtn.setVisibility(View.VISIBLE);
						}

						// If current page is the last item then the next button
						// is disabled
						if (mCurrentPage == mMainList.size() - 1) {
							mNextBtn.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});
		// This must run after the buttons and page indicator are found, because setCouponAdapter
		// changes them.
		setCouponAdapter();
		// Toggles visibility of the container whenever the program run for the
		// first time
		toggleContentLytVisibility();
	}

	private void tempData(String issuer, String name, String image,
			String description, String startDate, String endDate, String code) {
		CouponData data = new CouponData();
		data.setIssuer(issuer);
		data.setName(name);
		data.setCouponImageUrl(image);
		data.setCode(code);
		data.setStartDate(startDate);
		data.setEndDate(endDate);
		data.setDescription(description);
		mMainList.add(data);
	}

	/**
	 * This method is used to set fragment manager of the fragment that holds
	 * ths view.
	 * 
	 * @param fragmentManager
	 *            FragmentManager of the fragment or activity where the
	 *            <code>CouponView</code> is added
	 * 
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.mFragmentManager = fragmentManager;
	}

	/**
	 * Launches the <code>CoupondetailFragment</code>
	 * 
	 */
	public void launchFragment() {
		// Does nothing until both setFragmentManager and setParentId have been called.
		if (mFragmentManager != null && getParentId() != -1) {
			PillIdentifierScreen pillIdentifierScreen = (PillIdentifierScreen) activity;
			if (pillIdentifierScreen.mEnableViews) {
				if (activity != null) {
					// Clearing both flags blocks further launches and the toggle button until they
					// are set back.
					HomeFragment.mEnableViews = false;
					PillIdentifierScreen.mEnableViews = false;
				}
				// Instance of CoupondetailFragment
				CouponDetailFragment coupondetailFragment = new CouponDetailFragment();
				Bundle bundle = new Bundle();

				// Passes the coupon on the current page, so the list must not be empty.
				bundle.putParcelable("coupon_data",
						mMainList.get(mViewPager.getCurrentItem()));
				coupondetailFragment.setArguments(bundle);
				// Begin Transaction
				FragmentTransaction fragmentTransaction = mFragmentManager
						.beginTransaction();

				// Custom slide in animation for the new fragment
				fragmentTransaction
						.setCustomAnimations(R.anim.in_animation,
								R.anim.out_animation, 0, 0);
				fragmentTransaction.replace(getParentId(),
						coupondetailFragment);
				// Adding to the back stack lets Back return from the detail fragment.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		}
	}

	/**
	 * To handle auto play functionality
	 */
	private void launchTimerTask() {
		/* Playing coupons automatically */
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so pager changes are posted to the UI
				// thread. The first run is 3500 ms after the toggle in initView, so
				// setCurrentActivity must have been called by then.
				activity.runOnUiThread(new Runnable() {
					public void run() {

						mCurrentPage = mViewPager.getCurrentItem();
						// Increment cuurent page by one
						mCurrentPage++;

						// If current page size is greater or equal to size of
						// the array, current page is set to 0
						if (mCurrentPage >= mMainList.size()) {
							// Wraps to the first coupon. For example, with 3 coupons, page 2
							// advances to 3 and is reset to 0.
							mCurrentPage = 0;
						}
						mViewPager.setCurrentItem(mCurrentPage, true);
					}
				});
			}
		}, 3500, 3500);
	}

	public void setCurrentActivity(Context context) {
		activity = (Activity) context;
	}

	/**
	 * Sets the <code>CouponData</code> to the main <code>ArrayList</code>
	 * */
	public void setCouponList(ArrayList<CouponData> list) {
		// Copies the coupons into the list that the adapter was built with, so the pager, the
		// indicator and the clicks all read the new coupons.
		mMainList.clear();
		mMainList.addAll(list);

		// With 0 or 1 coupon there is nothing to page to, so both arrows are hidden.
		if (mMainList.size() == 1 || mMainList.size() == 0) {
			mPrevBtn.setVisibility(View.INVISIBLE);
			mNextBtn.setVisibility(View.INVISIBLE);
		}

		mPageIndicator.setDotCount(mMainList.size());

		// Setting the dot indicator to the current page
		mPageIndicator.setActiveDot(mViewPager.getCurrentItem());
		// The first call creates and attaches the adapter. Later calls only notify it of changes.
		if (couponViewAdapter != null) {
			couponViewAdapter.notifyDataSetChanged();
		} else {
			couponViewAdapter = new CouponViewAdapter(mContext, mMainList,
					mAQuery, this);
			mViewPager.setAdapter(couponViewAdapter);
		}
	}

	private void setCouponAdapter() {

		if (mMainList.size() == 1 || mMainList.size() == 0) {
			mPrevBtn.setVisibility(View.INVISIBLE);
			mNextBtn.setVisibility(View.INVISIBLE);
		} else if (mViewPager.getCurrentItem() < mMainList.size() - 1) {
			mNextBtn.setVisibility(View.VISIBLE);
		}

		mPageIndicator.setDotCount(mMainList.size());

		// Setting the dot indicator to the current page
		mPageIndicator.setActiveDot(mViewPager.getCurrentItem());
		if (couponViewAdapter != null) {
			couponViewAdapter.notifyDataSetChanged();
		} else {
			couponViewAdapter = new CouponViewAdapter(mContext, mMainList,
					mAQuery, this);
			mViewPager.setAdapter(couponViewAdapter);
		}
	}
	/**
	 * Show the view with animation using inAnimation
	 * 
	 */
	public void show() {
		// Only animates when the view is not already visible.
		if (!isVisible()) {
			show(true);
		}
	}

	/**
	 * Show the view immediately or with animation parameter
	 * 
	 * @param animate
	 *            boolean - to determine whether to show the view with or
	 *            without animation
	 * 
	 */
	public void show(boolean animate) {
		if (animate) {
			startAnimation(mInAnimation);
		}

		setVisibility(VISIBLE);
	}

	/**
	 * Hide the view.
	 * 
	 */
	public void hide() {
		if (isVisible()) {
			hide(true);
		}
	}

	/**
	 * Hide the view immediately or with animation parameter
	 * 
	 * @param animate
	 *            boolean - to determine whether to hide the view with or
	 *            without animation
	 * 
	 */
	public void hide(boolean animate) {
		if (animate) {
			startAnimation(mOutAnimation);
		}

		setVisibility(GONE);
	}

	/**
	 * Check the view visible or not
	 * 
	 */
	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Override the default in-animation
	 * 
	 * @param inAnimation
	 *            animation - Use to configure animation that will be used when
	 *            the view is shown.
	 */
	public void overrideDefaultInAnimation(Animation inAnimation) {
		mInAnimation = inAnimation;
	}

	/**
	 * Override the default out-animation
	 * 
	 * @param outAnimation
	 *            animation - Use to configure animation that will be used when
	 *            the view is hidden.
	 */
	public void overrideDefaultOutAnimation(Animation outAnimation) {
		mOutAnimation = outAnimation;
	}

	/**
	 * Get default in-animation
	 * 
	 * @return Animation The default in-animation
	 */
	public Animation getInAnimation() {
		// Builds a fresh animation on each call and stores it in the field, so the listener set in
		// the toggle attaches to the instance just started.
		mInAnimation = new ExpandCollapseAnimation(mContentLayout, DURATION, SHOW);
		return mInAnimation;
	}

	/**
	 * Get default out-animation
	 * 
	 * @return Animation The default out-animation
	 */
	public Animation getOutAnimation() {
		mOutAnimation = new ExpandCollapseAnimation(mContentLayout, DURATION, HIDE);
		return mOutAnimation;
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the auto-play task from posting page changes once the view is detached.
		mTimer.cancel();
	}

	/**
	 * Toggles Visibility of the container
	 */
	private void toggleContentLytVisibility() {

		// Ignored while an animation runs. The flag returns to true in onAnimationEnd.
		if (mAnimationEnd) {

			// If the container is visible it is hidden
			if (mIsViewVisible) {

				// Showing the up arrow on the control button
				mControlBtn.setBackgroundResource(R.drawable.up_arrow);

				// Toggles visibility of container
				mIsViewVisible = false;

				// Animation is running
				mAnimationEnd = false;

				// Sarting the out animation
				mContentLayout.startAnimation(getOutAnimation());

				// The listener is attached to the same instance that was just started, so its end
				// callback resets mAnimationEnd.
				setAnimationListener(mOutAnimation);

				// Canceling the timer task
				mTimer.cancel();
			} else {

				// Showing the down arrow on the control button
				mControlBtn.setBackgroundResource(R.drawable.down_arrow);

				// Toggles visibility of container
				mIsViewVisible = true;

				// Animation is running
				mAnimationEnd = false;

				// Get new timer instance
				mTimer = new Timer();

				// Launch timer task
				launchTimerTask();

				// Sarting the in animation
				mContentLayout.startAnimation(getInAnimation());

				setAnimationListener(mInAnimation);
			}
		}
	}

	/**
	 * Used to set animation listener
	 * 
	 * @param animation
	 *            Animation that to be started
	 */
	private void setAnimationListener(Animation animation) {

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Set the animation flag
			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationEnd = true;
			}
		});
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// String.valueOf turns a null message into "null" for the log call.
		Log.e("", String.valueOf(error.getMessage()));
		
	}

	@Override
	public void onResponse(CouponDataList response) {
		// New coupons are appended after the entries already present, including the placeholder.
		for(int i = 0; i < response.size(); i++) {
			mMainList.add(response.get(i));
		}
		setCouponAdapter();
		// This flips the current visibility, hiding an open container. It does nothing while an
		// animation is still running.
		toggleContentLytVisibility();
	}
}
