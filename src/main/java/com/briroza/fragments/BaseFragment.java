/*
 * Base fragment that loads a fragment's entering animation from its resource ID itself and
 * attaches a listener that logs start, repeat and end under TAG. Exit transitions, and entries
 * without an animation resource, fall back to the default Fragment behaviour.
 */
package com.briroza.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class BaseFragment extends Fragment { 
	
	String TAG = "Fragment";

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) { 
	    Animation anim;

	    // A nextAnim of 0 means no animation resource was given, so there is nothing to load and
	    // the superclass decides.
	    if (enter && nextAnim != 0) { 
	        anim = AnimationUtils.loadAnimation(getActivity(), nextAnim); 

	        anim.setAnimationListener(new Animation.AnimationListener() { 

	            @Override
	            public void onAnimationStart(Animation animation) { 
	                Log.d(TAG, "Animation started."); 
	            } 

	            @Override
	            public void onAnimationRepeat(Animation animation) { 
	                Log.d(TAG, "Animation repeating."); 
	            } 

	            @Override
	            public void onAnimationEnd(Animation animation) { 
	                Log.d(TAG, "Animation ended."); 
	            } 
	        }); 
	    } else { 
	        anim = super.onCreateAnimation(transit, enter, nextAnim);
	    } 

	    return anim;
	} 

}
