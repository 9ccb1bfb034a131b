/*
 * Abstract AlarmSettingsParser subtype that declares no members of its own.
 */
package unnamed;

public abstract class InsetsControllerBase extends AlarmSettingsParser {}
