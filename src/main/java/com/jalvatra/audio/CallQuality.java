/*
 * Maps a MOS value to one of four levels, which index matching icon and text tables. It also
 * records whether the level equals that of the previous sample.
 */
package com.jalvatra.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;

import co.dortarel.sip1.R;

/**
 * A call's quality from the engine's MOS (1 to 4.5; none below 0): good from 4, fair from 3.6,
 * poor from 3.1, else bad. It knows whether its level is the one measured before.
 */
public final class CallQuality {
	/**
	 * Ordered by level, from bad at 0 to good at 3, and NAMES follows the same order.
	 */
	private static final int[] ICONS = { R.drawable.call_quality_bad, R.drawable.call_quality_poor,
			R.drawable.call_quality_fair, R.drawable.call_quality_good };
	private static final int[] NAMES = { R.string.call_quality_bad, R.string.call_quality_poor,
			R.string.call_quality_fair, R.string.call_quality_good };

	private final Context context;
	private final float mos;
	private final int level;
	private final boolean unchanged;

	public CallQuality(Context context, float mos, CallQuality previous) {
		this.context = context;
		this.mos = mos;
		// For example, 3.7 is below 4 but at least 3.6, so it gets level 2, fair; any negative mos
		// gives -1, and nothing is shown.
		this.level = mos < 0 ? -1 : mos >= 4f ? 3 : mos >= 3.6f ? 2 : mos >= 3.1f ? 1 : 0;
		// Levels are compared, not values: 3.7 after 3.9 counts as unchanged, since both are fair.
		this.unchanged = previous != null && previous.level == level;
	}

	public final float getMos() {
		return mos;
	}

	public final boolean isVisible() {
		return level >= 0;
	}

	public final Drawable getIcon() {
		return isVisible() ? context.getResources().getDrawable(ICONS[level]) : null;
	}

	public final boolean hasDescription() {
		return isVisible();
	}

	public final String getDescription() {
		// The level's name string is formatted with the mos value as its argument.
		return context.getString(NAMES[level], mos);
	}

	public final Drawable getBackground() {
		// The background is the same drawable as the icon.
		return getIcon();
	}

	public final boolean isUnchanged() {
		return unchanged;
	}
}
