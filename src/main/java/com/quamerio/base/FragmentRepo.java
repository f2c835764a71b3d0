package com.quamerio.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the attached fragments under numeric tags, so that an activity result whose request
 * code carries tag * 10 can be handed back to the fragment that asked for it.
 */
public class FragmentRepo {
	private static FragmentRepo instance;
	private final Map<String, AppsFragment> fragments = new HashMap<String, AppsFragment>();
	private int nextTag = 1;

	public static synchronized FragmentRepo getInstance() {
		if (instance == null)
			instance = new FragmentRepo();
		return instance;
	}

	/** Keeps the fragment's tag when it has one, else gives it the next number. */
	public synchronized String add(AppsFragment fragment) {
		if (fragment.uniqueTag == null)
			fragment.uniqueTag = Integer.toString(nextTag++);
		fragments.put(fragment.uniqueTag, fragment);
		return fragment.uniqueTag;
	}

	public synchronized AppsFragment find(String tag) {
		return fragments.get(tag);
	}

	public synchronized void remove(String tag) {
		fragments.remove(tag);
	}
}
