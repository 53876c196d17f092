/*
 * Holds one process-wide list of pills, created on first use, and notifies registered observers
 * after each add, addAll or clear. Other ArrayList mutators, such as remove or set, notify no one.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import com.zalbetor.android.pillidentifier.bean.Pill;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

/**
 * The shared list of pills that the result screens show. Observers hear of every add and clear.
 */
public class PillList extends ArrayList<Pill> {

	private static PillList instance;

	private final Observable observable = new Observable() {
		@Override
		public void notifyObservers() {
			// java.util.Observable skips its observers unless a change was marked, and setChanged
			// is protected, so it is called from inside this subclass.
			setChanged();
			super.notifyObservers();
		}
	};

	private PillList() {
	}

	/**
	 * Synchronized so that two threads cannot each create an instance on first use; the list
	 * itself is not synchronized.
	 */
	public static synchronized PillList getInstance() {
		if (instance == null) {
			instance = new PillList();
		}
		return instance;
	}

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	@Override
	public boolean add(Pill pill) {
		super.add(pill);
		observable.notifyObservers();
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends Pill> pills) {
		// Observers are told even when the given collection was empty and nothing changed.
		boolean changed = super.addAll(pills);
		observable.notifyObservers();
		return changed;
	}

	@Override
	public void clear() {
		super.clear();
		observable.notifyObservers();
	}
}
