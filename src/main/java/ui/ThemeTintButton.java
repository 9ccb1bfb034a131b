/*
 * Gives a compound button an optional tint taken from the theme. setUseMaterialThemeColors stores
 * the flag and either sets or clears the button tint. The tint list is built once from three theme
 * colors and then cached. When the button is attached, a set flag reapplies the cached list if no
 * tint is present.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import colors.ThemeColors;
import compat.TintableCompoundButton;

// Compound button whose button tint can follow the theme's colors.
public final class ThemeTintButton extends TintableCompoundButton {

    public boolean useMaterialThemeColors;

    /**
     * Rows pair with tintColors by index. A negative attribute means the state is absent, and a
     * ColorStateList uses the first row that matches.
     */
    public static final int[][] CHECKBOX_STATES = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    public ColorStateList themeTintList;

    public ThemeTintButton(Context context, AttributeSet set) {
        super(context, set);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int[] tintColors = new int[4];
            int primaryColor = ThemeColors.resolve(this, 2130903266);
            int onSurfaceColor = ThemeColors.resolve(this, 2130903285);
            int surfaceColor = ThemeColors.resolve(this, 2130903308);
            // One color per entry of CHECKBOX_STATES, blended over the surface color.
            tintColors[0] = ThemeColors.blend(surfaceColor, primaryColor, 1f);
            // Example: an enabled, unchecked button matches row 1 and gets the on-surface color at
            // 0.54.
            tintColors[1] = ThemeColors.blend(surfaceColor, onSurfaceColor, 0.54f);
            tintColors[2] = ThemeColors.blend(surfaceColor, onSurfaceColor, 0.38f);
            tintColors[3] = ThemeColors.blend(surfaceColor, onSurfaceColor, 0.38f);
            themeTintList = new ColorStateList(CHECKBOX_STATES, tintColors);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Passing false removes any button tint, including one set from elsewhere.
            setButtonTintList(null);
        }
    }
}
